/*
 * Resolves path keys to server URLs: a single lazily created instance loads the key map from
 * Globalport, and createUrl wraps the mapped path in a JavaServicerUrl.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import com.lansara.weitaomi.ui.center.activity.model.variable.UrlData.Globalport;

import java.util.Map;

public class UrlFactory {
    private static UrlFactory mUrlFactory;
    private Map<String, String> mUrlMap;

    public static UrlFactory getInstance() {
        if (mUrlFactory == null) {
            mUrlFactory = new UrlFactory();
        }
        return mUrlFactory;
    }

    public UrlFactory() {
        if (mUrlMap == null) {
            mUrlMap = Globalport.getUrlMap();
        }
    }

  public WTMURL createUrl(String path) {
    return new JavaServicerUrl(mUrlMap.get(path));
  }
}
