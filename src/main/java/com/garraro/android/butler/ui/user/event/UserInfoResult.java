/*
 * Bundles the user profile, an AgentEntity, a collection count and a card-voucher count in one
 * response's data field.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.UserInfoEntity;

/**
 * 文件名称          UserInfoResult.java
 */
public class UserInfoResult extends Result {

    public OnUserInfo data;

    /**
     * Non-static inner class tied to its UserInfoResult.
     */
    public class OnUserInfo {
        public UserInfoEntity userInfo;
        public AgentEntity agentInfo;
        public int collectionCount;//关注计数
        public int cardCount;//卡券数目
    }

}
