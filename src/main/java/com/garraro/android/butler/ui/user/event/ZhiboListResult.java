/*
 * Wraps one page of live-room items: data.list holds ZhiboItemEntity rows, with a pages value
 * alongside.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.ZhiboItemEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 文件名称          ZhiboListResult.java
 */
public class ZhiboListResult extends Result {
    public ZhiboData data;
    public class ZhiboData {
        public List<ZhiboItemEntity> list;
        public int pages;
    }
}
