/*
 * Runs on the fragment's handler after a read update succeeds and hides the badge on the tapped
 * row's view.
 */
package com.valnovo.macfamily.activity.fragment;

class HideReadViewRunnable implements Runnable {
    final ReadMessageCallback owner;

    HideReadViewRunnable(ReadMessageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReadMessageCallback callback = owner;
        CertificateApplyFragment.hideBadge(callback.owner.owner, callback.view);
    }
}
