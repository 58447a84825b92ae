/*
 * Bridges map views and device location to native code. Lifecycle pause and resume calls and
 * native motion events are passed on to every map container this object has created. create
 * registers containers and destroy unregisters them, both under the object's lock. After a setKey
 * call, the next create applies the stored API key before building its container. requestCoord
 * asks GPS for a single fix with a five-second timeout, then falls back to the network provider
 * with a three-second timeout. Every outcome of a location request ends in a call to
 * nativeOnRequestCoordDone.
 */
package com.netease.neox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.MapsInitializer;

import java.util.ArrayList;

public class PluginMapView implements IPlugin {
    /**
     * Coordinate system tags passed to nativeOnRequestCoordDone; COORD_UNKNOWN goes with every
     * failed request, and successful fixes use COORD_WGS84.
     */
    public static final int COORD_UNKNOWN = 0;
    public static final int COORD_WGS84 = 1;
    public static final int COORD_GCJ02 = 2;
    public static final int COORD_BD09LL = 3;
    private Activity m_context = null;
    private Bundle m_bundle = null;
    /**
     * Every live container; create, destroy, the pause and resume callbacks and onMotionEvent all
     * touch it only inside synchronized(this), so iteration never overlaps an add or remove.
     */
    private ArrayList<NXMapViewContainer> m_containers = new ArrayList<NXMapViewContainer>();
    private String m_key = null;
    /**
     * Tells create whether m_key has already been given to the map SDK; setKey clears it so a
     * changed key is applied on the next create.
     */
    private boolean m_is_key_set = false;

    @Override
    public String getName() {
        return "mapview";
    }

    @Override
    public void onCreate(Activity context, Bundle bundle) {
        // The activity kept here is used by create and by both location requests, so onCreate must
        // run before any of them.
        m_context = context;
        m_bundle = bundle;
    }

    @Override
    public void onPause(Activity context) {
        synchronized (this) {
            for (NXMapViewContainer container : m_containers) {
                container.onPause();
            }
        }
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
        synchronized (this) {
            for (NXMapViewContainer container : m_containers) {
                container.onResume();
            }
        }
    }

    @Override
    public void onRestart(Activity context) {
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {
    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Activity context, Bundle outState) {
    }

    @Override
    public void onBackPressed(Activity context) {
    }

    public NXMapViewContainer create(int window) {
        // Below API 15 no container is made, the caller receives null and nothing is added to
        // m_containers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return null;
        }
        // With no key stored, containers are still created, only without a setApiKey call.
        if (!m_is_key_set && m_key != null) {
            MapsInitializer.setApiKey(m_key);
            m_is_key_set = true;
        }
        synchronized (this) {
            NXMapViewContainer container = new NXMapViewContainer(m_context, window);
            m_containers.add(container);
            return container;
        }
    }

    /**
     * A null argument is ignored; otherwise the container is torn down before it is dropped from
     * the list, so later lifecycle and motion calls no longer reach it.
     */
    public void destroy(NXMapViewContainer container) {
        synchronized (this) {
            if (container != null) {
                container.destroy();
                m_containers.remove(container);
            }
        }
    }

    public void setKey(String key) {
        m_key = key;
        m_is_key_set = false;
    }

    public void onMotionEvent(long down_time, long event_time, int action, int count, int[] pointer_id,
                              float[] pointer_coords, int meta_state, int button_state, float x_precision, float y_precision,
                              int device_id, int edge_flags, int source, int flags) {
        // Each registered container receives the identical argument list, in the order the
        // containers were created.
        synchronized (this) {
            for (NXMapViewContainer container : m_containers) {
                container.onMotionEvent(down_time, event_time, action, count, pointer_id,
                        pointer_coords, meta_state, button_state, x_precision, y_precision,
                        device_id, edge_flags, source, flags);
            }
        }
    }

    /**
     * Implemented in native code; done is false with zero coordinates whenever no fix was
     * obtained.
     */
    public static native void nativeOnRequestCoordDone(boolean done, int coord_type, double latitude, double longitude, double altitude);

    /**
     * The result arrives later through the listener, or as a failure after 3000 ms without a fix,
     * or at once if the network provider is off or an exception is thrown.
     */
    private void requestCoarseCoord() {
        try {
            final LocationManager lm = (LocationManager)m_context.getSystemService(Context.LOCATION_SERVICE);
            final MyLocationChangedListener myListener = new MyLocationChangedListener();
            String best = LocationManager.NETWORK_PROVIDER;
            if (lm.isProviderEnabled(best)) {
                // The single update and the timeout both run on the main looper, so the listener's
                // flag is written and read on the same thread.
                lm.requestSingleUpdate(best, myListener, Looper.getMainLooper());
                Handler myHandler = new Handler(Looper.getMainLooper());
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If a fix came first, the listener has already reported it and the
                        // timeout does nothing; otherwise the pending request is removed before
                        // failure is reported.
                        if (!myListener.isLocationChanged()) {
                            lm.removeUpdates(myListener);
                            nativeOnRequestCoordDone(false, COORD_UNKNOWN, 0.0, 0.0, 0.0);
                        }
                    }
                }, 3000);
            }
            else {
                nativeOnRequestCoordDone(false, COORD_UNKNOWN, 0.0, 0.0, 0.0);
            }
        }
        catch (Exception exp) {
            exp.printStackTrace();
            nativeOnRequestCoordDone(false, COORD_UNKNOWN, 0.0, 0.0, 0.0);
        }
    }

    public void requestCoord() {
        try {
            final LocationManager lm = (LocationManager)m_context.getSystemService(Context.LOCATION_SERVICE);
            final MyLocationChangedListener myListener = new MyLocationChangedListener();
            String best = LocationManager.GPS_PROVIDER;
            // A disabled GPS provider sends the request straight to the network path, which then
            // decides the result.
            if (lm.isProviderEnabled(best)) {
                lm.requestSingleUpdate(best, myListener, Looper.getMainLooper());
                Handler myHandler = new Handler(Looper.getMainLooper());
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!myListener.isLocationChanged()) {
                            lm.removeUpdates(myListener);
                            // fall back to the network provider when GPS gave no fix
                            requestCoarseCoord();
                        }
                    }
                }, 5000);
            }
            else {
                requestCoarseCoord();
            }
        }
        catch (Exception exp) {
            // An exception here reports failure at once, without trying the network provider.
            exp.printStackTrace();
            nativeOnRequestCoordDone(false, COORD_UNKNOWN, 0.0, 0.0, 0.0);
        }
    }

    /**
     * One listener per request; its flag lets the posted timeout tell whether that request already
     * got a fix.
     */
    class MyLocationChangedListener implements LocationListener {
        private boolean m_location_changed = false;

        public boolean isLocationChanged() {
            return m_location_changed;
        }

        @Override
        public void onLocationChanged(Location lc) {
                // Set before reporting, so a timeout that runs afterwards sees the request as
                // finished.
                m_location_changed = true;
                // The raw provider fix, reported as COORD_WGS84.
                nativeOnRequestCoordDone(true, COORD_WGS84, lc.getLatitude(), lc.getLongitude(), lc.getAltitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
