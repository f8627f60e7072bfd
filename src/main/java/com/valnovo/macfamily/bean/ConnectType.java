package com.valnovo.macfamily.bean;

/**
 * The kind of network the device is on: the company LAN (FOXLAN), another WLAN, or the mobile
 * network.
 */
public enum ConnectType {
    WLAN, MOBILE, FOXLAN
}
