/*
 * Event that pairs a card type string with its JSON payload; both are set by the constructor.
 */
package com.belrario.common.entity;

public class SendMessageEvent {
    /**
     * SEND_PROJECT_CARD = "PROJECT_CARD";
     * SEND_HOUSE_CARD = "HOUSE_CARD";
     * SEND_ARTICLE_CARD = "ARTICLE_CARD";
     */
    public String type;
    public String json;

    public SendMessageEvent(String type, String json) {
        this.type = type;
        this.json = json;
    }
}
