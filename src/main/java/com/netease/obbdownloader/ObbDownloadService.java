/*
 * Supplies the expansion-file downloader service with a public key chosen by package name, plus
 * the salt and alarm receiver class it asks for, all drawn from ObbInfo or this package.
 */
package com.netease.obbdownloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ObbDownloadService extends DownloaderService {

    @Override
    public String getPublicKey(String packageName) {
        if (packageName != null) {
            if (packageName.equals("com.thienha.vn.ggplay")) {
                return ObbInfo.BASE64_PUBLIC_KEY_VN;
            } else if (packageName.equals("com.netease.txthmt.google")) {
                return ObbInfo.BASE64_PUBLIC_KEY_TW;
            } else if (packageName.equals("com.qeon.mobile.game.xworld")) {
                return ObbInfo.BASE64_PUBLIC_KEY_ND;
            } else if (packageName.contains("com.netease.gmdl")) {
                return ObbInfo.BASE64_PUBLIC_KEY_GMDL;
            }
        }
        // Null or unmatched package names get an empty key instead of an exception.
        return "";
            
    }

    @Override
    public byte[] getSALT() {
        return ObbInfo.SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return ObbDownloadReceiver.class.getName();
    }

}
