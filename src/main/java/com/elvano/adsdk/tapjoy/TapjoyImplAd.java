/*
 * Connects the host's ad template to Tapjoy event tracking. init parses a JSON config string,
 * keeps it along with the activity, and opens the Tapjoy connection using the app id and key from
 * the config's "extr" object. track maps a host event id to a configured Tapjoy event name and
 * value, then sends it with this object as the callback. The callback methods only log, and the
 * lifecycle hooks do nothing.
 */
package com.elvano.adsdk.tapjoy;

import android.app.Activity;
import android.text.TextUtils;

import com.tapjoy.TJError;
import com.tapjoy.TJEvent;
import com.tapjoy.TJEventCallback;
import com.tapjoy.TJEventRequest;
import com.tapjoy.TapjoyConnect;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapjoyImplAd extends AdvertTemplate implements TJEventCallback {

    private static String TAG = TapjoyImplAd.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call, so every caller sees the same stored
     * activity and config.
     */
    private static TapjoyImplAd tapjoyImplAd = null;
    private Activity act;
    private JSONObject jsonData;

    private TapjoyImplAd() {
    }

    public static TapjoyImplAd getInstance() {
        if (tapjoyImplAd == null) {
            tapjoyImplAd = new TapjoyImplAd();
        }
        return tapjoyImplAd;
    }

    @Override
    public void init(Activity act, String data) {
        this.act = act;
        if (!TextUtils.isEmpty(data)) {
            try {
                jsonData = new JSONObject(data);
                JSONObject extr = jsonData.optJSONObject("extr");
                String appId = extr.optString("appid");
                String secretKey = extr.optString("appkey");
                TapjoyConnect.requestTapjoyConnect(this.act.getApplicationContext(), appId, secretKey);
                AdLog.d(TAG, "TapjoyImplAd init success");
            } catch (JSONException e) {
                // A malformed config is only printed: jsonData keeps its earlier value and no
                // Tapjoy connection is requested.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void track(String eventId, Map<String, String> data) {
        // Looks up this event id in the config kept by init; a null result means the id is not
        // configured and nothing is sent.
        JSONObject eventJson = JsonUtil.getEventData(eventId, jsonData);
        if (eventJson != null) {
            String eventName = eventJson.optString("event_name");
            String eventValue = JsonUtil.getEventValue(eventJson, data);
            // An entry with an empty event_name is skipped silently, with neither a send nor a log
            // line.
            if (!TextUtils.isEmpty(eventName)) {
                TJEvent newEvent = new TJEvent(this.act, eventName, eventValue, this);
                // Auto-present lets Tapjoy display any content returned for the event as soon as
                // it is ready.
                newEvent.enableAutoPresent(true);
                newEvent.send();
                AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName + "; eventValue;" + eventValue);
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }


    /**
     * The TJEventCallback methods only write a debug log; nothing changes state on show, dismiss,
     * readiness or failure.
     */
    @Override
    public void contentDidDisappear(TJEvent event) {
        AdLog.d(TAG, "contentDidDisappear");
    }

    @Override
    public void contentDidShow(TJEvent event) {
        AdLog.d(TAG, "contentDidShow");
    }

    @Override
    public void contentIsReady(TJEvent event, int status) {
        AdLog.d(TAG, "contentIsReady");
    }

    @Override
    public void didRequestAction(TJEvent event, TJEventRequest request) {
        AdLog.d(TAG, "didRequestAction");
    }

    @Override
    public void sendEventCompleted(TJEvent event, boolean contentAvailable) {
        AdLog.d(TAG, "sendEventCompleted");
    }

    @Override
    public void sendEventFail(TJEvent event, TJError error) {
        AdLog.d(TAG, "sendEventFail");
    }
}
