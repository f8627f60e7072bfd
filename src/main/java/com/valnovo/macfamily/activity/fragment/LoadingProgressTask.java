/*
 * TimerTask that, on each run, moves to the UI thread, writes the loading message with the current
 * percentage into the fragment's loadingText, and raises the shared LoadingState.progress by one.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.TextView;

import java.util.TimerTask;

import text.JsonHelper;

/**
 * Ticks the contract detail's loading text up one percent per run and stops at 99; the PDF's load
 * ends it.
 */
class LoadingProgressTask extends TimerTask {

    final ElectronicContractDetailFragment.LoadingState state;

    LoadingProgressTask(ElectronicContractDetailFragment.LoadingState state) {
        this.state = state;
    }

    @Override
    public void run() {
        // A fragment with no activity skips the tick, but the task is not cancelled and keeps
        // firing.
        if (state.fragment.getActivity() == null) {
            return;
        }
        state.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The last value written is 98; progress then rests at 99 and later runs change
                // nothing.
                if (state.progress < 99) {
                    StringBuilder message = JsonHelper.builder("文件加载中...");
                    JsonHelper.setTextParts(message, state.progress, "%", state.fragment.loadingText);
                    state.progress++;
                }
            }
        });
    }
}
