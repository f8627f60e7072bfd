/*
 * Declares the two calls a bound client makes on the daemon service; because asBinder returns the
 * stub itself, a client in the same process holding it calls these methods directly.
 */
package com.valnovo.macfamily.server.msg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of FjfMsgDamonService: starts or stops MsgService.
 */
public interface FjfMsgDamonAidlInterface extends IInterface {

    void startService() throws RemoteException;

    void stopService() throws RemoteException;

    /**
     * Local implementation returned from FjfMsgDamonService.onBind.
     */
    abstract class Stub extends Binder implements FjfMsgDamonAidlInterface {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
