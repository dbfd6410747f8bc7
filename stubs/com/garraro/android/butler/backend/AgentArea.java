// Part of the stand-in for the app's backend server (see BackendServer): agents and shops, ratings, house cards, favourites, entrusts and reports.
package com.garraro.android.butler.backend;

import java.util.Map;

/** The rows "B4 agents/favourites" of the path list, over data/agent.json. */
class AgentArea extends Area {

    AgentArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
    }
}
