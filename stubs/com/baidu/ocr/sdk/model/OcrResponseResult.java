// Stand-in for the Baidu OCR SDK: the JSON answer of a general recognition.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }
}
