package com.allenex.syrefen.registration;

import com.allenex.syrefen.analytics.Analytics;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Analytics that records the custom events it is sent. */
final class TestSupport {

    static final List<String> events = new ArrayList<>();

    static Analytics analytics() {
        return (Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(), new Class<?>[]{Analytics.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("logCustomEvent")) events.add(args[0] + ":" + args[1]);
                    return null;
                });
    }

    private TestSupport() {
    }
}
