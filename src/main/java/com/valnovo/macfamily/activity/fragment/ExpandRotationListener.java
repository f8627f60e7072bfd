/*
 * Turns the arrow in the owning BankCardViews a quarter turn when its CollapseLayout expands and
 * back when it collapses, each over 300 ms.
 */
package com.valnovo.macfamily.activity.fragment;

import android.animation.ObjectAnimator;

import com.valnovo.macfamily.view.CollapseLayout.CollapseLayout;

class ExpandRotationListener implements CollapseLayout.OnExpandListener {

    final BankCardChangeFragment.BankCardViews owner;

    ExpandRotationListener(BankCardChangeFragment.BankCardViews owner) {
        this.owner = owner;
    }

    @Override
    public void onCollapse() {
        // Starting explicitly from 90 puts the arrow at the expanded angle before it animates back
        // to 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(owner.arrowDown, "rotation", 90, 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    @Override
    public void onExpand() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(owner.arrowDown, "rotation", 0, 90);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }
}
