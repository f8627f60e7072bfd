/*
 * Shows papers in two swipeable pages, not joined at index 0 and joined at index 1, each a
 * pull-to-refresh list backed by its own PaperHead list and VoteAdapter. Every load goes through
 * loadNotJoinedVotes or loadJoinedVotes, which run a login check and pass its result to a loader
 * that fetches one page. That loader and its response handler read and change this fragment's
 * package-private lists and requestUrl directly. A page gets its first load when the ViewPager
 * instantiates it, pull gestures fetch page 1 or the next page, and a successful return from a
 * started activity reloads both lists.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.activity.VoteDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.VoteAdapter;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.IntCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PaperListFragment extends NavigableFragment {
    private TabWidget tabWidget;
    private ViewPager viewPager;
    /**
     * Package-private, because the loaders and response handlers in this package set the mode,
     * footers and adapter of these lists directly.
     */
    PullToRefreshListView notJoinedList;
    PullToRefreshListView joinedList;
    /**
     * These lists are passed to the VoteAdapters at creation; handlers clear and extend them in
     * place and then notify the wrapped adapter.
     */
    List<PaperHead> joinedPapers;
    List<PaperHead> notJoinedPapers;
    /**
     * Overwritten by whichever loader ran last with the endpoint chosen from the login state.
     */
    String requestUrl;
    /**
     * Kept in a field because the login check for a real-name paper answers later, and its
     * callback opens the paper chosen at click time.
     */
    private String selectedPaperJson;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any started activity returning RESULT_OK reloads page 1 of both lists, whatever the
        // request code; no refresh callback is passed because no pull gesture is in progress.
        if (resultCode == Activity.RESULT_OK) {
            loadNotJoinedVotes(1, 10, null);
            loadJoinedVotes(1, 10, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vote, container,
                false);

        // Both pages are inflated from the same layout, so each has its own list with id
        // paperList.
        View notJoinedPage = inflater.inflate(R.layout.page_paper, null, false);
        View joinedPage = inflater.inflate(R.layout.page_paper, null, false);

        joinedPapers = new ArrayList<>();
        notJoinedPapers = new ArrayList<>();

        tabWidget = rootView.findViewById(R.id.tabPaper);
        tabWidget.setStripEnabled(false);

        viewPager = rootView.findViewById(R.id.paperViewpager);
        viewPager.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        notJoinedList = notJoinedPage.findViewById(R.id.paperList);
        joinedList = joinedPage.findViewById(R.id.paperList);

        // The array order fixes the page indices: 0 is not joined and 1 is joined, matching
        // instantiateItem and the tab styling in selectTab.
        PaperPagerAdapter paperPagerAdapter = new PaperPagerAdapter(new View[]{notJoinedPage, joinedPage});
        viewPager.setAdapter(paperPagerAdapter);

        notJoinedList.setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));
        joinedList.setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));

        notJoinedList.setAdapter(new VoteAdapter(getActivity(), notJoinedPapers));
        joinedList.setAdapter(new VoteAdapter(getActivity(), joinedPapers));

        //设置listview 无数据时显示
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One TextView instance is given to both lists as their empty view.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(layoutParams);
        emptyView.setTextColor(getResources().getColor(R.color.grey_8));
        emptyView.setTextSize(16);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        notJoinedList.setEmptyView(emptyView);
        joinedList.setEmptyView(emptyView);

        // A tab click moves the pager with animation and restyles the tabs; position is copied to
        // a final local so each listener keeps its own index.
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            final int position = i;
            tabWidget.getChildTabViewAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, true);
                    selectTab(position);
                }
            });
        }
        // Swipes restyle the tabs too, so the tab style follows the pager however the page
        // changes.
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

        // A joined paper always opens the detail screen with isJoined "Y" and the item serialized
        // to JSON, using request code 0.
        joinedList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(),
                        VoteDetailActivity.class);
                intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.detail",
                        JSON.toJSONString(parent.getItemAtPosition(position)));
                intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined",
                        "Y");

                startActivityForResult(intent, 0);
            }
        });

        notJoinedList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Converting through JSON turns the adapter item into a PaperHead, so its status
                // and real-name flag can be read.
                Object itemAtPosition = parent.getItemAtPosition(position);
                selectedPaperJson = JSON.toJSONString(itemAtPosition);
                PaperHead selectedPaperHead = JSON.parseObject(selectedPaperJson, PaperHead.class);
                // Status "2" opens the detail screen directly as not joined, without the real-name
                // login check.
                if ("2".equals(selectedPaperHead.getStatus())) {
                    Intent intent = new Intent(getActivity(),
                            VoteDetailActivity.class);
                    intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.detail",
                            JSON.toJSONString(parent.getItemAtPosition(position)));
                    intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined",
                            "N");
                    startActivityForResult(intent, 0);
                } else if ("Y".equals(selectedPaperHead.getIsRealName())) {
                    AppUtil2.checkLogin(getActivity(), new IntCallback() {
                        @Override
                        public void onValue(int result) {
                            if (result == 1) {
                                Intent intent = new Intent(getActivity(),
                                        VoteDetailActivity.class);
                                intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.detail",
                                        selectedPaperJson);
                                intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined",
                                        "N");
                                startActivityForResult(intent, 0);
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        UserLoginActivity.class);
                                startActivityForResult(intent, 1);
                            }
                        }
                    });
                } else {
                    // All other papers open the detail screen without a login check.
                    Intent intent = new Intent(getActivity(),
                            VoteDetailActivity.class);
                    intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.detail",
                            selectedPaperJson);
                    intent.putExtra("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined",
                            "N");
                    startActivityForResult(intent, 0);
                }
            }
        });

        joinedList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                VoteAdapter voteAdapter = (VoteAdapter) ((HeaderViewListAdapter) joinedList
                        .getRefreshableView().getAdapter()).getWrappedAdapter();
                List<PaperHead> sigs = voteAdapter.getPapers();
                int pageSize = 10;
                // The next page number is derived from the rows already loaded, with pageSize 10:
                // an empty list gives 0/10+1 = 1, 10 rows give (10+9)/10+1 = 2, and 15 rows give
                // 24/10+1 = 3.
                int currentPage = (sigs.isEmpty() ? 0 : sigs.size() + pageSize - 1) / pageSize + 1;
                // The callback ends the refresh animation; the response handler calls it as soon
                // as the request finishes.
                loadJoinedVotes(currentPage, 10, new RefreshCallback() {
                    @Override
                    public void onComplete() {
                        refreshView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-down always asks for page 1, which the handler treats as replacing the rows
                // rather than adding to them.
                loadJoinedVotes(1, 10, new RefreshCallback() {
                    @Override
                    public void onComplete() {
                        refreshView.onRefreshComplete();
                    }
                });
            }
        });

        notJoinedList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                VoteAdapter voteAdapter = (VoteAdapter) ((HeaderViewListAdapter) notJoinedList
                        .getRefreshableView().getAdapter()).getWrappedAdapter();
                List<PaperHead> sigs = voteAdapter.getPapers();
                int pageSize = 10;
                // Uses the same page arithmetic as the joined list, applied to the not-joined
                // rows.
                int currentPage = (sigs.isEmpty() ? 0 : sigs.size() + pageSize - 1) / pageSize + 1;
                loadNotJoinedVotes(currentPage, 10, new RefreshCallback() {
                    @Override
                    public void onComplete() {
                        refreshView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                loadNotJoinedVotes(1, 10, new RefreshCallback() {
                    @Override
                    public void onComplete() {
                        refreshView.onRefreshComplete();
                    }
                });
            }
        });

        // Styles the tabs for the first page before any swipe happens.
        selectTab(0);
        return rootView;
    }

    /**
     * Restyles the two tab labels, found as children tagged "text": the selected label gets a
     * white background and theme color, the other a blue background and white text. It expects at
     * least two tabs, and an index other than 0 or 1 leaves both styles unchanged.
     */
    private void selectTab(int tabIndex) {
        View tab0 = tabWidget.getChildAt(0);
        View tab1 = tabWidget.getChildAt(1);

        TextView view0 = (TextView) tab0.findViewWithTag("text");
        TextView view1 = (TextView) tab1.findViewWithTag("text");

        if (tabIndex == 0) {
            view0.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tuan_corner_white));
            view0.setTextColor(getResources().getColor(R.color.normal_theme));
            view1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_shop_corner_blue));
            view1.setTextColor(0xFFFFFFFF);
        } else if (tabIndex == 1) {
            view0.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tuan_corner_blue));
            view0.setTextColor(0xFFFFFFFF);
            view1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_shop_corner_white));
            view1.setTextColor(getResources().getColor(R.color.normal_theme));
        }

    }

    /**
     * The login check runs first; the loader gets its result through onValue and only then builds
     * and sends the request. refreshCallback may be null when no pull gesture needs ending.
     */
    public void loadNotJoinedVotes(int currentPage, int pageSize, RefreshCallback refreshCallback) {
        AppUtil2.checkLogin(getActivity(), new NotJoinedVotesLoader(this, currentPage, pageSize, refreshCallback));
    }

    public void loadJoinedVotes(int currentPage, int pageSize, RefreshCallback refreshCallback) {
        AppUtil2.checkLogin(getActivity(), new JoinedVotesLoader(this, currentPage, pageSize, refreshCallback));
    }

    /**
     * Lets a pull gesture learn that its request has finished, whether or not it succeeded.
     */
    interface RefreshCallback {
        void onComplete();
    }

    /**
     * Serves a fixed array of already-inflated page views; instantiateItem returns the view itself
     * as the key, so isViewFromObject compares by identity.
     */
    class PaperPagerAdapter extends PagerAdapter {

        private View[] pages;

        public PaperPagerAdapter(View[] pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pages[position]);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pages[position]);
            // Each time the pager instantiates a page, that page's list reloads from page 1; this
            // is how both lists get their first data.
            if (position == 0) {
                loadNotJoinedVotes(1, 10, null);
            } else if (position == 1) {
                loadJoinedVotes(1, 10, null);
            }
            return pages[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
