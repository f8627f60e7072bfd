package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.GestureFragment;

/**
 * Passes the emp_no extra on to GestureFragment under the same fujinfamily key; a
 * missing extra becomes null.
 */
public class GesturePasswordRegisterActivity extends SingleFragmentActivity {


    @Override
    protected Fragment createFragment() {
        String empNo = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.fragment.GesturePasswordRegisterFragment.emp_no");
        Fragment gestureActivity = new GestureFragment();
        Bundle data = new Bundle();
        data.putString("com.valnovo.fujinfamily.activity.fragment.GesturePasswordRegisterFragment.emp_no", empNo);
        gestureActivity.setArguments(data);
        return gestureActivity;
    }
}
