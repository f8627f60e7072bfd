/*
 * Built with the fragment and a signed order string, then run on a worker thread, because payV2
 * blocks inside the Alipay SDK until the payment flow ends.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays the page's order with Alipay off the main thread and hands the result map (resultStatus,
 * result, memo) to the fragment's handler as message 101.
 */
class PayRunnable implements Runnable {
    final WebPageFragment fragment;
    final String orderInfo;

    PayRunnable(WebPageFragment fragment, String orderInfo) {
        this.fragment = fragment;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // The activity is read from the fragment when run starts, not when the runnable is built.
        PayTask payTask = new PayTask(fragment.getActivity());
        Map<String, String> result = payTask.payV2(orderInfo, true);
        Message msg = new Message();
        msg.what = 101;
        msg.obj = result;
        // sendMessage queues the reply map for the handler's own thread, so the fragment handles
        // the result there instead of on this worker.
        fragment.messageHandler.sendMessage(msg);
    }
}
