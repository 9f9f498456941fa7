// Stand-in for the Facebook SDK's AccessToken: the token a Facebook login hands the app ("fb:<name>" here).
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
