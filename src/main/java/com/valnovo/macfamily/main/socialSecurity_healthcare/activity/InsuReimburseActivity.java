/*
 * Hosts an InsuReimburseFragment, copying the intent's "jsonStr" and "pType" extras into its
 * arguments under the same keys.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.fragment.InsuReimburseFragment;
import com.valnovo.macfamily.util.MiscUtils;

public class InsuReimburseActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        String jsonStr = getIntent().getStringExtra("jsonStr");
        String pType = getIntent().getStringExtra("pType");
        // The title prefix comes from MiscUtils.getInsuranceName(pType), so the same activity is
        // titled per insurance type.
        setTitle(MiscUtils.getInsuranceName(pType) + "报销申请");
        Fragment fragment = new InsuReimburseFragment();
        Bundle args = new Bundle();

        args.putString("jsonStr", jsonStr);
        args.putString("pType", pType);

        fragment.setArguments(args);

        return fragment;
    }

}
