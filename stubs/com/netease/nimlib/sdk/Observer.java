// Stand-in for the NIM IM SDK: observer that the SDK calls back with an event.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
