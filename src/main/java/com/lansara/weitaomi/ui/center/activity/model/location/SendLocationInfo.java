/*
 * Turns a `Location` into a readable address through the AMap reverse-geocoding web API. It sends
 * a GET request and parses the JSON status fields. On success it gives the callback a comma-joined
 * province, city, district and township. JSON parse errors and network errors both reach
 * `onError`. When the location is null, no request is made and neither callback runs.
 */
package com.lansara.weitaomi.ui.center.activity.model.location;

import android.location.Location;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.ErrorRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLocationInfo {


    public static void sendLocationToThirdParty(Location location,final LocationInfo callBack ){
        if(location!=null) {
            Log.e("经度",location.getLatitude()+"");
            Log.e("纬度",location.getLongitude() +"");
            // The query puts longitude first; for example, longitude 116.4 and latitude 39.9 give
            // "location=116.4,39.9". The radius is 100 and only the base extension fields are
            // requested.
            AndroidNetworking.get("http://restapi.amap.com/v3/geocode/regeo?location="+location.getLongitude()+","+location.getLatitude()+"" +
                            "&extensions=base&output=json&key=YOUR_AMAP_KEY&radius=100")
                    .setTag("test")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsString(new StringRequestListener() {
                        // These fields keep the parsed response from the first try block so the
                        // second block can read them.
                        JSONObject object;
                        String status,infocode,info;

                        @Override
                        public void onResponse(String response) {
                            Log.e("response",response);
                            try {
                                // If parsing fails, the parse error is passed to callBack.onError.
                                object = new JSONObject(response);
                                status = object.getString("status");
                                infocode = object.getString("infocode");
                                info = object.getString("info");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(new ANError(0, response, "parseError", e));
                                return;
                            }
                            // The address is extracted only when status is "1", infocode is
                            // "10000" and info is "OK". Any other combination returns without
                            // calling either callback method.
                            if("1".equals(status) && "10000".equals(infocode) && "OK".equals(info)){
                                try {
                                    JSONObject regeo = object.getJSONObject("regeocode");
                                    JSONObject component = regeo.getJSONObject("addressComponent");
                                    String sheng= component.getString("province");
                                    String shi = component.getString("city");
                                    String quwu= component.getString("district");
                                    String jiedao= component.getString("township");
                                    // Example result: "province,city,district,township". A missing
                                    // field throws a JSONException, which is passed to
                                    // callBack.onError.
                                    callBack.succeed(sheng+","+shi+","+quwu+","+jiedao);
                                } catch (JSONException e) {
                                    callBack.onError(new ANError(0, response, "parseError", e));
                                }

                            }
                        }
                        @Override
                        public void onError(ANError anError) {
                            // The error is shown through the application context before it is
                            // passed to the caller.
                            ErrorRequest.showError(anError, TaoMeeApplication.getContext());
                            callBack.onError(anError);
                        }
                    });
            }
    }

    /**
     * Callback for the result: `succeed` receives the joined address string, and `onError`
     * receives network and parse failures.
     */
    public interface LocationInfo {
        void succeed(String msg);
        void onError(ANError anError);
    }
}
