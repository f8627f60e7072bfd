/*
 * Hosts two request lists behind a two-tab header. Clicking a tab moves the ViewPager and
 * recolours the tabs, and swiping reaches the same recolouring through the page-change listener.
 * onCreateView builds the page array and onActivityCreated attaches the adapter that reads it, so
 * the array exists before any page is requested.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;

public class DatingMsgAuthorityFragment extends BaseFragment {

    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The page order is fixed: index 0 is the mine list and index 1 the other list, and tab i
     * opens page i.
     */
    private BaseFragment[] pages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower, container, false);
        tabLayout = (LinearLayout) view.findViewById(R.id.tab_follower_msg);
        viewPager = (ViewPager) view.findViewById(R.id.msg_follower_viewpager);

        // 标签位于偶数位置的子视图
        for (int i = 0; i < 2; i++) {
            // Tab i sits at child 2*i, so tab 1 is child 2; dividing by 2 turns the child index
            // back into the page index.
            final int tabIndex = i * 2;
            tabLayout.getChildAt(tabIndex).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    viewPager.setCurrentItem(tabIndex / 2, true);
                    highlightTab(tabIndex / 2);
                }
            });
        }

        pages = new BaseFragment[2];
        pages[0] = new DatingMsgAuthorityMineFragment();
        pages[1] = new DatingMsgAuthorityOtherFragment();
        // The first tab is coloured here because the page listener fires only when the selection
        // changes.
        highlightTab(0);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A child fragment manager is used because the pages are nested inside this fragment.
        // FragmentPagerAdapter calls getItem only for positions it does not already hold.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * An index outside 0 and 1 turns both tabs grey.
     */
    public void highlightTab(int index) {
        for (int i = 0; i < 2; i++) {
            TextView textView = (TextView)tabLayout.getChildAt(i * 2);
            if (i == index) {
                textView.setTextColor(getResources().getColor(R.color.normal_theme));
            } else {
                textView.setTextColor(getResources().getColor(R.color.grey_6));
            }
        }
    }
}
