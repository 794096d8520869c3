package com.allenex.syrefen.registration;

import android.os.Bundle;

import com.allenex.syrefen.analytics.Analytics;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Analytics that records the events it is sent: the method, or the event and its action. */
final class TestSupport {

    static final List<String> events = new ArrayList<>();

    static Analytics analytics() {
        return (Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(), new Class<?>[]{Analytics.class},
                (proxy, method, args) -> {
                    events.add(method.getName().equals("logEvent") ? args[0] + ":" + ((Bundle) args[1]).getString("action") : method.getName());
                    return null;
                });
    }

    private TestSupport() {
    }
}
