/*
 * Runs the user-agreement flow, with a ProtocolProvider for data and a ProtocolDialog for display.
 * showProtocol fetches the latest agreement and decides on a worker thread, then either shows the
 * dialog or reports completion to the SDK, both on the UI thread. handleOnResume and
 * handleOnConfigurationChanged both only call the dialog's resume. saveConfirmByUid records a
 * confirmation through the provider, and killProcess ends the app's child processes before its
 * own.
 */
package com.netease.ntunisdk.base.protocol;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.protocol.data.GlobalInfo;
import com.netease.ntunisdk.base.protocol.data.ProtocolProvider;
import com.netease.ntunisdk.base.protocol.view.ProtocolDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 跟协议控制相关
 */
public class ProtocolManager {
    private static final String TAG = "UniSDK-protocol-manager";
    private Activity mActivity;
    private ProtocolProvider mProvider;
    private ProtocolDialog mDialog;

    public ProtocolManager(Activity act) {
        mActivity = act;
        // The dialog is given this manager as a back-reference.
        mDialog = new ProtocolDialog(act, this);
        mProvider = new ProtocolProvider(act);
    }

    public GlobalInfo getGlobalInfo() {
        return mProvider.getGlobalInfo();
    }

    public void handleOnResume() {
        UniSdkUtils.i(TAG, "handleOnResume");
        if(mDialog != null) {
            mDialog.resume();
        }
    }

    public void handleOnConfigurationChanged() {
        UniSdkUtils.i(TAG, "handleOnConfigurationChanged ");
        if(mDialog != null) {
            mDialog.resume();
        }
    }

    /**
     * @param uid 用户 uid
     * @param isForceShow 是否强制显示协议，不检查该 uid 是否已确认
     */
    public void showProtocol(final String uid, final boolean isForceShow) {
        UniSdkUtils.i(TAG, "showProtocol >> uid = " + uid);
        // The provider calls run on a new thread, and every UI effect is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mProvider.checkLatestProtocol();

                boolean needShow = true;

                // isForceShow skips the per-uid check, so a uid that already confirmed still sees
                // the agreement.
                if (isForceShow) {
                    needShow = true;
                } else {
                    needShow = mProvider.checkNeedShowProtocolByUid(uid);
                }

                if (!needShow) {
                    UniSdkUtils.i(TAG, "no need showCompactView ");
                    // When nothing needs showing, the SDK is told the flow finished with code 3,
                    // on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((SdkBase) SdkMgr.getInst()).protocolFinish(3);
                        }
                    });
                } else {
                    // The text is read after checkLatestProtocol has returned on this same thread.
                    final String text = mProvider.getProtocolText();

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.setUid(uid);
                            // A dialog that is already open only receives the new uid and keeps
                            // the text it shows.
                            if (!mDialog.isShowing())
                                mDialog.show(text, isForceShow);
                        }
                    });
                }
            }
        }).start();
    }

    public void killProcess(Context context) {
        int pid = android.os.Process.myPid();
        String mainProcessName = "";
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The calling process's name is found by matching its pid among the running processes; if
        // no entry matches, the name stays empty.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo next = iterator.next();
            if (pid == next.pid) {
                mainProcessName = next.processName;
                break;
            }
        }
        UniSdkUtils.i(TAG, "mainProcessName = " + mainProcessName);
        // Without a name only the current process is killed.
        if (TextUtils.isEmpty(mainProcessName)) {
            android.os.Process.killProcess(pid);
        } else {
            // kill the app's sub-processes first, then the main process
            List<Integer> pids = new ArrayList<Integer>();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
                UniSdkUtils.i(TAG, appProcess.processName);
                // Child processes are those whose name contains the main name without equalling
                // it, e.g. main "com.example.app" selects "com.example.app:push" but not itself.
                if (appProcess.processName.contains(mainProcessName) && !appProcess.processName.equals(mainProcessName)) {
                    UniSdkUtils.i(TAG, "add " + appProcess.pid);
                    pids.add(appProcess.pid);
                }
            }
            Iterator<Integer> iter = pids.iterator();
            while (iter.hasNext()) {
                Integer id = iter.next();
                UniSdkUtils.i(TAG, "id = " + id);
                android.os.Process.killProcess(id);
            }
            // The calling process is killed last, after every collected child pid.
            android.os.Process.killProcess(pid);
        }
    }

    public void saveConfirmByUid(String uid) {
        mProvider.saveConfirmByUid(uid);
    }
}
