package com.valnovo.macfamily.util;

/**
 * Receives the connection type found by AppUtil2.queryConnectType.
 */
public interface ConnectTypeListener extends ConnectTypeCallback {
}
