package com.belrario.mobile.share;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int retry_btn_default = 0x7f08060a;
        public static final int retry_btn_press = 0x7f08060b;
        public static final int retry_btn_selector = 0x7f08060c;
        public static final int bg_share = 0x7f0801cc;
        public static final int weibosdk_common_shadow_top = 0x7f0806ce;
        public static final int weibosdk_empty_failed = 0x7f0806cf;
    }

    public static final class id {
        private id() {
        }

        public static final int gv_share = 0x7f090335;
        public static final int iv_share = 0x7f0904d9;
        public static final int tv_cancel = 0x7f090be5;
        public static final int tv_share = 0x7f090f25;
    }

    public static final class layout {
        private layout() {
        }

        public static final int item_pop_share = 0x7f0b01b5;
        public static final int view_pop_share = 0x7f0b044f;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int share_to_chat_icon = 0x7f0d03ef;
        public static final int lianjie = 0x7f0d0353;
        public static final int msg = 0x7f0d03aa;
        public static final int qq = 0x7f0d03dc;
        public static final int qq_zone = 0x7f0d03dd;
        public static final int weibo = 0x7f0d042e;
        public static final int weixin_circle = 0x7f0d042f;
        public static final int weixin_friends = 0x7f0d0430;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0f0028;
    }
}
