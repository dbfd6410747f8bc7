/*
 * Declares a callback taking either a type string for an item action or a URL for a VR click.
 */
package com.ralravik.lyj.searchhouse.listener;

public interface VrDaiKanBtnListener {
    void onItemListener(String type);
    void onVrClick(String vrUrl);
}
