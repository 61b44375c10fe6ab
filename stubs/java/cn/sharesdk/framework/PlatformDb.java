/*
 * Stand-in for ShareSDK's PlatformDb: the signed-in account's fields, filled by Platform.authorize()
 * from the "sharesdk.<NAME>" system property (see Platform).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, Object> values = new HashMap<>();

    public String get(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public String getUserIcon() {
        return get("icon");
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }

    HashMap<String, Object> copy() {
        return new HashMap<>(values);
    }
}
