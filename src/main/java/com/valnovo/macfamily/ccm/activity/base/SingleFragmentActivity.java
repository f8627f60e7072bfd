/*
 * Activity that fills its fragmentContainer with one fragment supplied by the subclass's
 * createFragment.
 */
package com.valnovo.macfamily.ccm.activity.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnovo.macfamily.R;

public abstract class SingleFragmentActivity extends CcmFragmentActivity {
	public SingleFragmentActivity() {
	}

	protected abstract CcmFragment createFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_default_ccm);
		FragmentManager fm = this.getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// created and added only when the container is empty; this avoids stacking duplicates.
		if (fragment == null) {
			fragment = this.createFragment();
			FragmentTransaction trans = fm.beginTransaction();
			trans.add(R.id.fragmentContainer, fragment);
			trans.commit();
		}
	}
}
