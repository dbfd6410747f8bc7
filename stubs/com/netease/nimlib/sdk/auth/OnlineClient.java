// Stand-in for the NIM IM SDK: another device signed in with the same account.
package com.netease.nimlib.sdk.auth;

public interface OnlineClient {
    int getClientType();
}
