/*
 * Hosts an ExpressDetailFragment built from two intent string extras, express info and express
 * number; the extra keys must match exactly what the launching code put, or null is passed on.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ExpressDetailFragment;

public class ExpressDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {

        return ExpressDetailFragment.newInstance(getIntent().getStringExtra("com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_info"),
                getIntent().getStringExtra(
                "com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_no"));
    }
}
