/*
 * Uploads the device's last known coordinates to the backend. `mainActivityToLocation` waits four
 * seconds on a timer thread and then requests coarse-location permission. The upload runs whether
 * the permission is granted or refused, and it sends "0" for any coordinate it cannot read.
 * `getLocation` picks an enabled provider, preferring network over GPS, and returns the last fix
 * only when a location permission is held.
 */
package com.lansara.weitaomi.ui.center.activity.model.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUtils {
    public static void mainActivityToLocation(final Activity activity) {
        // The task runs once after 4000 ms on the timer's background thread; `timer.cancel()` then
        // ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // 10 is the request code given to `PermissionManager`; both the granted and the
                // refused runnables run the same upload.
                PermissionManager.getInstances().requestPermission(10, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new Runnable() {
                    @Override
                    public void run() {
                        //有位置就上传经纬度,否则上传0,0
                        LocationUtils.sendLocationToThirdParty(activity);
                    }
                }, new Runnable() {
                    @Override
                    public synchronized void run() {
                        LocationUtils.sendLocationToThirdParty(activity);

                    }
                }, activity);
            }
        }, 4000);


    }

    private static void sendLocationToThirdParty(final Activity activity) {
        Location location = getLocation();
        Map<String, String> params = new HashMap<>();
        // A missing location or a coordinate of exactly 0.0 is sent as "0"; for example, a
        // latitude of 31.23 is sent as "31.23".
        params.put("latitude",location == null || location.getLatitude() == 0.0 ? "0" : String.valueOf(location.getLatitude()));
        params.put("longitude",location == null || location.getLongitude() == 0.0 ? "0" : String.valueOf(location.getLongitude()));
        // Posts to the "modifyMemberAddress" endpoint; only success is logged.
        HttpRequest.request("modifyMemberAddress", 1, params, NET_TYPE.POST, activity, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData baseResultNoData) {
                Log.e("MainActivity", "上传经纬度成功");
            }
        });
    }


    public static Location getLocation(){
        LocationManager locationManager = (LocationManager) TaoMeeApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = getLocationProvider(locationManager);
        Log.e("provider", provider );
        // An empty provider string means no usable provider was found, so null is returned.
        if (!provider.equals("")) {
            //通过可用的位置提供器获取位置
            return location(provider,locationManager);
        }
        return null;

    }
    private static Location  location(String provider, LocationManager locationManager) {
        // The last fix is read only when fine or coarse location permission has been granted;
        // otherwise this returns null.
        if (ActivityCompat.checkSelfPermission(TaoMeeApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(TaoMeeApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return locationManager.getLastKnownLocation( provider ) ;
    }

    /**
     * Returns the network provider if it is enabled, otherwise GPS, otherwise an empty string. The
     * empty string is also returned if a `NullPointerException` is thrown while listing providers.
     */
    private static String getLocationProvider(LocationManager locationManager) {
        String provider = "";
        try {
            //获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);

            if(providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }else if(providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        } catch (NullPointerException e) {
        }
        return provider;
    }
}
