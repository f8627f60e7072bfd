/*
 * Timer tick that advances a fake loading percentage on the contract fragment's loadingText. Each
 * tick runs on the UI thread, shows the current value with a "%" and then increments it. It stops
 * advancing once the value reaches 99.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.TextView;

import java.util.TimerTask;

import text.JsonHelper;

class ProgressTimerTask extends TimerTask {

    final ElectronicContractFragment.LoadingProgress owner;

    ProgressTimerTask(ElectronicContractFragment.LoadingProgress owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's own thread, so the text update is handed to the activity's
        // UI thread.
        owner.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The value is shown before it is incremented. Counting from 0, the last text
                // shown is 98%, and later ticks do nothing.
                if (owner.progress < 99) {
                    StringBuilder message = JsonHelper.builder("文件加载中...");
                    JsonHelper.setTextParts(message, owner.progress, "%", owner.fragment.loadingText);
                    owner.progress++;
                }
            }
        });
    }
}
