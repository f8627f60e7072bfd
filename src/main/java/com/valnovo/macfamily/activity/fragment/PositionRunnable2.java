/*
 * Runnable that advances the bind-phone countdown one step by calling updateCountDown with
 * position minus one; for example, 60 becomes 59.
 */
package com.valnovo.macfamily.activity.fragment;

class PositionRunnable2 implements Runnable {
    final BindPhoneFragment owner;
    final int position;

    PositionRunnable2(BindPhoneFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.updateCountDown(position - 1);
    }
}
