/*
 * Response model whose data is a list of SystemMsgItemEntity.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.entity.Result;

import java.util.List;

public class SystemMsgItemResult extends Result {

    public List<SystemMsgItemEntity> data;
}
