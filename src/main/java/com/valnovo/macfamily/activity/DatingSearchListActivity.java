/*
 * Hosts a DatingSearchListFragment and forwards the search keyword and a JSON string from the
 * launching Intent as fragment arguments under the same keys.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingSearchListFragment;

public class DatingSearchListActivity extends SingleFragmentActivity{
    @Override
    protected Fragment createFragment() {
        String keyword = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.DatingSearchListFragment.keyword");//通过Intent对象拿到键值对
        String jsonStr = getIntent().getStringExtra("jsonStr");//通过Intent对象拿到键值对
        DatingSearchListFragment fragment = new DatingSearchListFragment();

        // A missing extra comes back null and is put into the bundle as null rather than skipped.
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.macfamily.activity.fragment.DatingSearchListFragment.keyword",keyword);
        bundle.putString("jsonStr",jsonStr);
        fragment.setArguments(bundle);

        return fragment;
    }
}
