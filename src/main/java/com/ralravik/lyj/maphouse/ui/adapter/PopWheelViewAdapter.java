/*
 * Feeds a list of strings to a wheel picker: items are read by position from the held list, and
 * setListData replaces that list.
 */
package com.ralravik.lyj.maphouse.ui.adapter;

import com.belrario.common.widget.WheelView;

import java.util.List;

public class PopWheelViewAdapter implements WheelView.WheelAdapter<String> {

    /**
     * Holds the caller's list by reference, so changes the caller makes to it show in the wheel.
     */
    private List<String> mList;

    public PopWheelViewAdapter(List<String> list) {
        mList = list;
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public List<String> getListData() {
        return mList;
    }

    @Override
    public void setListData(List<String> mList) {
        this.mList = mList;
    }

}
