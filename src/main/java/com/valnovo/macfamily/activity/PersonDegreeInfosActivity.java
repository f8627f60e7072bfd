/*
 * Hosts the fragment that EducationInfoChangeFragment.newInstance builds from two intent extras,
 * an apply string and an h5 value. onSaveInstanceState has an empty body and does not call super,
 * so nothing is written to the saved-state bundle.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.EducationInfoChangeFragment;

public class PersonDegreeInfosActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String applyBstr = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.PersonInfosFiveFragment.PersonalInfoApplyBstr");
        String h5 = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.PersonInfosFiveFragment.h5");

        return EducationInfoChangeFragment.newInstance(applyBstr, h5);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

}
