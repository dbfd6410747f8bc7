package com.garraro.android.butler.ui.lookhouse.event;

import com.belrario.common.entity.Result;

/**
 * @description :更新用户信息
 */
public class UpdateUserInfoEvent extends Result {
}
