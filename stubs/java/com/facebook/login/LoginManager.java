// A stand-in for the Facebook Login SDK (com.facebook.android:facebook-login:5.15.3), used because that SDK
// does not resolve here (its dependencies are the old com.android.support libraries); no Facebook
// service is reached: a login reports that Facebook sign-in is not available. Only the members the app calls.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<>();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbacks.remove(callbackManager);
    }

    public void logOut() {
    }

    /**
     * Unlike the SDK, which opens a login screen and answers later through the CallbackManager,
     * this calls onError at once on every registered callback.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        for (FacebookCallback<LoginResult> callback : callbacks.values().toArray(new FacebookCallback[0])) {
            callback.onError(new FacebookException("Facebook sign-in is not available"));
        }
    }
}
