// Stand-in for the Geetest OneLogin SDK (a sign-in service): unavailable here, so no authorisation page is ever open.
package com.geetest.onelogin;

public class OneLoginHelper {

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public void dismissAuthActivity() {
        // no authorisation page was opened by this stand-in
    }
}
