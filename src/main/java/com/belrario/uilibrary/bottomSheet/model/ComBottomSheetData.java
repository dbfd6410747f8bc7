/*
 * A single bottom-sheet row: a label returned as the display text, plus an optional index that
 * callers can carry alongside it.
 */
package com.belrario.uilibrary.bottomSheet.model;

public class ComBottomSheetData implements IBottomSheetViewData {
    private String lable;
    /**
     * 用于跟随角标
     */
    private int index;

    public ComBottomSheetData() {

    }

    public ComBottomSheetData(String lable) {
        this.lable = lable;
    }

    /**
     * index stays 0 when another constructor is used.
     */
    public ComBottomSheetData(int index, String text) {
        this.index = index;
        this.lable = text;
    }

    public String getLable() {
        return lable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    /**
     * The label field is what the sheet displays.
     */
    @Override
    public String getBottomSheetViewText() {
        return lable;
    }
}
