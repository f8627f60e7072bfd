/*
 * Shares one static WeakHashMap, whose entries can vanish once nothing else strongly holds their
 * String keys.
 */
package app.rest.client;

import java.util.WeakHashMap;

final public class RequestParamCache {
    private static final WeakHashMap<String, Object> cache = new WeakHashMap<>();

    public static WeakHashMap getCache() {
        return cache;
    }
}
