/*
 * Holds a ticket amount as a String, so arithmetic needs parsing first.
 */
package com.ralravik.lyj.chat.entity;

public class SystemLeTicketEntity {
    /*
    * 现金乐券金额 单位元
    * */
    public String price;
}
