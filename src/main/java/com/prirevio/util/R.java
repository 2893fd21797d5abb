package com.prirevio.util;

public final class R {
    public static final class color {
        public static final int backgroud_app=0x7f050017;
        public static final int backgroud_roller=0x7f050019;
        public static final int border_button=0x7f050018;
        public static final int defErrorTextCol=0x7f05001d;
        public static final int defGreen=0x7f050021;
        public static final int defPurple=0x7f05001e;
        public static final int defRed=0x7f05001f;
        public static final int defRedText=0x7f05001c;
        public static final int defText=0x7f05001b;
        public static final int defWhite=0x7f050020;
        public static final int gray_mobile=0x7f050023;
        public static final int opaque_black=0x7f05001a;
        public static final int orange=0x7f050022;
    }
    public static final class drawable {
        public static final int black=0x7f020087;
        public static final int btn_default_normal=0x7f02000c;
        public static final int btn_default_normal_disable=0x7f02000d;
        public static final int btn_default_normal_disable_focused=0x7f02000e;
        public static final int btn_default_pressed=0x7f02000f;
        public static final int btn_default_selected=0x7f020010;
        public static final int btn_default_transparent_normal=0x7f020011;
        public static final int btn_holo=0x7f020012;
        public static final int check_off=0x7f02001e;
        public static final int check_off_focus=0x7f02001f;
        public static final int check_on=0x7f020020;
        public static final int check_on_focus=0x7f020021;
        public static final int checkbox=0x7f020022;
        public static final int colapse=0x7f020025;
        public static final int contact_button=0x7f02003f;
        public static final int expand=0x7f020041;
        public static final int icon=0x7f020055;
        public static final int line_black=0x7f020057;
        public static final int line_gray=0x7f020058;
        public static final int mainscreencontactbutton_focus=0x7f02005d;
        public static final int mainscreencontactbutton_unfocus=0x7f02005e;
        public static final int selector_tree=0x7f02006f;
        public static final int shape_gradient_contact=0x7f020074;
        public static final int shape_gradient_gray=0x7f020075;
        public static final int shape_gradient_red=0x7f020076;
        public static final int shape_gray=0x7f020077;
        public static final int shape_white=0x7f020078;
        public static final int tan=0x7f020088;
        public static final int tarjeta_365=0x7f02007d;
        public static final int tarjeta_365_plus=0x7f02007e;
        public static final int white=0x7f020086;
    }
    public static final class id {
        public static final int address_dist=0x7f0a004b;
        public static final int butContact=0x7f0a0042;
        public static final int checkbox_obj=0x7f0a0048;
        public static final int goesCatName=0x7f0a004d;
        public static final int goesItemName=0x7f0a0047;
        public static final int goes_with_content_list=0x7f0a0033;
        public static final int image=0x7f0a004c;
        public static final int imageExpand=0x7f0a004a;
        public static final int imageProduct=0x7f0a004e;
        public static final int line_separator=0x7f0a0049;
        public static final int scrollDetail=0x7f0a0032;
        public static final int toast_image=0x7f0a0086;
        public static final int toast_message=0x7f0a0087;
    }
    public static final class layout {
        public static final int inc_contact_button=0x7f030009;
        public static final int inc_item=0x7f03000b;
        public static final int inc_line=0x7f03000c;
        public static final int inc_title=0x7f03000d;
        public static final int main=0x7f030010;
        public static final int toast=0x7f03001b;
    }
    public static final class string {
        public static final int app_name=0x7f040021;
        public static final int buscar=0x7f040022;
        public static final int hello=0x7f040020;
        public static final int message_wait=0x7f040023;
    }
    public static final class style {
        public static final int TitleText=0x7f070004;
        public static final int TitleText2=0x7f070005;
    }
}
