// Stand-in for the NIM IM SDK: friends and black list.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

public interface FriendService {
    InvocationFuture<Void> addToBlackList(String account);

    boolean isMyFriend(String account);
}
