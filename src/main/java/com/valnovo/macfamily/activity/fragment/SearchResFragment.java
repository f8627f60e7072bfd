/*
 * Runs a dish search screen. A keyword from the input box, a history entry or a pull gesture goes
 * to loadDish, which sends a POST for one page of five dishes and passes the reply to
 * DishResponseHandler with the page number. Search history is a JSON string array kept in the
 * default shared preferences under one key; it is loaded when the view is built and rewritten
 * whenever an entry is added or the list is cleared. The history list and the result list each
 * read directly from an in-memory list that the click handlers also use.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.AffairsAndResDetailActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.DishAdapter;
import com.valnovo.macfamily.adapter.SearchHistoryAdapter;
import com.valnovo.macfamily.bean.DishInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResFragment extends BaseFragment {

    private ImageView backImage;
    private View searchButton;
    private View clearButton;
    private EditText searchInput;
    private ViewGroup historyContainer;
    private ListView historyList;
    private TextView clearHistoryButton;

    /**
     * This exact instance is handed to SearchHistoryAdapter, so it is changed in place and
     * followed by notifyDataSetChanged; assigning a new list after the adapter is set would leave
     * the view showing the old one. New searches go in at index 0, so the newest entry is first.
     */
    private List<String> historyItems;

    /**
     * Backs the DishAdapter set on resultList; the result click handler indexes into it by list
     * position.
     */
    List<DishInfo> dishes;

    PullToRefreshListView resultList;

    private SharedPreferences preferences;

    /**
     * Has no members; pull-up loading passes an anonymous instance, while every other call to
     * loadDish passes null.
     */
    private interface LoadCallback{}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Sets the title of the host activity, not of the fragment.
        getActivity().setTitle("搜索公告");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_search_dishdetal, container, false);

        backImage = (ImageView) view.findViewById(R.id.fuihui_image);
        searchInput = (EditText) view.findViewById(R.id.dish_edit);
        clearButton = view.findViewById(R.id.searchTextDelete);
        searchButton = view.findViewById(R.id.searchButton);
        resultList = (PullToRefreshListView) view.findViewById(R.id.dish_search_list);
        historyContainer = (ViewGroup) view.findViewById(R.id.search_his_container);
        historyList = (ListView) view.findViewById(R.id.search_his_list);
        clearHistoryButton = (TextView) view.findViewById(R.id.search_his_clear_btn);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing entry gives null and an empty list; otherwise the stored JSON array is parsed
        // into strings.
        String history = preferences.getString("com.valnovo.fujinfamily.pn_search_his", null);
        if (history != null) {
            historyItems = JSON.parseArray(history, String.class);
        } else {
            historyItems = new ArrayList<>();
        }
        historyList.setAdapter(new SearchHistoryAdapter(getActivity(),historyItems));

        dishes = new ArrayList<>();
        resultList.setAdapter(new DishAdapter(getActivity(), dishes));
        // Shown in place of the list while the adapter has no dishes.
        resultList.setEmptyView(view.findViewById(R.id.myEmpty));

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears in place so the adapter's list stays the same object, then writes null
                // under the key so the next view creation starts with an empty history.
                historyItems.clear();
                ((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
                preferences.edit().putString("com.valnovo.fujinfamily.pn_search_his", null).commit();
                 preferences.edit().commit();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                 @Override
                                                 public void onFocusChange(View v, boolean hasFocus) {
                                                     // The history panel opens on focus only when there
                                                     // is history; any other focus change hides the soft
                                                     // keyboard and leaves the panel as it is.
                                                     if (hasFocus && historyItems.size() > 0) {
                                                         historyContainer.setVisibility(View.VISIBLE);
                                                     } else {
                                                         InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                         imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                                     }
                                                 }
                                             });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button visible exactly while the box holds text.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Opens the history panel on any edit made while the box has focus, even when the
                // history is empty.
                if (searchInput.isFocused() && !(historyContainer.getVisibility() == View.VISIBLE)) {
                    historyContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also hides the clear button through the text watcher above.
                searchInput.setText("");
                if (!searchInput.isFocused()) {
                    searchInput.requestFocusFromTouch();
                    searchInput.requestFocus();
                }
                if (!(historyContainer.getVisibility() == View.VISIBLE)) {
                    historyContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String searchKey = searchInput.getText().toString();
                // toString never returns null here; blank or whitespace-only input only moves
                // focus back to the box and sends no request.
                if (searchKey == null || searchKey.trim().length() == 0) {
                    searchInput.requestFocus();
                    return;
                }
                //这里只要是新搜索，需要把输入框的文字加入历史记录
                if (!historyItems.contains(searchKey.trim())) {
                    // The duplicate check uses the trimmed text, but the raw text is what gets
                    // stored. Nothing here limits how many entries the history can hold.
                    historyItems.add(0, searchKey);
                    ((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
                    String historyText = JSON.toJSONString(historyItems);
                    // The whole list is written back as one JSON string each time.
                    preferences.edit().putString("com.valnovo.fujinfamily.pn_search_his", historyText).commit();
                }
                // INVISIBLE hides the panel but keeps its layout space.
                historyContainer.setVisibility(View.INVISIBLE);
                // A new search always starts again at page 1 and uses the untrimmed input.
                loadDish(null, 1, searchKey);
            }
        });

	        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
	            @Override
	            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	                // number of loaded pages, 5 items per page
	                ListAdapter wrappedAdapter = ((HeaderViewListAdapter) ((ListView) resultList.getRefreshableView()).getAdapter()).getWrappedAdapter();
	                // Counts the whole pages of 5 already loaded and requests the page after
	                // them, so with 10 dishes loaded idx is 3.
	                int idx = ((DishAdapter) wrappedAdapter).getCount() / 5 + 1;
	                // The request uses the text now in the box, not the key of the last search.
	                // With a partial last page, such as 7 dishes, 7 / 5 + 1 = 2, so page 2 is
	                // requested again.
	                loadDish(new LoadCallback(){}, idx, searchInput.getText().toString());
	            }

	            @Override
	            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	                // Pull-down reloads from page 1 using the text now in the box.
	                loadDish(null, 1, searchInput.getText().toString());
	            }
	        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to historyList here, so position indexes historyItems
                // directly.
                String key = historyItems.get(position);
                loadDish(null,1,key);
                // setText fires afterTextChanged, which can reopen the panel while the box has
                // focus, so hiding it must come after this call.
                searchInput.setText(key);
                historyContainer.setVisibility(View.INVISIBLE);
            }
        });

	        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                // The list positions include the header rows of the pull-to-refresh list. With
	                // one header, tapping the first dish gives position 1 and index 0.
	                DishInfo dish = dishes.get(position - ((ListView)resultList.getRefreshableView()).getHeaderViewsCount());
	                String dishString = JSON.toJSONString(dish);
	                Intent intent = new Intent(getActivity(), AffairsAndResDetailActivity.class);
	                // The chosen dish is passed as a JSON string under this extra name.
	                intent.putExtra("AffairsAndResDetailFragment.dishInfoStr", dishString);
	                startActivity(intent);
	            }
	        });

        return view;
    }

    /**
     * Hides the keyboard, then sends page, pageSize and condition as a POST to the dish query URL
     * with the session value from SessionUtil. The reply goes to a DishResponseHandler built with
     * this fragment and pageNo.
     */
    private void loadDish(LoadCallback callback, int pageNo, String key) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        // The page-number math in onPullUpToRefresh divides by this same 5, so the two values must
        // match.
        params.put("pageSize", 5);
        params.put("condition", key);
        String url = Urls.queryDishesByCondition.getValue();
        String auth = SessionUtil.AffixNoListener(getActivity());
        HttpRequestUtil.execute(getActivity(),
                new HttpJsonAsyncOptions(false, null, true,
                        RequestType.POST, url, params, auth,
                        new DishResponseHandler(this, pageNo)));
    }

}
