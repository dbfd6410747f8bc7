/*
 * Bus event that switches ReadyLookHouseFragment between its no-record panel and the list. It
 * shows the panel only when hiddden is false and operState is -1.
 */
package com.garraro.android.butler.ui.lookhouse.event;

public class HiddenLookhouseDefaultViewEvent {
    public boolean hiddden;
    public int operState;

    public HiddenLookhouseDefaultViewEvent(boolean hidden, int operState) {
        hiddden = hidden;
        this.operState = operState;
    }
}
