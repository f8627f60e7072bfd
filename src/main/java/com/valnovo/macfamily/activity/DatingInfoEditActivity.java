package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingInfoEditFragment;

/**
 * Hosts a DatingInfoEditFragment; the intent extras (DatingInfoEditFragment.scrollType) become its arguments.
 */
public class DatingInfoEditActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        DatingInfoEditFragment fragment = new DatingInfoEditFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
