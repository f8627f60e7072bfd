/*
 * Adds one badge source's count to MainActivity.badgeCount and, when the reply belongs to the last
 * source in the list, shows the running total on noticeBadge.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class BadgeCountUpdateCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MainActivity activity;
    final int total;
    final int index;

    BadgeCountUpdateCallback(MainActivity mainActivity, int total, int index) {
        this.activity = mainActivity;
        this.total = total;
        this.index = index;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        Integer count = success ? JSON.parseObject(result).getInteger("data") : null;
        // A failed request or a response without "data" adds nothing to the total.
        if (count != null) {
            this.activity.badgeCount = count.intValue() + this.activity.badgeCount;
        }
        // The redraw depends on the index, not on arrival order. With total 3, the reply for index
        // 2 redraws whenever it comes, and counts from index 0 or 1 that arrive later are added
        // only to the field.
        if (this.total == this.index + 1) {
            this.activity.noticeBadge.setNull(true);
            this.activity.noticeBadge.setBadgeCount(this.activity.badgeCount);
            this.activity.noticeBadge.setBadgeMargin(0, 0, 15, 0);
        }
    }
}
