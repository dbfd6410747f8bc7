/*
 * Holds a no-data title, a showTip flag that starts true, and bgTran.
 */
package com.ralravik.lyj.searchhouse.entity;

/**
 * 找房-小区列表无数据实体
 */
public class XQListNoDataEntity {
    public String title;
    public boolean showTip = true;
    public boolean bgTran;
}
