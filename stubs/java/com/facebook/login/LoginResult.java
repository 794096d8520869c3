// A stand-in for the Facebook Login SDK (com.facebook.android:facebook-login:5.15.3), used because that SDK
// does not resolve here (its dependencies are the old com.android.support libraries); no Facebook
// service is reached: a login reports that Facebook sign-in is not available. Only the members the app calls.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
