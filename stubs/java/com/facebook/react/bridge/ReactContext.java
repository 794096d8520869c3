/* A stand-in for React Native's ReactContext (com.facebook.react:react-native 0.61), used because React Native's engine is not served from Maven Central and cannot run here: only the members the app's react/ package calls. */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import java.lang.reflect.Proxy;

public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }

    /** There is no JavaScript side here: calls to a JavaScript module go nowhere. */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }
}
