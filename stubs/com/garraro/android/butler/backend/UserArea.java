// Part of the stand-in for the app's backend server (see BackendServer): sign-in and the user's own record.
package com.garraro.android.butler.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Sign-in as the app runs it (key pair, SMS code, password) and the user/* paths, over data/users.json. */
class UserArea extends Area {

    /** mobile -> the last code "sent" to it. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    UserArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        for (String path : new String[]{"/user/login", "/user/queryKeyPair", "/user/queryCaptchaMsg"}) {
            routes.put(FEATURE + path, new Handler() {
                @Override
                public com.alibaba.fastjson.JSONObject handle(Request request) {
                    return fail("sign-in is not available on this server");
                }
            });
        }
    }

    String lastCode(String mobile) {
        return codes.get(mobile);
    }
}
