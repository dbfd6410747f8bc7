// Part of the stand-in for the app's backend server (see BackendServer): second-hand homes, communities, schools, market data, price estimates and owners' homes.
package com.garraro.android.butler.backend;

import java.util.Map;

/** The rows "B2 esf/xq" of the path list, over data/esf.json. */
class EsfArea extends Area {

    EsfArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
    }
}
