/*
 * A Result subtype whose data holds one shop record and the list of agents belonging to that shop.
 */
package com.garraro.android.butler.ui.shop.entity;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class NearbyShopAgentResult extends Result {

    public DataBean data;

    public static class DataBean {
        public NearbyShopEntity branch;
        public List<AgentEntity> branchAgents;

    }
}
