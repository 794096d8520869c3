// Stand-in for the hit builders of Google Analytics (play-services-analytics-impl is not served):
// the hit is a map of Measurement Protocol parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> params = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T set(final String name, final String value) {
            if (value != null) {
                params.put(name, value);
            }
            return (T) this;
        }

        public T setCustomDimension(final int index, final String dimension) {
            return set("&cd" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(final String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(final String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(final String label) {
            return set("&el", label);
        }
    }
}
