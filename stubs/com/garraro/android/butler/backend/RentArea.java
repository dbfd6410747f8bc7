// Part of the stand-in for the app's backend server (see BackendServer): rentals, new homes, commute search, viewings, live, articles, loans and the AI assistant.
package com.garraro.android.butler.backend;

import java.util.Map;

/** The rows "B3 zf/xf" of the path list, over data/rent.json. */
class RentArea extends Area {

    RentArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
    }
}
