/*
 * Hosts a ReimburseArchiveFragment whose title prefix comes from the insurance type in the "pType"
 * extra.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.fragment.ReimburseArchiveFragment;
import com.valnovo.macfamily.util.MiscUtils;

public class ReimburseArchiveActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        String insReport = getIntent().getStringExtra("jsonStr");
        String pType = getIntent().getStringExtra("pType");
        setTitle(MiscUtils.getInsuranceName(pType) + "保险备案");
        Fragment fragment = new ReimburseArchiveFragment();
        Bundle args = new Bundle();

        // The fragment keys differ from the intent keys. pType is stored under
        // ReimburseArchiveFragment.FormType and the "jsonStr" extra under
        // ReimburseArchiveFragment.Reimburse, so renaming a key here needs the same change where
        // the fragment reads it.
        args.putString("ReimburseArchiveFragment.FormType", pType);
        args.putString("ReimburseArchiveFragment.Reimburse", insReport);

        fragment.setArguments(args);

        return fragment;
    }
}
