/*
 * Hosts ChangePhoneFragment and copies two string extras, an employee string and the previous
 * phone number, from the launching intent into the fragment's arguments. Both keys are reused
 * unchanged and keep the fujinfamily package prefix, so the sender and the fragment must use that
 * exact text. A missing extra becomes a null argument.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ChangePhoneFragment;

public class PersonTelephoneInfosDetailToActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String employeeStr = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.employeeStr");
        String pastPhoneNum = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.pastphoneNum");

        Fragment fragment = new ChangePhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.employeeStr", employeeStr);
        bundle.putString("com.valnovo.fujinfamily.activity.fragment.PersonInfosTwoDetailToFragment.pastphoneNum", pastPhoneNum);
        fragment.setArguments(bundle);
        return fragment;
    }
}
