/*
 * Shows two child pages in a ViewPager under a two-label tab header, where tapping a label or
 * swiping the pager both move the same highlight. Labels sit at child indices 0 and 2 of
 * tabLayout, and highlightTab colors only those two children. The page fragments are created in
 * onCreateView, and the adapter that serves them is attached in onActivityCreated, so the array
 * already exists when the pager first asks for pages.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;

public class DatingFollowerMsgFragment extends NavigableFragment {

	private LinearLayout tabLayout;

	private ViewPager viewPager;

	/**
	 * Created in onCreateView and returned by position from the adapter; the adapter hands out
	 * these same two instances rather than building new ones.
	 */
	private NavigableFragment[] fragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("私密");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dating_msg_follower,
				container, false);
		tabLayout = (LinearLayout) view.findViewById(R.id.tab_follower_msg);
		viewPager = (ViewPager) view.findViewById(R.id.msg_follower_viewpager);
		
		// Loop index i maps to header child i * 2 and to pager page i, so tabIndex / 2 equals
		// finali; for example, the second label is child 2 and selects page 1.
		for (int i = 0; i < 2; i++) {
			final int finali = i;
			final int tabIndex = i * 2;
			tabLayout.getChildAt(tabIndex).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							viewPager.setCurrentItem(finali, true);
							highlightTab(tabIndex / 2);
						}
					});
		}
		
		fragments = new NavigableFragment[] { new DatingFollowerFragment(), new DatingFollowerFragment2() };
		// Highlights the first label before any adapter exists, matching the pager's starting page
		// 0.
		highlightTab(0);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		viewPager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.length;
			}

			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}
		});

		// Only onPageSelected matters: it keeps the header in step when the user swipes instead of
		// tapping.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				highlightTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Gives the label at position index the theme color and the other label grey; an index outside
	 * 0..1 leaves both labels grey.
	 */
	public void highlightTab(int index) {
		for (int i = 0; i < 2; i++) {
			TextView textView = (TextView) tabLayout.getChildAt(i * 2);
			if (i == index)
				textView.setTextColor(getResources().getColor(R.color.normal_theme));
			else
				textView.setTextColor(getResources().getColor(R.color.grey_6));
		}
	}
	
}
