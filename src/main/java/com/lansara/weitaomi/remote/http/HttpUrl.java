/*
 * Holds server base addresses and the selector indices, which are read once from TestConfig with
 * the application context when the class is initialised. DOMAIN_NAME is looked up in HOST_DOMAINS
 * by DOMAIN_INDEX at that same moment, so it keeps the index as it stood at class load.
 */
package com.lansara.weitaomi.remote.http;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.utils.config.TestConfig;

public class HttpUrl {
    //0:线上环境;1:开发环境;2:测试域名Android;3:测试域名IOS4:惠度测试域名
    public static int DOMAIN_INDEX = TestConfig.getDomainIndex(TaoMeeApplication.getContext());
    public static int DOMAIN_WEB_INDEX = TestConfig.getDomainWebIndex(TaoMeeApplication.getContext());
    public static int USER_USER_SWITCH = TestConfig.getUserSwitchState(TaoMeeApplication.getContext());

    /**
     * The index range 0-4 matches DOMAIN_INDEX; a stored index outside it makes class
     * initialisation fail with ArrayIndexOutOfBoundsException.
     */
    public static final String[] HOST_DOMAINS = {
            "http://service.shop.example",
            "http://192.168.0.121:8001",
            "http://192.168.0.4:8001",
            "http://192.168.0.90:8080",
            "http://huidu.service.shop.example:8000"
    };

    public static final String[] WEB_HOST_DOMAINS = {
            "http://app.shop.example",
            "http://192.168.0.116:18092",
            "http://192.168.0.116",
            "http://192.168.0.116"
    };

    public static final String[] WEB_HOST_SHOP_DOMAINS = {
            "https://mall.shop.example",
            "http://192.168.0.116:8088",
            "http://huidu.mall.shop.example"
    };

    // Not final: DebugActivity switches it together with DOMAIN_INDEX.
    public static String DOMAIN_NAME = HOST_DOMAINS[DOMAIN_INDEX];


}
