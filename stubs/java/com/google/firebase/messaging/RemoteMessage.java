// A stand-in for the outside Firebase SDK (Firebase Cloud Messaging push service), written from its callers; it reaches no network.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message: its data as key/value pairs.
 */
public final class RemoteMessage {

    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();

        /**
         * @param to the receiver; a message built on the device stays there, so it is not kept
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
