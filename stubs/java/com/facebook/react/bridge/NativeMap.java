/* A stand-in for React Native's NativeMap (com.facebook.react:react-native 0.61), used because React Native's engine is not served from Maven Central and cannot run here: only the members the app's react/ package calls. */
package com.facebook.react.bridge;

import java.util.HashMap;

/** The values live in a plain map here instead of native memory. */
public abstract class NativeMap {
    protected final HashMap<String, Object> values = new HashMap<>();

    @Override
    public String toString() {
        return values.toString();
    }
}
