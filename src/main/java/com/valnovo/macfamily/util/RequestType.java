/*
 * Names the two HTTP request methods; getName returns the lowercase string, not the constant name.
 */
package com.valnovo.macfamily.util;

public enum RequestType {

    GET("get"), POST("post");

    private String value;

    RequestType(String value) {
        this.value = value;
    }

    public String getName() {
        return value;
    }

}
