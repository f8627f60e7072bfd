/*
 * Lets the image picker launch activities through BankCardChangeFragment, so their results return
 * to that fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter.ActivityStarter;

class ActivityResultStarter implements ActivityStarter {

    final BankCardChangeFragment owner;

    ActivityResultStarter(BankCardChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void startActivity(Intent intent, Integer requestCode) {
    	// Recorded on the owner before launching, so the code is already set when the result comes
    	// back.
    	owner.scanRequestCode = requestCode;
        owner.startActivityForResult(intent, requestCode);
    }
}
