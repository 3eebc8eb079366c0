/*
 * Keeps the city from the latest successful location fix in a single shared instance.
 * startLocation asks the Tencent location manager for fixes at admin-area level and registers this
 * object as the listener. Each successful fix replaces the stored city, and getCity returns
 * whatever was stored last.
 */
package com.lenovo.tencentmap.location;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Keeps the city of the last location fix, for screens that only need the city.
 */
public class TencentLocationUtil implements TencentLocationListener {
    /**
     * Created when the class loads, so every caller shares one city value.
     */
    private static final TencentLocationUtil INSTANCE = new TencentLocationUtil();
    private String city;

    public static TencentLocationUtil getInstance() {
        return INSTANCE;
    }

    /** Starts listening for location fixes. */
    public void startLocation(Context context) {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Admin-area level asks for fixes that include administrative names such as the city.
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        TencentLocationManager.getInstance(context).requestLocationUpdates(request, this);
    }

    public String getCity() {
        return city;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // A failed fix leaves the previous city; getCity returns null until the first success.
        if (error == TencentLocation.ERROR_OK) {
            city = location.getCity();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }
}
