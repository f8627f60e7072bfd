/*
 * Sets the screen title, then copies the intent's MySnatchFragment.type integer into the new
 * MySnatchFragment's arguments under the same key. The type is 0 when the caller set none.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.MySnatchFragment;

public class MySnatchActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        setTitle("我的奪寶");
        int type = getIntent().getIntExtra("MySnatchFragment.type", 0);
        Fragment fragment = new MySnatchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MySnatchFragment.type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
