/*
 * Response type for an audio/video chat room query: it extends Result and puts the room's status,
 * member info and removed-account list in nested public-field holders under data.
 */
package com.ralravik.lyj.chat.event;

import com.belrario.common.entity.Result;

import java.util.List;

public class AVChatRoomStateResult extends Result {
    public AVChatRoomState data;

    public static class AVChatRoomState{
        public AVChatRoomStateInfo roomStatusInfo;
        public AVChatMemberInfoItem roomEmpInfo;
        public AVChatRoomKickInfoItem roomKillEmp;
    }

    public static class AVChatRoomStateInfo{
        public int mode;
        public String cname;
        public int total;
        public long createtime;
        public long destroytime;
        public int stats;
        public String cid;
        public String accid;
    }

    public static class AVChatMemberInfoItem{
        public int total;
        public String cid;
        public String cname;
        /**
         * members is a single String, while the removal list below holds account ids as a List.
         */
        public String members;
    }

    public static class AVChatRoomKickInfoItem{
        public List<String> accids;
    }

}
