/*
 * Builds a JSONObject from chained put calls, with the keys in insertion order.
 */
package org.cocos2dx.javascript.wrapper.js;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON values handed to the game's script.
 */
public final class Json {

    public static class ObjectBuilder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        /**
         * A repeated key replaces its value and keeps its first position, as LinkedHashMap does.
         */
        public ObjectBuilder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public JSONObject build() {
            return new JSONObject(values);
        }
    }
}
