/*
 * Runnable that, when run, asks the given activity to show its network window; the ConnectService
 * argument is not kept.
 */
package com.valnovo.macfamily.server;

import com.valnovo.macfamily.activity.base.BaseActivity;

class ActivityDispatchTask implements Runnable{
    final BaseActivity activity;
    ActivityDispatchTask(ConnectService connectService, BaseActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.showNetworkWindow();
    }
}
