/*
 * Hosts PhoneChangeFragment3 and copies one string extra from the launching intent into the
 * fragment's arguments under the same key. This key uses the macfamily package prefix, so the
 * sender and the fragment must use that exact text. A missing extra is forwarded as null.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PhoneChangeFragment3;

public class PersonTelephoneInfosActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String applyBstr = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.PersonInfosTwoFragment.PersonalInfoApplyBstr");


        Fragment fragment = new PhoneChangeFragment3();
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.macfamily.activity.fragment.PersonInfosTwoFragment.PersonalInfoApplyBstr", applyBstr);
        fragment.setArguments(bundle);
        return fragment;
    }
}
