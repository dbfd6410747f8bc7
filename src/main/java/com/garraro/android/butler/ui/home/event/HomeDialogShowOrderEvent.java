/*
 * Event object that carries one integer order value, passed in through its constructor.
 */
package com.garraro.android.butler.ui.home.event;

public class HomeDialogShowOrderEvent {
    public HomeDialogShowOrderEvent(int order) {
        this.order = order;
    }

    public int order;
}
