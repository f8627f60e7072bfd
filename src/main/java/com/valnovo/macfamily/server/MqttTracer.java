/*
 * MQTT tracer whose debug, send and receive hooks are all empty, so frame tracing produces no
 * output; the service argument is ignored.
 */
package com.valnovo.macfamily.server;

import org.fusesource.mqtt.client.Tracer;
import org.fusesource.mqtt.codec.MQTTFrame;

class MqttTracer extends Tracer{

    MqttTracer (MsgService msgService){
    }

    @Override
    public void debug(String s, Object... objects){
    }

    @Override
    public void onSend(MQTTFrame msg){
    }
    @Override
    public void onReceive(MQTTFrame msg){
    }

}
