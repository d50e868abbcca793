/*
 * Callback handing back up to one of three parsed payloads and an HttpError.
 */
package com.lansara.weitaomi.remote.http;

public interface HttpCallback<T,V,Z> {
    void onCompleted(T data, V errorData, Z error04Data, HttpError error);
}
