/*
 * Logs the outcome of an unsubscribe request and nothing else. The failure log leaves out the
 * throwable, and the MsgService argument is not kept.
 */
package com.valnovo.macfamily.server;

import android.util.Log;

import org.fusesource.mqtt.client.Callback;

class MqttUnsubscribeEmpCallback implements Callback<Void> {
    MqttUnsubscribeEmpCallback(MsgService msgService){
    }
    @Override
    public void onSuccess(Void value){
        Log.i("MqttService","-----------------訂閱--unsubscribeEmp成功");
    }

    @Override
    public void onFailure(Throwable e){
        Log.i("MqttService","-----------------訂閱--unsubscribeEmp失敗");
    }
}
