// Stand-in for Fast Android Networking's ParsedRequestListener (not served): the reply parsed with Gson, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
