/*
 * Result payload whose data holder exposes a single string account id, yxId.
 */
package com.garraro.android.butler.ui.home.event;

import com.belrario.common.entity.Result;

public class ImAccountResult extends Result {
    public ImAccount data;

    public static class ImAccount {
        public String yxId;
    }
}
