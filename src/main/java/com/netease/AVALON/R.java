package com.netease.AVALON;

public final class R {
    public static final class attr {
        public static final int highlightColor = 2130771969;
        public static final int showHandles = 2130771971;
        public static final int showThirds = 2130771970;
        public static final int cropImageStyle = 2130771968;
    }

    public static final class array {
        public static final int uni_gm_img_pick_dlg_items = 2131361792;
    }

    public static final class bool {
        public static final int unisdk_common_isTablet = 2131427328;
    }

    public static final class color {
        public static final int crop__button_bar = 2131099648;
        public static final int crop__button_text = 2131099649;
        public static final int crop__selector_focused = 2131099650;
        public static final int crop__selector_pressed = 2131099651;
        public static final int uni_gm_text_focus_color = 2131099653;
        public static final int unisdk_protocol_color_white = 2131099654;
        public static final int uni_gm_text_color = 2131099652;
        public static final int unisdk_protocol_color_light_green = 2131099655;
        public static final int unisdk_protocol_color_dark_green = 2131099656;
        public static final int unisdk_protocol_color_light_red = 2131099657;
        public static final int unisdk_protocol_color_dark_red = 2131099658;
    }

    public static final class dimen {
        public static final int uni_gm_f_confirm_dialog_height = 2131165189;
        public static final int uni_gm_f_expand_item_line_width = 2131165186;
        public static final int uni_gm_f_expand_item_line_height = 2131165187;
        public static final int unisdk_protocol_view_top_height = 2131165191;
        public static final int uni_gm_f_confirm_dialog_width = 2131165188;
        public static final int unisdk_protocol_view_btn_width = 2131165193;
        public static final int uni_gm_f_expand_item_margin = 2131165185;
        public static final int uni_gm_top_bar_margin = 2131165190;
        public static final int crop__bar_height = 2131165184;
        public static final int unisdk_protocol_view_bottom_height = 2131165192;
    }

    public static final class drawable {
        public static final int unisdk_webview_close = 2130837554;
        public static final int uni_gm_f_libao = 2130837526;
        public static final int black = 2130837504;
        public static final int init = 2130837512;
        public static final int ic_launcher = 2130837511;
        public static final int uni_gm_f_red = 2130837528;
        public static final int uni_gm_close = 2130837518;
        public static final int unisdk_protocol_left = 2130837547;
        public static final int uni_gm_f_baoxiang = 2130837520;
        public static final int uni_gm_p_b_p = 2130837538;
        public static final int crop__selectable_background = 2130837508;
        public static final int uni_gm_l_b_p = 2130837532;
        public static final int unisdk_protocol_logo = 2130837550;
        public static final int uni_gm_f_alert_dialog_bg = 2130837519;
        public static final int uni_gm_f_zhuanshu = 2130837530;
        public static final int crop__divider = 2130837505;
        public static final int uni_gm_r_s = 2130837545;
        public static final int uni_gm_f_icon_press = 2130837524;
        public static final int unisdk_protocol_line = 2130837549;
        public static final int unisdk_protocol_red_btn_selector = 2130837551;
        public static final int uni_gm_c_s = 2130837517;
        public static final int uni_gm_back = 2130837514;
        public static final int unisdk_protocol_green_btn_selector = 2130837546;
        public static final int uni_gm_l_b_s = 2130837533;
        public static final int crop__ic_cancel = 2130837506;
        public static final int unisdk_protocol_right_white = 2130837553;
        public static final int uni_gm_r = 2130837543;
        public static final int uni_gm_f_icon = 2130837523;
        public static final int uni_gm_p_b_s = 2130837539;
        public static final int uni_gm_f_xiaoxi = 2130837529;
        public static final int uni_gm_c_p = 2130837516;
        public static final int crop__tile = 2130837510;
        public static final int uni_gm_l_q_p = 2130837535;
        public static final int uni_gm_p_b = 2130837537;
        public static final int uni_gm_l_b = 2130837531;
        public static final int unisdk_protocol_right = 2130837552;
        public static final int uni_gm_f_close = 2130837521;
        public static final int notification = 2130837513;
        public static final int unisdk_protocol_left_white = 2130837548;
        public static final int uni_gm_f_jingling = 2130837525;
        public static final int uni_gm_l_q_s = 2130837536;
        public static final int uni_gm_l_q = 2130837534;
        public static final int crop__ic_done = 2130837507;
        public static final int uni_gm_c = 2130837515;
        public static final int uni_gm_r_p = 2130837544;
        public static final int uni_gm_f_luntan = 2130837527;
        public static final int uni_gm_f_expand_bg = 2130837522;
        public static final int crop__texture = 2130837509;
        public static final int uni_gm_p_q_s = 2130837542;
        public static final int uni_gm_p_q_p = 2130837541;
        public static final int uni_gm_p_q = 2130837540;
    }

    public static final class id {
        public static final int unisdk_protocol_left_btn = 2131492908;
        public static final int cancel_button = 2131492876;
        public static final int ButtonCancel = 2131492873;
        public static final int icon_iv = 2131492887;
        public static final int sure_tv = 2131492886;
        public static final int btn_done = 2131492870;
        public static final int buttonStartEngine = 2131492913;
        public static final int unisdk_protocol_right_btn = 2131492909;
        public static final int btn_cancel = 2131492869;
        public static final int done_cancel_bar = 2131492867;
        public static final int web = 2131492894;
        public static final int protocol_center_layout = 2131492907;
        public static final int content_view = 2131492889;
        public static final int bottom_layout = 2131492884;
        public static final int unisdk_protocol_botttom_layout = 2131492899;
        public static final int crop_image = 2131492868;
        public static final int never = 2131492866;
        public static final int unisdk_protocol_reject_ll = 2131492902;
        public static final int permission_func = 2131492879;
        public static final int buttonRsyncScript = 2131492915;
        public static final int labelUpdateStatus = 2131492917;
        public static final int changing = 2131492865;
        public static final int progressBar1 = 2131492911;
        public static final int unisdk_protocol_accept_ll = 2131492904;
        public static final int back = 2131492891;
        public static final int confirm1_tv = 2131492883;
        public static final int permission_notification = 2131492878;
        public static final int unisdk_protocol_reject_btn = 2131492903;
        public static final int edit_text = 2131492874;
        public static final int labelDumpText = 2131492871;
        public static final int unisdk_protocol_logo_iv = 2131492896;
        public static final int permission_center_flag = 2131492880;
        public static final int labelConnectServer = 2131492916;
        public static final int permission_setting = 2131492881;
        public static final int protocol_agree_tv = 2131492906;
        public static final int unisdk_protocol_accept_btn = 2131492905;
        public static final int refresh = 2131492893;
        public static final int unisdk_protocol_confirm_ll = 2131492900;
        public static final int unisdk_protocol_tv = 2131492910;
        public static final int surfaceView1 = 2131492912;
        public static final int icon_red_iv = 2131492888;
        public static final int unisdk_protocol_confirm_btn = 2131492901;
        public static final int ButtonComfirm = 2131492872;
        public static final int permission_go_next = 2131492882;
        public static final int cancel_tv = 2131492885;
        public static final int unisdk_protocol_page_tv = 2131492898;
        public static final int permission_title = 2131492877;
        public static final int ok_button = 2131492875;
        public static final int always = 2131492864;
        public static final int close = 2131492890;
        public static final int unisdk_protocol_title_tv = 2131492897;
        public static final int ButtonRsyncAll = 2131492914;
        public static final int forward = 2131492892;
        public static final int unisdk_protocol_top_layout = 2131492895;
    }

    public static final class layout {
        public static final int videoview = 2130903053;
        public static final int uni_gm_float_view = 2130903048;
        public static final int crop__layout_done_cancel = 2130903041;
        public static final int uni_gm_confirm_dialog = 2130903047;
        public static final int welcomeview = 2130903054;
        public static final int dumpview = 2130903042;
        public static final int unisdk_protocol_view = 2130903051;
        public static final int unisdk_webview_progressdialog = 2130903052;
        public static final int uni_gm_web_dialog_portrait = 2130903050;
        public static final int crop__activity_crop = 2130903040;
        public static final int main = 2130903045;
        public static final int uni_gm_web_dialog_landscape = 2130903049;
        public static final int inputview2 = 2130903044;
        public static final int inputview = 2130903043;
        public static final int permission_notification = 2130903046;
    }

    public static final class raw {
        public static final int pushconfig = 2131034112;
    }

    public static final class string {
        public static final int neox_dumpview_cancel = 2131230745;
        public static final int neox_dumpview_label = 2131230746;
        public static final int uni_gm_f_close_confirm2 = 2131230787;
        public static final int permission_ingame_content = 2131230779;
        public static final int neox_back = 2131230736;
        public static final int neox_launcher_stop = 2131230761;
        public static final int uni_gm_f_close = 2131230785;
        public static final int crop__wait = 2131230724;
        public static final int neox_available = 2131230737;
        public static final int neox_launcher_auto_res = 2131230751;
        public static final int neox_launcher_continue = 2131230762;
        public static final int neox_cancel = 2131230730;
        public static final int neox_launcher_multithread_render = 2131230753;
        public static final int neox_launcher_failure = 2131230766;
        public static final int neox_confirm = 2131230729;
        public static final int neox_dumpview_confirm = 2131230744;
        public static final int neox_launcher_copy_data = 2131230749;
        public static final int crop__cancel = 2131230720;
        public static final int neox_launcher_asset_size_to_copy = 2131230759;
        public static final int unisdk_protocol_confirm = 2131230791;
        public static final int neox_launcher_failure_engine = 2131230767;
        public static final int app_name = 2131230726;
        public static final int permission_request_comfirm = 2131230780;
        public static final int neox_welcomeview_rsync_script = 2131230741;
        public static final int uni_gm_f_msg = 2131230784;
        public static final int permission_ingame_setting_content = 2131230781;
        public static final int neox_launcher_external_sd = 2131230756;
        public static final int neox_launcher_warn = 2131230763;
        public static final int neox_launcher_multithread_gpures = 2131230754;
        public static final int crop__saving = 2131230723;
        public static final int crop__done = 2131230721;
        public static final int permission_statement_title = 2131230773;
        public static final int neox_pick_from_library = 2131230772;
        public static final int neox_welcomeview_total_update_file_num = 2131230743;
        public static final int permission_setting_comfirm = 2131230778;
        public static final int neox_version_name = 2131230728;
        public static final int neox_welcomeview_start_engine = 2131230739;
        public static final int neox_pick_image = 2131230770;
        public static final int uni_gm_f_close_confirm1 = 2131230786;
        public static final int permission_statement_cancle = 2131230776;
        public static final int uni_gm_f_close_cancel = 2131230788;
        public static final int neox_launcher_no_enough_space = 2131230760;
        public static final int neox_retry = 2131230733;
        public static final int neox_launcher_failure_checkupdate = 2131230768;
        public static final int crop__pick_error = 2131230722;
        public static final int neox_launcher_copying = 2131230750;
        public static final int neox_launcher_updating = 2131230765;
        public static final int unisdk_protocol_title = 2131230790;
        public static final int neox_hello = 2131230725;
        public static final int neox_launcher_data_sd = 2131230757;
        public static final int neox_welcomeview_rsync_all = 2131230740;
        public static final int neox_launcher_adjust_res = 2131230752;
        public static final int neox_welcomeview_updated_file_num = 2131230742;
        public static final int neox_launcher_not_wifi = 2131230764;
        public static final int neox_launcher_check_update = 2131230769;
        public static final int neox_launcher_device_test = 2131230758;
        public static final int neox_no = 2131230732;
        public static final int neox_root = 2131230727;
        public static final int uni_gm_img_pick_dlg_title = 2131230782;
        public static final int unisdk_protocol_reject = 2131230793;
        public static final int neox_pick_from_camera = 2131230771;
        public static final int neox_abort = 2131230734;
        public static final int uni_gm_f_private = 2131230783;
        public static final int uni_gm_f_close_sure = 2131230789;
        public static final int permission_setting_content = 2131230777;
        public static final int neox_ignore = 2131230735;
        public static final int neox_unavailable = 2131230738;
        public static final int permission_statement_comfirm = 2131230775;
        public static final int neox_yes = 2131230731;
        public static final int permission_statement_content = 2131230774;
        public static final int neox_launcher_data_dir = 2131230748;
        public static final int neox_launcher_start_game = 2131230747;
        public static final int unisdk_protocol_accept = 2131230792;
        public static final int neox_launcher_internal_sd = 2131230755;
    }

    public static final class style {
        public static final int uni_gm_dialog = 2131296262;
        public static final int unisdk_protocol_dialog = 2131296263;
        public static final int Crop_ActionButton = 2131296257;
        public static final int Crop_ActionButtonText = 2131296258;
        public static final int Crop_DoneCancelBar = 2131296261;
        public static final int Crop_ActionButtonText_Done = 2131296260;
        public static final int unisdk_webview_dialog = 2131296264;
        public static final int Crop = 2131296256;
        public static final int Crop_ActionButtonText_Cancel = 2131296259;
    }

    public static final class styleable {
        public static final int CropImageView_showThirds = 1;
        public static final int CropImageView_highlightColor = 0;
        public static final int CropImageView_showHandles = 2;

        public static final int[] CropImageView = new int[] {
                2130771969,
                2130771970,
                2130771971
        };
    }

    public static final class xml {
        public static final int network_security_config = 2130968577;
        public static final int gm_provider_paths = 2130968576;
    }
}
