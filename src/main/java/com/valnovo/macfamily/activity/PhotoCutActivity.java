/*
 * Hosts the avatar editing screen: it reads the photo path extra and passes it to
 * PhotoCutFragment.newInstance, which builds the fragment the base class shows.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PhotoCutFragment;

/**
 * 头像编辑页
 */

public class PhotoCutActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String photo_path = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.PhotoCutFragment.photo_path");
        return PhotoCutFragment.newInstance(photo_path);
    }
}
