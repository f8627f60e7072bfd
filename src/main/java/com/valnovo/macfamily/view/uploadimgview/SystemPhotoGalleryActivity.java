/*
 * Activity whose own code only hands a new SystemPhotoGalleryFragment to its base class,
 * SingleFragmentActivity, through createFragment.
 */
package com.valnovo.macfamily.view.uploadimgview;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;

/**
 * The photos of one folder, to tick the ones to upload.
 */
public class SystemPhotoGalleryActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new SystemPhotoGalleryFragment();
    }
}
