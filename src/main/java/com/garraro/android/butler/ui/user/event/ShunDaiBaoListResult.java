/*
 * Holds a response whose data carries two ShunDaiBaoItemEntity lists, result1 and result2, and one
 * ShunDaiBaoAgentEntity in randomOne.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.ShunDaiBaoAgentEntity;
import com.garraro.android.butler.ui.user.entity.ShunDaiBaoItemEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 文件名称          ShunDaiBaoListResult.java
 */
public class ShunDaiBaoListResult extends Result {
    public ShunDaiBaoData data;
    /**
     * Non-static inner class, so each instance is bound to an enclosing ShunDaiBaoListResult.
     */
    public class ShunDaiBaoData{
        public List<ShunDaiBaoItemEntity> result1;
        public List<ShunDaiBaoItemEntity> result2;
        public ShunDaiBaoAgentEntity randomOne;
    }
}
