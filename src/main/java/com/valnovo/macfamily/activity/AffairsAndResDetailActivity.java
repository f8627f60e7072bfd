/*
 * Builds the one hosted fragment by copying the dish JSON from the launching intent into the
 * fragment's arguments under the same key.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.AffairsAndResDetailFragment;

/**
 * One dish, passed as JSON in the "AffairsAndResDetailFragment.dishInfoStr" extra.
 */
public class AffairsAndResDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        AffairsAndResDetailFragment fragment = new AffairsAndResDetailFragment();
        Bundle args = new Bundle();
        // If the intent lacks the extra, a null string is stored under the key and the fragment
        // receives null.
        args.putString("AffairsAndResDetailFragment.dishInfoStr",
                getIntent().getStringExtra("AffairsAndResDetailFragment.dishInfoStr"));
        fragment.setArguments(args);
        return fragment;
    }
}
