// Stand-in for Google Analytics' HitBuilders: each builder collects hit parameters into a map
// (the real library is not available here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    private HitBuilders() {}

    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<String, String>();

        public ScreenViewBuilder set(final String key, final String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return hit(params, "screenview");
        }
    }

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<String, String>();

        public EventBuilder setCategory(final String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(final String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(final String label) {
            params.put("&el", label);
            return this;
        }

        public EventBuilder setAll(final Map<String, String> all) {
            params.putAll(all);
            return this;
        }

        public Map<String, String> build() {
            return hit(params, "event");
        }
    }

    public static class TimingBuilder {
        private final Map<String, String> params = new HashMap<String, String>();

        public TimingBuilder setCategory(final String category) {
            params.put("&utc", category);
            return this;
        }

        public TimingBuilder setVariable(final String variable) {
            params.put("&utv", variable);
            return this;
        }

        public TimingBuilder setLabel(final String label) {
            params.put("&utl", label);
            return this;
        }

        public TimingBuilder setValue(final long value) {
            params.put("&utt", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return hit(params, "timing");
        }
    }

    /**
     * Puts "&t" last, so it replaces any "&t" passed through set or setAll; Google Analytics'
     * builders set "&t" in their constructors, so a later "&t" wins there.
     */
    private static Map<String, String> hit(final Map<String, String> params, final String type) {
        final Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&t", type);
        return hit;
    }
}
