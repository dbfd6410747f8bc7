/*
 * Event object whose single payload is a GonggeSelectedEntity.
 */
package com.garraro.android.butler.ui.user.event;

import com.garraro.android.butler.ui.user.entity.GonggeSelectedEntity;

public class CloseEntrustSelectEvent {
    public GonggeSelectedEntity entity;
}
