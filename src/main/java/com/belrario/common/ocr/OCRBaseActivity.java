/*
 * Base activity that, on creation, reads an OCR app key and secret from OrcInfo and asks the Baidu
 * OCR SDK for an access token, setting hasGotToken on success and toasting the error on failure.
 * Subclasses call recIDCard, recBankCard or recBusinessLicense with an image file path. Each
 * method builds the SDK parameters for that document type, sends the image and passes the result
 * to the caller's listener. On failure each one shows a toast that asks the user to enter the data
 * by hand. Business licence results arrive as raw JSON and are parsed into a BusinessLicenseResult
 * before they reach the listener.
 */
package com.belrario.common.ocr;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.ocr.bean.BusinessLicenseResult;
import com.belrario.common.ocr.util.OrcInfo;
import com.belrario.common.utils.CommonUtils;

import java.io.File;
import java.util.HashMap;

public class OCRBaseActivity extends BaseActivity {

    /**
     * Three distinct codes, 257 to 259, one per document type, available to subclasses.
     */
    protected static final int REQUEST_CODE_BUSINESS_LICENSE = 257;
    protected static final int REQUEST_CODE_BANKCARD = 258;
    protected static final int REQUEST_CODE_IDCARD = 259;

    protected String appKey = "";
    protected String secretKey = "";

    /**
     * Set to true only by the token success callback and never reset in this class.
     */
    protected boolean hasGotToken = false;
    /**
     * Replaced in initAccessTokenWithAkSk by the map from OrcInfo.getOrcParams.
     */
    protected HashMap<String, Object> orcInfo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, so a recreated activity requests a token again.
        initAccessTokenWithAkSk();
    }

    // 用AK SK 获取token
    private void initAccessTokenWithAkSk() {
        orcInfo = OrcInfo.getOrcParams(this);
        // The casts assume String values under these keys; any other type throws
        // ClassCastException during onCreate.
        appKey = (String) orcInfo.get(OrcInfo.APPKEY);
        secretKey = (String) orcInfo.get(OrcInfo.SECRET);
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(final OCRError error) {
                error.printStackTrace();
                // The toast is shown on the UI thread, since this callback runs on a worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.toast(OCRBaseActivity.this, "AK，SK方式获取token失败:"+error.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
            }
        }, getApplicationContext(), appKey, secretKey);
    }


    /**
     * Recognizes the ID card image at filePath for the given side; a result is handed to the
     * listener inside the SDK callback without switching threads, while errors are toasted on the
     * UI thread.
     */
    protected void recIDCard(String idCardSide, String filePath, final OnIDCardResult listener) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(final IDCardResult result) {
                // A null result or null listener is dropped with no toast.
                if (result != null && listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onError(final OCRError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "识别失败，请尝试手动输入";
                        // The cause's message replaces the default text only when it is non-empty;
                        // for example, an error whose cause has message "timeout" shows "timeout",
                        // and an error with no cause shows the default prompt.
                        if (error != null && error.getCause() != null && !TextUtils.isEmpty(error.getCause().getMessage())) {
                            msg = error.getCause().getMessage();
                        }
                        CommonUtils.toast(OCRBaseActivity.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Recognizes a bank card image; unlike recIDCard, a null result is still passed to the
     * listener.
     */
    protected void recBankCard(String filePath, final OnBankCardResult listener) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(this).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                // 调用成功，返回BankCardResult对象
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError对象
                String msg = "识别失败，请尝试手动输入";
                // This toast is issued directly in the callback rather than posted with
                // runOnUiThread.
                CommonUtils.toast(OCRBaseActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Recognizes a business licence image and turns the SDK's raw JSON into a
     * BusinessLicenseResult.
     */
    protected void recBusinessLicense(String filePath, final OnBusinessLicenseResult listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(this).recognizeBusinessLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                // 调用成功，返回OcrResponseResult对象
                try {
                    if (result != null) {
                        JSONObject wordsResults = JSONObject.parseObject(result.getJsonRes());
                        // The words_result object holds one entry per labelled field, keyed by
                        // Chinese labels: unit name, certificate number, social credit code, legal
                        // person, address and validity period.
                        JSONObject words_result = JSONObject.parseObject(wordsResults.getString("words_result"));
                        JSONObject job1 = JSONObject.parseObject(words_result.getString("单位名称"));
                        JSONObject job2 = JSONObject.parseObject(words_result.getString("证件编号"));
                        JSONObject job3 = JSONObject.parseObject(words_result.getString("社会信用代码"));
                        JSONObject job4 = JSONObject.parseObject(words_result.getString("法人"));
                        JSONObject job5 = JSONObject.parseObject(words_result.getString("地址"));
                        JSONObject job6 = JSONObject.parseObject(words_result.getString("有效期"));
                        // Each label's entry is an object whose "words" member holds the
                        // recognized text.
                        String companyName = job1.getString("words");
                        String companyNo = job2.getString("words");
                        String companyCode = job3.getString("words");
                        String legalPerson = job4.getString("words");
                        String companyAddress = job5.getString("words");
                        String termOfValidity = job6.getString("words");
                        BusinessLicenseResult bResult = new BusinessLicenseResult();
                        bResult.setCompanyName(companyName);
                        bResult.setCompanyNo(companyNo);
                        bResult.setCompanyCode(companyCode);
                        bResult.setLegalPerson(legalPerson);
                        bResult.setCompanyAddress(companyAddress);
                        bResult.setTermOfValidity(termOfValidity);
                        // Without a listener, the parsed result is built and then dropped.
                        if (listener != null) {
                            listener.onResult(bResult);
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure lands here, including a missing label or malformed JSON,
                    // and shows the same prompt as an SDK error.
                    e.printStackTrace();
                    String msg = "识别失败，请尝试手动输入";
                    CommonUtils.toast(OCRBaseActivity.this, msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError对象
                String msg = "识别失败，请尝试手动输入";
                CommonUtils.toast(OCRBaseActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public interface StringListener {
        void onResult(String string);
    }

    /**
     * Listener types for each recognizer, each receiving the result object for its document type.
     */
    public interface OnBankCardResult {
        void onResult(BankCardResult result);
    }

    public interface OnIDCardResult {
        void onResult(IDCardResult result);
    }

    public interface OnBusinessLicenseResult {
        void onResult(BusinessLicenseResult result);
    }

}
