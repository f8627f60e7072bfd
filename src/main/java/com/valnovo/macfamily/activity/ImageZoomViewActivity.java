/*
 * Copies the image list and the start index from the intent into the arguments of an
 * ImageZoomViewFragment.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ImageZoomViewFragment;

/**
 * Full-screen preview of the images in the IMG_URLS extra, opened at PAGE_IDX.
 */
public class ImageZoomViewActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        ImageZoomViewFragment fragment = new ImageZoomViewFragment();
        Bundle args = new Bundle();
        // Both values keep the same keys they had in the intent.
        args.putStringArray("ImageZoomViewFragment.IMG_URLS", getIntent().getStringArrayExtra("ImageZoomViewFragment.IMG_URLS"));
        // A missing PAGE_IDX becomes 0, the first image, and a missing IMG_URLS array is passed on
        // as null.
        args.putInt("ImageZoomViewFragment.PAGE_IDX", getIntent().getIntExtra("ImageZoomViewFragment.PAGE_IDX", 0));
        fragment.setArguments(args);
        return fragment;
    }
}
