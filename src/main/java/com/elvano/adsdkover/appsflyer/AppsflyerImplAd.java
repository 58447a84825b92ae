/*
 * Reports host events to AppsFlyer. adInit parses a JSON config and reads the dev key from its
 * "extr" object. It turns off IMEI collection and supplies the device's Android ID, then
 * initializes the SDK with a conversion listener that only logs and starts tracking on the
 * application. adEvent maps a host event id through the stored config to an AppsFlyer event name
 * and optional value, and tracks it against the activity kept by adInit.
 */
package com.elvano.adsdkover.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.supersdk.framework.ad.SuperSdkAdTemplate;
import com.supersdk.framework.util.StringUtil;
import com.elvano.adsdkover.util.AdLog;
import com.elvano.adsdkover.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerImplAd extends SuperSdkAdTemplate {

    private static String TAG = AppsflyerImplAd.class.getSimpleName();
    /**
     * Shared instance, so the activity and config stored by adInit are seen by every getInstance
     * caller.
     */
    private static AppsflyerImplAd appsflyerImplAd = null;
    private Activity act;
    private JSONObject jsonData;

    private AppsflyerImplAd() {
    }

    public static AppsflyerImplAd getInstance() {
        if (appsflyerImplAd == null) {
            appsflyerImplAd = new AppsflyerImplAd();
        }
        return appsflyerImplAd;
    }

    public void onReceive(Context context, Intent intent) {

    }

    @Override
    public void onStartAd() {
    }


    @Override
    public void onPauseAd() {

    }

    @Override
    public void onResumeAd() {

    }

    @Override
    public void onStopAd() {

    }

    @Override
    public void adInit(Activity act, String data) {
        this.act = act;
        if (!TextUtils.isEmpty(data)) {
            try {
                // The listener's four callbacks only log; conversion and attribution data are
                // neither kept nor passed on.
                AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onInstallConversionDataLoaded(Map<String, String> map) {
                        AdLog.d(TAG, "conversionDataListener: onInstallConversionDataLoaded");
                    }

                    @Override
                    public void onInstallConversionFailure(String s) {
                        AdLog.d(TAG, "conversionDataListener: onInstallConversionFailure|" + s);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> map) {
                        AdLog.d(TAG, "conversionDataListener: onAppOpenAttribution");
                    }

                    @Override
                    public void onAttributionFailure(String s) {
                        AdLog.d(TAG, "conversionDataListener: onAttributionFailure|" + s);
                    }
                };
                jsonData = new JSONObject(data);
                JSONObject extr = jsonData.optJSONObject("extr");
                String devKey = extr.optString("devkey");
                // Do not collect the IMEI
                AppsFlyerLib.getInstance().setCollectIMEI(false);
                // Reads the Android ID from secure settings so it can be attached to the data
                // AppsFlyer reports.
                String androidId = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
                AppsFlyerLib.getInstance().setAndroidIdData(androidId);
                // init comes before startTracking because it registers the dev key and listener
                // that tracking relies on.
                AppsFlyerLib.getInstance().init(devKey, conversionDataListener, this.act.getApplication());
                AppsFlyerLib.getInstance().startTracking(this.act.getApplication());
                AdLog.d(TAG, "AppsflyerImplAd init success");
            } catch (JSONException e) {
                // Only JSON errors are caught and logged with their stack message; jsonData keeps
                // its earlier value and AppsFlyer is not configured or started.
                AdLog.e(TAG, "AppsflyerImplAd JSONException:" + StringUtil.getStackMsg(e));
            }
        }
    }

    @Override
    public void adEvent(String eventName, Map<String, String> data) {
        // The parameter holds the host event id, not an AppsFlyer name; the name sent comes from
        // the entry's event_name.
        JSONObject eventJson = JsonUtil.getEventData(eventName, jsonData);
        if (eventJson != null) {
            Map<String, Object> values = new HashMap<>();
            String evt = eventJson.optString("event_name");
            String evtValue = JsonUtil.getEventValue(eventJson, data);
            // An empty value leaves the map empty, so the event is tracked with no "event_value"
            // key; a value of "9.99" would be sent as {event_value=9.99}.
            if (!TextUtils.isEmpty(evtValue)) {
                values.put("event_value", evtValue);
            }
            if (!TextUtils.isEmpty(evt)) {
                AppsFlyerLib.getInstance().trackEvent(this.act, evt, values);
            }

            // Logged even when event_name is empty and nothing was tracked.
            AdLog.d(TAG, "eventId:" + eventName + "; eventName:" + evt + "; event;" + values);
        }
    }
}
