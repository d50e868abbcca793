// Stand-in for Fast Android Networking's AndroidNetworking entry point (not served): builds requests that
// ANRequest hands to OkHttp, and cancels in-flight requests by tag or all at once.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static final Set<ANRequest> sInFlight = new LinkedHashSet<>();
    private static OkHttpClient sClient;

    public static void initialize(Context context) {
        getDefaultClient();
    }

    /** The client of requests that set none. */
    public static synchronized OkHttpClient getDefaultClient() {
        if (sClient == null) sClient = new OkHttpClient();
        return sClient;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static void cancel(Object tag) {
        for (ANRequest r : snapshot()) {
            if (tag != null && tag.equals(r.getTag())) r.cancel();
        }
    }

    public static void cancelAll() {
        for (ANRequest r : snapshot()) r.cancel();
    }

    public static synchronized void register(ANRequest request) {
        sInFlight.add(request);
    }

    public static synchronized void unregister(ANRequest request) {
        sInFlight.remove(request);
    }

    private static synchronized List<ANRequest> snapshot() {
        return new ArrayList<>(sInFlight);
    }
}
