/*
 * Builds a new mutable HashMap with one entry on each call, so callers may add more entries or
 * change it.
 */
package common.util.map.helper;

import java.util.HashMap;

/** A map holding one entry. */
public final class MapHelper {

    private MapHelper() {
    }

    public static <V> HashMap<String, V> mapOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
