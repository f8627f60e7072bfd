/*
 * Activity whose own code only hands a new SystemPhotoGalleryParentFragment to its base class,
 * SingleFragmentActivity, through createFragment.
 */
package com.valnovo.macfamily.view.uploadimgview;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;

/**
 * The photo folders of the device, to pick photos to upload.
 */
public class SystemPhotoGalleryParentActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new SystemPhotoGalleryParentFragment();
    }
}
