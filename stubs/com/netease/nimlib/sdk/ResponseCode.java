// Stand-in for the NIM IM SDK: result codes handed to callbacks.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** The service (a server that this stand-in does not have) is not available. */
    int RES_UNAVAILABLE = 503;
    int RES_EXCEPTION = 1000;
}
