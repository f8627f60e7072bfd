/*
 * Shows a SearchTuanFragment and passes the search key from the launching intent into the
 * fragment's arguments under the same key.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.SearchTuanFragment;

public class SearchTuanActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
	    String search_key = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.SearchTuanFragment.search_key");
        Fragment fragment = new SearchTuanFragment();
	    Bundle bundle = new Bundle();
	    // The key string has to match the one the fragment reads back; a missing extra is stored
	    // as null.
	    bundle.putString("com.valnovo.fujinfamily.activity.SearchTuanFragment.search_key", search_key);
	    fragment.setArguments(bundle);
	    return fragment;
    }

}
