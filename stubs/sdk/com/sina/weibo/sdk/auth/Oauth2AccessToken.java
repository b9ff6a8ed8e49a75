// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (served by no registry):
// the user id and access token a granted sign-in hands back.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid;
    private final String accessToken;

    public Oauth2AccessToken(String uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
