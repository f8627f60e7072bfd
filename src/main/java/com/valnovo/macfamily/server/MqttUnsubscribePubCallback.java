/*
 * Unsubscribe callback that chains the next step. On success it logs the service's
 * unsubscribeEmpNo and asks the service to subscribe to the public topic; on failure it only logs.
 */
package com.valnovo.macfamily.server;

import android.util.Log;

import org.fusesource.mqtt.client.Callback;

class MqttUnsubscribePubCallback implements Callback<Void> {
    final MsgService service;
    MqttUnsubscribePubCallback(MsgService msgService){
        this.service=msgService;
    }
    @Override
    public void onSuccess(Void value){
        Log.i("MqttService","-----------------訂閱--unsubscribePub成功-----------------"+service.unsubscribeEmpNo);
        // This runs only on success, so a failed unsubscribe never leads to the public-topic
        // subscription through this path.
        service.subscribePublicTopic();
    }

    @Override
    public void onFailure(Throwable e){
        Log.i("MqttService","-----------------訂閱--unsubscribePub失敗-----------------"+service.unsubscribeEmpNo);
    }
}
