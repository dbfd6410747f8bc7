/*
 * Eagerly created singleton that opens the route "/house/halfHelpMeFindHouseDy", passing the given
 * JSON string in a Bundle under the key "extJson".
 */
package com.ralravik.lyj.searchhouse.utils;

import android.os.Bundle;

import com.belrario.common.utils.ArouteGoActivityUtil;

public class HelpMeFindHouseDyUtil {

    private static final HelpMeFindHouseDyUtil ourInstance = new HelpMeFindHouseDyUtil();

    public static HelpMeFindHouseDyUtil getInstance() {
        return ourInstance;
    }


    public void goToHalfHouseList(String extJson) {
        Bundle bundle = new Bundle();
        bundle.putString("extJson", extJson);
        ArouteGoActivityUtil.goToActivity("/house/halfHelpMeFindHouseDy", bundle);
    }

}
