/*
 * Search screen for notices, built on the dish-search layout and adapters. Keywords typed into the
 * box or picked from a history list are sent as paged POST queries of five results per page, and
 * the responses go to DishListCallback. Pulling down reloads page 1; pulling up asks for the next
 * page. Search history is kept in default SharedPreferences as a JSON array, newest first, and
 * shows as an overlay while the box has focus. Tapping a result opens AffairsAndResDetailActivity
 * with that item serialized as JSON.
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.AffairsAndResDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.DishListAdapter;
import com.valnovo.macfamily.adapter.SearchHistoryAdapter;
import com.valnovo.macfamily.bean.DishInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNoticeFragment extends NavigableFragment {

	private EditText searchEdit;
	private View searchButton, clearButton;
	private ImageView backButton;
	private TextView clearHistoryButton;
	PullToRefreshListView resultList;
	private ListView historyList;
	private ViewGroup historyContainer;
	private List<String> historyItems;
	/**
	 * Backing list of the DishListAdapter set on resultList, so changes made here show once the
	 * adapter is notified.
	 */
	List<DishInfo> dishItems;
	/**
	 * Keyword of the most recent page-1 search; pull-up paging reuses it so that later pages match
	 * the results already shown.
	 */
	private String lastKeyword;
	private interface SearchCallback {
	      
	 }
	
	private SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle("搜索公告");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_dishdetal, container, false);
		
		backButton = rootView.findViewById(R.id.fuihui_image);
		searchEdit = (EditText) rootView.findViewById(R.id.dish_edit);
		clearButton = rootView.findViewById(R.id.searchTextDelete);
		searchButton = rootView.findViewById(R.id.searchButton);
		resultList = rootView.findViewById(R.id.dish_search_list);
		historyContainer = rootView.findViewById(R.id.search_his_container);
		historyList = rootView.findViewById(R.id.search_his_list);
		clearHistoryButton = rootView.findViewById(R.id.search_his_clear_btn);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// When nothing is stored yet, or the history was cleared, the list starts empty. The same
		// list object is given to SearchHistoryAdapter, so later edits need only
		// notifyDataSetChanged.
		String historyJsonStr = prefs.getString("com.valnovo.fujinfamily.pn_search_his", null);
		if (historyJsonStr != null) {
			historyItems = JSON.parseArray(historyJsonStr, String.class);
		} else {
			historyItems = new ArrayList<>();
		}
		historyList.setAdapter(new SearchHistoryAdapter(getActivity(), historyItems));
		dishItems = new ArrayList<>();
		DishListAdapter dishListAdapter = new DishListAdapter(getActivity(), dishItems);
		resultList.setAdapter(dishListAdapter);
		resultList.setEmptyView(rootView.findViewById(R.id.myEmpty));
		
		clearHistoryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the shared list in place so the adapter sees the change, then stores null
				// under the key so the next load starts empty.
				historyItems.clear();
				((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
				prefs.edit().putString("com.valnovo.fujinfamily.pn_search_his", null).commit();
				prefs.edit().commit();
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}

		});

		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// History appears only when there is some; losing focus hides the soft keyboard.
				if (hasFocus && historyItems.size() > 0) {
					historyContainer.setVisibility(View.VISIBLE);
				} else {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing reopens the history overlay after a search has hidden it, as long as the
				// box still has focus.
				if (searchEdit.isFocused() && historyContainer.getVisibility() != View.VISIBLE) {
					historyContainer.setVisibility(View.VISIBLE);
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchEdit.setText("");
				if (!searchEdit.isFocused()) {
					searchEdit.requestFocusFromTouch();
					searchEdit.requestFocus();
				}
				if (historyContainer.getVisibility() != View.VISIBLE)
					historyContainer.setVisibility(View.VISIBLE);
			}
		});
			searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String keyword = searchEdit.getText().toString();
				// Blank or whitespace-only input sends no request and only returns focus to the
				// box.
				if (keyword == null || keyword.trim().length() == 0) {
					searchEdit.requestFocus();
					return;
				}
				// New keywords go to the front, and the whole list is saved again as JSON, so the
				// stored order is newest first. A keyword already present is neither moved nor
				// saved again.
				if (!historyItems.contains(keyword.trim())) {
					historyItems.add(0, keyword);
					((BaseAdapter)historyList.getAdapter()).notifyDataSetChanged();
					String historyJsonStr = JSON.toJSONString(historyItems);
					prefs.edit().putString("com.valnovo.fujinfamily.pn_search_his", historyJsonStr).commit();
				}
				historyContainer.setVisibility(View.INVISIBLE);
				SearchNoticeFragment.this.searchDishes(1, keyword, null);
			}
		});

		resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			// The next page comes from the count of results already loaded, e.g. 10 items at 5 per
			// page gives 10 / 5 + 1 = 3. The adapter is reached through the HeaderViewListAdapter
			// that wraps it, and the divisor 5 must match pageSize in searchDishes.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 按每页5条计算要加载的页码
				int page = ((DishListAdapter)((HeaderViewListAdapter) resultList.getRefreshableView().getAdapter()).getWrappedAdapter()).getCount() / 5 + 1;
				// Falls back to the box's current text only while no page-1 search has set
				// lastKeyword.
				SearchNoticeFragment.this.searchDishes(page, lastKeyword != null ? lastKeyword : JsonHelper.getText(searchEdit), new SearchCallback(){
                
				});
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh uses the box's current text, and because it is a page-1 search it also
				// replaces lastKeyword.
				SearchNoticeFragment.this.searchDishes(1, JsonHelper.getText(searchEdit), null);
			}
		});

		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String keyword = historyItems.get(position);
				searchDishes(1, keyword, null);
				// setText fires afterTextChanged, which can show the overlay again while the box
				// is focused; hiding it afterwards keeps it closed.
				searchEdit.setText(keyword);
				historyContainer.setVisibility(View.INVISIBLE);
			}
		});

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView position counts the header rows that the pull-to-refresh list adds,
				// so the header count is subtracted to index into dishItems.
				String dishStr = JSON.toJSONString(dishItems.get(position -
				resultList.getRefreshableView().getHeaderViewsCount()));
				Intent intent = new Intent(getActivity(), AffairsAndResDetailActivity.class);
				intent.putExtra("AffairsAndResDetailFragment.dishInfoStr", dishStr);
				startActivity(intent);
			}
		});
		return rootView;
	}

	private void searchDishes(int page, String dishPartName, final SearchCallback searchCallback) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden first, whichever control started the search.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

		// Later pages continue the keyword of the last page-1 search.
		if (page == 1)
			lastKeyword = dishPartName;
		Map<String, Object> postBody = new HashMap<>();
		postBody.put("page", page);
		// Five per page, the same divisor the pull-up handler uses to work out the next page
		// number.
		postBody.put("pageSize", 5);
		postBody.put("condition", dishPartName);
		String url = Urls.queryDishesByCondition.getValue();
		String token = AppUtil2.getToken(getActivity());
		// The response goes to DishListCallback together with the requested page.
		HttpJsonTask.launch(getActivity(),
				new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, postBody, token,
						new DishListCallback(this, page)));
	}
}
