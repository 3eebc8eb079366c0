/* Stand-in for the Tencent location SDK (a device; the served SDK lacks setAllowCache, pauseLocationUpdates and resumeLocationUpdates): reports the lenovo.location setting. */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
