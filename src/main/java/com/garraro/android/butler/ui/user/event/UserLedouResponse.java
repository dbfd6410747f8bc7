/*
 * Carries a response whose data gives a ledou count, login and certification flags with a
 * certification URL, and a nested level record with level number, name, description, userId and
 * score.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.Result;

/**
 * 文件名称          UserLedouResponse.java
 */
public class UserLedouResponse extends Result {

    public DataEntity data;

    public static class DataEntity {

        public UserLevelEntity userLevel;
        public int ledouCount;
        public boolean isLogin;
        public boolean isCertification;
        public String certificationUrl;

        public static class UserLevelEntity {

            public int level;
            public String name;
            public String desc;
            public int userId;
            public int score;
        }
    }
}
