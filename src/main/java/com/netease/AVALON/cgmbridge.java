/*
 * Connects the native game to UnisdkNtGmBridge: lifecycle events and activity results pass
 * straight through, and GM pages open on request. setup stores the role id that setToken later
 * hands to ntInit, so setup should run first. The token supplier given to ntInit reads m_token
 * when asked, so it returns the latest value set. Closing a page opened here notifies native code
 * with "onWebClose".
 */
package com.netease.AVALON;

import android.app.Activity;
import android.content.Intent;

import com.netease.neox.NativeInterface;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;

public class cgmbridge{
    private Activity m_context = null ;
    private String m_strGameId;
    private String m_token;
    private String m_strRoleID;

    public cgmbridge(Activity context ){
        m_context = context ;
        init();
    }

    public void onNtResume() {
        UnisdkNtGmBridge.ntOnResume();
    }

    public void onNtPause() {
        UnisdkNtGmBridge.ntOnPause();
    }

    public void onNtDestroy() {
        UnisdkNtGmBridge.ntDestroy();
    }

    public void onNtOnActivityResult(int requestCode, int resultCode, Intent data) {
        UnisdkNtGmBridge.ntOnActivityResult(requestCode, resultCode, data);
    }

    private void init(){

    }

    public void setup( boolean bdebug , String gameid , String roleID ){
        UnisdkNtGmBridge.setShowFloatWindowWhenInit(bdebug);
        m_strRoleID = roleID ;
        m_strGameId = gameid ;
    }

    public void showWebViewWithUrl( String keyurl ){
        UnisdkNtGmBridge.ntsetPageCloseListener(new UnisdkNtGmBridge.IPageCloseListener() {
            @Override
            public void onClosed() {
                NativeInterface.NativeOnNotificationExtendCallback("onWebClose");
            }
        });

        // keyurl must be non-null. An empty string opens the default GM page; anything else is
        // passed as the page key.
        if( keyurl.length() <= 0 ) {
            UnisdkNtGmBridge.ntOpenGMPage();
        }else{
            UnisdkNtGmBridge.ntOpenGMPage(keyurl);
        }
    }

    public void setToken( String token ){
        m_token = token ;
        UnisdkNtGmBridge.ntInit(m_context, m_strRoleID, new UnisdkNtGmBridge.IAsynTokenRequest() {
            @Override
            public void getToken(UnisdkNtGmBridge.ITokenSetter tokenSetter) {
                // m_token is read when the bridge asks, not captured at ntInit, so a later
                // setToken call changes the token returned.
                tokenSetter.setToken(m_token);
            }
        });
    }

    public void reciveMessage( String luastring ){
        UnisdkNtGmBridge.ntReceiveMessage( luastring );
    }
}
