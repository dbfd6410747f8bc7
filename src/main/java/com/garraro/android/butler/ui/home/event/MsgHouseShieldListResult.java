/*
 * Result payload whose data holder wraps the list of shielded house entities under the houseList
 * field.
 */
package com.garraro.android.butler.ui.home.event;

import com.garraro.android.butler.ui.home.entity.MsgShieldHouseEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class MsgHouseShieldListResult extends Result {

    public MsgShieldHouse data;

    public static class MsgShieldHouse {
        public List<MsgShieldHouseEntity> houseList;
    }

}
