/*
 * Result payload whose data holder carries a list of house dynamic message entities together with
 * an integer notPushCount.
 */
package com.garraro.android.butler.ui.home.event;

import com.garraro.android.butler.ui.home.entity.MsgHouseDynamicEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class MsgHouseDynamicListResult extends Result {

    public MsgHouseDynamic data;

    public static class MsgHouseDynamic {
        public int notPushCount;
        public List<MsgHouseDynamicEntity> msgList;
    }

}
