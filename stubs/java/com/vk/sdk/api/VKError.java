// A stand-in for the VK SDK (com.vk:androidsdk:1.6.9), used because that SDK does not resolve here (it
// depends on com.android.support:support-v4, which is not served); no VK service is reached and a
// login opens nothing. Only the members the app calls, under the SDK's own names.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;

    public int errorCode;
    public VKError apiError;
    public String errorMessage;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}
