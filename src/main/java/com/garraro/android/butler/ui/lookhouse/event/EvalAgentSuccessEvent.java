/*
 * Bus event that makes ReadyLookHouseFragment reload the to-evaluate badge when online.
 */
package com.garraro.android.butler.ui.lookhouse.event;

public class EvalAgentSuccessEvent {
    public boolean success;
}
