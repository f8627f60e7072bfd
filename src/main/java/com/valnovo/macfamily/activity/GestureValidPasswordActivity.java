/*
 * Builds GestureValidFragment with the employee number copied from the intent into a fresh
 * arguments bundle.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.GestureValidFragment;

/**
 * Hosts GestureValidFragment, which checks a drawn gesture against the stored one and returns
 * RESULT_OK on a match. The fragment reads its arguments, so they are always set.
 */
public class GestureValidPasswordActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // The same key string is used to read and to write. Callers and GestureValidFragment must
        // use this exact text.
        String empNo = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.fragment.GestureValidPasswordFragment.emp_no");
        Fragment fragment = new GestureValidFragment();
        Bundle data = new Bundle();
        // A missing extra gives null, which is passed on as null.
        data.putString("com.valnovo.fujinfamily.activity.fragment.GestureValidPasswordFragment.emp_no", empNo);
        fragment.setArguments(data);
        return fragment;
    }
}
