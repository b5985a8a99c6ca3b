// Stand-in for the AMap location SDK (com.amap.api.location). The real jar (com.amap.api:location)
// needs an AMap API key checked on AMap's servers before it gives a fix, which cannot be had here;
// this one reports the location Android's LocationManager has (GPS and network providers).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * startLocation reports the newest last-known location of the GPS and network providers (or
 * error 13 when neither has one) to the listener on the main thread, then, as AMap does by
 * default, each update of those providers every 2 s, until stopLocation or onDestroy. A fix carries the
 * address Android's Geocoder gives for it.
 */
public class AMapLocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(fix(location));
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
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        try {
            Location newest = null;
            for (String provider : providers()) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                report(fix(newest));
            } else {
                report(new AMapLocation("lbs", 13)); // no location to be had
            }
            for (String provider : providers()) {
                locationManager.requestLocationUpdates(provider, 2000L, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            report(new AMapLocation("lbs", 12)); // no location permission
        }
    }

    /** Stops the updates startLocation asked for. */
    public void stopLocation() {
        locationManager.removeUpdates(updates);
    }

    /** Stops the updates and drops the listener: the client is done. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** GPS and network, those of them that are enabled. */
    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        wanted.add(LocationManager.GPS_PROVIDER);
        wanted.add(LocationManager.NETWORK_PROVIDER);
        wanted.retainAll(locationManager.getProviders(true));
        return wanted;
    }

    private AMapLocation fix(Location location) {
        AMapLocation fix = new AMapLocation(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                    fix.setAddress(addresses.get(0).getAddressLine(0));
                }
            } catch (IOException e) {
                // no address for this fix
            }
        }
        return fix;
    }

    private void report(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
