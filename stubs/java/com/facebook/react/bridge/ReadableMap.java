/* A stand-in for React Native's ReadableMap (com.facebook.react:react-native 0.61), used because React Native's engine is not served from Maven Central and cannot run here: only the members the app's react/ package calls. */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    HashMap<String, Object> toHashMap();
}
