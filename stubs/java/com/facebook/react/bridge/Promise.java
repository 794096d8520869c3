/* A stand-in for React Native's Promise (com.facebook.react:react-native 0.61), used because React Native's engine is not served from Maven Central and cannot run here: only the members the app's react/ package calls. */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);
}
