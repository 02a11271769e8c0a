// Stand-in for com.alibaba.sdk.android.man.MANHitBuilders of the Alibaba mobile analytics SDK (not
// served by a public registry): builds the properties of a custom event ("hit").
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {

    public static class MANCustomHitBuilder {
        private final String eventLabel;
        private final Map<String, String> properties = new HashMap<>();

        public MANCustomHitBuilder(String eventLabel) {
            this.eventLabel = eventLabel;
        }

        public MANCustomHitBuilder setProperty(String key, String value) {
            if (key != null) {
                properties.put(key, value);
            }
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(properties);
            hit.put("_event_label", eventLabel);
            return hit;
        }
    }
}
