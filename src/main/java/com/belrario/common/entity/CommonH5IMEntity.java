/*
 * Public-field holder of type codes, target and worker ids, a raw extJson string, and messages to
 * send.
 */
package com.belrario.common.entity;

import java.util.List;

public class CommonH5IMEntity {

    public int type;
    public String targetId;
    public int businessType;
    public String workerNo;
    public String extJson;
    public String appendMsg;
    public boolean isSendHouseCard;
    public List<String> autoSendMsgs;
}
