// Stand-in for the NIM UI kit: the kit's view of the account's friends.
package com.netease.nim.uikit.api.model.contact;

public interface ContactProvider {
    boolean isMyFriend(String account);
}
