package com.netease.obbdownloader;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

final public class R {
	private static String mPackageName;
	private static WeakReference<Context> mContextRef = null;

	public static void init(Context context) {
		if (context != null) {
			mPackageName = context.getPackageName();
			try {
				String rClassPath = mPackageName + ".R";
				Class.forName(rClassPath);
				mContextRef = null;
			} catch (ClassNotFoundException e) {
				Log.i("APKExpansionDownloader", "No R class");
				mContextRef = new WeakReference<Context>(context);
			}
		}
	}

	private static int getResId(String resName, String resType) {
		int id = 0;
		if (mContextRef == null) {
			try {
				String rClassPath = mPackageName + ".R$" + resType;
				Class<?> rClass = Class.forName(rClassPath);
				Field field = rClass.getField(resName);
				id = (Integer) field.get(null);
			} catch (Throwable e) {
				Log.e("get id failed", "id " + resName + " could not be found");
			}
		} else {
			Context context = mContextRef.get();
			if (context != null) {
				id = context.getResources().getIdentifier(resName, resType,
						mPackageName);
			}
		}
		return id;
	}
	
    public static final class attr {
    }
    public static final class drawable {
        public static int black = getResId("black", "drawable");
        public static int notify_panel_notification_icon_bg = getResId("notify_panel_notification_icon_bg", "drawable");
        public static int obb_downloader_indicator = getResId("obb_downloader_indicator", "drawable");
    }
    public static final class id {
        public static int appIcon = getResId("appIcon", "id");
        public static int description = getResId("description", "id");
        public static int notificationLayout = getResId("notificationLayout", "id");
        public static int progress_bar = getResId("progress_bar", "id");
        public static int progress_bar_frame = getResId("progress_bar_frame", "id");
        public static int progress_text = getResId("progress_text", "id");
        public static int time_remaining = getResId("time_remaining", "id");
        public static int title = getResId("title", "id");
    }
    public static final class layout {
        public static int status_bar_ongoing_event_progress_bar = getResId("status_bar_ongoing_event_progress_bar", "layout");
    }
    public static final class string {
        public static int kilobytes_per_second = getResId("kilobytes_per_second", "string");
        public static int notification_download_complete = getResId("notification_download_complete", "string");
        public static int notification_download_failed = getResId("notification_download_failed", "string");
        public static int obb_access_failed = getResId("obb_access_failed", "string");
        public static int obb_access_message = getResId("obb_access_message", "string");
        public static int obb_download_btn_cancel = getResId("obb_download_btn_cancel", "string");
        public static int obb_download_btn_pause = getResId("obb_download_btn_pause", "string");
        public static int obb_download_btn_resume = getResId("obb_download_btn_resume", "string");
        public static int obb_download_btn_retry = getResId("obb_download_btn_retry", "string");
        public static int obb_download_title_complete = getResId("obb_download_title_complete", "string");
        public static int obb_download_title_downloading = getResId("obb_download_title_downloading", "string");
        public static int obb_download_title_failed = getResId("obb_download_title_failed", "string");
        public static int obb_download_title_paused = getResId("obb_download_title_paused", "string");
        public static int state_completed = getResId("state_completed", "string");
        public static int state_connecting = getResId("state_connecting", "string");
        public static int state_downloading = getResId("state_downloading", "string");
        public static int state_failed = getResId("state_failed", "string");
        public static int state_failed_cancelled = getResId("state_failed_cancelled", "string");
        public static int state_failed_fetching_url = getResId("state_failed_fetching_url", "string");
        public static int state_failed_sdcard_full = getResId("state_failed_sdcard_full", "string");
        public static int state_failed_unlicensed = getResId("state_failed_unlicensed", "string");
        public static int state_fetching_url = getResId("state_fetching_url", "string");
        public static int state_idle = getResId("state_idle", "string");
        public static int state_paused_by_request = getResId("state_paused_by_request", "string");
        public static int state_paused_network_setup_failure = getResId("state_paused_network_setup_failure", "string");
        public static int state_paused_network_unavailable = getResId("state_paused_network_unavailable", "string");
        public static int state_paused_roaming = getResId("state_paused_roaming", "string");
        public static int state_paused_sdcard_unavailable = getResId("state_paused_sdcard_unavailable", "string");
        public static int state_paused_wifi_disabled = getResId("state_paused_wifi_disabled", "string");
        public static int state_paused_wifi_unavailable = getResId("state_paused_wifi_unavailable", "string");
        public static int state_unknown = getResId("state_unknown", "string");
        public static int time_remaining = getResId("time_remaining", "string");
        public static int time_remaining_notification = getResId("time_remaining_notification", "string");
    }

    public static final class style {
        public static int ButtonBackground = getResId("ButtonBackground", "style");
        public static int NotificationText = getResId("NotificationText", "style");
        public static int NotificationTextSecondary = getResId("NotificationTextSecondary", "style");
        public static int NotificationTextShadow = getResId("NotificationTextShadow", "style");
        public static int NotificationTitle = getResId("NotificationTitle", "style");
    }
}
