// Stand-in for the NIM IM SDK: the app's source of user names for the SDK's notifications.
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
}
