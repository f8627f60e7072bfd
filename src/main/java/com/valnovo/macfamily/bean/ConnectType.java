/*
 * Four values naming the network kind, with no fields or methods.
 */
package com.valnovo.macfamily.bean;

/**
 * The kind of network the device is on: the company LAN (FOXLAN), another WLAN, or the mobile
 * network; OTHERTYPE is any network the courseware module has not yet placed.
 */
public enum ConnectType {
    WLAN, MOBILE, FOXLAN, OTHERTYPE
}
