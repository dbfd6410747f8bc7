/*
 * Holds one accessor, which always returns a null activity token.
 */
package com.garraro.android.butler.utils;

import android.os.IBinder;

public class ClientTransaction {

    public IBinder getActivityToken() {
        return null;
    }
}
