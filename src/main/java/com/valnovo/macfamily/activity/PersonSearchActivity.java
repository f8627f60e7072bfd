/*
 * Hosts PersonSearchFragment and passes it the target type extra under the same key. The launching
 * intent must carry an extras bundle, because getString is called on it directly. A bundle without
 * this key only gives a null target type.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PersonSearchFragment;

/**
 * 同个人条目查询
 *
 */
public class PersonSearchActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Bundle extras = getIntent().getExtras();
        String targetType = extras.getString("PersonSerchFragment.target_type");
        Fragment fragment = new PersonSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PersonSerchFragment.target_type", targetType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
