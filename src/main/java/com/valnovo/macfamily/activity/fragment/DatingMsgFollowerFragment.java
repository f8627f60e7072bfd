/*
 * Hosts two follower lists in a ViewPager under a two-tab header, one page per tab. Tab clicks
 * move the pager and recolor the tabs; swipes reach selectTab through the page listener, so both
 * inputs keep the header and the pager in step. The page fragments are built in onCreateView, and
 * the pager adapter that serves them is attached later, in onActivityCreated.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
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

public class DatingMsgFollowerFragment extends BaseFragment {

    private ViewPager viewPager;
    private LinearLayout tabLayout;
    /**
     * Created in onCreateView; the pager adapter returns these same instances instead of making
     * new ones.
     */
    private BaseFragment pages[];

    /**
     * Tab views sit at even child indexes of tabLayout, so child i*2 is tab i and the children
     * between them are skipped; the loop bound of 2 matches the two pages.
     */
    public void selectTab(int pos) {
        for (int i = 0; i < 2; i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i * 2);
            if (i == pos)
                tab.setTextColor(getResources().getColor(R.color.normal_theme));
            else
                tab.setTextColor(getResources().getColor(R.color.grey_6));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached here, after onCreateView has filled pages, because getCount and getItem read
        // that array.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_msg_follower, container, false);
        tabLayout = (LinearLayout) view.findViewById(R.id.tab_follower_msg);
        viewPager = (ViewPager) view.findViewById(R.id.msg_follower_viewpager);
        // Child index pos is twice the page index, so pos / 2 maps a tab back to its page: child 2
        // opens page 1.
        for (int i = 0; i < 2; i++) {
            final int pos = i * 2;
            tabLayout.getChildAt(pos).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(pos / 2, true);
                    selectTab(pos / 2);
                }
            });
        }
        pages = new BaseFragment[] {
                new DatingMsgFollowerMineFragment(),
                new DatingMsgFollowerOtherFragment()
        };
        // Highlights the first tab to match the pager's initial page 0.
        selectTab(0);
        return view;
    }
}
