/*
 * Subclasses the util.permission types so screens can use them from this package: the outer class
 * inherits every static member, the callback interface adds no methods, and getInstance returns
 * whatever util.permission's getInstance returns.
 */
package com.valnovo.macfamily.util;

/**
 * util.permission's PermissionUtils, PermissionRequester and PermissionCallback under the names
 * these screens use.
 */
public class PermissionUtils extends com.valnovo.macfamily.util.permission.PermissionUtils {

    public interface PermissionCallback extends com.valnovo.macfamily.util.permission.PermissionCallback {
    }

    public static final class PermissionRequester {
        public static com.valnovo.macfamily.util.permission.PermissionRequester getInstance() {
            return com.valnovo.macfamily.util.permission.PermissionRequester.getInstance();
        }
    }
}
