/*
 * Wraps the AMap location client. init attaches a listener that passes each successful fix to the
 * caller, first as coordinates, then as an address, and startLocation begins locating.
 */
package com.obletro.oldmen.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：定位成功后把经纬度和地址交给监听者
 */
public class AmapUtils {

    public interface LocationLisenter {
        void callBackLatitude(double latitude, double longitude);

        void callBack(String location);
    }

    public static void init(AMapLocationClient client, final LocationLisenter lisenter) {
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 marks a successful fix; any other result reaches no callback.
                if (location.getErrorCode() == 0) {
                    lisenter.callBackLatitude(location.getLatitude(), location.getLongitude());
                    lisenter.callBack(location.getAddress());
                }
            }
        });
    }

    public static void startLocation(AMapLocationClient client) {
        client.startLocation();
    }
}
