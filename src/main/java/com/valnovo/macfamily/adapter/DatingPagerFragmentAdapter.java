/*
 * Serves pager pages from two parallel lists: getCount and getItem read the fragment list, and
 * getPageTitle reads the title at the same position. The two lists must stay the same length so
 * every page index has a title. instantiateItem hands page creation straight to the base class.
 */
package com.valnovo.macfamily.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class DatingPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    public int getCount() {
		return fragments.size();
	};
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	protected DatingPagerFragmentAdapter() {
		super(null);
	}
	
}
