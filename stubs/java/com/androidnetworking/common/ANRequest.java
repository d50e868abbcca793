// Stand-in for Fast Android Networking's ANRequest and its Get/Post builders (not served): a real client that
// hands each request to OkHttp (enqueue) and delivers the result or an ANError on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final Map<String, String> query;
    private final Map<String, String> body;
    private final String json;
    private final OkHttpClient client;
    private volatile Call call;
    private volatile boolean cancelled;

    private ANRequest(String method, Builder<?> b) {
        this.method = method;
        this.url = b.url;
        this.tag = b.tag;
        this.headers = b.headers;
        this.query = b.query;
        this.body = b.body;
        this.json = b.json;
        this.client = b.client;
    }

    public Object getTag() {
        return tag;
    }

    /** Cancels the call; a result not yet delivered becomes an ANError "requestCancelledError". */
    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new Parser() {
            public Object parse(String s) throws Exception {
                return new JSONObject(s);
            }

            public void success(Object result) {
                listener.onResponse((JSONObject) result);
            }

            public void error(ANError e) {
                listener.onError(e);
            }
        });
    }

    public void getAsString(final StringRequestListener listener) {
        execute(new Parser() {
            public Object parse(String s) {
                return s;
            }

            public void success(Object result) {
                listener.onResponse((String) result);
            }

            public void error(ANError e) {
                listener.onError(e);
            }
        });
    }

    public <T> void getAsObject(final Class<T> objectClass, final ParsedRequestListener<T> listener) {
        execute(new Parser() {
            public Object parse(String s) {
                return new Gson().fromJson(s, objectClass);
            }

            @SuppressWarnings("unchecked")
            public void success(Object result) {
                listener.onResponse((T) result);
            }

            public void error(ANError e) {
                listener.onError(e);
            }
        });
    }

    private interface Parser {
        Object parse(String body) throws Exception;

        void success(Object result);

        void error(ANError e);
    }

    private void execute(final Parser parser) {
        Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(parser, null, new ANError(0, null, "connectionError", e));
            return;
        }
        AndroidNetworking.register(this);
        OkHttpClient c = client != null ? client : AndroidNetworking.getDefaultClient();
        call = c.newCall(request);
        if (cancelled) call.cancel();
        // Hands the call to OkHttp's own dispatcher through enqueue, whereas Fast Android
        // Networking runs each request on its own priority-ordered executor and calls OkHttp
        // synchronously there.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(parser, null, new ANError(0, null, cancelled ? "requestCancelledError" : "connectionError", e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliver(parser, null, new ANError(0, null, cancelled ? "requestCancelledError" : "connectionError", e));
                    return;
                } finally {
                    response.close();
                }
                if (response.code() >= 400) {
                    deliver(parser, null, new ANError(response.code(), text, "responseFromServerError", null));
                    return;
                }
                Object result;
                try {
                    result = parser.parse(text);
                } catch (Exception e) {
                    deliver(parser, null, new ANError(response.code(), text, "parseError", e));
                    return;
                }
                deliver(parser, result, null);
            }
        });
    }

    private void deliver(final Parser parser, final Object result, final ANError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AndroidNetworking.unregister(ANRequest.this);
                if (cancelled) {
                    parser.error(new ANError(0, null, "requestCancelledError", error));
                } else if (error != null) {
                    parser.error(error);
                } else {
                    parser.success(result);
                }
            }
        });
    }

    private Request buildRequest() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            u.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder r = new Request.Builder().url(u.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            r.addHeader(e.getKey(), e.getValue());
        }
        if ("GET".equals(method)) return r.get().build();
        RequestBody requestBody;
        if (json != null) {
            requestBody = RequestBody.create(JSON, json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : body.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            requestBody = form.build();
        }
        return r.method(method, requestBody).build();
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        final String url;
        Object tag;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> body = new LinkedHashMap<>();
        String json;
        OkHttpClient client;

        Builder(String url) {
            this.url = url;
        }

        /** Entries with a null value are left out, as OkHttp accepts none. */
        static void putAll(Map<String, String> to, Map<String, String> from) {
            if (from == null) return;
            for (Map.Entry<String, String> e : from.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) to.put(e.getKey(), e.getValue());
            }
        }

        public B setTag(Object tag) {
            this.tag = tag;
            return (B) this;
        }

        public B addHeaders(Map<String, String> headerMap) {
            putAll(headers, headerMap);
            return (B) this;
        }

        public B addQueryParameter(Map<String, String> queryParameterMap) {
            putAll(query, queryParameterMap);
            return (B) this;
        }

        public B setOkHttpClient(OkHttpClient okHttpClient) {
            this.client = okHttpClient;
            return (B) this;
        }

        /** OkHttp runs calls in order of arrival; the priority changes nothing. */
        public B setPriority(Priority priority) {
            return (B) this;
        }

        public abstract ANRequest build();
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        @Override
        public ANRequest build() {
            return new ANRequest("GET", this);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super(url);
        }

        /** Form fields; sent when no JSON body is set. */
        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameterMap) {
            putAll(body, bodyParameterMap);
            return this;
        }

        /** A null object leaves the body as it is. */
        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            if (jsonObject != null) json = jsonObject.toString();
            return this;
        }

        public PostRequestBuilder addJSONArrayBody(JSONArray jsonArray) {
            if (jsonArray != null) json = jsonArray.toString();
            return this;
        }

        @Override
        public ANRequest build() {
            return new ANRequest("POST", this);
        }
    }
}
