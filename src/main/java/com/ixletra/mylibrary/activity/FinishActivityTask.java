/*
 * Timer task that closes a OneIDLogIn after its scheduled delay. Timer runs tasks on its own
 * background thread, so run() posts finish() to the UI thread through getActivity. Any exception
 * thrown by finish() is swallowed.
 */
package com.ixletra.mylibrary.activity;

import java.util.TimerTask;

/**
 * 定时结束 OneIDLogIn。
 */
public class FinishActivityTask extends TimerTask {

    public final com.ixletra.mylibrary.activity.OneIDLogIn oneIdLogIn;

    public FinishActivityTask(com.ixletra.mylibrary.activity.OneIDLogIn oneIdLogIn) {
        this.oneIdLogIn = oneIdLogIn;
    }

    @Override
    public void run() {
        com.ixletra.mylibrary.activity.OneIDLogIn.getActivity(oneIdLogIn).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    oneIdLogIn.finish();
                } catch (Exception ignored) {
                }
            }
        });
    }
}
