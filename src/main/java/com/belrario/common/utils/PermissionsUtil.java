/*
 * Opens the system's application details screen for this app's package, addressed by a package:
 * URI, where the user can change permissions. No result comes back to the caller.
 */
package com.belrario.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限
 */
public class PermissionsUtil {

    /**
     * 打开本应用的系统设置页，由用户修改权限
     */
    public static void goToSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
