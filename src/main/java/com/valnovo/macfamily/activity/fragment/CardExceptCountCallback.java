/*
 * Reply handler that reads "exceptCount" from the reply into the form fragment's exceptionCount
 * and calls fillViews; a failed reply leaves both untouched.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * How many punch-card exceptions the user has had this month; the form is filled once the
 * employee has arrived too.
 */
class CardExceptCountCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CardExceptionApplyBFragment owner;

    CardExceptCountCallback(CardExceptionApplyBFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // fastjson's getIntValue gives 0 when the key is missing, so a reply without it counts
            // as no exceptions.
            owner.exceptionCount = JSON.parseObject(result).getIntValue("exceptCount");
            owner.fillViews();
        }
    }
}
