/*
 * Result subclass whose data field carries a UserInfoEntity; it adds nothing else.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.Result;
import com.belrario.common.entity.UserInfoEntity;

/**
 * 文件名称          FillinNickNameEvent.java
 */
public class FillinNickNameEvent extends Result {
    public UserInfoEntity data;
}
