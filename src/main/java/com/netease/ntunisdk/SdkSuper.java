/*
 * Adapts the SuperSDK platform module to the SdkBase contract that the game calls. Requests go out
 * through SuperSDK.invoke, and their results come back asynchronously through the single
 * mSuperSDKListener. That listener dispatches on module and function name to private handlers,
 * which read a JSON "code" (1 is success) and finish through base callbacks such as loginDone,
 * checkOrderDone, exitDone, querySkuDetailsDone or extendFuncCall. State passes between request
 * and result in fields and props: initListener set in init, order set in checkOrder, and the UIN
 * and SESSION props set at login. Sharing goes through ShareSDK platforms, and the Activity
 * lifecycle hooks are forwarded to SuperSDK.lifecycle.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.line.Line;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;
import cn.sharesdk.youtube.Youtube;

import com.mob.MobSDK;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnQuerySkuDetailsListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.SkuDetailsInfo;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.supersdk.framework.util.StringUtil;
import com.supersdk.openapi.OnSuperSDKListener;
import com.supersdk.openapi.SuperSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The channel declares its logout and SKU-detail features in init, before SuperSDK starts, so the
 * base class knows about them before any other call is made.
 */
public class SdkSuper extends SdkBase {

    public static final String TAG = "SdkSuper";

    /**
     * Saved by init(OnFinishInitListener) and read when the platform/init result arrives; it
     * receives finishInit(0) on success and finishInit(1) on any other code.
     */
    private OnFinishInitListener initListener;

    /**
     * The order from the latest checkOrder. pay(String) changes its status and passes this same
     * object to checkOrderDone, so a second checkOrder made before the first result arrives
     * replaces the order that result is applied to.
     */
    private OrderInfo order;

    String testVideo = "";

    /**
     * Rewritten on each share callback with the instance from SdkMgr.getInst(); that instance, not
     * necessarily this one, receives shareFinished.
     */
    private SdkBase base;

    public SdkSuper(Context ctx) {
        super(ctx);	/* 必须的。 */
    }

    /**
     * 回调监听
     */
    private OnSuperSDKListener mSuperSDKListener = new OnSuperSDKListener() {

        // The only entry point for asynchronous results. Matching needs the exact module and
        // function names, so any pair not listed falls through to the final branch, which only
        // logs. Each result is a JSON string; the handlers read "code", "msg" and "data" from it.
        @Override
        public void onSuperSDK(String moduleName, String funcName, String result) {

            Log.d(TAG, "moduleName：" + moduleName + "\nfuncName：" + funcName + "\nresult：" + result);

            // 初始化success
            if ("platform".equals(moduleName) && "init".equals(funcName)) {
                init(result);
            }
            // 登录success
            else if ("platform".equals(moduleName) && "login".equals(funcName)) {
                login(result);
            }
            // 注销success
            else if ("platform".equals(moduleName) && "logout".equals(funcName)) {
                logout(result);
            }
            // 支付success
            else if ("platform".equals(moduleName) && "pay".equals(funcName)) {
                pay(result);
            }
            // 获取订单号
            else if ("platform".equals(moduleName) && "payOrderId".equals(funcName)) {
                payOrderId(result);
            }
            // 退出success
            else if ("platform".equals(moduleName) && "exit".equals(funcName)) {
                exit(result);
            }
            // 以下两个回调不做处理
            else if ("tools".equals(moduleName) && "alert".equals(funcName)) {

            } else if ("tools".equals(moduleName) && "getClientIPInfo".equals(funcName)) {

            }
            // 获取用户信息
            else if ("platform".equals(moduleName) && "accountInfo".equals(funcName)) {
                accountInfo(result);
            }
            // 显示bindaccount
            else if ("platform".equals(moduleName) && "guestUpgrade".equals(funcName)) {
                // The reply to extendFunc's ShowAccountLink request arrives under the function
                // name guestUpgrade and is handled here.
                showAccountLink(result);
            }
            // queryBinding
            else if ("platform".equals(moduleName) && "queryBindEmail".equals(funcName)) {
                queryBindEmail(result);
            } else if ("platform".equals(moduleName) && "showBindEmail".equals(funcName)) {
                showBindEmail(result);
            }
            else if ("platform".equals(moduleName) && "getProductsInfo".equals(funcName)) {
                // The reply to the GetProductsInfo request from extendFunc; its handler forwards
                // the raw result to the game before parsing it.
                getProductsInfo(result);
            }
            else if ("platform".equals(moduleName) && "queryProductDetail".equals(funcName)) {
                // Replies to querySkuDetails, which are turned into SkuDetailsInfo objects instead
                // of being passed on as raw JSON.
                getSkuDetails(result);
            }
            else if ("platform".equals(moduleName) && "getProductDetails".equals(funcName)) {
                // Replies to the getProductDetails request from extendFunc, which go to the game
                // unchanged through extendFuncCall.
                extendFuncCall(result);
            }
            else {
                Log.d("supersdk", "其他模块方法的监听结果");
            }
        }
    };

    /**
     * Completes the init request. Code 1 reports finishInit(0), and any other code reports
     * finishInit(1) after logging msg. It relies on init(OnFinishInitListener) having stored the
     * listener first.
     */
    private void init(String result) {
        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if (1 == code) {
            Log.d("supersdk", "初始化成功");
            initListener.finishInit(0);
        } else {
            String msg = json.getString("msg");
            Log.d("supersdk", "初始化失败，请重启游戏：" + code + ", " + msg);
            initListener.finishInit(1);
        }
    }

    /**
     * Sets the feature flags, reads the Mob app key and secret from the application's manifest
     * meta-data, starts MobSDK and then starts SuperSDK with the shared listener. The outcome
     * arrives later in init(String). myCtx has to be an Activity because both SDK calls cast it to
     * one.
     */
    @Override
    public void init(OnFinishInitListener initListener) {

        setPropInt("FEATURE_HAS_LOGOUT", 1);
        setFeature("FEATURE_HAS_QUERYSKUDETAILS",true);

        SuperSDK.openLog(true);
        try {

            // When the package lookup throws, the catch only logs. initListener is then left unset
            // and SuperSDK.init is not reached, so no init result follows.
            ApplicationInfo appInfo = myCtx.getPackageManager().getApplicationInfo(myCtx.getPackageName(), PackageManager.GET_META_DATA);
            String appkey = appInfo.metaData.getString("Mob-AppKey");
            String appSecret = appInfo.metaData.getString("Mob-AppSecret");
            MobSDK.init((Activity) myCtx, appkey, appSecret);

            // Assigned before SuperSDK.init is called, so the field is in place by the time the
            // init result is dispatched.
            this.initListener = initListener;

            SuperSDK.init((Activity) myCtx, mSuperSDKListener);

        } catch (PackageManager.NameNotFoundException e) {
            UniSdkUtils.d(TAG, e.getMessage());
        }

    }

    /**
     * Only sends the request. The outcome comes back as platform/login and is finished in
     * login(String).
     */
    @Override
    public void login() {
        Log.e(TAG, "login");

        //平台模块登录接口
        SuperSDK.invoke("platform", "login", null);
    }

    /**
     * On code 1, reads osdk_ticket from data, Base64-decodes it into JSON and takes osdk_user_id
     * as the UIN. The SESSION keeps the ticket still encoded. Any other code clears LOGIN_STAT and
     * reports loginDone(2); success sets LOGIN_STAT to 1 and reports loginDone(0).
     */
    private void login(String result) {
        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if (1 != code) {
            String msg = json.getString("msg");
            Log.d(TAG, "登录失败：\ncode=" + code + "\nmsg=" + msg);
            setPropInt("LOGIN_STAT", 0);
            loginDone(2);
        } else {
            JSONObject data = json.getJSONObject("data");
            Log.d(TAG, "登录成功：登录成功，点击（已登录）注销\ncode=" + code);
            String token = data.getString("osdk_ticket");
            String decodedTicket = StringUtil.deBase64fromString(token);
            JSONObject ticketJson = JsonUtils.parseObject(decodedTicket);
            String userid = ticketJson.getString("osdk_user_id");

            Log.e("", "userid=" + userid);

            // All three props are written before loginDone(0), so code that reacts to the login
            // can already read them.
            setPropStr("UIN", userid);
            setPropStr("SESSION", token);
            setPropInt("LOGIN_STAT", 1);
            loginDone(0);
        }
    }

    /**
     * Only sends the request; the result is finished in logout(String).
     */
    @Override
    public void logout() {
        UniSdkUtils.d(TAG, "调用登出接口");

        SuperSDK.invoke("platform", "logout", null);
    }

    /**
     * Code 1 reports logoutDone(0) and then calls resetCommonProp. Any other code reports
     * logoutDone(1) and leaves the login props as they were in this method.
     */
    public void logout(String result) {
        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if (1 != code) {
            String msg = json.getString("msg");
            Log.d(TAG, "注销失败:\ncode=" + code + "\nmsg=" + msg);
            logoutDone(1);
        } else {
            Log.d(TAG, "注销成功");
            logoutDone(0);

            // Reached only on the success path, after the logout has been reported.
            resetCommonProp();
        }
    }

    /**
     * Only code 1 calls exitDone. A failure is logged and produces no callback to the game from
     * this method.
     */
    public void exit(String result) {

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if (1 == code) {
            exitDone();
        } else {
            String msg = json.getString("msg");
            Log.d(TAG, "exit failed: " + code + ", " + msg);
        }
    }

    /**
     * Does nothing for this channel. Role data is sent instead by the EnterGame, CreateRole and
     * levelUp branches of extendFunc.
     */
    @Override
    public void upLoadUserInfo() {

    }

    /**
     * Keeps the order for the later pay result, turns its fields into the string map SuperSDK
     * expects and sends it. The outcome comes back as platform/pay.
     */
    @Override
    public void checkOrder(OrderInfo order) {
        UniSdkUtils.d(TAG, "order:" + order.toString());

        this.order = order;

        Map<String, String> params = new HashMap<String, String>();
        // The total for all units is unit price times count (3 units at 6 give 18), turned into
        // text by String.valueOf in the form of the price's type.
        params.put("price", String.valueOf(order.getProductPrice() * order.getCount()));
        params.put("productId", order.getProductId());
        params.put("productName", order.getProductName());
        params.put("productDesc", order.getOrderDesc());
        params.put("pointRate", Float.toString(order.getProductExchangeRatio()));
        // When the order carries no currency, the "currency" prop is used as the point name
        // instead.
        String pointName = order.getOrderCurrency();
        if ( TextUtils.isEmpty(pointName) ) {
            pointName = getPropStr("currency");
        }
        params.put("pointName", pointName);
        params.put("orderTitle", order.getOrderDesc());
        // The game's order id travels as payExtra. The platform's own id from payOrderId is only
        // logged and is not linked to this order.
        params.put("payExtra", order.getOrderId());

        UniSdkUtils.d("调试", "支付参数:" + params.toString());
        SuperSDK.invoke("platform", "pay", params);
    }

    /**
     * Needs checkOrder to have run first, because it reads the saved order. Code 1 sets order
     * status 2 and any other code sets 3. It then writes a client log with both the mapped and the
     * raw codes, and reports the same order object through checkOrderDone.
     */
    public void pay(String result) {
        Log.d(TAG, "支付完毕");

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        String msg = json.getString("msg");

        if (1 == code) {
            Log.d(TAG, "pay success");
        } else {
            Log.d(TAG, "pay failed: " + code + ", " + msg);
        }
        Log.e(TAG, "游族支付回调结果:" + code);
        Log.e(TAG, "游族支付回调message:" + msg);
        Log.e(TAG, "游族支付订单信息:" + order.toString());

        if (1 == code) {
            order.setOrderStatus(2);
        } else {
            order.setOrderStatus(3);
        }
        //客户端log日志上报
        org.json.JSONObject extraJson = new org.json.JSONObject();
        try {
            extraJson.putOpt("func", "OnSuperSDKListener.onSuperSDK");
            extraJson.putOpt("step", "checkOrderDone");
            extraJson.putOpt("unisdk_code", "" + order.getOrderStatus());
            extraJson.putOpt("raw_code", "" + code);
            extraJson.putOpt("raw_msg", msg);
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "extraJson:" + e.getMessage());
        }

        // The whole context, including the step name and both codes, goes in the extra JSON
        // string.
        saveClientLog(null, extraJson.toString());

        checkOrderDone(order);
    }

    /**
     * The platform's order id arrives as the plain string in data. It is only logged here and
     * nothing stores it.
     */
    private void payOrderId(String result) {
        JSONObject json = JsonUtils.parseObject(result);

        String orderId = json.getString("data");

        Log.d(TAG, "payOrderId success: " + orderId);
        Log.d("supersdk", "获取订单成功： " + orderId);

    }

    /**
     * Dispatches on methodId from the game's JSON. Branches that can answer at once put "result"
     * into that same JSON and echo it through extendFuncCall. Branches that only invoke SuperSDK
     * reply later through onSuperSDK, or not at all. Some ids are compared case-insensitively and
     * others exactly, and an unknown id does nothing and gets no reply.
     */
    @Override
    public void extendFunc(String s) {
        JSONObject json = JsonUtils.parseObject(s);
        String methodId = json.getString("methodId");
        UniSdkUtils.d(TAG, "extendFunc:" + methodId);

        if ("Forum".equals(methodId)) {

            // Asks SuperSDK synchronously whether the feature exists before opening it. If it
            // doesn't, the user sees a toast and the game gets no reply; UserCenter and
            // CustomServer below follow the same pattern.
            boolean hasForum = SuperSDK.invokeBool("platform", "hasForum", null);
            if (hasForum) {
                UniSdkUtils.d(TAG, "开始调用论坛");
                SuperSDK.invoke("platform", "openForum", null);
            } else {
                Toast.makeText(myCtx, "没有论坛", Toast.LENGTH_SHORT).show();
            }
        }
        else if ("UserCenter".equals(methodId)) {

            boolean hasUserCenter = SuperSDK.invokeBool("platform", "hasUserCenter", null);
            if (hasUserCenter) {
                UniSdkUtils.d(TAG, "打开用户中心");
                SuperSDK.invoke("platform", "openUserCenter", null);
            } else {
                Toast.makeText(myCtx, "没有用户中心", Toast.LENGTH_SHORT).show();
            }
        }
        else if ("CustomServer".equalsIgnoreCase(methodId)) {

            boolean hasCustomerService = SuperSDK.invokeBool("platform", "hasCustomerService", null);
            if (hasCustomerService) {
                UniSdkUtils.d(TAG, "打开客服");
                SuperSDK.invoke("platform", "openCustomerService", null);
            } else {
                Toast.makeText(myCtx, "没有客服", Toast.LENGTH_SHORT).show();
            }
        }
        else if ("Device".equalsIgnoreCase(methodId)) {

            // The device info string is returned unchanged as "result".
            String deviceInfo = SuperSDK.invokeString("stats", "getDeviceInfo", null);
            json.put("result", deviceInfo);
            extendFuncCall(json.toString());
        }
        else if ("Report".equalsIgnoreCase(methodId)) {

            String deviceInfo = SuperSDK.invokeString("stats", "getDeviceInfo", null);

            JSONObject deviceObject;
            // Falls back to an empty JSON object when SuperSDK returns no device info.
            if (!TextUtils.isEmpty(deviceInfo)) {
                deviceObject = JsonUtils.parseObject(deviceInfo);
            } else {
                deviceObject = new JSONObject();
            }
            deviceObject.put("roleId", "roleId");
            deviceObject.put("roleName", "roleName");

            // The report carries fixed event fields plus the game's whole request JSON as "extra".
            // The success reply is sent straight away without waiting for any outcome.
            Map<String, String> map = new HashMap<String, String>();
            map.put("event_id", "enterGame");
            map.put("event_label", "supersdkdemo");
            map.put("desc", "enterGame");
            map.put("stack", "");
            map.put("extra", s);
            SuperSDK.invoke("stats", "report", map);

            json.put("result", "上报成功");
            extendFuncCall(json.toString());
        }
        else if ("Advert".equalsIgnoreCase(methodId)) {


            // Index chooses the event in advertTrack and is echoed back as "index" with the result
            // text.
            Integer index = json.getInteger("Index");
            String  eventValue =json.getString("eventValue");
            advertTrack(index,eventValue);
            json.put("result", "发送广告成功");
            json.put("index",index);
            extendFuncCall(json.toString());
        }
        else if ("AdvertExtend".equalsIgnoreCase(methodId)) {

            // advertValue becomes event_id, and then every key of extraValue is copied in as a
            // string. An extra key named event_id therefore replaces advertValue in the tracked
            // map.
            String  advertValue = json.getString("advertValue");
            JSONObject extraJson = json.getJSONObject("extraValue");

            UniSdkUtils.i(TAG, "advertValue:"+advertValue);
            UniSdkUtils.i(TAG, "extraValue:"+extraJson.toJSONString());

            Map<String, String> map = new HashMap<String, String>();
            map.put("event_id",advertValue);
            for (String key: extraJson.keySet()){
                String value = extraJson.getString(key);
                map.put(key,value);
                UniSdkUtils.i(TAG, "key:"+key+"value:"+ value);
            }

            SuperSDK.invoke("advert", "track", map);
            json.put("result", "发送广告成功");
            extendFuncCall(json.toString());

        }
        else if ("AccountInfo".equalsIgnoreCase(methodId)) {

            // isMask is sent as a Boolean, which is why this map holds Object values. The reply
            // arrives as platform/accountInfo.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("isMask", true);
            SuperSDK.invoke("platform", "accountInfo", map);

        }
        else if ("ShowAccountLink".equalsIgnoreCase(methodId)) {

            // bindType is passed on unchanged. The reply comes back under guestUpgrade and is
            // handled by showAccountLink(String).
            String bindType = json.getString("bindType");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bindType", bindType);
            SuperSDK.invoke("platform", "showAccountLink", map);

        }
        else if ("Getfbid".equalsIgnoreCase(methodId)) {

            Map<String, Object> map = new HashMap<String, Object>();
            SuperSDK.invoke("platform", "getfbid", map);

        }
        else if ("QueryBindEmail".equalsIgnoreCase(methodId)) {

            Map<String, Object> map = new HashMap<String, Object>();
            SuperSDK.invoke("platform", "queryBindEmail", map);

        }
        else if ("ShowBindEmail".equalsIgnoreCase(methodId)) {

            Map<String, Object> map = new HashMap<String, Object>();
            SuperSDK.invoke("platform", "showBindEmail", map);

        }
        else if ("GetProductsInfo".equalsIgnoreCase(methodId)) {

            // The game's productids string is passed through unchanged under the key "products".
            // Results come back through getProductsInfo(String).
            String productids = json.getString("productids");
            Map<String, String> map = new HashMap<String, String>();
            map.put("products", productids);
            SuperSDK.invoke("platform", "getProductsInfo", map);

        }
        else if ("OpenLoginPage".equals(methodId)) {

            // Fire-and-forget: neither page request gets a reply to the game.
            SuperSDK.invoke("platform", "openLoginPage", null);

        }
        else if ("OpenMainPage".equals(methodId)) {

            SuperSDK.invoke("platform", "openHomePage", null);

        }
        else if ("levelUp".equals(methodId)) {

            // The role map is the same as for EnterGame and CreateRole and is built from the user
            // info the game set earlier. Grade, VIP level and creation time are made into text by
            // concatenation, so if getUserInfo returns null, those three become the text "null"
            // while the other fields stay null.
            Map<String, String> map = new HashMap<String, String>();
            map.put("role_id", getUserInfo("USERINFO_UID"));
            map.put("role_name", getUserInfo("USERINFO_NAME"));
            map.put("level", getUserInfo("USERINFO_GRADE") + "");
            map.put("vip_grade", getUserInfo("USERINFO_VIP") + "");
            map.put("server_id", getUserInfo("USERINFO_HOSTID"));
            map.put("server_name", getUserInfo("USERINFO_HOSTNAME"));
            map.put("opSid",getUserInfo("region_id"));
            map.put("roleCreateTime",getUserInfo("USERINFO_ROLE_CTIME")+"");

            UniSdkUtils.d(TAG, "params:" + map.toString());
            SuperSDK.invoke("platform", "levelUp", map);

        }
        else if ("EnterGame".equals(methodId)) {

            // Same payload as levelUp; only the SuperSDK function name is different.
            Map<String, String> map = new HashMap<String, String>();
            map.put("role_id", getUserInfo("USERINFO_UID"));
            map.put("role_name", getUserInfo("USERINFO_NAME"));
            map.put("level", getUserInfo("USERINFO_GRADE") + "");
            map.put("vip_grade", getUserInfo("USERINFO_VIP") + "");
            map.put("server_id", getUserInfo("USERINFO_HOSTID"));
            map.put("server_name", getUserInfo("USERINFO_HOSTNAME"));
            map.put("opSid",getUserInfo("region_id"));
            map.put("roleCreateTime",getUserInfo("USERINFO_ROLE_CTIME")+"");

            UniSdkUtils.d(TAG, "params:" + map.toString());
            SuperSDK.invoke("platform", "enterGame", map);

        }
        else if ("GetLanguage".equals(methodId)) {

            // Language and country are read synchronously from the tools module and returned as
            // "result".
            String language=SuperSDK.invokeString("tools","getLanguage",null);

            UniSdkUtils.d(TAG, "language=" +language);
            json.put("result", language);
            extendFuncCall(json.toString());

        }
        else if ("GetCountry".equals(methodId)) {

            String country = SuperSDK.invokeString("tools","getCountry",null);

            UniSdkUtils.d(TAG, "Country=" + country);
            json.put("result", country);
            extendFuncCall(json.toString());

        }
        else if ("CreateRole".equals(methodId)) {

            // Same role payload as levelUp and EnterGame, sent as createRole. No reply goes to the
            // game.
            Map<String, String> map = new HashMap<String, String>();
            map.put("role_id", getUserInfo("USERINFO_UID"));
            map.put("role_name", getUserInfo("USERINFO_NAME"));
            map.put("level", getUserInfo("USERINFO_GRADE") + "");
            map.put("vip_grade", getUserInfo("USERINFO_VIP") + "");
            map.put("server_id", getUserInfo("USERINFO_HOSTID"));
            map.put("server_name", getUserInfo("USERINFO_HOSTNAME"));
            map.put("opSid",getUserInfo("region_id"));
            map.put("roleCreateTime",getUserInfo("USERINFO_ROLE_CTIME")+"");

            UniSdkUtils.d(TAG, "params:" + map.toString());
            SuperSDK.invoke("platform", "createRole", map);


        }
        else if ("getExtend".equals(methodId)) {
            // Reads the config value stored under the key "extend" and returns it as "result".
            Map<String, String> map = new HashMap<String, String>();
            map.put("key","extend");
            String extend = SuperSDK.invokeString("config","getValue",map);
            Log.d(TAG, "extend=" + extend);
            json.put("result", extend);
            extendFuncCall(json.toString());
        }
        else if ("getProductDetails".equals(methodId)) {

            // The game's productids is sent under the singular key productId. The reply arrives as
            // platform/getProductDetails and is forwarded raw.
            String productids = json.getString("productids");
            Map<String, String> map = new HashMap<String, String>();
            map.put("productId", productids);
            SuperSDK.invoke("platform", "getProductDetails", map);

        }
    }

    /**
     * Turns a numeric event index into the map for SuperSDK's advert track. Only indexes 2 to 5
     * and 8 to 10 also carry eventValue: index 9 sends ad_pay with event_value, while index 11
     * sends ad_middlepay alone.
     */
    public void advertTrack(Integer index,String  eventValue) {

        Map<String, String> map = new HashMap<String, String>();

        // Only indexes 1 to 28 set an event_id. Any other value still calls track, but with an
        // empty map. A missing index fails when the Integer is unboxed here.
        switch (index) {
            case 1:
                map.put("event_id","ad_open");
                break;
            case 2:
                map.put("event_id","ad_login");
                map.put("event_value",eventValue);
                break;
            case 3:
                map.put("event_id","ad_createrole");
                map.put("event_value",eventValue);
                break;
            case 4:
                map.put("event_id","ad_levelup");
                map.put("event_value",eventValue);
                break;
            case 5:
                map.put("event_id","ad_effectivelevel");
                map.put("event_value",eventValue);
                break;
            case 6:
                map.put("event_id","ad_2retention");
                break;
            case 7:
                map.put("event_id","ad_7retention");
                break;
            case 8:
                map.put("event_id","ad_firstpay");
                map.put("event_value",eventValue);
                break;
            case 9:
                map.put("event_id","ad_pay");
                map.put("event_value",eventValue);
                break;
            case 10:
                map.put("event_id","ad_smallpay");
                map.put("event_value",eventValue);
                break;
            case 11:
                map.put("event_id","ad_middlepay");
                break;
            case 12:
                map.put("event_id","ad_highpay");
                break;
            case 13:
                map.put("event_id","ad_newbee");
                break;
            case 14:
                map.put("event_id","ad_wellplayed");
                break;
            case 15:
                map.put("event_id","ad_oldbird");
                break;
            case 16:
                map.put("event_id","ad_hardcore");
                break;
            case 17:
                map.put("event_id","ad_onlevel40");
                break;
            case 18:
                map.put("event_id","ad_onlevel60");
                break;
            case 19:
                map.put("event_id","ad_onlevel70");
                break;
            case 20:
                map.put("event_id","ad_onlevel5");
                break;
            case 21:
                map.put("event_id","ad_onlevel8");
                break;
            case 22:
                map.put("event_id","ad_onlevel10");
                break;
            case 23:
                map.put("event_id","ad_onlevel12");
                break;
            case 24:
                map.put("event_id","ad_onlevel15");
                break;
            case 25:
                map.put("event_id","ad_onlevel20");
                break;
            case 26:
                map.put("event_id","ad_onlevel23");
                break;
            case 27:
                map.put("event_id","ad_15retention");
                break;
            case 28:
                map.put("event_id","ad_30retention");
                break;
        }

        SuperSDK.invoke("advert", "track", map);

    }

    /**
     * Forwards the raw result to the game first, so the game receives it even when the parsing
     * after it fails. On code 1, data is parsed again as a JSON string and the linked-account
     * fields are read from it. Each getString throws on a missing key, and that exception is only
     * printed.
     */
    private void accountInfo(String result) {
        try {
            extendFuncCall(result);
            org.json.JSONObject json = new org.json.JSONObject(result);
            int code = json.getInt("code");
            if (code != 1) {
                String msg = json.getString("msg");
                Log.e("result", "调用失败了： " + msg);
            } else {
                Log.e("调试", "json： " + json.toString());
                String data = json.getString("data");
                Log.e("调试", "dataString： " + data);

                org.json.JSONObject jsonData = new org.json.JSONObject(data);
                Log.e("调试", "data： " + jsonData);


                String gta = jsonData.getString("gta");
                String facebook = jsonData.getString("facebook");
                String twitter = jsonData.getString("twitter");
                String google = jsonData.getString("google");
                String gamecenter = jsonData.getString("gamecenter");
                String token = jsonData.getString("token");

                Log.e("调试", "gta： " + gta);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same forward-then-log pattern: the game gets the raw result, and this method only logs msg
     * or data depending on the code.
     */
    private void showAccountLink(String result) {
        try {
            extendFuncCall(result);
            org.json.JSONObject json = new org.json.JSONObject(result);
            int code = json.getInt("code");
            if (code != 1) {
                String msg = json.getString("msg");
                Log.e("result", "调用失败了： " + msg);
            } else {
                String data = json.getString("data");
                Log.e("result", "data： " + data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the result of the bind-email query unchanged, then only logs either msg or data.
     */
    private void queryBindEmail(String result) {
        try {
            extendFuncCall(result);
            org.json.JSONObject json = new org.json.JSONObject(result);

            int code = json.getInt("code");
            if (code != 1) {
                String msg = json.getString("msg");
                Log.e("result", "调用失败了： " + msg);
            } else {
                String data = json.getString("data");
                Log.e("result", "data： " + data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as queryBindEmail, for the result of showing the bind-email view.
     */
    private void showBindEmail(String result) {
        try {
            extendFuncCall(result);
            org.json.JSONObject json = new org.json.JSONObject(result);

            int code = json.getInt("code");
            if (code != 1) {
                String msg = json.getString("msg");
                Log.e("result", "调用失败了： " + msg);
            } else {
                String data = json.getString("data");
                Log.e("result", "data： " + data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the raw result to the game. On code 1 it parses data as an array and reads four
     * fields from each item; a missing field throws at that item, and the rest of the loop is
     * skipped through the caught JSONException.
     */
    public void getProductsInfo(String result) {
        try {
            extendFuncCall(result);
            org.json.JSONObject json = new org.json.JSONObject(result);

            int code = json.getInt("code");
            if (code != 1) {
                String msg = json.getString("msg");
                Log.e("result", "调用失败了： " + msg);
            } else {
                JSONArray arrays = new JSONArray(json.getString("data"));
                for(int i=0;i<arrays.length();i++){
                    org.json.JSONObject item = arrays.getJSONObject(i);
                    Log.e("result", "productidjson = " + item.toString());
                    String price=item.getString("price");
                    String price_currency_code=item.getString("price_currency_code");
                    String title=item.getString("title");
                    String description=item.getString("description");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers a querySkuDetails request. Each item of the data array becomes one SkuDetailsInfo,
     * in array order, with price_amount_micros kept as the string received. The full list is
     * reported once, after the loop.
     */
    public void getSkuDetails(String result) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(result);

            int code = json.getInt("code");
            // On a non-1 code, or when any item lacks a field, querySkuDetailsDone gets an empty
            // list. A single bad entry drops the whole list.
            if (code != 1) {
                String msg = json.getString("msg");
                Log.e("result", "调用失败了： " + msg);
                querySkuDetailsDone(new ArrayList<SkuDetailsInfo>());
            } else {
                List<SkuDetailsInfo> skuDetailsInfoList = new ArrayList<>();

                // data is read as a string and parsed again as an array.
                JSONArray arrays = new JSONArray(json.getString("data"));// 返回的列表数组

                for (int i = 0; i < arrays.length(); i++) {
                    org.json.JSONObject item = arrays.getJSONObject(i);
                    Log.i("result", "SkuDetails = " + item.toString());
                    
                    String productId = item.getString("productId");
                    String type = item.getString("type");

                    String price = item.getString("price");
                    String price_amount_micros=item.getString("price_amount_micros");
                    String price_currency_code=item.getString("price_currency_code");
                    String title =item.getString("title");
                    String description=item.getString("description");


                    SkuDetailsInfo skuDetailsInfo = new SkuDetailsInfo(
                            productId,
                            type,
                            price,
                            price_amount_micros,
                            price_currency_code,
                            title,
                            description
                    );
                    UniSdkUtils.d(TAG, skuDetailsInfo.toString());
                    skuDetailsInfoList.add(skuDetailsInfo);
                }
                querySkuDetailsDone(skuDetailsInfoList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            querySkuDetailsDone(new ArrayList<SkuDetailsInfo>());
        }
    }

    /**
     * Joins the SKUs with commas and trims the trailing comma: ["a","b"] gives "a,b" and an empty
     * list gives "". The string SuperSDK returns is ignored, because the details come back
     * asynchronously as platform/queryProductDetail.
     */
    @Override
    public void querySkuDetails(String s, List<String> list) {

        Map<String, Object> map = new HashMap<String, Object>();

        String productIdString = "";
        for (String sku:list){
           productIdString = productIdString + sku + ",";
        }
        if ( productIdString.length() > 0 ) {
            productIdString = productIdString.substring(0, productIdString.length()-1);
        }
        UniSdkUtils.d(TAG, "productIdString:"+productIdString);
        map.put("productIds", productIdString);
        SuperSDK.invokeString("platform", "queryProductDetail", map);
    }

    @Override
    public void setQuerySkuDetailsListener(OnQuerySkuDetailsListener onQuerySkuDetailsListener, int i) {
        super.setQuerySkuDetailsListener(onQuerySkuDetailsListener, i);
    }

    /**
     * Picks a ShareSDK platform by share channel and content type, fills ShareParams and shares.
     * Results reach the game as shareFinished through MyPlatformActionListener. Only a null
     * ShareInfo is reported as a failure right away; a channel and type pair that no branch
     * matches does nothing and sends no shareFinished.
     */
    @Override
    public void share(ShareInfo shareInfo) {
        UniSdkUtils.d(TAG, "share...");
        if(shareInfo==null){
            UniSdkUtils.d(TAG, "shareInfo is null");
            shareFinished(false);
            return;
        }

        //	分享的文字
        String text=shareInfo.getText();
        String title=shareInfo.getTitle();
        //	图片网址
        String image=shareInfo.getImage();
        //视频链接
        String videoUrl=shareInfo.getVideoUrl();
        //缩略图压缩为PNG
        Bitmap thumbBitmap =  shareInfo.getShareThumb();
        if (thumbBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.toByteArray();
        }

        //Facebook分享
        if(108==shareInfo.getShareChannel()){
            if("TYPE_IMAGE".equals(shareInfo.getType())){
                Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(text);
                sp.setImagePath(image);
                sp.setImageUrl(image);
                sp.setImageArray(new String[]{image});
                sp.setShareType(2);
                facebook.setPlatformActionListener(new MyPlatformActionListener());
                facebook.share(sp);
            }else if("TYPE_VIDEO".equals(shareInfo.getType())){
                Platform facebook  = ShareSDK.getPlatform(Facebook.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setText(text);
                sp.setFilePath(videoUrl);
                sp.setShareType(6);
                facebook.setPlatformActionListener(new MyPlatformActionListener());
                facebook.share(sp);
            }
        }

        //Twitter分享
        if(111==shareInfo.getShareChannel()){
            if("TYPE_TEXT_ONLY".equals(shareInfo.getType())){
                Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                // Text-only shares here and in the LINE and WhatsApp branches call doAuthorize
                // first. share is then called at once, without waiting for any authorization that
                // starts.
                this.doAuthorize(twitter);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(text);
                twitter.setPlatformActionListener(new MyPlatformActionListener());
                twitter.share(sp);
            }else if("TYPE_IMAGE".equals(shareInfo.getType())){
                Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(text);
                sp.setImagePath(image);
                sp.setImageUrl(image);
                sp.setImageArray(new String[]{image});
                twitter.setPlatformActionListener(new MyPlatformActionListener());
                twitter.share(sp);
            }else if("TYPE_VIDEO".equals(shareInfo.getType())){
                Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(text);
                sp.setFilePath(videoUrl);
                sp.setShareType(6);
                twitter.setPlatformActionListener(new MyPlatformActionListener());
                twitter.share(sp);
            }
        }

        //Youtube分享
        if(122==shareInfo.getShareChannel()) {
            // This branch does not check the type, so every YouTube share posts videoUrl as a
            // video.
            UniSdkUtils.d("调试", "视频链接:" + videoUrl);
            Platform youtube = ShareSDK.getPlatform(Youtube.NAME);
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setFilePath(videoUrl);
            shareParams.setText(text);
            shareParams.setTitle(title);
            shareParams.setShareType(6);

            youtube.setPlatformActionListener(new MyPlatformActionListener());
            youtube.share(shareParams);
        }

        //Instagram分享
        if(121==shareInfo.getShareChannel()){
            if("TYPE_IMAGE".equals(shareInfo.getType())){
                Platform instagram = ShareSDK.getPlatform(Instagram.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(text);
                sp.setImagePath(image);
                sp.setImageUrl(image);
                sp.setImageArray(new String[]{image});
                sp.setShareType(2);
                instagram.setPlatformActionListener(new MyPlatformActionListener());
                instagram.share(sp);
            }else if("TYPE_VIDEO".equals(shareInfo.getType())){
                Platform instagram  = ShareSDK.getPlatform(Instagram.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(text);
                sp.setFilePath(videoUrl);
                sp.setShareType(6);
                instagram.setPlatformActionListener(new MyPlatformActionListener());
                instagram.share(sp);
            }
        }

        //LINE分享
        if(114==shareInfo.getShareChannel()){
            if("TYPE_IMAGE".equals(shareInfo.getType())){
                Platform line = ShareSDK.getPlatform(Line.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setImagePath(image);
                sp.setImageUrl(image);
                sp.setImageArray(new String[]{image});
                sp.setShareType(2);
                line.setPlatformActionListener(new MyPlatformActionListener());
                line.share(sp);
            }else if("TYPE_TEXT_ONLY".equals(shareInfo.getType())){
                Platform line = ShareSDK.getPlatform(Line.NAME);
                this.doAuthorize(line);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(text);
                line.setPlatformActionListener(new MyPlatformActionListener());
                line.share(sp);
            }
        }

        //WhatsApp分享
        if(120==shareInfo.getShareChannel()){
            if("TYPE_TEXT_ONLY".equals(shareInfo.getType())){
                Platform whatsApp = ShareSDK.getPlatform(WhatsApp.NAME);
                this.doAuthorize(whatsApp);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(text);
                whatsApp.setPlatformActionListener(new MyPlatformActionListener());
                whatsApp.share(sp);
            }else if("TYPE_IMAGE".equals(shareInfo.getType())){
                Platform whatsApp = ShareSDK.getPlatform(WhatsApp.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setImagePath(image);
                sp.setImageUrl(image);
                sp.setImageArray(new String[]{image});
                sp.setShareType(2);
                whatsApp.setPlatformActionListener(new MyPlatformActionListener());
                whatsApp.share(sp);
            }else if("TYPE_VIDEO".equals(shareInfo.getType())){
                Platform whatsApp  = ShareSDK.getPlatform(WhatsApp.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setFilePath(videoUrl);
                sp.setShareType(6);
                whatsApp.setPlatformActionListener(new MyPlatformActionListener());
                whatsApp.share(sp);
            }
        }
    }

    /**
     * Toggles authorization. A valid session is removed; otherwise SSO is enabled and authorize
     * starts. The listener set here handles any authorization callback the same way as a share
     * result. A null platform is ignored.
     */
    public void doAuthorize(Platform platform){
        if (platform != null) {
            platform.setPlatformActionListener(new MyPlatformActionListener());
            if (platform.isAuthValid() ) {
                platform.removeAccount(true);
            } else {
                platform.SSOSetting(true);
                platform.authorize();
            }
        }
    }

    /**
     * Reports through the SdkBase that SdkMgr.getInst() returns, storing it in the base field each
     * time. Only onComplete reports true; errors and cancels both report false.
     */
    class MyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            UniSdkUtils.d(TAG, "share success!");
            base = (SdkBase)SdkMgr.getInst();
            base.shareFinished(true);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            UniSdkUtils.d(TAG, "share failed!");
            throwable.printStackTrace();
            String err = throwable.toString();
            UniSdkUtils.d(TAG, "share failed:"+err);
            base = (SdkBase)SdkMgr.getInst();
            base.shareFinished(false);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            UniSdkUtils.d(TAG, "share cancel!");
            base = (SdkBase)SdkMgr.getInst();
            base.shareFinished(false);
        }
    }







    /**
     * activity生命周期 => 游戏宿主 activity onResume() 中调用
     * */
    @Override
    public void sdkOnResume() {
        SuperSDK.lifecycle.onResume();
    }

    /**
     * activity生命周期 => 游戏宿主 activity onPause() 中调用
     * */
    @Override
    public void sdkOnPause() {
        SuperSDK.lifecycle.onPause();
    }

    /**
     * activity生命周期 => 游戏宿主 activity onStart() 中调用
     * */
    @Override
    public void sdkOnStart(){
        SuperSDK.lifecycle.onStart();
    }

    /**
     * activity生命周期 => 游戏宿主 activity onStop() 中调用
     * */
    @Override
    public void sdkOnStop(){
        SuperSDK.lifecycle.onStop();
    }

    /**
     * activity生命周期 => 游戏宿主 activity onRestart() 中调用
     * */
    @Override
    public void sdkOnRestart(){
        SuperSDK.lifecycle.onRestart();
    }

    /**
     * activity生命周期 => 游戏宿主 activity onActivityResult()
     * 中调用
     * */
    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        SuperSDK.lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * activity生命周期 => 游戏宿主 activity onSaveInstanceState(Bundle)
     *            中调用
     * */
    @Override
    public void sdkOnSaveInstanceState(Bundle outState) {
        SuperSDK.lifecycle.onSaveInstanceState(outState);
    }

    /**
     * activity生命周期 => 游戏宿主 activity onNewIntent(Intent)
     *             中调用
     * */
    @Override
    public void sdkOnNewIntent(Intent intent) {
        SuperSDK.lifecycle.onNewIntent(intent);
    }

    /**
     * activity生命周期 => 游戏宿主 activity
     *     onConfigurationChanged(Configuration)中调用
     * */
    @Override
    public void sdkOnConfigurationChanged(Configuration newConfig) {
        SuperSDK.lifecycle.onConfigurationChanged(newConfig);
    }

    /**
     * 打开退出对话框
     * */
    @Override
    public boolean openExitView() {

        try {
            // The reply, if any, comes back as platform/exit and is finished in exit(String).
            SuperSDK.invoke("platform", "exit", null);
        } catch (Exception e) {
            //调用失败，通知退出界面打开失败
            UniSdkUtils.d(TAG, "openExitView exception:"+e.getMessage());
            openExitViewFailed();
        }
        // Returns true even when invoke throws. In that case openExitViewFailed has already
        // signalled the failure.
        return true;
    }

    /**
     * 获取用户登录Session，未登录时返回 not_login
     **/
    @Override
    public String getLoginSession() {
        String result = "not_login";
        if (hasLogin()) {
            // SESSION holds the ticket stored by login(String), still Base64-encoded.
            result = getPropStr("SESSION");
        }
        return result;
    }

    /**
     * 获取用户uid，未登录时返回空串
     **/
    @Override
    public String getLoginUid() {
        String result = "";
        if (hasLogin()) {
            // UIN is the osdk_user_id decoded from the ticket at login.
            result = getPropStr("UIN");
        }
        return result;
    }

    /**
     * 管理平台入口，此渠道不处理
     **/
    @Override
    public void openManager() {

    }

    /**
     * 通知平台游戏退出
     **/
    @Override
    public void exit() {

        UniSdkUtils.d(TAG, "调用退出接口");
        // Sends the same request as openExitView but without its exception handling; the result
        // also lands in exit(String).
        SuperSDK.invoke("platform", "exit", null);
    }

    /**
     * 返回SDK版本号
     **/
    @Override
    public String  getSDKVersion() {
        return "1.0.1";
    }

    /**
     * 返回UNISDK版本号
     **/
    @Override
    protected String getUniSDKVersion() {
        return "1.0.1";
    }

    /**
     * 返回渠道名
     **/
    @Override
    public String  getChannel() {
        return "elvano_ena";
    }

}
