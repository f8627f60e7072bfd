/*
 * Declares the calls a bound client makes on the message service; asBinder hands back the stub
 * object itself, so an in-process client that gets it from binding invokes the implementation
 * directly.
 */
package com.valnovo.macfamily.server.msg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of MsgService: connects MQTT, (un)subscribes the user's topic on login and
 * logout, and starts or stops the daemon service.
 */
public interface MessageAidlInterface extends IInterface {

    void doMqttConnect() throws RemoteException;

    /**
     * Every method declares RemoteException, as binder calls do, so callers must handle it even
     * when the stub is local.
     */
    void onUserLogin() throws RemoteException;

    void onUserLogout() throws RemoteException;

    void startService() throws RemoteException;

    void stopService() throws RemoteException;

    /**
     * Local implementation returned from MsgService.onBind.
     */
    abstract class Stub extends Binder implements MessageAidlInterface {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
