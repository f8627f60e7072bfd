/*
 * Shows one new RoadConditionFragment, with no intent extras passed on.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.RoadConditionFragment;

public class RoadConditionActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new RoadConditionFragment();
    }

}
