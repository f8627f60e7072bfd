/*
 * Runnable that advances the registration countdown one step: each run calls
 * RegistFragment.startCountdown with the stored count minus one, so 120 becomes 119.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

class CountdownTask implements Runnable {
    final RegistFragment fragment;
    final int remainingSeconds;

    CountdownTask(RegistFragment registFragment, int count) {
        this.fragment = registFragment;
        this.remainingSeconds = count;
    }

    @Override
    public void run() {
        RegistFragment.startCountdown(this.fragment, this.remainingSeconds - 1);
    }
}
