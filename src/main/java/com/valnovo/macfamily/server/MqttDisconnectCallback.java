/*
 * Logs the outcome of an MQTT disconnect request, adding the throwable's message on failure; the
 * MsgService argument is not kept.
 */
package com.valnovo.macfamily.server;

import android.util.Log;

import org.fusesource.mqtt.client.Callback;

class MqttDisconnectCallback implements Callback<Void> {
    MqttDisconnectCallback(MsgService msgService){
    }
    @Override
    public void onSuccess(Void value){
        Log.i("MqttService","-----------------斷開--disconnect成功");
    }

    @Override
    public void onFailure(Throwable e){
        Log.i("MqttService","-----------------斷開--disconnect失敗423"+e.getMessage()+"--------------------");
    }
}
