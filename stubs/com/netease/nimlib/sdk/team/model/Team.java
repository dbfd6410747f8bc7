// Stand-in for the NIM IM SDK: a group conversation.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getCreator();

    boolean isMyTeam();
}
