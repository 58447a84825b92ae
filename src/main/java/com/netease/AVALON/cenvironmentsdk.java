/*
 * Sends nickname and text checks through EnvManager and returns each verdict to native code. The
 * constructor keeps a Context, and both initSDK overloads pass it with the game name, key and host
 * to EnvManager.initSDK. Each review call waits for EnvManager's JSON reply, then forwards its
 * fields to a NativeInterface callback.
 */
package com.netease.AVALON;

import android.content.Context;

import com.netease.environment.EnvManager;
import com.netease.neox.NativeInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class cenvironmentsdk{
    private Context m_context = null ;

    public cenvironmentsdk( Context context  ){
        m_context = context ;
    }

    //初始化sdk
    public void initSDK( String gameName , String appkey ,String host ){
        EnvManager.initSDK(m_context, gameName, appkey , host );
    }

    //初始化sdk
    public void initSDK( String gameName , String appkey  , String host ,Boolean isOverseas ){
        EnvManager.initSDK(m_context, gameName, appkey , host );
    }

    //设置日志开关
    public void setLogEnable( Boolean enable ){
        EnvManager.enableLog( enable );
    }

    //昵称审核
    public void reviewNickname( String name ){
        try {
            String reply = EnvManager.reviewNickname(  name );
            JSONObject replyJson = new JSONObject(reply);
            // The reply must be a JSON object holding message, regularId and code. code is read as
            // a string and parsed, so "0" arrives as 0. A JSONException skips the callback.
            NativeInterface.NativeReciveNickNameCallback(replyJson.getString("message"),replyJson.getString("regularId"),Integer.parseInt(replyJson.getString("code")));
        } catch (JSONException e ) {

        }
    }

    //文本审核
    public void reviewWords( String content , String level, String channel ){
        try {
            // EnvManager takes level, channel and content in that order, unlike this method's
            // parameter order.
            String reply = EnvManager.reviewWords( level , channel, content );
            JSONObject replyJson = new JSONObject(reply);
            NativeInterface.NativeOnReciveWordsCallback(replyJson.getString("message"),replyJson.getString("regularId"),Integer.parseInt(replyJson.getString("code")));
        } catch (JSONException e ) {

        }
    }
}
