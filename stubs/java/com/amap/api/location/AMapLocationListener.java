// Stand-in for the AMap location SDK (com.amap.api.location). The real jar (com.amap.api:location)
// needs an AMap API key checked on AMap's servers before it gives a fix, which cannot be had here;
// this one reports the location Android's LocationManager has (GPS and network providers).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
