/*
 * Builds web page URLs by joining the host selected by HttpUrl.DOMAIN_WEB_INDEX with paths from
 * Globalport.getWebUrlMap. It also tells whether a URL's host belongs to HttpUrl's API, web or
 * shop domain lists. One shared instance holds the path map.
 */
package com.lansara.weitaomi.ui.center.activity.model.variable;

import android.net.Uri;

import com.lansara.weitaomi.remote.http.HttpUrl;
import com.lansara.weitaomi.ui.center.activity.model.variable.UrlData.Globalport;

import java.util.Map;

/**
 * 网页地址配置
 * (部分地址需要获取)
 */
public class WebUrlUtils {
    /**
     * Created on the first getInstances call and reused afterwards.
     */
    private static WebUrlUtils webUrlUtils;

    /**
     * Loaded once per instance, so later lookups reuse this copy instead of rebuilding the map.
     */
    private Map<String, String> map = Globalport.getWebUrlMap();

    public static WebUrlUtils getInstances() {
        if (webUrlUtils == null) {
            webUrlUtils = new WebUrlUtils();
        }
        return webUrlUtils;
    }


    /**
     * 获取公共地址
     */
    public String getCommonWebUrlHost() {
        return HttpUrl.WEB_HOST_DOMAINS[HttpUrl.DOMAIN_WEB_INDEX];
    }


    /**
     * 公共带参数的地址 需要用 参数
     */
    public String getCommonWebUrlWithTag(String tag) {
        // An unknown tag makes map.get return null, and the concatenation then ends in the text
        // "null". For example, "daka" gives host + "/app/daka/daka".
        return HttpUrl.WEB_HOST_DOMAINS[HttpUrl.DOMAIN_WEB_INDEX] + map.get(tag);
    }


    public String getWebShopUrl() {
        return HttpUrl.WEB_HOST_SHOP_DOMAINS[HttpUrl.DOMAIN_WEB_INDEX];
    }

    /**
     * 是否是本应用的地址（接口、网页、商城域名），只有这些页面可以拿到用户信息和调用app方法
     */
    public boolean isAppUrl(String url) {
        // Compares hosts only, case-insensitively, ignoring scheme, port and path. A null URL, or
        // one with no host, returns false. A domain entry without a scheme parses to a null host
        // and never matches.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host != null) {
            for (String[] domains : new String[][]{HttpUrl.HOST_DOMAINS, HttpUrl.WEB_HOST_DOMAINS, HttpUrl.WEB_HOST_SHOP_DOMAINS}) {
                for (String domain : domains) {
                    if (host.equalsIgnoreCase(Uri.parse(domain).getHost())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取新闻地址
     */
    public String getNewsBaseUrl() {
        return HttpUrl.WEB_HOST_DOMAINS[HttpUrl.DOMAIN_WEB_INDEX] + "/App/news/index/";
    }

}
