// Stand-in for React Native's PermissionListener (com.facebook.react:react-native is not served by
// Maven Central): the callback that gets the result of a permission request made for a native
// module. Only MainActivity uses it (through the image picker's callback, com.imagepicker.f.a).
package com.facebook.react.modules.core;

public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
