// A stand-in for the Facebook Login SDK (com.facebook.android:facebook-login:5.15.3), used because that SDK
// does not resolve here (its dependencies are the old com.android.support libraries); no Facebook
// service is reached: a login reports that Facebook sign-in is not available. Only the members the app calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
