package com.ralravik.lyj.searchhouse.entity;

/**
 * 视频列表
 */

public class XqVedioListEntity {
}
