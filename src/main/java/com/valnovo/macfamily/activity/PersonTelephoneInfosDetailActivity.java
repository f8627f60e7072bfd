/*
 * Hosts FieldUpdateFragment and copies two string extras, a phone number and an employee string,
 * from the launching intent into the fragment's arguments. Both keys are reused unchanged with the
 * macfamily package prefix, so the fragment must read them with the same strings the caller used.
 * A missing extra becomes a null argument.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.FieldUpdateFragment;

public class PersonTelephoneInfosDetailActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String phoneNum = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.PersonInfosTwoDetailFragment.phoneNum");
        String employeeStr = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.PersonInfosTwoDetailFragment.employeeStr");


        Fragment fragment = new FieldUpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.macfamily.activity.fragment.PersonInfosTwoDetailFragment.phoneNum", phoneNum);
        bundle.putString("com.valnovo.macfamily.activity.fragment.PersonInfosTwoDetailFragment.employeeStr", employeeStr);
        fragment.setArguments(bundle);
        return fragment;
    }
}
