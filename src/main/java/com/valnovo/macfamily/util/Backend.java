/*
 * Rewrites server addresses at the moment they are used: every call reads the system properties
 * afresh, so setting or clearing one takes effect on the next address taken, without a restart.
 * url and host go through backend(), which treats an empty value as unset.
 */
package com.valnovo.macfamily.util;

/**
 * Points the app's server addresses at another server, read from Java system properties each
 * time an address is taken:
 * "macfamily.backend" (e.g. http://127.0.0.1:8080) replaces the scheme and host of every address
 * passed through url() or host(); "macfamily.broker" (e.g. tcp://127.0.0.1:1883) replaces the
 * MQTT broker address. Unset, every address stays as the code writes it.
 */
public class Backend {

    public static final String BACKEND = "macfamily.backend";
    public static final String BROKER = "macfamily.broker";

    /**
     * "https://hrm.portal.example/bcazj/a.action" becomes "http://127.0.0.1:8080/bcazj/a.action".
     * Text without a scheme (a relative path) is returned as is.
     */
    public static String url(String address) {
        String backend = backend();
        if (backend == null || address == null) {
            return address;
        }
        int start = address.indexOf("://");
        if (start < 0) {
            return address;
        }
        int end = address.indexOf('/', start + 3);
        return end < 0 ? backend : backend + address.substring(end);
    }

    /**
     * A bare host such as "hrm.portal.example" becomes the backend's host and port, "127.0.0.1:8080".
     */
    public static String host(String host) {
        String backend = backend();
        // Returns everything after the backend's "://", so a path written in the property stays in
        // the result too.
        return backend == null ? host : backend.substring(backend.indexOf("://") + 3);
    }

    /**
     * The MQTT broker address, e.g. "tcp://127.0.0.1:1883".
     */
    public static String broker(String address) {
        // Unlike backend(), an empty property value is returned as set rather than treated as
        // unset.
        return System.getProperty(BROKER, address);
    }

    private static String backend() {
        String backend = System.getProperty(BACKEND);
        if (backend == null || backend.length() == 0) {
            return null;
        }
        // Drops one trailing slash so that url() does not produce a double slash when it appends
        // the path.
        return backend.endsWith("/") ? backend.substring(0, backend.length() - 1) : backend;
    }
}
