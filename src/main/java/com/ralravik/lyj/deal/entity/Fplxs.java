/*
 * Pairs an invoice type code with its description. As IBottomSheetViewData it supplies desc as the
 * bottom-sheet text, so a null desc gives null text. InvoiceBasicInfo holds a list of these.
 */
package com.ralravik.lyj.deal.entity;

import com.belrario.uilibrary.bottomSheet.model.IBottomSheetViewData;

import java.io.Serializable;

public class Fplxs implements Serializable, IBottomSheetViewData {
    private String desc;
    private int fplx;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFplx() {
        return fplx;
    }

    public void setFplx(int fplx) {
        this.fplx = fplx;
    }

    @Override
    public String getBottomSheetViewText() {
        return desc;
    }
}
