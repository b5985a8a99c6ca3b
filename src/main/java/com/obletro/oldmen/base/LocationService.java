package com.obletro.oldmen.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.util.AmapUtils;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.lzy.okhttputils.model.HttpParams;

/**
 * Runs in the background, starting AMap location updates and sending each fix to the server.
 * onCreate creates the client and registers this service as listener through AmapUtils. Every
 * start command starts location again, and onDestroy stops and releases the client.
 * callBackLatitude sends a GET with the stored user id, the fixed role, latitude and longitude,
 * and the request callbacks ignore both success and failure.
 */
public class LocationService extends Service implements AmapUtils.LocationLisenter, RequestCallback {
    AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(this);
        AmapUtils.init(mLocationClient,this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AmapUtils.startLocation(mLocationClient);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSuccessCallback(int requestId, String results) {

    }

    @Override
    public void onFailureCallback(int requestId, String errorMsg) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started and offers no binding interface.
        return null;
    }

    @Override
    public void callBackLatitude(double latitude, double longitude) {
        Log.e("location", "latitude:"+ latitude + "  longitude:" + longitude);

        HttpParams params = new HttpParams();
        // The user id is read from shared preferences under the key "USERID" each time a fix
        // arrives.
        params.put("userId", SharedPrefUtils.getString(this, "USERID"));
        params.put("role", "oldman");
        // The coordinates are sent as Java's decimal string form of each double.
        params.put("gpsLat", latitude + "");
        params.put("gpsLong", longitude +"");


        // The request id is -1, and with both callbacks empty a failed upload goes unnoticed.
        RequestManager.get(-1, "https://community.example:8085/communityhealthNew/admin/ws/electronGpsData/save", params, this);

    }

    @Override
    public void callBack(String location) {

    }
}
