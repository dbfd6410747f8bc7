/*
 * Response of the lookup of a mini-program by id: the shared Result fields plus the MinAppList in
 * data.
 */
package com.ralravik.lyj.searchhouse.minapp.entity;

import com.belrario.common.entity.Result;

/**
 * 按id查询小程序信息的返回
 */
public class MinAppResponse extends Result {
    public MinAppList data;
}
