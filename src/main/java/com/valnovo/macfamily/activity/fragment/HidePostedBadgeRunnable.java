/*
 * Hides the badge of one list row after its message is marked read, looking up the BadgeView
 * stored for that row view in the fragment adapter's badge views; a row with no badge is left
 * alone.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.valnovo.macfamily.view.BadgeView;

class HidePostedBadgeRunnable implements Runnable {

        private final ReadMarkCallback readMark;

        HidePostedBadgeRunnable(ReadMarkCallback target) {
            this.readMark = target;
        }

        @Override
        public void run() {
            ReadMarkCallback target = this.readMark;
            NoticeDetailFragments outer = target.itemClick.outer;
            BadgeView bv = outer.noticeAdapter
                    .getBadgeViews().get(target.view);
            if (bv != null)
                bv.setVisibility(View.GONE);
        }
}
