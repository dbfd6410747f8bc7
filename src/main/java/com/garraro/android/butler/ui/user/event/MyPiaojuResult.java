/*
 * Carries a response whose data holds three PiaojuItemEntity lists: invoices, contracts and
 * receipts.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.PiaojuItemEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 文件名称          MyPiaojuResult.java
 */
public class MyPiaojuResult extends Result {
    public PiaojuEntity data;
    /**
     * Non-static inner class, so every instance belongs to an enclosing MyPiaojuResult.
     */
    public class PiaojuEntity{
        public List<PiaojuItemEntity> fpListByParams;//发票
        public List<PiaojuItemEntity> contract;//合同
        public List<PiaojuItemEntity> receipt;//收据
    }
}
