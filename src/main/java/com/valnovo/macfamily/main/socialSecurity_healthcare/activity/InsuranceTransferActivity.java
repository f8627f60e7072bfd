/*
 * Hosts an InsuranceTransferFragment whose title prefix comes from the intent's "pType" extra.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.fragment.InsuranceTransferFragment;
import com.valnovo.macfamily.util.MiscUtils;

public class InsuranceTransferActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        String insTransfer = getIntent().getStringExtra("jsonStr");
        String pType = getIntent().getStringExtra("pType");
        setTitle(MiscUtils.getInsuranceName(pType) + "保险转移");
        Fragment fragment = new InsuranceTransferFragment();
        Bundle args = new Bundle();

        // The fragment keys differ from the intent keys. "pType" is stored under
        // InsuranceTransferFragment.FormType and "jsonStr" under
        // InsuranceTransferFragment.InsTransfer, so renaming a key here needs the same change
        // where the fragment reads it.
        args.putString("InsuranceTransferFragment.FormType", pType);
        args.putString("InsuranceTransferFragment.InsTransfer", insTransfer);

        fragment.setArguments(args);

        return fragment;
    }
}
