/* A stand-in for React Native's ReactInstanceManager (com.facebook.react:react-native 0.61), used because React Native's engine is not served from Maven Central and cannot run here: only the members the app's react/ package calls. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the packages' native modules when a root view starts the application; the JavaScript
 * bundle itself is not run (there is no engine), so back presses go straight to the default
 * handler, as React Native does while no JavaScript context is up.
 */
public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundlePath;
    private final List<NativeModule> modules = new ArrayList<>();
    private LifecycleState lifecycleState;
    private ReactApplicationContext reactContext;
    private DefaultHardwareBackBtnHandler backButtonHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages,
                         LifecycleState initialLifecycleState, String jsBundlePath) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
        this.lifecycleState = initialLifecycleState;
        this.jsBundlePath = jsBundlePath;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * React Native builds the context on a background thread and loads the bundle; this builds it
     * synchronously on the caller's thread and never reads the bundle.
     */
    void createReactContextInBackground() {
        if (reactContext != null) {
            return;
        }
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
            reactPackage.createViewManagers(reactContext);
        }
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public List<NativeModule> getNativeModules() {
        return modules;
    }

    public String getJSBundlePath() {
        return jsBundlePath;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void onBackPressed() {
        if (backButtonHandler != null) {
            backButtonHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        backButtonHandler = defaultBackButtonImpl;
        lifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /**
     * An empty body: React Native passes the result on to the current context's activity event
     * listeners.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        for (NativeModule module : modules) {
            module.onCatalystInstanceDestroy();
        }
        modules.clear();
        reactContext = null;
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }
}
