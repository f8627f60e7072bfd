/*
 * Runnable that, when run, calls countDown on its PasswordForgetFragment with one less than the
 * stored position.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

class PositionRunnable implements Runnable{

    private final PasswordForgetFragment owner;
    private final int position;

    PositionRunnable(PasswordForgetFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.countDown(position - 1);
    }
}
