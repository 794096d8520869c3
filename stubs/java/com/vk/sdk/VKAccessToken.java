// A stand-in for the VK SDK (com.vk:androidsdk:1.6.9), used because that SDK does not resolve here (it
// depends on com.android.support:support-v4, which is not served); no VK service is reached and a
// login opens nothing. Only the members the app calls, under the SDK's own names.
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String userId;
    public String email;
}
