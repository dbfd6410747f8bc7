/*
 * Holds five public string fields, all null until the caller assigns them.
 */
package com.belrario.common.statistic;

public class AGG0004 {
    public String fhId;
    public String tgWorkerId;
    public String rs_type;
    public String adId;
    public String userId;
}
