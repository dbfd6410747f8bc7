// Part of the stand-in for the app's backend server (see BackendServer): the signed-in user's deals, progress, documents, invoices, bills and payments.
package com.garraro.android.butler.backend;

import java.util.Map;

/** The rows "B5 deals" of the path list, over data/deal.json. */
class DealArea extends Area {

    DealArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
    }
}
