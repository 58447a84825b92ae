/*
 * Bridges NgVoiceManager to native code for recording, uploading, downloading, translating and
 * playing voice clips. Results arrive through mCallback, which forwards each to NativeInterface
 * with status 0 for success or 1 for failure. mCurVoiceInfo is shared between callbacks and
 * request methods. It holds the directory that upload and playback prepend to file names, and the
 * last download key, used to drop repeated downloads. Settings live in mNgVoiceSettings and are
 * reapplied to the manager after every change.
 */
package com.netease.AVALON;

import android.content.Context;
import android.util.Log;

import com.netease.neox.NativeInterface;
import com.netease.unisdk.ngvoice.NgVoiceCallback;
import com.netease.unisdk.ngvoice.NgVoiceManager;
import com.netease.unisdk.ngvoice.NgVoiceSettings;

import java.util.Objects;

public class cngvoice {
    private Context m_context = null;
    private NgVoiceManager mVoiceManager;
    private NgVoiceSettings mNgVoiceSettings;
    /**
     * Only baseFilePath and curDownloadKey are read back by this class; the other fields are
     * filled in by callbacks.
     */
    class VoiceInfo
    {
        public String filePath;
        public String baseFilePath;
        public String key;
        public String curDownloadKey;
        public float duration;
        public String translatedText;
    }
    /**
     * Null until the first callback or download request creates it. A successful recording
     * replaces it.
     */
    private VoiceInfo mCurVoiceInfo;

    private NgVoiceCallback mCallback = new NgVoiceCallback() {
        @Override
        public void onRequestPermissions(boolean isSuccess) {

        }

        @Override
        public void onRecordFinish(boolean isSuccess, String voiceFilePath, float duration, String error) {

            // On failure mCurVoiceInfo is left untouched, so the earlier base directory still
            // applies.
            if( !isSuccess ){
                NativeInterface.NativeOnRecordFinishCallBack( isSuccess, voiceFilePath, duration , 1 );
                return;
            }

            VoiceInfo voiceInfo = new VoiceInfo();
            voiceInfo.filePath = voiceFilePath;
            // Keeps the directory with its trailing slash. "/sdcard/voice/a.amr" has its last '/'
            // at index 13, giving "/sdcard/voice/". A path without '/' gives lastIndexOf -1, so
            // the result is "" and later paths stay unchanged.
            voiceInfo.baseFilePath = voiceFilePath.substring(
                    0, voiceFilePath.lastIndexOf('/') + 1 );
            voiceInfo.duration = duration;

            // Replacing the whole object also clears curDownloadKey, so a key refused as a repeat
            // can be downloaded again.
            mCurVoiceInfo = voiceInfo;

            NativeInterface.NativeOnRecordFinishCallBack( isSuccess, voiceFilePath, duration , 0 );
        }

        @Override
        public void onUploadFinish(boolean isSuccess, String originFilePath, String baseFileKey) {
            if( ! isSuccess ){
                Log.e( "ngvoice", "Error onUploadFinish: " + baseFileKey );
                NativeInterface.NativeOnUploadFinishCallback( isSuccess,originFilePath,baseFileKey, 1 );
                return;
            }

            if( mCurVoiceInfo == null )
                mCurVoiceInfo = new VoiceInfo();
            mCurVoiceInfo.key = baseFileKey;
            NativeInterface.NativeOnUploadFinishCallback( isSuccess,originFilePath,baseFileKey, 0 );
        }

        @Override
        public void onTranslateFinish(String baseFileKey, String content) {
            if( mCurVoiceInfo == null )
                mCurVoiceInfo = new VoiceInfo();
            mCurVoiceInfo.translatedText = content;
            NativeInterface.NativeOnTranslateFinishCallback( baseFileKey, content, 0 );
        }

        @Override
        public void onDownloadFinish(boolean isSuccess, String baseFileKey, String baseFilePath) {
            if( ! isSuccess ){
                Log.e( "ngvoice", "Error onDownloadFinish: " + baseFileKey );
                NativeInterface.NativeOnDownloadFinishCallback( isSuccess, baseFileKey ,baseFilePath , 1 );
                return;
            }
            if( mCurVoiceInfo == null )
                mCurVoiceInfo = new VoiceInfo();

            // The download's directory replaces the recording's, so later uploads and playbacks
            // resolve bare names against it.
            mCurVoiceInfo.baseFilePath = baseFilePath.substring(
                    0, baseFilePath.lastIndexOf('/') + 1 );

            NativeInterface.NativeOnDownloadFinishCallback( isSuccess, baseFileKey ,baseFilePath , 0 );
        }

        @Override
        public void onPlaybackFinish(boolean isSuccess) {
            int status = 0;
            if( ! isSuccess ){
                status = 1 ;
            }

            NativeInterface.NativeOnPlaybackFinishCallback( status );
        }
    };


    public cngvoice( Context context  ){
        m_context = context ;
        init();
    }

    /**
     * Builds fresh default settings, applies them and installs mCallback on the manager.
     */
    private void init(){

        mVoiceManager = NgVoiceManager.getInstance(m_context);
        mNgVoiceSettings = new NgVoiceSettings();

        mNgVoiceSettings.url = "https://voice.example:45090/";
        mNgVoiceSettings.useragent = "YOUR_APP_ID";
        mNgVoiceSettings.host = "89";
        mNgVoiceSettings.uid = "123";
        mNgVoiceSettings.maxDuration = 30000;
        mNgVoiceSettings.tousers = "_1_";

        mVoiceManager.setVoiceSettings( mNgVoiceSettings );

        mVoiceManager.setCallback( mCallback );
    }

    /**
     * Reruns init, so values set earlier through setPropStr are reset to the defaults.
     */
    public void setup(){
        init();
    }

    /**
     * An unknown name changes nothing but still reapplies the settings. A non-numeric maxDuration
     * throws NumberFormatException before anything is applied.
     */
    public void setPropStr( String name, String value ){

        if( "url".equals( name ) )
            mNgVoiceSettings.url = value;
        else if( "useragent".equals( name ) )
            mNgVoiceSettings.useragent = value;
        else if( "host".equals( name ) )
            mNgVoiceSettings.host = value;
        else if( "uid".equals( name ) )
            mNgVoiceSettings.uid = value;
        else if( "maxDuration".equals( name ) )
            mNgVoiceSettings.maxDuration = Integer.parseInt( value );
        else if( "tousers".equals( name ) )
            mNgVoiceSettings.tousers = value;

        mVoiceManager.setVoiceSettings( mNgVoiceSettings );
    }

    /**
     * Returns "" for an unknown name. maxDuration comes back as its decimal text, e.g. "30000".
     */
    public String getPropStr( String name ){
        return "url".equals( name ) ? mNgVoiceSettings.url :
                "useragent".equals( name ) ? mNgVoiceSettings.useragent :
                "host".equals( name ) ? mNgVoiceSettings.host :
                "uid".equals( name ) ? mNgVoiceSettings.uid :
                "maxDuration".equals( name ) ? String.valueOf(mNgVoiceSettings.maxDuration) :
                "tousers".equals( name ) ? mNgVoiceSettings.tousers : "";
    }

    public void startRecord( String path ){
        mVoiceManager.ntStartRecord( path );
    }

    public void cancelRecord(){
        mVoiceManager.ntCancelRecord();
    }

    public void stopRecord(){
        mVoiceManager.ntStopRecord();
    }

    public void clearCache( int time ){
        mVoiceManager.ntClearVoiceCache( time );
    }

    public float getVoicePower(){
        return mVoiceManager.ntGetVoiceAmplitude();
    }

    public void uploadVoiceFile( String filepath ){

        String newpath = filepath;
        // Once a VoiceInfo with a directory exists, filepath is taken as relative to it; for
        // example, "/sdcard/voice/" + "a.amr". Otherwise filepath is used exactly as given.
        if( mCurVoiceInfo != null && mCurVoiceInfo.baseFilePath != null )
            newpath = mCurVoiceInfo.baseFilePath + filepath;

        mVoiceManager.ntUploadVoiceFile( newpath );
    }

    /**
     * curDownloadKey is set before the request and is cleared only when a successful recording
     * replaces mCurVoiceInfo. Until then, the same key is refused with a log and no callback,
     * whether or not its earlier download succeeded.
     */
    public void downloadVoiceFile( String base_filekey,String path ){
        if( mCurVoiceInfo != null ){
            if( Objects.equals( mCurVoiceInfo.curDownloadKey, base_filekey ) ){
                Log.e( "ngvoice", "Error download same file " + path );
                return;
            }
        } else {
            mCurVoiceInfo = new VoiceInfo();
        }

        mCurVoiceInfo.curDownloadKey = base_filekey;

        mVoiceManager.ntDownloadVoiceFile( base_filekey, path );
    }

    public void getTranslation( String base_filekey ){
        mVoiceManager.ntGetTranslation( base_filekey );
    }

    public void startPlayback( String filepath ){
        // Resolves the name the same way uploadVoiceFile does, against the latest recorded or
        // downloaded directory.
        String newpath = filepath;
        if( mCurVoiceInfo != null && mCurVoiceInfo.baseFilePath != null ){
            newpath = mCurVoiceInfo.baseFilePath + filepath;
        }
        mVoiceManager.ntStartPlayback( newpath );
    }

    public void stopPlayback(){
        mVoiceManager.ntStopPlayback();
    }
}
