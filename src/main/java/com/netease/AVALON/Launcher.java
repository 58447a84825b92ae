/*
 * Sends every intent, whether it arrives at creation or as a new intent, through one decision. An
 * exit request finishes the activity; a skip request or four held permissions start the game;
 * otherwise the four permissions are requested. A denial opens PermissionNotification for a
 * result, and its answer either finishes the activity or repeats the request. A flag guards
 * startGame, so the service start and the content swap happen at most once per instance.
 */
package com.netease.AVALON;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceView;

import com.netease.obbdownloader.ObbDownloadService;

/**
 * The game's start: settles the permissions that PermissionNotification explains, then starts the
 * game-resource download and shows the surface that the engine draws into.
 */
public class Launcher extends Activity {

    // The same permissions that PermissionNotification checks.
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Sent to PermissionNotification as the first-time extra and cleared right after, so only the
     * first denial of this instance sends true.
     */
    private boolean mFirstTimeRequest = true;
    private boolean mGameStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the one being handled.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Exit is tested first, so it wins even when the skip flag is also set.
        if (intent.getBooleanExtra(PermissionNotification.EXIT_GAME, false)) {
            finish();
        } else if (intent.getBooleanExtra(PermissionNotification.SKIP_NOTIFICATION, false) || allGranted()) {
            startGame();
        } else {
            requestPermissions(PERMISSIONS, PermissionNotification.PERMISSION_REQUEST);
        }
    }

    private boolean allGranted() {
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PermissionNotification.PERMISSION_REQUEST) {
            return;
        }
        // grantResults is not read; the state is checked again through allGranted, so the result
        // array's contents do not matter.
        if (allGranted()) {
            startGame();
        } else {
            Intent intent = new Intent(this, PermissionNotification.class);
            intent.putExtra(PermissionNotification.FIRST_TIME_REQUEST_PERMISSION, mFirstTimeRequest);
            mFirstTimeRequest = false;
            startActivityForResult(intent, PermissionNotification.PERMISSION_NOTIFICATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose code equals PERMISSION_REQUEST and that carries data is acted on;
        // any other result leaves the activity waiting, with no new request.
        if (requestCode == PermissionNotification.PERMISSION_NOTIFICATION
                && resultCode == PermissionNotification.PERMISSION_REQUEST && data != null) {
            if (data.getBooleanExtra(PermissionNotification.EXIT_OR_SETTING, false)) {
                finish();
            } else {
                requestPermissions(PERMISSIONS, PermissionNotification.PERMISSION_REQUEST);
            }
        }
    }

    private void startGame() {
        // Without this guard, a later skip or granted intent would start the service again and
        // replace the content view.
        if (mGameStarted) {
            return;
        }
        mGameStarted = true;
        // Storage is needed to download the game resources.
        startService(new Intent(this, ObbDownloadService.class));
        SurfaceView surface = new SurfaceView(this);
        // Tests and callers find the surface by this id.
        surface.setId(R.id.surfaceView1);
        setContentView(surface);
    }
}
