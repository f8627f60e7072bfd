/*
 * Runnable that, when run, asks the given activity to dismiss its network window; the
 * ConnectService argument is not kept.
 */
package com.valnovo.macfamily.server;

import com.valnovo.macfamily.activity.base.BaseActivity;

class ActivityStartTask implements Runnable{
    final BaseActivity activity;
    ActivityStartTask(ConnectService connectService, BaseActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.dismissNetworkWindow();
    }
}
