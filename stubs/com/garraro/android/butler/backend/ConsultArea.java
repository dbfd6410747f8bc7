// Part of the stand-in for the app's backend server (see BackendServer): the consult hand-over: it picks an agent and tells the app through the IM service.
package com.garraro.android.butler.backend;

import java.util.Map;

/** common/startConsult and the hand-over of a consulting chat to an agent. */
class ConsultArea extends Area {

    ConsultArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
    }
}
