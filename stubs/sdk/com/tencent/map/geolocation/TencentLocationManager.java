/* Stand-in for the Tencent location SDK (a device; the served SDK lacks setAllowCache, pauseLocationUpdates and resumeLocationUpdates): reports the lenovo.location setting. */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the location of the system property lenovo.location ("lat,lng,city") to each listener on
 * the main thread, once per request and again on resume; unset or malformed, it reports an error.
 */
public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();
    private boolean paused;

    /**
     * The context is ignored in this stub; the real SDK uses it to reach the device's location
     * services.
     */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Returns 0: the request was accepted. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The request's interval and level are ignored: this stub reports once now, while the real
        // SDK keeps reporting at the interval until removeUpdates.
        report(listener);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    public void pauseLocationUpdates() {
        paused = true;
    }

    public void resumeLocationUpdates() {
        paused = false;
        for (TencentLocationListener listener : new ArrayList<TencentLocationListener>(listeners)) {
            report(listener);
        }
    }

    private void report(final TencentLocationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paused || !listeners.contains(listener)) {
                    return;
                }
                Fix fix = Fix.fromSetting(System.getProperty("lenovo.location"));
                if (fix == null) {
                    listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK, "no location");
                } else {
                    listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
                }
            }
        });
    }

    private static class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String city;

        private Fix(double latitude, double longitude, String city) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
        }

        static Fix fromSetting(String setting) {
            if (setting == null) {
                return null;
            }
            String[] parts = setting.split(",", 3);
            try {
                return new Fix(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                        parts.length > 2 ? parts[2].trim() : "");
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getCity() {
            return city;
        }
    }
}
