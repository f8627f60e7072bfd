// Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): a payment service
// that is not reached here. Every order is answered unpaid (resultStatus 6001, cancelled by the
// user); only a test's own call to setPaid makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    /**
     * The activity goes unused; the real PayTask shows its payment screen over it.
     */
    public PayTask(Activity activity) {
    }

    /** The result as Alipay gives it: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", "");
        return result;
    }

    /** For tests: whether later orders are answered paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
