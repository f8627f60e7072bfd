/*
 * Single-fragment host: onCreate runs the beforeCreate hook, sets the shared container layout and
 * adds the fragment from createFragment unless one is already in the container.
 */
package com.valnovo.macfamily.activity.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valnovo.macfamily.R;

/**
 * Hosts exactly one fragment in R.id.fragmentContainer, as ccm.activity.base.SingleFragmentActivity
 * does for the course screens (same layout). Subclasses supply it through createFragment.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    protected abstract Fragment createFragment();

    /**
     * Runs before the activity is created and its content set (window features and flags).
     */
    public void beforeCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so window features requested here come before any content
        // is set.
        beforeCreate();
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.fragmentContainer, which the lookup and add below use.
        setContentView(R.layout.activity_default_ccm);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        // After recreation the fragment manager has already restored the fragment.
        if (fragment == null) {
            fragment = createFragment();
            // commit is asynchronous, so the fragment is attached after onCreate returns, not at
            // this line.
            fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }
}
