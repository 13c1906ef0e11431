package com.elderel.tiaotiao;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back_1=0x7f020000;
        public static final int back_2=0x7f020001;
        public static final int btn_autostart_selector=0x7f020002;
        public static final int btn_back_selector=0x7f020003;
        public static final int btn_handstart_selector=0x7f020004;
        public static final int btn_home_selector=0x7f020005;
        public static final int btn_last_selector=0x7f020006;
        public static final int btn_next_selector=0x7f020007;
        public static final int btn_top_pressed=0x7f020008;
        public static final int dot_focused=0x7f020009;
        public static final int dot_normal=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int left4_1=0x7f02000c;
        public static final int left4_2=0x7f02000d;
        public static final int page4_1=0x7f02000e;
        public static final int page4_2=0x7f02000f;
        public static final int right4_1=0x7f020010;
        public static final int right4_2=0x7f020011;
        public static final int shan=0x7f020012;
        public static final int start_auto_1=0x7f020013;
        public static final int start_auto_2=0x7f020014;
        public static final int start_hand_1=0x7f020015;
        public static final int start_hand_2=0x7f020016;
        public static final int title_bk=0x7f020017;
        public static final int update_button_fos=0x7f020018;
    }
    public static final class id {
        public static final int autostart=0x7f060006;
        public static final int first=0x7f060002;
        public static final int handstart=0x7f060005;
        public static final int last=0x7f060003;
        public static final int main_splash_layout=0x7f060000;
        public static final int next=0x7f060004;
        public static final int update_cancel=0x7f06000a;
        public static final int update_message=0x7f060007;
        public static final int update_ok=0x7f060009;
        public static final int update_ok_cancel=0x7f060008;
        public static final int vp=0x7f060001;
    }
    public static final class layout {
        public static final int activity_shan=0x7f030000;
        public static final int main=0x7f030001;
        public static final int update_dialog=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
    public static final class style {
        public static final int dot_style=0x7f050000;
        public static final int popBottomDialog=0x7f050001;
    }
}
