/*
 * Maps a response whose data holds a list of entries. Each entry has its own id, the owning
 * userId, a name and mobile number, status and type codes, and creation and update times.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 文件名称          UserHouseSwitchResponse.java
 */
public class UserHouseSwitchResponse extends Result {

    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {

            public int id;
            public int userId;
            public String name;
            public String mobile;

            public int status;
            public int type;
            public long createDate;
            public long updateDate;
        }
    }

}
