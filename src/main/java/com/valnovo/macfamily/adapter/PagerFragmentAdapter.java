/*
 * Subclasses FragmentPagerAdapter and overrides the count, item and title lookups, while
 * instantiateItem hands page creation straight to the base class.
 */
package com.valnovo.macfamily.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class PagerFragmentAdapter extends FragmentPagerAdapter {
    public int getCount() {
		throw null;
	};
	public Fragment getItem(int position) {
		throw null;
	}
	public CharSequence getPageTitle(int position) {
		throw null;
	}
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	protected PagerFragmentAdapter() {
		super(null);
	}
	
}
