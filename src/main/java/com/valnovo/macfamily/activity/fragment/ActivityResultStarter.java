package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter.ActivityStarter;

/**
 * Records the request code on the owner before starting, so the owner can match the result it
 * later receives.
 */
class ActivityResultStarter implements ActivityStarter {

    final ResultRequestFragment.ActivityHost host;

    ActivityResultStarter(ResultRequestFragment.ActivityHost host) {
        this.host = host;
    }

    @Override
    public void startActivity(Intent intent, Integer requestCode) {
    	host.owner.scanRequestCode = requestCode;
        host.owner.startActivityForResult(intent, requestCode);
    }
}
