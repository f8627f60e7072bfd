/*
 * Hosts PhoneChangeFragment for changing the phone number without being logged in. It copies the
 * employee number and phone extras from the launching intent into the fragment's arguments. Both
 * keys are reused unchanged, so the fragment must read them with the same strings the caller used,
 * and a missing extra becomes a null argument.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PhoneChangeFragment;

/**
 * 修改手机号（未登录状态的修改）
 */

public class PersonInfoNoLoginPhoneActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String EmpNo = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.PersonInfoNoLoginPhoneFragment.empNo");
        String Phone = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.PersonInfoNoLoginPhoneFragment.PHONE");
        Fragment fragment = new PhoneChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.macfamily.activity.fragment.PersonInfoNoLoginPhoneFragment.empNo", EmpNo);
        bundle.putString("com.valnovo.macfamily.activity.fragment.PersonInfoNoLoginPhoneFragment.PHONE", Phone);
        fragment.setArguments(bundle);
        return fragment;
    }
}
