package com.ralravik.lyj.searchhouse.event;

/**
 * 我的收藏类
 **/
public class MyCollection {
}
