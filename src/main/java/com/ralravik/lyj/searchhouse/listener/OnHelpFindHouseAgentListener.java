/*
 * Declares a callback with two argument-free hooks, one for a message action and one for a phone
 * action.
 */
package com.ralravik.lyj.searchhouse.listener;

public interface OnHelpFindHouseAgentListener {
    void onMessage();
    void onPhone();
}
