// A stand-in for the VK SDK (com.vk:androidsdk:1.6.9), used because that SDK does not resolve here (it
// depends on com.android.support:support-v4, which is not served); no VK service is reached and a
// login opens nothing. Only the members the app calls, under the SDK's own names.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class VKSdk {
    private VKSdk() {
    }

    /**
     * Ignored here; the real SDK initialises itself with this app id and API version.
     */
    public static void customInitialize(Context applicationContext, int appId, String apiVersion) {
    }

    public static void login(Activity activity, String... scope) {
    }

    /** No VK activity ever returns a result here. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        return false;
    }
}
