/*
 * Logs the result of the subscribe request. Success reports the service's topic field as read when
 * the callback fires, and failure reports the error's localized message. No state changes.
 */
package com.valnovo.macfamily.server;

import android.util.Log;

import org.fusesource.mqtt.client.Callback;

class MqttSubscribeEmpCallback implements Callback<byte[]> {
    final MsgService service;
    MqttSubscribeEmpCallback(MsgService msgService){
        this.service=msgService;
    }
    @Override
    public void onSuccess(byte[] rc){
        Log.i("MqttService","-----------------訂閱--subscribeEmp成功386 topic:"+service.topic);
    }

    @Override
    public void onFailure(Throwable e){
        Log.i("MqttService","-----------------訂閱--subscribeEmp失敗"+e.getLocalizedMessage());
    }
}
