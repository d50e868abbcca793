/*
 * Builds full Java-server URLs by joining a host to a mapped path.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import com.lansara.weitaomi.remote.http.HttpUrl;

/**
 * 类说明 java服务器
 */
public class JavaServicerUrl implements WTMURL {

    private String mUrl;
    private String mServicerHost;

    public JavaServicerUrl(String url) {
        mUrl=url;
        // The host is read once here, so a later change of DOMAIN_INDEX does not affect this
        // instance.
        mServicerHost =HttpUrl.HOST_DOMAINS[HttpUrl.DOMAIN_INDEX] ;
    }
    @Override
    public String getUrl() {
        return mServicerHost+mUrl;
    }

    @Override
    public String getEncryptUrl() {
        return mUrl;
    }
}
