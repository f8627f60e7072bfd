/*
 * Hosts PersonInfoChangeFragment and copies one string extra from the launching intent into the
 * fragment's arguments under the same key. The key keeps the fujinfamily package prefix, so the
 * sender and the fragment must use that exact text. A missing extra is forwarded as null.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PersonInfoChangeFragment;

public class PersonBaseInfosActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String applyBstr = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosOneFragment.PersonalInfoApplyBstr");


        Fragment fragment = new PersonInfoChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.fujinfamily.activity.fragment.PersonInfosOneFragment.PersonalInfoApplyBstr", applyBstr);
        fragment.setArguments(bundle);
        return fragment;
    }
}
