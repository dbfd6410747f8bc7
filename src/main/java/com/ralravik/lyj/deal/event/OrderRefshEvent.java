/*
 * Plain event object, not a Result subclass; isRefsh starts false until a sender sets it.
 */
package com.ralravik.lyj.deal.event;

public class OrderRefshEvent {

    public boolean isRefsh = false;
}
