/*
 * Fans one host ad API out to several ad plugins. adInit takes a JSON array of plugin configs and
 * resolves each entry to a plugin singleton by reflection on its "jar_name" class. It initializes
 * that plugin with the entry's JSON and records it in eachAds. adEvent and the start, stop, resume
 * and pause hooks forward to every recorded plugin in list order, catching each plugin's exception
 * so the rest still run. adInitBySDKId is a second way to pick a plugin, from a fixed table of
 * "sdk_id" strings.
 */
package com.elvano.adsdkover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.supersdk.framework.ad.SuperSdkAdTemplate;
import com.elvano.adsdkover.appsflyer.AppsflyerImplAd;
import com.elvano.adsdkover.facebook.FacebookImplAd;
import com.elvano.adsdkover.firebase.FrieBaseImplAd;
import com.elvano.adsdkover.google.GoogleImplAd;
import com.elvano.adsdkover.tapjoy.TapjoyImplAd;
import com.elvano.adsdkover.twitter.TwitterImplAd;
import com.elvano.adsdkover.util.AdLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginImplAds extends SuperSdkAdTemplate {

    private static String TAG = PluginImplAds.class.getSimpleName();
    private static PluginImplAds sPluginImplAds;
    /**
     * Holds the plugins whose adInit returned without throwing, in config order; every forwarding
     * method walks this list, and adInit rebuilds it.
     */
    private ArrayList<SuperSdkAdTemplate> eachAds = new ArrayList<>();

    private PluginImplAds() {
    }

    public static PluginImplAds getInstance() {
        if (sPluginImplAds == null) {
            sPluginImplAds = new PluginImplAds();
        }
        return sPluginImplAds;
    }

    public void onReceive(Context context, Intent intent) {

    }

    @Override
    public void adInit(Activity activity, String data) {
        // Clearing first means a repeated adInit replaces the plugin list rather than extending
        // it, even when data is empty or fails to parse.
        eachAds.clear();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jsonArr = new JSONArray(data);

                // Per-entry failures are caught inside adInitByJarName, so with three entries
                // where the second names a missing class, the first and third are still added. An
                // element that is not a JSON object instead throws here and stops the remaining
                // entries.
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject action = jsonArr.getJSONObject(i);
                    adInitByJarName(activity, action);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void adEvent(String evt, Map<String, String> data) {
        AdLog.d(TAG, "adEvent->eventId:" + evt);
        // Each plugin gets the same event id and data map; a class listed twice in the config
        // yields the same singleton twice, so it receives the event twice.
        for (Iterator<SuperSdkAdTemplate> iterator = eachAds.iterator(); iterator.hasNext(); ) {
            SuperSdkAdTemplate ad = iterator.next();
            try {
                ad.adEvent(evt, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
    }

    @Override
    public void onStartAd() {
        for (Iterator<SuperSdkAdTemplate> iterator = eachAds.iterator(); iterator.hasNext(); ) {
            SuperSdkAdTemplate ad = iterator.next();
            try {
                ad.onStartAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStopAd() {
        for (Iterator<SuperSdkAdTemplate> iterator = eachAds.iterator(); iterator.hasNext(); ) {
            SuperSdkAdTemplate ad = iterator.next();
            try {
                ad.onStopAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResumeAd() {
        for (Iterator<SuperSdkAdTemplate> iterator = eachAds.iterator(); iterator.hasNext(); ) {
            SuperSdkAdTemplate ad = iterator.next();
            try {
                ad.onResumeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPauseAd() {
        for (Iterator<SuperSdkAdTemplate> iterator = eachAds.iterator(); iterator.hasNext(); ) {
            SuperSdkAdTemplate ad = iterator.next();
            try {
                ad.onPauseAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void adInitByJarName(Activity activity, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance start");
                // The entry needs a fully qualified class name under "jar_name"; a missing key, a
                // non-string value or an unknown class throws, and the entry is skipped.
                Class superAdTemplateClass = Class.forName((String) jsonObject.get("jar_name"));
                // The class must expose a public no-argument getInstance, and its result must be a
                // SuperSdkAdTemplate, or the cast below throws.
                Method method = superAdTemplateClass.getMethod("getInstance");
                // For a static getInstance, the receiver argument passed to invoke is ignored.
                SuperSdkAdTemplate superAdTemplate = (SuperSdkAdTemplate) method.invoke(superAdTemplateClass);
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance end");
                if (superAdTemplate != null) {
                    // The plugin sees only its own entry, re-serialized, not the whole array; it
                    // is added only if its adInit returns without throwing.
                    superAdTemplate.adInit(activity, jsonObject.toString());
                    eachAds.add(superAdTemplate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void adInitBySDKId(Activity activity, JSONObject jsonObject) {
        SuperSdkAdTemplate superAdTemplate = null;

        try {
            if (jsonObject != null) {
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance start");

                // Here the plugin is chosen by the "sdk_id" string instead of a class name, with
                // ids compared as exact strings.
                String sdkId = (String) jsonObject.get("sdk_id");
                switch (sdkId) {
                    case "0040002":
                        superAdTemplate = GoogleImplAd.getInstance();
                        break;
                    // This id selects no plugin and skips the unknown-id log, so the entry is
                    // quietly not added.
                    case "0040005":
                        break;

                    case "0040007":
                        superAdTemplate = AppsflyerImplAd.getInstance();
                        break;

                    case "0040008":
                        superAdTemplate = FacebookImplAd.getInstance();
                        break;

                    case "004009":
                        superAdTemplate = TapjoyImplAd.getInstance();
                        break;

                    case "004010":
                        superAdTemplate = TwitterImplAd.getInstance();
                        break;

                    case "004011":
                        superAdTemplate = FrieBaseImplAd.getInstance();
                        break;

                    // Unknown ids are logged as errors and leave superAdTemplate null, so nothing
                    // is initialized or added.
                    default:
                        AdLog.e(TAG, "adInit: unknown sdkId:" + sdkId);
                        break;

                }
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance end");
                if (superAdTemplate != null) {
                    superAdTemplate.adInit(activity, jsonObject.toString());
                    this.eachAds.add(superAdTemplate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
