/*
 * Opens FaceLivenessExpActivity in reBindPhone mode, passing phoneName as the simpleName extra,
 * then finishes the host activity of the given ElectronicContractFragment2. Starting comes before
 * finishing, and both need the fragment to still be attached when run is called.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;

import com.valnovo.macfamily.face.example.FaceLivenessExpActivity;

class RebindPhoneRunnable implements Runnable {
    final ElectronicContractFragment2 fragment;
    final String phoneName;

    RebindPhoneRunnable(ElectronicContractFragment2 fragment, String phoneName) {
        this.fragment = fragment;
        this.phoneName = phoneName;
    }

    @Override
    public void run() {
        Intent relogin = new Intent(this.fragment.getActivity(), FaceLivenessExpActivity.class);
        relogin.putExtra("type", "reBindPhone");
        relogin.putExtra("simpleName", phoneName);
        this.fragment.startActivity(relogin);
        fragment.getActivity().finish();
    }
}
