/*
 * Hosts a new FavoriteFragment as this screen's only fragment, without passing it any arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.FavoriteFragment;

public class FavActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new FavoriteFragment();
    }
}
