/* A stand-in for React Native's ViewManager (com.facebook.react:react-native 0.61), used because React Native's engine is not served from Maven Central and cannot run here: only the members the app's react/ package calls. */
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
}
