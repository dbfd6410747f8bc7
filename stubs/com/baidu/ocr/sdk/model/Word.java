// Stand-in for the Baidu OCR SDK: one recognised word.
package com.baidu.ocr.sdk.model;

public class Word {
    private String words;

    @Override
    public String toString() {
        return words == null ? "" : words;
    }
}
