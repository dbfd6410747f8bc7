/*
 * Bus event that names the operType whose list should refresh, which is the tab index minus one,
 * and whether the UI update is forced.
 */
package com.garraro.android.butler.ui.lookhouse.event;

public class RefreshLookHouseListByOperatTypeEvent {
    public int operType;
    public boolean focausUpdate;//是否强制更新ui

    public RefreshLookHouseListByOperatTypeEvent(int operType, boolean focausUpdate) {
        this.operType = operType;
        this.focausUpdate = focausUpdate;
    }
}
