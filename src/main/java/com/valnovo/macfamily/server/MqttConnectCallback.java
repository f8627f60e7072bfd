/*
 * Logs the outcome of an MQTT connect request and does nothing else; a failure log adds the
 * throwable's localized message to the same tag.
 */
package com.valnovo.macfamily.server;

import android.util.Log;

import org.fusesource.mqtt.client.Callback;

class MqttConnectCallback implements Callback<Void> {
    /**
     * The MsgService argument is ignored, so this callback holds no state.
     */
    MqttConnectCallback(MsgService msgService){
    }
    @Override
    public void onSuccess(Void value){
        Log.i("MqttService","-----------------MQTT鏈接connect成功336--------------------");
    }

    @Override
    public void onFailure(Throwable e){
        Log.i("MqttService","-----------------MQTT鏈接connect失敗331--------------------"+e.getLocalizedMessage());
    }
}
