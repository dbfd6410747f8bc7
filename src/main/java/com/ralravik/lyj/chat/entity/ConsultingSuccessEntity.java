/*
 * Consultation result that links an agent to a building and a house through String ids, plus the
 * agent's number, portrait and name.
 */
package com.ralravik.lyj.chat.entity;

public class ConsultingSuccessEntity {
    /*
    * 经纪人id
    * */
    public String workId;

    /*
    * 当前楼盘id
    * */
    public String lpId;


    /*
    * 当前房子id
    * */
    public String fhId;

    /*
    * 没有组id为空串
    * */
    public String teamId = "";

    public String workNo;

    public String brokerPortrait;

    public String brokerName;
}
