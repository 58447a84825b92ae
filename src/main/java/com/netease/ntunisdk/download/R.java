package com.netease.ntunisdk.download;

public final class R {
	public static final class style {
		public static final int unisdk_protocol_dialog = 0x7f090007;
		public static final int unisdk_webview_dialog = 0x7f090008;
	}
	public static final class string {
		public static final int unisdk_protocol_accept = 0x7f080048;
		public static final int unisdk_protocol_confirm = 0x7f080047;
		public static final int unisdk_protocol_reject = 0x7f080049;
		public static final int unisdk_protocol_title = 0x7f080046;
	}
	public static final class layout {
		// protocol view
		public static final int unisdk_protocol_view = 0x7f03000b;
		public static final int unisdk_webview_progressdialog = 0x7f03000c;
	}

	public static final class id {
		public static final int unisdk_protocol_accept_btn = 0x7f0c0029;
		public static final int unisdk_protocol_accept_ll = 0x7f0c0028;
		public static final int unisdk_protocol_botttom_layout = 0x7f0c0023;
		public static final int unisdk_protocol_confirm_btn = 0x7f0c0025;
		public static final int unisdk_protocol_confirm_ll = 0x7f0c0024;
		public static final int unisdk_protocol_left_btn = 0x7f0c002c;
		public static final int unisdk_protocol_logo_iv = 0x7f0c0020;
		public static final int unisdk_protocol_page_tv = 0x7f0c0022;
		public static final int unisdk_protocol_reject_btn = 0x7f0c0027;
		public static final int unisdk_protocol_reject_ll = 0x7f0c0026;
		public static final int unisdk_protocol_right_btn = 0x7f0c002d;
		public static final int unisdk_protocol_title_tv = 0x7f0c0021;
		public static final int unisdk_protocol_top_layout = 0x7f0c001f;
		public static final int protocol_agree_tv = 0x7f0c002a;
		public static final int protocol_center_layout = 0x7f0c002b;

		public static final int unisdk_protocol_tv = 0x7f0c002e;
		public static final int progressBar1 = 0x7f0c002f;
	}
	public static final class drawable {
		public static final int unisdk_protocol_green_btn_selector = 0x7f02002a;
		public static final int unisdk_protocol_left = 0x7f02002b;
		public static final int unisdk_protocol_left_white = 0x7f02002c;
		public static final int unisdk_protocol_line = 0x7f02002d;
		public static final int unisdk_protocol_logo = 0x7f02002e;
		public static final int unisdk_protocol_red_btn_selector = 0x7f02002f;
		public static final int unisdk_protocol_right = 0x7f020030;
		public static final int unisdk_protocol_right_white = 0x7f020031;
		public static final int unisdk_webview_close = 0x7f020032;
		public static final int unisdk_protocol_logo_long = 0x7f02007c;
	}
	public static final class dimen {
		public static final int unisdk_protocol_view_bottom_height = 0x7f070008;
		public static final int unisdk_protocol_view_btn_width = 0x7f070009;
		public static final int unisdk_protocol_view_top_height = 0x7f070007;
	}
	public static final class color {
		public static final int unisdk_protocol_color_white = 0x7f060006;
		public static final int unisdk_protocol_color_light_green = 0x7f060007;
		public static final int unisdk_protocol_color_dark_green = 0x7f060008;
		public static final int unisdk_protocol_color_light_red = 0x7f060009;
		public static final int unisdk_protocol_color_dark_red = 0x7f06000a;
	}
	public static final class bool {
		public static final int unisdk_common_isTablet = 0x7f0b0000;
	}
	public static final class attr {
	}
}
