/*
 * Shows two child list fragments in a ViewPager under a row of two tab labels, and keeps the
 * highlighted tab matched to the visible page. initData builds the page fragments and createView
 * inflates the layout and finds the tab row and pager. initViews highlights tab 0, and
 * initListeners wires the tab clicks, the pager adapter and the page-change listener. Tab clicks
 * and page swipes both end in updateTabColors. currentPage records the last selected page.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;

public class ActivityRecordFragment extends BaseContextFragment {
    
    /**
     * The array index is the pager position and the tab index. The adapter hands out these same
     * instances rather than creating new ones.
     */
    private BaseContextFragment[] fragments;
    /**
     * Position of the last selected page. In onPageSelected it is read before it is overwritten,
     * so at that point it still names the page being left.
     */
    private int currentPage = 0;
    
    LinearLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void initData() {
        getActivity().setTitle("活动前沿");
        fragments = new BaseContextFragment[] {new ActivityListFragment(), new VoteListFragment()};
    }

    @Override
    protected void initViews() {
        updateTabColors(0);
    }

    @Override
    protected void initListeners() {
        // tabs sit at even child positions of the tab layout
        for (int i = 0; i < 2; i++) {
            // A final copy is needed so each anonymous listener captures its own index, 0 or 1.
            final int tabIndex = i;
            tabLayout.getChildAt(tabIndex * 2).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tabIndex, true);
                    // Colouring here also covers a click on the tab that is already shown, because
                    // the pager reports no page change in that case.
                    updateTabColors(tabIndex);
                }
            });
        }
        // Uses the child fragment manager so the pages are nested under this fragment rather than
        // the activity.
        viewPager.setAdapter(new FragmentPagerAdapter(ActivityRecordFragment.this.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage has not been updated yet, so this is the fragment being left, not
                // the newly selected one.
                BaseContextFragment fragment = fragments[currentPage];
                if (fragment instanceof ActivityListFragment) {
                    ActivityListFragment listFragment = (ActivityListFragment) fragment;
                } else if (fragment instanceof VoteListFragment){
                    VoteListFragment listFragment = (VoteListFragment) fragment;
                }
                currentPage = position;
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View phoneDirView = inflater.inflate(R.layout.fragment_activity_record, container, false);
        tabLayout = (LinearLayout) phoneDirView.findViewById(R.id.tab_activity);
        viewPager = (ViewPager) phoneDirView.findViewById(R.id.activity_viewpager);
        return phoneDirView;
    }

    /**
     * i is the selected tab, 0 or 1, and child j*2 is treated as tab j. For example, i = 1 gives
     * child 2 the theme colour and child 0 black. Each of children 0 and 2 must be a TextView, or
     * the cast fails.
     */
    public void updateTabColors(int i) {
        for (int j = 0; j < 2; j++) {
            TextView tabTv = (TextView) tabLayout.getChildAt(j * 2);
            if (j == i) {
                tabTv.setTextColor(ContextCompat.getColor(
                        getActivity(), R.color.normal_theme));
            } else {
                tabTv.setTextColor(ContextCompat.getColor(
                        getActivity(), R.color.black));
            }
        }
    }
}
