/*
 * Holds two separate string fields whose names differ only by case.
 */
package com.garraro.android.butler.ui.user.entity;

public class ToESFDetailBean {

    public String fhId;
    public String fhid;

}
