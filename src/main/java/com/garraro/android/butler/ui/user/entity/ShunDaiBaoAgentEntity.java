/*
 * Public-field data holder with six strings and an int status that defaults to 0.
 */
package com.garraro.android.butler.ui.user.entity;

public class ShunDaiBaoAgentEntity {
    public String mobile;
    public String cityCode;
    public String workerName;
    public String workerNo;
    public String mainNum;
    public String extNum;
    public int status;
}
