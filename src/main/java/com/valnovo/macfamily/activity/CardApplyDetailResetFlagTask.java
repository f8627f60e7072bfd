/*
 * Timer task that clears the static backPressedOnce flag on CardApplyDetailActivity, so that a
 * later back press again counts as the first one.
 */
package com.valnovo.macfamily.activity;

import java.util.TimerTask;

class CardApplyDetailResetFlagTask extends TimerTask{
    final CardApplyDetailActivity activity;

    CardApplyDetailResetFlagTask(CardApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CardApplyDetailActivity.backPressedOnce = false;
    }
}
