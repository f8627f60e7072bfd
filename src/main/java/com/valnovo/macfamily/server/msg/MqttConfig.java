/*
 * Holds the broker address, login and transport settings that the Mqtt client reads when it builds
 * its connection.
 */
package com.valnovo.macfamily.server.msg;

import com.valnovo.macfamily.util.Backend;

public class MqttConfig {
    // Config Part
    public static final String HOST = Backend.broker("tcp://mqtt.example:1888");
    public static final String NAME = "YOUR_MQTT_USERNAME";
    public static final String PASSWORD = "YOUR_MQTT_PASSWORD";
    // End Part

    public static final Short KEEP_ALIVE_TIME = 30;      // 单位：秒
    /**
     * 64 * 1024 = 65 536 bytes, shared by the receive and send buffers.
     */
    public static final Integer RECEIVE_BUFFER = 64 * 1024;
    public static final Integer SEND_BUFFER = MqttConfig.RECEIVE_BUFFER;
}
