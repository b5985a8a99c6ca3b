// Stand-in for the AMap location SDK (com.amap.api.location). The real jar (com.amap.api:location)
// needs an AMap API key checked on AMap's servers before it gives a fix, which cannot be had here;
// this one reports the location Android's LocationManager has (GPS and network providers).
package com.amap.api.location;

import android.location.Location;

/** A fix (error code 0) or the reason there is none. */
public class AMapLocation extends Location {

    private int errorCode = 0;
    private String address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** The address of the fix as Android's Geocoder has it, or "" when it has none. */
    public String getAddress() {
        return address;
    }
}
