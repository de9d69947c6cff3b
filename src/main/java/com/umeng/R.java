package com.umeng;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 0x7f080305;
        public static final int umeng_socialize_btn_bg = 0x7f080306;
        public static final int umeng_socialize_copy = 0x7f080307;
        public static final int umeng_socialize_copyurl = 0x7f080308;
        public static final int umeng_socialize_delete = 0x7f080309;
        public static final int umeng_socialize_edit_bg = 0x7f08030a;
        public static final int umeng_socialize_menu_default = 0x7f08030c;
        public static final int umeng_socialize_more = 0x7f08030d;
        public static final int umeng_socialize_share_music = 0x7f080310;
        public static final int umeng_socialize_share_video = 0x7f080311;
        public static final int umeng_socialize_share_web = 0x7f080312;

        private drawable() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 0x7f0906f1;
        public static final int root = 0x7f090773;
        public static final int socialize_image_view = 0x7f090815;
        public static final int socialize_text_view = 0x7f090816;
        public static final int umeng_back = 0x7f0908e3;
        public static final int umeng_del = 0x7f0908e4;
        public static final int umeng_image_edge = 0x7f0908e5;
        public static final int umeng_share_btn = 0x7f0908e6;
        public static final int umeng_share_icon = 0x7f0908e7;
        public static final int umeng_socialize_follow = 0x7f0908e8;
        public static final int umeng_socialize_follow_check = 0x7f0908e9;
        public static final int umeng_socialize_share_bottom_area = 0x7f0908ea;
        public static final int umeng_socialize_share_edittext = 0x7f0908eb;
        public static final int umeng_socialize_share_titlebar = 0x7f0908ec;
        public static final int umeng_socialize_share_word_num = 0x7f0908ed;
        public static final int umeng_socialize_titlebar = 0x7f0908ee;
        public static final int umeng_title = 0x7f0908ef;
        public static final int umeng_web_title = 0x7f0908f0;
        public static final int webView = 0x7f090964;

        private id() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 0x7f0c020b;
        public static final int umeng_socialize_oauth_dialog = 0x7f0c021f;
        public static final int umeng_socialize_share = 0x7f0c0220;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f11002c;
        public static final int umeng_socialize_sharetodouban = 0x7f110125;
        public static final int umeng_socialize_sharetolinkin = 0x7f110126;
        public static final int umeng_socialize_sharetorenren = 0x7f110127;
        public static final int umeng_socialize_sharetosina = 0x7f110128;
        public static final int umeng_socialize_sharetotencent = 0x7f110129;
        public static final int umeng_socialize_sharetotwitter = 0x7f11012a;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 0x7f1201f6;
        public static final int umeng_socialize_popup_dialog = 0x7f120304;

        private style() {
        }
    }
}
