// Stand-in for the QQ SDK's QQToken (not served): open id and access token of a QQ session.
package com.tencent.connect.auth;

public class QQToken {
    private String openId, accessToken, expiresIn;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
