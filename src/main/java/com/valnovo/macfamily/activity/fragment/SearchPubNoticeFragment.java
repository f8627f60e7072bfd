/*
 * Runs a paged search over public notices and keeps a persisted search history. A search comes
 * from the search button or a tap on a history entry and goes to doSearch(String), which stores
 * lastSearchKey and requests page 1. Pulling up at the list end calls the three-argument doSearch
 * with the next page number, worked out from how many notices the adapter holds, plus a
 * SearchCallback that ends that pull's refresh animation. The history is kept newest-first in
 * searchHistory, shown in historyList and saved to default SharedPreferences as one JSON string
 * array under a single key that is read and written in several places.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PubNoticeDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.PubNoticeAdapter;
import com.valnovo.macfamily.adapter.SearchHistoryAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PubNotice;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchPubNoticeFragment extends NavigableFragment {
    PullToRefreshListView noticeList;
    /**
     * Backs PubNoticeAdapter. Item clicks index into this list after subtracting the list's header
     * count.
     */
    List<PubNotice> notices;
    private SharedPreferences prefs;

    private EditText searchInput;
    private View clearButton;
    private View searchButton;
    private View hiddenFocusView;
    private ViewGroup historyContainer;
    private TextView clearHistoryButton;
    private ListView historyList;

    private List<String> searchHistory;

    /**
     * Set only by doSearch(String), so paging keeps using the last submitted key even if the input
     * text has changed since.
     */
    private String lastSearchKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("搜索公告");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_serarch_pub_notice, container, false);

        searchInput = v.findViewById(R.id.pub_notice_search);
        clearButton = v.findViewById(R.id.pub_notice_edit_clear_button);
        searchButton = v.findViewById(R.id.pub_notice_query);
        hiddenFocusView = v.findViewById(R.id.hiddenEt);
        noticeList = v.findViewById(R.id.pub_notice_list);
        historyContainer = v.findViewById(R.id.search_his_container);
        historyList = v.findViewById(R.id.search_his_list);
        clearHistoryButton = v.findViewById(R.id.search_his_clear_btn);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With nothing saved, getString returns null and the history starts as an empty list.
        String preValue = prefs.getString("com.valnovo.fujinfamily.pn_search_his", null);
        if (preValue != null) {
            searchHistory = JSON.parseArray(preValue, String.class);
        } else {
            searchHistory = new ArrayList<>();
        }
        historyList.setAdapter(new SearchHistoryAdapter(getActivity(), searchHistory));

        notices = new ArrayList<>();
        noticeList.setAdapter(new PubNoticeAdapter(getActivity(), notices));
        noticeList.setEmptyView(v.findViewById(R.id.myEmpty));

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHistory.clear();
                ((BaseAdapter)historyList.getAdapter()).notifyDataSetChanged();
                // After null is stored, the next load falls into the empty-list branch.
                prefs.edit().putString("com.valnovo.fujinfamily.pn_search_his", null).commit();
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus with at least one history entry opens the history panel. Losing focus, or
                // gaining it with an empty history, only hides the soft keyboard and leaves the
                // panel as it is.
                if (hasFocus && searchHistory.size() > 0) {
                    historyContainer.setVisibility(View.VISIBLE);
                } else {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the input holds at least one character.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing while focused re-opens the history panel even if the history is empty.
                if (searchInput.isFocused() && historyContainer.getVisibility() != View.VISIBLE) {
                    historyContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the text, puts focus back on the input and shows the history
                // panel.
                searchInput.setText("");
                if (!searchInput.isFocused()) {
                    searchInput.requestFocusFromTouch();
                    searchInput.requestFocus();
                }
                if (historyContainer.getVisibility() != View.VISIBLE) {
                    historyContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchInput.getText().toString();
                // Blank or whitespace-only input puts focus back on the field instead of
                // searching.
                if (key == null || key.trim().length() == 0) {
                    searchInput.requestFocus();
                } else {
                    if (!searchHistory.contains(key.trim())) {
                        // New keys are inserted at index 0 so the list stays newest-first, and the
                        // whole list is rewritten to preferences on each change.
                        searchHistory.add(0, key);
                        ((BaseAdapter)historyList.getAdapter()).notifyDataSetChanged();
                        String preValue = JSON.toJSONString(searchHistory);
                        prefs.edit().putString("com.valnovo.fujinfamily.pn_search_his", preValue).commit();
                    }
                    // Moving focus to the hidden view takes it away from searchInput, which fires
                    // the focus listener above and hides the keyboard.
                    historyContainer.setVisibility(View.INVISIBLE);
                    hiddenFocusView.requestFocus();
                    doSearch(key);
                }
            }
        });

        noticeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The list wraps its adapter in a HeaderViewListAdapter, so it is unwrapped to
                // count notices. Ceiling division turns the count into pages: 12 notices give
                // (12+4)/5 = 3, so page 4 is requested, and 10 notices give 2, so page 3 is
                // requested.
                PubNoticeAdapter adapter = (PubNoticeAdapter) ((HeaderViewListAdapter) noticeList
                        .getRefreshableView().getAdapter()).getWrappedAdapter();
                // pages already loaded, five notices per page
                int currpage = (adapter.getCount() + 5 - 1) / 5;

                // Before any search has been submitted, lastSearchKey is null and the current
                // input text is used.
                String key = lastSearchKey != null ? lastSearchKey : searchInput.getText().toString();
                // The callback passes the end of the load back to the pull view that started it.
                doSearch(key, currpage + 1, new SearchCallback() {
                    @Override
                    public void onRefreshComplete() {
                        refreshView.onRefreshComplete();
                    }
                });

            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap searches that entry and shows it in the input, without reordering
                // the history or saving it again.
                String val = searchHistory.get(position);
                doSearch(val);
                searchInput.setText(val);
                historyContainer.setVisibility(View.INVISIBLE);
            }
        });
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header views, so they are shifted before indexing notices.
                PubNotice pn = notices.get(position-noticeList
                        .getRefreshableView().getHeaderViewsCount());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
                String date = null;
                // A missing or unformattable creation date leaves date null, and the detail screen
                // is still opened with it.
                if (pn.getCreateDate() != null) {
                    try {
                        date = simpleDateFormat.format(pn.getCreateDate());
                    } catch (Exception e) {
                        Log.e(SearchPubNoticeFragment.class.getSimpleName(), "转换日期出错", e);
                    }
                }
                Intent intent = new Intent(getActivity(), PubNoticeDetailActivity.class);
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", pn.getHtmlDocId());
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", pn.getHtmlTitle());
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", pn.getSource());
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", date);
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", pn.getHtmlContentUrl());
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", pn.getImgUrl());
                startActivity(intent);
            }
        });
        return v;
    }



    /**
     * A new search resets the key and starts at page 1 with no callback, since no pull gesture is
     * waiting to be finished.
     */
    private void doSearch(String val) {
        lastSearchKey = val;
        doSearch(val, 1, null);
    }

    /**
     * Hides the keyboard and asks for one page of five notices matching val with a GET request.
     * Page 1 also resets the list before the request goes out.
     */
    private void doSearch(String val, int currpage, SearchCallback callback) {
        String token = AppUtil2.getToken(getActivity());
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        int pageSize = 5;
        Map<String, Object> reqParam = new HashMap<>();
        reqParam.put("page", currpage);
        reqParam.put("pageSize", pageSize);
        reqParam.put("searchKey", val);
        String url = Urls.queryConditionPubs.getValue();

        ListView refreshableView = noticeList.getRefreshableView();
        boolean isNew = currpage == 1;
        // Page 1 turns pulling from the end back on and drops the "footernomoremsg" footer left by
        // an earlier search.
        if (isNew) {
            noticeList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // a new search drops the "no more" footer left by the previous one
            if (refreshableView.getHeaderViewsCount() > 0) {
                HeaderViewListAdapter hvla = (HeaderViewListAdapter) refreshableView.getAdapter();
                // Footers sit after the headers and the notices still shown, so with 1 header and
                // 5 notices the first footer is at position 6. This runs before the request, while
                // notices still holds the old results.
                for (int i = 0, len = refreshableView.getFooterViewsCount(); i < len; i++) {
                    View v = hvla
                            .getView(
                                    refreshableView.getHeaderViewsCount()
                                            + notices.size() + i, null,
                                    null);
                    Object tag = v.getTag();
                    if ("footernomoremsg".equals(tag)) {
                        refreshableView.removeFooterView(v);
                        break;
                    }
                }
            } else {
                PubNoticeAdapter adapter = (PubNoticeAdapter) refreshableView
                        .getAdapter();
                for (int i = 0; i < refreshableView.getFooterViewsCount(); i++) {
                    View v = adapter.getView(notices.size() + i, null, null);
                    Object tag = v.getTag();
                    if ("footernomoremsg".equals(tag)) {
                        refreshableView.removeFooterView(v);
                        break;
                    }
                }
            }
        }

        // The first argument is true only for page 1, and the load callback receives the page
        // number and the optional SearchCallback.
        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(isNew, null,
                true, RequestType.GET, url, reqParam, null, token, new PubNoticeLoadCallback2(this, callback, currpage));
        HttpJsonTask.launch(getActivity(), httpJsonAsyncOptions);
    }

    /**
     * Lets a paging request tell the pull view that started it that loading is done. It is null
     * for page-1 searches.
     */
    interface SearchCallback {
        void onRefreshComplete();
    }
}
