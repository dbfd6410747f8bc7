// Stand-in for the old Easemob chat SDK: an event of the chat service.
package com.easemob;

public class EMNotifierEvent {
    public enum Event {
        EventNewMessage,
        EventOfflineMessage,
        EventConversationListChanged
    }

    private final Event event;

    public EMNotifierEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
