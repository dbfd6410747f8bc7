/*
 * Message envelope with OS type, sender, recipient, scene and a long time value.
 */
package com.ralravik.lyj.chat.entity;

public class Message2ServerEntity {
    public String osType;
    public String from;
    public String to;
    public String scene;
    public long time;
}
