/*
 * Hosts a GesturePasswordInputFragment and passes it the employee number from the intent as an
 * argument.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.GesturePasswordInputFragment;

public class GesturePointPasswordActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String empNo = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.GesturePointPasswordFragment.emp_no");
        Fragment gestureActivity = new GesturePasswordInputFragment();
        Bundle data = new Bundle();
        // The value is copied under the same key the intent used, so the fragment must read that
        // key; a missing extra is stored as null.
        data.putString("com.valnovo.macfamily.activity.fragment.GesturePointPasswordFragment.emp_no", empNo);
        gestureActivity.setArguments(data);
        return gestureActivity;
    }
}
