package com.oblelio;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int black = 2131034115;
        public static final int common_ranking_entry_dialog_text_gray = 2131034114;
        public static final int dialog_bg_color = 2131034113;
        public static final int dialog_text_color = 2131034112;
        public static final int white = 2131034116;
    }

    public static final class drawable {
        public static final int background = 2130837504;
        public static final int battery_in1 = 2130837505;
        public static final int battery_in2 = 2130837506;
        public static final int battery_in3 = 2130837507;
        public static final int battery_out = 2130837508;
        public static final int battery_out2 = 2130837509;
        public static final int battery_out3 = 2130837510;
        public static final int batterystyle1 = 2130837511;
        public static final int batterystyle2 = 2130837512;
        public static final int batterystyle3 = 2130837513;
        public static final int batterystyle_off = 2130837514;
        public static final int batterystyle_on = 2130837515;
        public static final int black = 2130837551;
        public static final int btn_setting = 2130837516;
        public static final int btn_start = 2130837517;
        public static final int btn_widget = 2130837518;
        public static final int btn_widget_off = 2130837519;
        public static final int btn_widget_on = 2130837520;
        public static final int call = 2130837521;
        public static final int common_option_ic_tab_feed = 2130837522;
        public static final int common_option_ic_tab_more_apps = 2130837523;
        public static final int entry_score_bg = 2130837524;
        public static final int entry_score_bg_land = 2130837525;
        public static final int entry_score_button = 2130837526;
        public static final int entry_score_button_pressed = 2130837527;
        public static final int entry_score_button_stateful = 2130837528;
        public static final int entry_score_icon_1 = 2130837529;
        public static final int entry_score_icon_2 = 2130837530;
        public static final int entry_score_icon_3 = 2130837531;
        public static final int entry_score_title = 2130837532;
        public static final int entry_score_title_land = 2130837533;
        public static final int exit = 2130837534;
        public static final int feedback = 2130837535;
        public static final int flower1 = 2130837536;
        public static final int flower2 = 2130837537;
        public static final int flower3 = 2130837538;
        public static final int icon = 2130837539;
        public static final int menu_more = 2130837540;
        public static final int more = 2130837541;
        public static final int music = 2130837542;
        public static final int setting = 2130837543;
        public static final int setting_off = 2130837544;
        public static final int setting_on = 2130837545;
        public static final int start_off = 2130837546;
        public static final int start_on = 2130837547;
        public static final int video = 2130837548;
        public static final int web = 2130837549;
        public static final int widget_bg = 2130837550;
    }

    public static final class id {
        public static final int adlayout = 2131230732;
        public static final int batterystyle_item = 2131230735;
        public static final int batteryview = 2131230724;
        public static final int bs_icon = 2131230736;
        public static final int bs_state = 2131230737;
        public static final int btn_cancel = 2131230723;
        public static final int btn_ok = 2131230722;
        public static final int btn_save = 2131230734;
        public static final int btn_setting = 2131230726;
        public static final int btn_start = 2131230725;
        public static final int btn_widget = 2131230776;
        public static final int btn_widget1 = 2131230772;
        public static final int btn_widget1_tv = 2131230773;
        public static final int btn_widget_tv = 2131230777;
        public static final int cd_request_cheat_button_never_show_again = 2131230744;
        public static final int cd_request_cheat_button_try_later = 2131230743;
        public static final int cd_request_cheat_button_try_now = 2131230742;
        public static final int cd_request_cheat_text_message = 2131230741;
        public static final int cd_request_review_button_never_show_again = 2131230748;
        public static final int cd_request_review_button_review_later = 2131230747;
        public static final int cd_request_review_button_review_now = 2131230746;
        public static final int cd_request_review_text_message = 2131230745;
        public static final int flower = 2131230775;
        public static final int health_degree = 2131230720;
        public static final int health_degree_value = 2131230721;
        public static final int healthdetail = 2131230768;
        public static final int icon = 2131230770;
        public static final int layout = 2131230733;
        public static final int layout_buttons = 2131230759;
        public static final int layout_title = 2131230750;
        public static final int lightdegree = 2131230739;
        public static final int lightnow = 2131230738;
        public static final int seekBar1 = 2131230740;
        public static final int tv_bglight = 2131230767;
        public static final int tv_call = 2131230728;
        public static final int tv_music = 2131230730;
        public static final int tv_off = 2131230764;
        public static final int tv_on = 2131230765;
        public static final int tv_settingName = 2131230769;
        public static final int tv_title = 2131230763;
        public static final int tv_video = 2131230731;
        public static final int tv_voicemodel = 2131230766;
        public static final int tv_waittime = 2131230727;
        public static final int tv_wifi = 2131230729;
        public static final int view_entry_score_button_back = 2131230762;
        public static final int view_entry_score_button_see = 2131230761;
        public static final int view_entry_score_button_update_and_see = 2131230760;
        public static final int view_entry_score_label_name = 2131230754;
        public static final int view_entry_score_label_score = 2131230757;
        public static final int view_entry_score_title = 2131230751;
        public static final int view_entry_score_value_name = 2131230755;
        public static final int view_entry_score_value_score = 2131230758;
        public static final int widget = 2131230771;
        public static final int widget2 = 2131230774;
        public static final int menu_select_feed = 2131230778;
        public static final int menu_select_portal = 2131230779;
        public static final int LinearLayout01 = 2131230749;
        public static final int TableLayout01 = 2131230752;
        public static final int TableRow01 = 2131230753;
        public static final int TableRow02 = 2131230756;
    }

    public static final class layout {
        public static final int batteryhealth = 2130903040;
        public static final int batterysave = 2130903041;
        public static final int batterystyle = 2130903042;
        public static final int batterystyle_item = 2130903043;
        public static final int bglight = 2130903044;
        public static final int common_dialog_request_cheat = 2130903045;
        public static final int common_dialog_request_review = 2130903046;
        public static final int common_view_entry_score = 2130903047;
        public static final int customsavedetail = 2130903048;
        public static final int healthdetail = 2130903049;
        public static final int setting = 2130903050;
        public static final int setting_item = 2130903051;
        public static final int widget1 = 2130903052;
        public static final int widget2 = 2130903053;
    }

    public static final class menu {
        public static final int common = 2131165184;
    }

    public static final class string {
        public static final int alreadyoff = 2131099715;
        public static final int alreadyon = 2131099714;
        public static final int alreadysave = 2131099713;
        public static final int app_name = 2131099675;
        public static final int auto = 2131099720;
        public static final int autoupdate = 2131099699;
        public static final int batteryhealth = 2131099683;
        public static final int batterystyle = 2131099681;
        public static final int bglight = 2131099695;
        public static final int bluetooth = 2131099693;
        public static final int call = 2131099704;
        public static final int call2g = 2131099705;
        public static final int call3g = 2131099706;
        public static final int cancel = 2131099687;
        public static final int common_cheat_bt_never_show_again = 2131099653;
        public static final int common_cheat_bt_try_later = 2131099652;
        public static final int common_cheat_bt_try_now = 2131099651;
        public static final int common_cheat_message1 = 2131099649;
        public static final int common_cheat_message2 = 2131099650;
        public static final int common_cheat_title = 2131099648;
        public static final int common_option_menu_feed = 2131099654;
        public static final int common_option_menu_portal = 2131099655;
        public static final int common_option_feed_title = 2131099656;
        public static final int common_option_dialog_title = 2131099657;
        public static final int common_option_dialog_body = 2131099658;
        public static final int common_option_dialog_bt_ok = 2131099659;
        public static final int common_option_dialog_bt_cancel = 2131099660;
        public static final int common_ranking_entry_label_title = 2131099661;
        public static final int common_ranking_entry_label_name = 2131099662;
        public static final int common_ranking_entry_label_score = 2131099663;
        public static final int common_ranking_entry_button_update_and_see = 2131099664;
        public static final int common_ranking_entry_button_see = 2131099665;
        public static final int common_ranking_entry_button_back = 2131099666;
        public static final int common_ranking_entry_e0 = 2131099667;
        public static final int common_ranking_entry_e1 = 2131099668;
        public static final int common_review_title = 2131099669;
        public static final int common_review_message1 = 2131099670;
        public static final int common_review_message2 = 2131099671;
        public static final int common_review_bt_review_now = 2131099672;
        public static final int common_review_bt_review_later = 2131099673;
        public static final int common_review_bt_never_show_again = 2131099674;
        public static final int customsave = 2131099682;
        public static final int errortime = 2131099703;
        public static final int exit = 2131099680;
        public static final int feedback = 2131099722;
        public static final int feedback_close = 2131099725;
        public static final int feedback_declaration = 2131099726;
        public static final int feedback_info = 2131099723;
        public static final int feedback_send = 2131099724;
        public static final int gprs = 2131099692;
        public static final int gps = 2131099694;
        public static final int health_degree = 2131099690;
        public static final int healthdetail1 = 2131099688;
        public static final int healthdetail2 = 2131099689;
        public static final int hour = 2131099718;
        public static final int info_account_name = 2131099728;
        public static final int info_feedback_mailaddress = 2131099729;
        public static final int info_portal_uri = 2131099730;
        public static final int lightnow = 2131099696;
        public static final int minute = 2131099719;
        public static final int mopubKey = 2131099727;
        public static final int more = 2131099679;
        public static final int music = 2131099708;
        public static final int off = 2131099701;
        public static final int on = 2131099700;
        public static final int save = 2131099685;
        public static final int save_success = 2131099686;
        public static final int setting = 2131099677;
        public static final int start = 2131099676;
        public static final int unsave = 2131099721;
        public static final int unsupport = 2131099717;
        public static final int vibration = 2131099698;
        public static final int video = 2131099709;
        public static final int voice = 2131099697;
        public static final int voicemodel = 2131099716;
        public static final int voiceoff = 2131099702;
        public static final int wait = 2131099710;
        public static final int waittime = 2131099678;
        public static final int web = 2131099707;
        public static final int what = 2131099684;
        public static final int widget1 = 2131099711;
        public static final int widget2 = 2131099712;
        public static final int wifi = 2131099691;
    }

    public static final class xml {
        public static final int appwidget_info1 = 2130968576;
        public static final int appwidget_info2 = 2130968577;
        public static final int customsave = 2130968578;
    }
}
