/*
 * Activity that explains why storage permission is needed and leads the user to the app's system
 * settings page. The FIRST_TIME_REQUEST_PERMISSION extra decides which control shows. The
 * first-time row closes with a result, while the go-next button opens a dialog that leads to
 * settings. On every resume it rechecks the four listed permissions. Once all are granted, or when
 * back is pressed, it restarts Launcher with extras marking that this screen was passed.
 */
package com.netease.AVALON;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PermissionNotification extends Activity {

    /**
     * Result code set when the first-time button closes this screen.
     */
    public static final int PERMISSION_REQUEST = 123456;
    public static final int PERMISSION_NOTIFICATION = 123457;
    /**
     * Extra keys: EXIT_OR_SETTING goes into the result, EXIT_GAME and SKIP_NOTIFICATION into the
     * Launcher intent, and FIRST_TIME_REQUEST_PERMISSION is read from the launching intent.
     */
    public static final String EXIT_OR_SETTING = "__exit_or_setting";
    public static final String EXIT_GAME = "__exit_game_app";
    public static final String SKIP_NOTIFICATION = "__skip_permission_notification";
    public static final String FIRST_TIME_REQUEST_PERMISSION = "__first_time_request_permission";

    /**
     * Every entry must be granted before onResume moves on to Launcher.
     */
    private String[] mPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Resolves a string resource by name in this app's package; the lookup returns 0 when no such
     * resource exists.
     */
    private int getStringId(String name) {
        return getResources().getIdentifier(name, "string", getPackageName());
    }

    // 权限许可
    private boolean checkSinglePermission(Context context, String permission) {
        // Stays false for a null context or permission, and also below API 23. On such releases
        // checkAllRights never passes.
        boolean allowed = false;
        if (context != null && permission != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int ret = context.checkSelfPermission(permission);
                allowed = (ret == PackageManager.PERMISSION_GRANTED);
            }
        }
        return allowed;
    }

    /**
     * Returns false at the first permission not granted, and true only when all entries are
     * granted.
     */
    private boolean checkAllRights(Context context) {
        for (int i = 0; i < mPermissions.length; i++) {
            if (!checkSinglePermission(context, mPermissions[i])) {
                return false;
            }
        }
        return true;
    }

    private RelativeLayout mFunc;
    private TextView mCancel;
    private TextView mSetting;
    private TextView mGoNext;
    private TextView mTitle;
    private TextView mNotificationContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_notification);

        // Defaults to true when the extra is missing, so a plain launch shows the first-time row.
        boolean isFirstTimeRequest = getIntent().getBooleanExtra(FIRST_TIME_REQUEST_PERMISSION, true);

        Log.d("PermissionLog", "PermissionNotification | FUNC onCreate");

        mTitle = findViewById(R.id.permission_title);
        mNotificationContent = findViewById(R.id.permission_notification);
        mFunc = findViewById(R.id.permission_func);
        mSetting = findViewById(R.id.permission_setting);
        mGoNext = findViewById(R.id.permission_go_next);

        // These setters write straight into the views, so they must run after the findViewById
        // calls above.
        setTitle("Permission description");
        setContent("Storage using permission is required to download the game resources. Please go to phone settings to open the permission");
        setGo("Confirm");

        mSetting.setText("Ok");
        mGoNext.setText("Ok");

        // Exactly one control is visible: the first-time row or the go-next button.
        mFunc.setVisibility(isFirstTimeRequest ? View.VISIBLE : View.GONE);
        mGoNext.setVisibility(!isFirstTimeRequest ? View.VISIBLE : View.GONE);

        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with EXIT_OR_SETTING set to false.
                setResultBackToExit(false);
            }
        });

        mGoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsDialog();
            }
        });
    }

    /**
     * The result code is PERMISSION_REQUEST rather than RESULT_OK, so the caller has to match on
     * that value.
     */
    private void setResultBackToExit(boolean isExit) {
        Intent data = new Intent();
        data.putExtra(EXIT_OR_SETTING, isExit);
        setResult(PERMISSION_REQUEST, data);
        finish();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder;
        // Lollipop and later get the Material alert theme; earlier releases use the default dialog
        // theme.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        else
            builder = new AlertDialog.Builder(this);

        builder.setMessage("Go to phone settings to open the storage using permission.")
                .setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        acquireAppPermission();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first display and again on return from system settings, so granting the
        // permissions there moves on automatically.
        if (checkAllRights(getApplicationContext())) {
            backToExit(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and backToExit then starts Launcher,
        // so back still continues into the game.
        super.onBackPressed();

        backToExit(false);
    }

    private void backToExit(boolean isExit) {
        Log.d("PermissionLog", "PermissionNotification | FUNC backToExit isExit = " + isExit);
        // 进入游戏
        Intent intent = new Intent(this, Launcher.class);
        // CLEAR_TOP closes any activities above an existing Launcher in this task instead of
        // stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXIT_GAME, isExit);
        // Always true here, marking that Launcher was reached from this screen.
        intent.putExtra(SKIP_NOTIFICATION, true);
        startActivity(intent);
        finish();
    }


    @SuppressLint("NewApi")
    private void acquireAppPermission() {
        // Opens this app's details page in system settings, identified by a package URI built from
        // this package name.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        // Settings runs as a separate task; when the user returns, onResume here rechecks the
        // permissions.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Needs onCreate to have bound the views first, otherwise mTitle is null and this throws.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mNotificationContent.setText(content);
    }

    public void setGo(String go) {
        mGoNext.setText(go);
    }
}
