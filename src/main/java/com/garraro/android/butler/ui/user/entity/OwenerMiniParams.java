/*
 * Groups five string parameters as public fields, all defaulting to null.
 */
package com.garraro.android.butler.ui.user.entity;

public class OwenerMiniParams {

    public String houseId;
    public String rsType;
    public String workerId;
    public String entrustId;
    public String isFromDynamic;

}
