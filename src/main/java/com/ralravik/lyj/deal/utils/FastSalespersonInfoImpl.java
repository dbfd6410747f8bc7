package com.ralravik.lyj.deal.utils;

import android.view.View;

import com.ralravik.lyj.deal.entity.EsfSXPersonInfo;

/**
 * 时光轴销售信息接口
 */
public interface FastSalespersonInfoImpl {
    // 添加图片
    void onAddImg(View view, int flag);

    // 预览图片
    void showViewImgSelect(View view, int pos);

    // OCR识图
    void onIDCardOcrClick(View view, int pos, int cardType);

    // 是否可编辑
    void onEditClick(View view, EsfSXPersonInfo info);
}
