// Part of the stand-in for the app's backend server (see BackendServer): cities, filters, the home page, messages, versions, uploads and the common chat paths.
package com.garraro.android.butler.backend;

import java.util.Map;

/** The core paths (rows "B1 core" of the path list), over data/core.json. */
class CoreArea extends Area {

    CoreArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
    }
}
