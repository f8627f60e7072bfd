/*
 * Shows a two-tab sign-off screen where a ViewPager holds a SignCheckingFragment page and a
 * SignCheckedFragment page, and two header text views act as tabs. Swiping, tapping a tab child or
 * tapping a header view changes the page, and each page change calls selectTab to recolour the
 * headers. onCreateView finds the views, wires the scan and search buttons, builds the pages array
 * and queues the header texts for translation. onActivityCreated then attaches the pager adapter,
 * which reads that array.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.SignSearchActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.zxing.activity.CaptureActivity;

public class SignInfoFragment extends NavigableFragment {

    /**
     * This is the header for page 0, and selectTab swaps its colours with checkedView.
     */
    TextView checkingView;
    private TextView checkedView;
    private TextView titleView;

    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private NavigableFragment[] pages;
    /**
     * Updated on every page change from the pager listener.
     */
    private int currentPage;

    private ImageView searchButton;
    private ImageView scanButton;

    /**
     * The loop's last pass, with i = 1, decides the result. Position 1 leaves checkedView in the
     * theme colour with white text and checkingView black on transparent. Position 0, or any other
     * value, leaves the reverse.
     */
    public void selectTab(int position) {
        for (int i = 0; i < 2; i++) {
            TextView textView = (TextView) tabLayout.getChildAt(i * 2);

            if (i == position) {

                checkedView.setBackgroundColor(
                        ContextCompat.getColor(getActivity(), R.color.theme_color_nomal));
                checkedView.setTextColor(Color.WHITE);
                checkingView.setTextColor(Color.BLACK);
                // The colour "#00000000" has zero alpha, so the header background is fully
                // transparent.
                checkingView.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                checkingView.setBackgroundColor(
                        ContextCompat.getColor(getActivity(), R.color.theme_color_nomal));
                checkingView.setTextColor(Color.WHITE);
                checkedView.setTextColor(Color.BLACK);
                checkedView.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter returns the same fragment instances held in pages, so onCreateView must have
        // built the array before this runs.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int i) {
                return pages[i];
            }
        });

        // Only page selection is acted on: it records the page and recolours the headers.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                selectTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_info, container, false);

        tabLayout = view.findViewById(R.id.tab_layout);
        titleView = view.findViewById(R.id.title);
        checkingView = view.findViewById(R.id.checking_view);
        checkedView = view.findViewById(R.id.checked_view);
        viewPager = view.findViewById(R.id.sign_viewpager);
        searchButton = view.findViewById(R.id.search_edit);

        scanButton = view.findViewById(R.id.scan);

        // Opens CaptureActivity and does not wait for a result.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent scanIntent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(scanIntent);
            }
        });

        // tabs sit at even child positions of the tab layout
        for (int i = 0; i < 2; i++) {
            // index is the child position and index / 2 turns it back into the page. For example,
            // i = 1 gives child 2 and page 1.
            final int index = i * 2;

            tabLayout.getChildAt(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index / 2, true);
                    selectTab(index / 2);
                }
            });
        }

        // Tapping a header view switches the page, and its colours then follow from
        // onPageSelected.
        checkingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        checkedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        // Opens SignSearchActivity and does not wait for a result.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SignSearchActivity.class);
                startActivity(intent);
            }
        });

        // The pages are built here, before onActivityCreated gives them to the pager adapter.
        pages = new NavigableFragment[] {
                new SignCheckingFragment(),
                new SignCheckedFragment()
        };

        // Sets the starting colours to match page 0.
        selectTab(0);

        LanguageTranslator.of(getActivity());
        // Each item pairs a source text with the view it belongs to. All three header texts are
        // sent together by a single flush.
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        JSONObject item = LanguageTranslator.TranslationBatch.createItem("移动签核", titleView);
        batch.items.add(item);
        item = LanguageTranslator.TranslationBatch.createItem("待签核", checkingView);
        batch.items.add(item);
        item = LanguageTranslator.TranslationBatch.createItem("已签核", checkedView);
        batch.items.add(item);
        batch.flush();

        return view;
    }
}
