// Stand-in for the Baidu OCR SDK: a recognised bank card.
package com.baidu.ocr.sdk.model;

public class BankCardResult {
}
