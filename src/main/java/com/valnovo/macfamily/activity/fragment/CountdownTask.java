/*
 * Runnable for one step of the bind-phone countdown: it hands the fragment one second less than it
 * was built with, so a task made with 60 shows 59.
 */
package com.valnovo.macfamily.activity.fragment;

/**
 * One tick of the SMS button countdown: shows the next second.
 */
class CountdownTask implements Runnable {
    final BindPhoneFragment fragment;
    final int seconds;

    CountdownTask(BindPhoneFragment fragment, int seconds) {
        this.fragment = fragment;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        BindPhoneFragment.showCountdown(fragment, seconds - 1);
    }
}
