// Stand-in for the old Easemob chat SDK: listener of the chat service's events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
