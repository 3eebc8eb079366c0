/* Stand-in for the Tencent location SDK (a device; the served SDK lacks setAllowCache, pauseLocationUpdates and resumeLocationUpdates): reports the lenovo.location setting. */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;

    double getLatitude();

    double getLongitude();

    String getCity();
}
