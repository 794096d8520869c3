/* A stand-in for React Native's DefaultHardwareBackBtnHandler (com.facebook.react:react-native 0.61), used because React Native's engine is not served from Maven Central and cannot run here: only the members the app's react/ package calls. */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
