/*
 * Hosts a FundApplyFragment, copying the launching intent's "jsonStr" extra into the fragment's
 * arguments under the same key and setting a fixed Chinese title.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.fragment.FundApplyFragment;

public class FundApplyActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Null when the intent has no such extra; the value is passed on unchanged either way.
        String jsonStr = getIntent().getStringExtra("jsonStr");
        setTitle("公积金支取");
        Fragment fragment = new FundApplyFragment();
        Bundle args = new Bundle();

        args.putString("jsonStr", jsonStr);

        fragment.setArguments(args);

        return fragment;
    }

}
