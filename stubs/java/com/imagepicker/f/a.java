// Stand-in for the permission callback of react-native-image-picker under its shrunk name
// (the package is served by npm only, not by Maven Central): the activity asks the platform for
// permissions (a(String[], int)) and hands the next result to the listener set with a(listener).
// MainActivity implements it.
package com.imagepicker.f;

import com.facebook.react.modules.core.PermissionListener;

public interface a {

    void a(String[] permissions, int requestCode);

    void a(PermissionListener listener);
}
