// Stand-in for the Baidu OCR SDK (a recognition server): no server is reachable here, so every request answers its listener with an error, never a recognised text.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public class OCR {

    /** Error code of a request that could not reach the recognition server. */
    private static final int NETWORK_REQUEST_ERROR = 283504;

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        fail(listener, "the OCR token server is not reachable");
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        fail(listener, "the OCR server is not reachable");
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        fail(listener, "the OCR server is not reachable");
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        fail(listener, "the OCR server is not reachable");
    }

    /** Answers on a worker thread of its own, as a network request does. */
    private static void fail(final OnResultListener<?> listener, final String message) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(NETWORK_REQUEST_ERROR, message));
            }
        }, "ocr-request");
        thread.setDaemon(true);
        thread.start();
    }
}
