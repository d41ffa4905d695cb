package io.dcloud;

public final class R {
    public static final class anim {
        public static final int dcloud_slide_in_from_right=2131034124;
        public static final int dcloud_slide_in_from_top=2131034125;
        public static final int dcloud_slide_out_to_right=2131034126;
        public static final int dcloud_slide_out_to_top=2131034127;
        public static final int dcloud_slide_right_in=2131034128;
        public static final int dcloud_slide_right_out=2131034129;
        public static final int dcloud_slide_static=2131034130;
    }
    public static final class attr {
        public static final int actionSheetBackground=2130772022;
        public static final int actionSheetPadding=2130772033;
        public static final int actionSheetStyle=2130772037;
        public static final int actionSheetTextSize=2130772036;
        public static final int authPlay=2130772201;
        public static final int cancelButtonBackground=2130772023;
        public static final int cancelButtonMarginTop=2130772035;
        public static final int cancelButtonTextColor=2130772029;
        public static final int destructiveButtonTextColor=2130772031;
        public static final int gifSrc=2130772200;
        public static final int otherButtonBottomBackground=2130772027;
        public static final int otherButtonMiddleBackground=2130772026;
        public static final int otherButtonSingleBackground=2130772028;
        public static final int otherButtonSpacing=2130772034;
        public static final int otherButtonTextColor=2130772030;
        public static final int otherButtonTitleBackground=2130772025;
        public static final int otherButtonTopBackground=2130772024;
        public static final int playCount=2130772202;
        public static final int titleButtonTextColor=2130772032;
    }
    public static final class drawable {
        public static final int ad_dcloud_main_skip_bg=2130837587;
        public static final int ad_dcloud_main_skip_shape=2130837588;
        public static final int dcloud_about_buttons_bg=2130837599;
        public static final int dcloud_about_buttons_button_bg=2130837600;
        public static final int dcloud_actionsheet_bottom_normal=2130837601;
        public static final int dcloud_actionsheet_bottom_pressed=2130837602;
        public static final int dcloud_actionsheet_middle_normal=2130837603;
        public static final int dcloud_actionsheet_middle_pressed=2130837604;
        public static final int dcloud_actionsheet_single_normal=2130837605;
        public static final int dcloud_actionsheet_single_pressed=2130837606;
        public static final int dcloud_actionsheet_top_normal=2130837607;
        public static final int dcloud_actionsheet_top_pressed=2130837608;
        public static final int dcloud_as_bg_ios6=2130837609;
        public static final int dcloud_as_cancel_bt_bg=2130837610;
        public static final int dcloud_as_other_bt_bg=2130837611;
        public static final int dcloud_assistan_loc=2130837612;
        public static final int dcloud_dialog_shape=2130837613;
        public static final int dcloud_dialog_shape_bg=2130837614;
        public static final int dcloud_image_pick_mask=2130837615;
        public static final int dcloud_image_pick_no_media=2130837616;
        public static final int dcloud_image_pick_title_sel=2130837617;
        public static final int dcloud_left_arrow=2130837618;
        public static final int dcloud_longding_bg=2130837619;
        public static final int dcloud_point_dd524d=2130837620;
        public static final int dcloud_point_f32720=2130837621;
        public static final int dcloud_recent=2130837622;
        public static final int dcloud_record_border=2130837623;
        public static final int dcloud_record_view_line=2130837624;
        public static final int dcloud_right_arrow=2130837625;
        public static final int dcloud_shadow_left=2130837626;
        public static final int dcloud_shortcut_guide_huawei=2130837627;
        public static final int dcloud_shortcut_guide_meizu=2130837628;
        public static final int dcloud_shortcut_guide_xiaomi=2130837629;
        public static final int dcloud_slt_as_ios7_cancel_bt=2130837630;
        public static final int dcloud_slt_as_ios7_other_bt_bottom=2130837631;
        public static final int dcloud_slt_as_ios7_other_bt_middle=2130837632;
        public static final int dcloud_slt_as_ios7_other_bt_single=2130837633;
        public static final int dcloud_slt_as_ios7_other_bt_title=2130837634;
        public static final int dcloud_slt_as_ios7_other_bt_top=2130837635;
        public static final int dcloud_snow_black=2130837636;
        public static final int dcloud_snow_black_progress=2130837637;
        public static final int dcloud_snow_white=2130837638;
        public static final int dcloud_snow_white_progress=2130837639;
        public static final int dcloud_streamapp_about_feedback=2130837640;
        public static final int dcloud_streamapp_about_first_start_short_cut_checkbox=2130837641;
        public static final int dcloud_streamapp_about_first_start_short_cut_cheked=2130837642;
        public static final int dcloud_streamapp_about_first_start_short_cut_normal=2130837643;
        public static final int dcloud_streamapp_about_right_arrow=2130837644;
        public static final int dcloud_streamapp_about_share=2130837645;
        public static final int dcloud_streamapp_about_update=2130837646;
        public static final int dcloud_streamapp_icon=2130837647;
        public static final int dcloud_streamapp_icon_appdefault=2130837648;
        public static final int dcloud_webview_activity_title_bg=2130837649;
        public static final int offline_pin=2130837685;
        public static final int offline_pin_round=2130837686;
        public static final int shortcut_permission_guide_bg=2130837701;
        public static final int shortcut_permission_guide_close=2130837702;
        public static final int shortcut_permission_guide_play=2130837703;
        public static final int side_bar_bg=2130837704;
        public static final int side_bar_close=2130837705;
        public static final int side_bar_closebar=2130837706;
        public static final int side_bar_custom_menu_item_bg=2130837707;
        public static final int side_bar_custom_menu_item_line=2130837708;
        public static final int side_bar_custom_menu_item_selected=2130837709;
        public static final int side_bar_favorite=2130837710;
        public static final int side_bar_home=2130837711;
        public static final int side_bar_openbar=2130837712;
        public static final int side_bar_refresh=2130837713;
        public static final int side_bar_share=2130837714;
        public static final int sidebar_shortcut=2130837715;
    }
    public static final class id {
        public static final int ad_dcloud_icon=2131558530;
        public static final int ad_dcloud_icon_single=2131558529;
        public static final int ad_dcloud_main_img=2131558524;
        public static final int ad_dcloud_main_skip=2131558525;
        public static final int ad_dcloud_name=2131558531;
        public static final int ad_dcloud_root=2131558526;
        public static final int ad_dcloud_splash_bottom_bar=2131558528;
        public static final int ad_dcloud_splash_container=2131558527;
        public static final int back=2131558543;
        public static final int bottom_content_layout=2131558592;
        public static final int cancel=2131558551;
        public static final int checkbox=2131558481;
        public static final int close=2131558724;
        public static final int content=2131558727;
        public static final int customLayout=2131558549;
        public static final int dcloud_dialog_btn1=2131558560;
        public static final int dcloud_dialog_btn2=2131558561;
        public static final int dcloud_dialog_icon=2131558557;
        public static final int dcloud_dialog_msg=2131558559;
        public static final int dcloud_dialog_rootview=2131558556;
        public static final int dcloud_dialog_title=2131558558;
        public static final int dcloud_guide_close=2131558594;
        public static final int dcloud_guide_gifview=2131558596;
        public static final int dcloud_guide_play=2131558597;
        public static final int dcloud_guide_play_layout=2131558595;
        public static final int dcloud_guide_tip=2131558598;
        public static final int dcloud_iv_loading=2131558570;
        public static final int dcloud_pb_loading=2131558569;
        public static final int dcloud_pd_root=2131558568;
        public static final int dcloud_record_address_view_1=2131558584;
        public static final int dcloud_record_address_view_2=2131558586;
        public static final int dcloud_record_address_view_3=2131558588;
        public static final int dcloud_record_arrow_left=2131558580;
        public static final int dcloud_record_arrow_left_layout=2131558579;
        public static final int dcloud_record_arrow_right=2131558582;
        public static final int dcloud_record_arrow_right_layout=2131558581;
        public static final int dcloud_record_arrows=2131558578;
        public static final int dcloud_record_line_1=2131558585;
        public static final int dcloud_record_line_2=2131558587;
        public static final int dcloud_record_scroll_view=2131558583;
        public static final int dcloud_record_view_1=2131558589;
        public static final int dcloud_record_view_2=2131558590;
        public static final int dcloud_tv_loading=2131558572;
        public static final int dcloud_view_seaparator=2131558571;
        public static final int delete=2131558576;
        public static final int favoriteIcon=2131558688;
        public static final int gridGallery=2131558564;
        public static final int guide_title=2131558593;
        public static final int image=2131558461;
        public static final int imgNoMedia=2131558565;
        public static final int imgQueue=2131558566;
        public static final int imgQueueMask=2131558567;
        public static final int leftLayout=2131558722;
        public static final int ll_title_bar=2131558553;
        public static final int logs=2131558577;
        public static final int menu=2131558726;
        public static final int pager=2131558544;
        public static final int progressBar=2131558599;
        public static final int query_page=2131558575;
        public static final int refresh=2131558725;
        public static final int rightLayout=2131558723;
        public static final int rl_notification=2131558552;
        public static final int root=2131558591;
        public static final int set_priority=2131558574;
        public static final int sideBarButtonsLayout=2131558686;
        public static final int sideBarCloseLayout=2131558691;
        public static final int sideBarFavoriteLayout=2131558687;
        public static final int sideBarHomeLayout=2131558682;
        public static final int sideBarOpenOrCloseIV=2131558684;
        public static final int sideBarOpenOrCloseLayout=2131558683;
        public static final int sideBarOpenOrCloseTipIV=2131558685;
        public static final int sideBarReFreshLayout=2131558690;
        public static final int sideBarShareLayout=2131558689;
        public static final int start_manage=2131558573;
        public static final int sure=2131558550;
        public static final int tab0=2131558545;
        public static final int tab1=2131558546;
        public static final int tab2=2131558547;
        public static final int tab3=2131558548;
        public static final int text=2131558412;
        public static final int text_bar=2131558555;
        public static final int time=2131558554;
        public static final int title=2131558414;
        public static final int titleBtn=2131558563;
        public static final int tvTitleText=2131558562;
        public static final int webview=2131558728;
    }
    public static final class string {
        public static final int app_name=2131230797;
        public static final int dcloud_gallery_app_name=2131230780;
        public static final int stream_my=2131230781;
    }
    public static final class dimen {
        public static final int dcloud_wel_base_content_space=2131296340;
        public static final int dcloud_wel_base_content_space_2=2131296341;
        public static final int dcloud_wel_base_content_text_min_size=2131296342;
    }
    public static final class color {
        public static final int dadada=2131492898;
        public static final int dcloud_slt_about_text_color=2131492999;
        public static final int e4e4e4=2131492903;
        public static final int ffffff=2131492905;
        public static final int image_pick_title_btn_normal=2131492913;
        public static final int image_pick_title_btn_pressed=2131492914;
        public static final int ime_background=2131492915;
    }
    public static final class layout {
        public static final int ad_dcloud_main=2130968608;
        public static final int ad_dcloud_splash=2130968609;
        public static final int dcloud_activity_main_market=2130968613;
        public static final int dcloud_custom_alert_dialog_layout=2130968614;
        public static final int dcloud_custom_notification=2130968615;
        public static final int dcloud_custom_notification_dark=2130968616;
        public static final int dcloud_custom_notification_mi=2130968617;
        public static final int dcloud_custom_notification_transparent=2130968618;
        public static final int dcloud_custom_notification_white=2130968619;
        public static final int dcloud_dialog=2130968620;
        public static final int dcloud_image_pick_gallery=2130968621;
        public static final int dcloud_image_pick_gallery_item=2130968622;
        public static final int dcloud_loadingview=2130968623;
        public static final int dcloud_main_test_activity=2130968624;
        public static final int dcloud_market_fragment_base=2130968625;
        public static final int dcloud_record_address=2130968626;
        public static final int dcloud_record_default=2130968627;
        public static final int dcloud_shortcut_permission_guide_layout=2130968628;
        public static final int dcloud_snow_black_progress=2130968629;
        public static final int dcloud_snow_white_progress=2130968630;
        public static final int dcloud_streamapp_custom_dialog_layout=2130968631;
        public static final int side_bar_layout=2130968661;
        public static final int webview_layout=2130968672;
    }
    public static final class styleable {
        public static final int ActionSheet_actionSheetBackground=0;
        public static final int ActionSheet_actionSheetPadding=11;
        public static final int ActionSheet_actionSheetTextSize=14;
        public static final int ActionSheet_cancelButtonBackground=1;
        public static final int ActionSheet_cancelButtonMarginTop=13;
        public static final int ActionSheet_cancelButtonTextColor=7;
        public static final int ActionSheet_destructiveButtonTextColor=9;
        public static final int ActionSheet_otherButtonBottomBackground=5;
        public static final int ActionSheet_otherButtonMiddleBackground=4;
        public static final int ActionSheet_otherButtonSingleBackground=6;
        public static final int ActionSheet_otherButtonSpacing=12;
        public static final int ActionSheet_otherButtonTextColor=8;
        public static final int ActionSheet_otherButtonTitleBackground=3;
        public static final int ActionSheet_otherButtonTopBackground=2;
        public static final int ActionSheet_titleButtonTextColor=10;
        public static final int ActionSheets_actionSheetStyle=0;
        public static final int GIFVIEW_authPlay=1;
        public static final int GIFVIEW_gifSrc=0;
        public static final int GIFVIEW_playCount=2;
        public static final int[] ActionSheet = {
            2130772022, 2130772023, 2130772024, 2130772025,
            2130772026, 2130772027, 2130772028, 2130772029,
            2130772030, 2130772031, 2130772032, 2130772033,
            2130772034, 2130772035, 2130772036
        };
        public static final int[] ActionSheets = {
            2130772037
        };
        public static final int[] GIFVIEW = {
            2130772200, 2130772201, 2130772202
        };
    }
    public static final class style {
        public static final int ActionSheetStyleIOS6=2131361947;
        public static final int ActionSheetStyleIOS7=2131361948;
        public static final int DCloudTheme=2131362000;
        public static final int DeviceDefault=2131362001;
        public static final int DeviceDefault_Light=2131362002;
        public static final int NotificationText=2131362007;
        public static final int NotificationText_Dark=2131362008;
        public static final int NotificationTitle=2131362009;
        public static final int NotificationTitle_Dark=2131362010;
        public static final int OpenStreamAppTransferActivityTheme=2131362011;
        public static final int ThemeNoTitleBar=2131362078;
        public static final int TranslucentTheme=2131362087;
        public static final int dcloud_anim_dialog_window_in_out=2131362161;
        public static final int dcloud_defalut_dialog=2131362162;
        public static final int featureLossDialog=2131362163;
        public static final int streamDelete19Dialog=2131362166;
    }
}
