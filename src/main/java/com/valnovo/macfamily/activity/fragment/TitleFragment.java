/*
 * Shows survey papers in two pull-to-refresh lists, one per page of a two-page ViewPager with
 * matching tabs. Page 0 lists papers not yet joined and page 1 lists joined ones. Every load goes
 * through AppUtil2.checkLogin to a loader, which sends the request, and then to a response
 * handler, which fills the shared unjoinedPapers or joinedPapers list and sets pull modes. A
 * page's first load starts when the pager instantiates that page. Pulls reload page 1 or fetch the
 * next page, and a RESULT_OK return from a started screen reloads both lists.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PaperResearchDetailActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.PaperListAdapter;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TitleFragment extends NavigableFragment {

    private View rootView;
    /**
     * The loader and handler classes also read and change these lists: they set the pull mode and
     * add or remove footers.
     */
    PullToRefreshListView unjoinedList;
    PullToRefreshListView joinedList;

    /**
     * Created in onCreateView and given to the adapters; the handlers change them in place, so the
     * same instances must stay in use for the adapters to show updates.
     */
    List<PaperHead> unjoinedPapers;
    List<PaperHead> joinedPapers;
    private TabWidget tabWidget;
    private ViewPager viewPager;
    /**
     * Written by whichever loader ran last, so it holds the URL of the most recent request from
     * either list.
     */
    String queryUrl;

    /**
     * Kept as a field so the asynchronous login callback can still read the tapped paper after
     * onItemClick returns.
     */
    private String selectedPaperJson;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves both lists as they are. RESULT_OK, from either request
        // code, reloads page 1 of both lists with no refresh callback.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        this.loadUnjoinedPapers(1, 10, null);
        this.loadJoinedPapers(1, 10, null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paper, container, false);

        // The same page layout is inflated twice, and each copy's paperList becomes one of the two
        // lists.
        final View page1 = inflater.inflate(R.layout.page_paper, null, false);
        final View page2 = inflater.inflate(R.layout.page_paper, null, false);

        // Created before the adapters below, which receive these exact list objects.
        joinedPapers = new ArrayList<>();
        unjoinedPapers = new ArrayList<>();

        tabWidget = rootView.findViewById(R.id.tabPaper);
        tabWidget.setStripEnabled(false);
        viewPager = rootView.findViewById(R.id.paperViewpager);
        viewPager.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        unjoinedList = page1.findViewById(R.id.paperList);
        joinedList = page2.findViewById(R.id.paperList);

        // Page 0 holds page1 and the unjoined list; page 1 holds page2 and the joined list. This
        // order matches the tab indexes and instantiateItem.
        viewPager.setAdapter(new PaperPagerAdapter(new View[]{page1, page2}));

        unjoinedList.setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh));
        joinedList.setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh));

        unjoinedList.setAdapter(new PaperListAdapter(getActivity(), unjoinedPapers));
        joinedList.setAdapter(new PaperListAdapter(getActivity(), joinedPapers));

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(lp);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(16);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        // The same emptyView instance is given to both lists.
        unjoinedList.setEmptyView(emptyView);
        joinedList.setEmptyView(emptyView);

        // Tab i maps to pager page i.
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            // Copied into a final local so that each listener keeps its own index.
            final int tab = i;
            tabWidget.getChildTabViewAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tab, true);
                    updateTabStyles(tab);
                }
            });
        }

        // Swipes also reach updateTabStyles through onPageSelected, so the tab look follows the
        // pager whether the user taps or swipes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int index) {
                updateTabStyles(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        joinedList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), PaperResearchDetailActivity.class);
                // getItemAtPosition goes through the list's own adapter, so the position already
                // counts header rows. isJoined "Y" marks the paper as already joined.
                intent.putExtra("com.valnovo.macfamily.activity.PaperDetailFragment.detail", JSON.toJSONString(parent.getItemAtPosition(position)));
                intent.putExtra("com.valnovo.macfamily.activity.PaperDetailFragment.isJoined", "Y");
                // Request code 0; onActivityResult does not check the code.
                startActivityForResult(intent , 0);
            }
        });

        unjoinedList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object paperHead =  parent.getItemAtPosition(position);
                selectedPaperJson = JSON.toJSONString(paperHead);
                // The item is converted to JSON and back into a PaperHead so its status and
                // real-name flag can be read.
                PaperHead paperHeadObj = JSON.parseObject(selectedPaperJson, PaperHead.class);
                // Status "2" opens the detail screen at once with no login check; any other status
                // goes on to the real-name rule.
                if("2".equals(paperHeadObj.getStatus())) {
                    Intent intent = new Intent(getActivity(), PaperResearchDetailActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.PaperDetailFragment.detail", JSON.toJSONString(parent.getItemAtPosition(position)));
                    intent.putExtra("com.valnovo.macfamily.activity.PaperDetailFragment.isJoined", "N");
                    startActivityForResult(intent, 0);
                }else{
                    // Papers flagged "Y" need a login. A result of 1 opens the detail screen; any
                    // other value starts the login screen with request code 1.
                    if("Y".equals(paperHeadObj.getIsRealName())){
                        AppUtil2.checkLogin(getActivity(), new IntCallback() {
                            @Override
                            public void onValue(int value) {
                                if(value == 1) {
                                    Intent intent = new Intent(getActivity(), PaperResearchDetailActivity.class);
                                    intent.putExtra("com.valnovo.macfamily.activity.PaperDetailFragment.detail", selectedPaperJson);
                                    intent.putExtra("com.valnovo.macfamily.activity.PaperDetailFragment.isJoined", "N");
                                    startActivityForResult(intent, 0);
                                }else{
                                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                    // After a successful login, onActivityResult reloads both
                                    // lists, but the tapped paper is not opened.
                                    startActivityForResult(intent, 1);
                                }
                            }
                        });
                    }else {
                        Intent intent = new Intent(getActivity(), PaperResearchDetailActivity.class);
                        intent.putExtra("com.valnovo.macfamily.activity.PaperDetailFragment.detail", selectedPaperJson);
                        intent.putExtra("com.valnovo.macfamily.activity.PaperDetailFragment.isJoined", "N");
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });

        joinedList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ListAdapter listAdapter =  joinedList.getRefreshableView().getAdapter();
                // The cast expects the ListView to wrap PaperListAdapter in a
                // HeaderViewListAdapter, and unwraps it to reach the loaded papers.
                PaperListAdapter orderListAdapter = (PaperListAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                List<PaperHead> paperHeads = orderListAdapter.getPapers();
                int pageSize = 10;
                int pageNOld = paperHeads.isEmpty() ? 0 : paperHeads.size();
                // The next page is ceil(size / 10) + 1. For example, 20 items give (20 + 9) / 10 +
                // 1 = 3, 25 items give 4, and an empty list gives 1.
                int pageNo = (pageNOld + pageSize - 1) / pageSize + 1;
                // The callback ends this view's pull animation when the reply arrives.
                loadJoinedPapers(pageNo, 10, new RefreshCompleteCallback() {
                    @Override
                    public void onComplete() {
                        refreshView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always asks for page 1, and the handler clears the list for page 1.
                loadJoinedPapers(1, 10, new RefreshCompleteCallback() {
                    @Override
                    public void onComplete() {
                        refreshView.onRefreshComplete();
                    }
                });
            }
        });

        // The unjoined list uses the same paging rules as the joined list.
        unjoinedList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ListAdapter listAdapter =  unjoinedList.getRefreshableView().getAdapter();
                PaperListAdapter orderListAdapter = (PaperListAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                List<PaperHead> paperHeads = orderListAdapter.getPapers();
                int pageSize = 10;
                int pageNOld = paperHeads.isEmpty() ? 0 : paperHeads.size();
                int pageNo = (pageNOld + pageSize - 1) / pageSize + 1;
                loadUnjoinedPapers(pageNo, 10, new RefreshCompleteCallback() {
                    @Override
                    public void onComplete() {
                        refreshView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadUnjoinedPapers(1, 10, new RefreshCompleteCallback() {
                    @Override
                    public void onComplete() {
                        refreshView.onRefreshComplete();
                    }
                });
            }
        });

        // Tab styles start on index 0, matching the pager's first page.
        updateTabStyles(0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        LanguageTranslator.of(this.getActivity());
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        // The title text goes into a translation batch, and TitleCallback receives the result.
        JSONObject item = LanguageTranslator.TranslationBatch.createItem("调查问卷", new TitleCallback(this));
        batch.items.add(item);
        batch.flush();

        int[] pIndex = new int[0];
        // Text is collected from rootView and split into groups of 50 only on API level N or
        // higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray result = new JSONArray();
            LanguageTranslator.collectTexts(rootView, result, pIndex);
            LanguageTranslator.partition(result, 50);
        }
    }

    /**
     * Expects at least two tab children, each holding a TextView tagged "text". The selected tab
     * gets the white background and theme-colour text, and the other gets the blue background and
     * white text. Any index other than 0 or 1 changes nothing.
     */
    private void updateTabStyles(int index){
        View child1 = tabWidget.getChildAt(0);
        View child2 = tabWidget.getChildAt(1);
        TextView textView1 = (TextView) child1.findViewWithTag("text");
        TextView textView2 = (TextView) child2.findViewWithTag("text");
        if(index == 0){
            textView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tuan_corner_white));
            textView1.setTextColor(getResources().getColor(R.color.normal_theme));
            textView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_shop_corner_blue));
            textView2.setTextColor(Color.WHITE);
        }else if(index == 1){
            textView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tuan_corner_blue));
            textView1.setTextColor(Color.WHITE);
            textView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_shop_corner_white));
            textView2.setTextColor(getResources().getColor(R.color.normal_theme));
        }
    }

    /**
     * Serves the two fixed page views by position; the same view objects are removed and added
     * again as the pager destroys and recreates pages.
     */
    class PaperPagerAdapter extends PagerAdapter {

        private View[] views;

        public PaperPagerAdapter(View[] views) {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views[position]);
        }

        @Override
        public int getCount() {
            return views.length;
        }

        /**
         * Every time a page is instantiated, including after it was destroyed, a fresh page-1 load
         * starts for its list with no refresh callback.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views[position]);
            switch(position){
                case 0:
                    loadUnjoinedPapers(1, 10, null);
                    break;
                case 1:
                    loadJoinedPapers(1, 10, null);
                    break;

            }
            return views[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as its key.
            return (view == object);
        }

    }

    /**
     * Loading waits for checkLogin's result, which the loader uses to choose the URL.
     */
    public void loadUnjoinedPapers(int page, int pageSize, final RefreshCompleteCallback callback) {
        AppUtil2.checkLogin(this.getActivity(), new UnjoinedPaperLoader(this, page, pageSize, callback));
    }

    public void loadJoinedPapers(int page, int pageSize, final RefreshCompleteCallback callback) {
        AppUtil2.checkLogin(this.getActivity(), new JoinedPaperLoader(this, page, pageSize, callback));
    }

    /**
     * The response handler calls this as soon as a reply arrives, whether it succeeded or not.
     */
    interface RefreshCompleteCallback{
        void onComplete();
    }

}
