/*
 * Plain data holder for a cancellation result: a success flag, a cancel code and its text.
 */
package com.garraro.android.butler.ui.lookhouse.event;

public class LookHouseCancelSuccessEvent{
    public boolean success;
    public int cancelFlag;
    public String cancelContent;
}
