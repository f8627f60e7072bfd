/*
 * Drives a course search screen. The user picks a course or lecturer search in the spinner, then
 * types a key or taps a saved history entry, and loadCoursewares posts page one of that search
 * with the chosen order and swaps in a new list adapter holding the results. Submitted keys are
 * kept in shared preferences as one ';'-joined string and mirrored in historyAdapter, which the
 * history panel shows while the input has focus. Scrolling to the last row asks for the next page
 * while currentPage and totalCount say more pages remain. The shared orderType field both picks
 * the request order and decides what each row's message line shows.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.DetailActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.RequestType;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.ViewHolder;
import com.google.gson.GsonBuilder;
import outlined.helper.common.util.AndroidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchFragment extends CcmFragment {

	/**
	 * Last submitted or tapped key; sent unchanged with both first-page and next-page requests.
	 */
	private String searchKey;
	/**
	 * Sort order sent to the server: 1, 2 and 3 match the new, hot and good buttons. Only
	 * loadCoursewares changes it.
	 */
	private int orderType = 1;
	private View rootView;
	private ArrayAdapter<String> historyAdapter;
	private SharedPreferences historyPrefs;
	/**
	 * Spinner index sent as the searchType parameter: 0 is the first entry (course), 1 the second
	 * (lecturer).
	 */
	private int searchType = 0;
	/**
	 * The "total" count from the last successful first-page response, reset to 0 after a failed
	 * one; the load-more check uses it.
	 */
	private int totalCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("课程搜索");
		setHasOptionsMenu(true);
		// getArguments() must be non-null, so the fragment has to be created with an arguments
		// bundle. A missing search_type key reads as 0.
		this.searchKey = getArguments().getString(
				"com.valnovo.macfamily.ccm.activity.SearchFragment.search_key");
		this.searchType = getArguments().getInt(
				"com.valnovo.macfamily.ccm.activity.SearchFragment.search_type");
		this.historyPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		this.historyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_simple);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_search, container, false);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.cus_spinner_search, new String[]{"课程", "讲师"});
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		Spinner spinner = (Spinner) rootView.findViewById(R.id.searchSpinner);
		spinner.setAdapter(arrayAdapter);
		// Keeps searchType in step with the spinner, so the next request uses whatever the user
		// picked last.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				searchType = i;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// Restores the spinner to the type passed in the arguments. Any value other than 0 or 1
		// leaves the spinner's default selection.
		switch (searchType) {
			case 1:
				spinner.setSelection(1);
				break;
			case 0:
				spinner.setSelection(0);
				break;
		}
		final EditText searchInput = (EditText) rootView
				.findViewById(R.id.searchTextInput);
		final View searchButton = rootView.findViewById(R.id.searchButton);
		final View searchTextDelete = rootView.findViewById(R.id.searchTextDelete);
		final View searchFilterTitleBtn = rootView.findViewById(R.id.searchFilterTitleBtn);
		final ListView coursewareListView = (ListView) rootView
				.findViewById(R.id.coursewareListView);
		final ListView searchFilterListView = (ListView) rootView
				.findViewById(R.id.searchFilterListView);
		coursewareListView.setEmptyView(rootView.findViewById(R.id.myEmpty1));
		searchFilterListView.setEmptyView(rootView.findViewById(R.id.myEmpty));
		searchFilterListView.setAdapter(historyAdapter);
		// Shows the clear-history button only while the adapter has entries. It is re-checked
		// whenever rows are added to or removed from the history list, so clearing the history
		// hides it.
		searchFilterListView.setOnHierarchyChangeListener(new AdapterView.OnHierarchyChangeListener() {

			@Override
			public void onChildViewAdded(View parent, View child) {
				View searchFilterTitleBtn = rootView.findViewById(R.id.searchFilterTitleBtn);
				if (historyAdapter != null && historyAdapter.getCount() > 0) {
					searchFilterTitleBtn.setVisibility(View.VISIBLE);
				} else {
					searchFilterTitleBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				View searchFilterTitleBtn = rootView.findViewById(R.id.searchFilterTitleBtn);
				if (historyAdapter != null && historyAdapter.getCount() > 0) {
					searchFilterTitleBtn.setVisibility(View.VISIBLE);
				} else {
					searchFilterTitleBtn.setVisibility(View.GONE);
				}
			}
		});
		// search history is stored as a ';'-separated list
		String filterHis = this.historyPrefs.getString(
				"searchQueryHis", null);
		// Example: a stored "art; java;;art;" splits into "art", " java", "", "art". Trimming
		// gives art and java, the empty piece is dropped and the duplicate art collapses in the
		// set.
		if (filterHis != null) {
			String[] filterHises = filterHis.split(";");
			Set<String> hisSet = null;
			if (filterHises != null && filterHises.length > 0) {
				hisSet = new HashSet<String>();
				for (String item : filterHises) {
					if (item != null && item.trim().length() > 0)
						hisSet.add(item.trim());
				}
			}
			// The list order here follows the HashSet's iteration order, not the order the keys
			// were saved in.
			if (!hisSet.isEmpty()) {
				for (String item : hisSet) {
					this.historyAdapter.add(item);
				}
				historyAdapter.notifyDataSetChanged();
				searchFilterTitleBtn.setVisibility(View.VISIBLE);
			}
		}
		// Gaining focus shows the history panel. Losing it hides the panel with INVISIBLE, which
		// keeps its layout space, and closes the soft keyboard. Other handlers hide the history by
		// moving focus elsewhere.
		searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					View searchHisContainer = rootView.findViewById(R.id.searchHisContainer);
					if (searchHisContainer.getVisibility() != View.VISIBLE) {
						searchHisContainer.setVisibility(View.VISIBLE);
					}
				} else {
					View searchHisContainer = rootView.findViewById(R.id.searchHisContainer);
					if (searchHisContainer.getVisibility() != View.INVISIBLE) {
						searchHisContainer.setVisibility(View.INVISIBLE);
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
					}
				}
			}
		});
		searchInput.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Submits only on the ENTER key-up with non-blank text. Returning false lets the
				// EditText still handle the key itself.
				if (searchInput.getText() != null && searchInput.getText().toString().trim().length() > 0 && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					int pos = 0;
					EditText searchTextInput = (EditText) rootView.findViewById(R.id.searchTextInput);
					searchKey = searchTextInput.getText() == null ? "" : AndroidHelper.textOf(searchTextInput);
					if (searchKey != null && searchKey.length() > 0) {
						boolean isContain = false;
						// Linear duplicate check with exact string equality, so "Java" and "java"
						// are both stored.
						while (pos < historyAdapter.getCount()) {
							if (historyAdapter.getItem(pos).equals(searchKey)) {
								isContain = true;
								break;
							}
							pos++;
						}
						if (!isContain) {
							String filterHis = historyPrefs.getString(
									"searchQueryHis", null);
							// New keys are prepended: with "java;" stored, searching "art" saves
							// "art;java;". The adapter gets the same entry at position 0, so the
							// newest key is on top until the next reload.
							String newFilter = filterHis == null ? searchKey.concat(";") :
									searchKey.concat(";").concat(filterHis);
							AndroidHelper.putString(historyPrefs, "searchQueryHis", newFilter);
							historyAdapter.insert(searchKey, 0);
							historyAdapter.notifyDataSetChanged();
						}
						// Every fresh search starts again at page one ordered by newest, whatever
						// order was active before.
						loadCoursewares(1);
					} else {
						Toast.makeText(getActivity(), "请输入查询条件", Toast.LENGTH_SHORT).show();
						searchTextInput.requestFocus();
					}
				}
				return false;
			}

		});
		// Same submit flow as the ENTER handler. A blank key shows a toast asking for a query and
		// puts focus back on the input.
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = 0;
				EditText searchTextInput = (EditText) rootView.findViewById(R.id.searchTextInput);
				searchKey = searchTextInput.getText() == null ? "" : AndroidHelper.textOf(searchTextInput);
				if (searchKey != null && searchKey.length() > 0) {
					boolean isContain = false;
					while (pos < historyAdapter.getCount()) {
						if (historyAdapter.getItem(pos).equals(searchKey)) {
							isContain = true;
							break;
						}
						pos++;
					}
					if (!isContain) {
						String filterHis = historyPrefs.getString(
								"searchQueryHis", null);
						String newFilter = filterHis == null ? searchKey.concat(";") :
								searchKey.concat(";").concat(filterHis);
						AndroidHelper.putString(historyPrefs, "searchQueryHis", newFilter);
						historyAdapter.insert(searchKey, 0);
						historyAdapter.notifyDataSetChanged();
					}
					loadCoursewares(1);
				} else {
					Toast.makeText(getActivity(), "请输入查询条件", Toast.LENGTH_SHORT).show();
					searchTextInput.requestFocus();
				}
			}
		});
		searchTextDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchInput.setText("");
				searchInput.requestFocus();
			}
		});
		searchFilterListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// A tapped history entry is searched again but not re-saved, because it is
						// already in the list.
						searchKey = historyAdapter.getItem(position);
						searchInput.setText(searchKey);
						loadCoursewares(1);
					}
				});
		coursewareListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page once the last row is visible and more pages remain
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
					// Pages are the ceiling of totalCount over pageSize. With total 40 and
					// pageSize 15 that is (40 + 14) / 15 = 3, so from page 1 or 2 another page
					// loads. currentPage 0 means no successful search yet, so nothing loads.
					if (currentPage > 0 && currentPage < (totalCount + pageSize - 1) / pageSize) {
						// loadingMore stops repeated onScroll calls at the bottom from starting a
						// second request while one is running.
						if (!loadingMore) {
							loadingMore = true;
							// Moving focus to this button takes it off the input, and the focus
							// listener then hides the history panel.
							View viewTopicBtn = rootView.findViewById(R.id.newCoursewareBtn);
							viewTopicBtn.setFocusableInTouchMode(true);
							viewTopicBtn.requestFocus();
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
							Map<String, Object> params = new HashMap<String, Object>();
							// The parameters match loadCoursewares except for the page, which is
							// currentPage + 1.
							params.put("page", currentPage + 1);
							params.put("limit", pageSize);
							params.put("searchKey", searchKey);
							params.put("orderType", orderType);
							params.put("searchType", searchType);
							String url = getString(R.string.searchCoursewareUrl);
							// The response is handled by LoadMoreCallback, which is given this
							// fragment.
							HttpJsonAsyncTask.startWithProgress(true, getActivity(),
									new HttpJsonAsyncOptions(RequestType.POST, url, params, null, SessionUtil.getToken((Context) getActivity()),
											new LoadMoreCallback(SearchFragment.this)));
						}
					}
				}
			}
		});
		coursewareListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes the adapter set by the last first-page response.
				CoursewareInfo info = coursewareAdapter.getItem(position);
				Intent intent = new Intent(getActivity(),
						DetailActivity.class);
				intent.putExtra(
						"com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no",
						info.getCoursewareNo());
				startActivity(intent);
			}
		});
		View newCoursewareBtn = rootView
				.findViewById(R.id.newCoursewareBtn);
		View hotCoursewareBtn = rootView
				.findViewById(R.id.hotCoursewareBtn);
		View goodCoursewareBtn = rootView
				.findViewById(R.id.goodCoursewareBtn);
		newCoursewareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the order that is already active is ignored, which avoids reloading the
				// same results.
				if (orderType != 1)
					loadCoursewares(1);
			}
		});
		hotCoursewareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderType != 2)
					loadCoursewares(2);
			}
		});
		goodCoursewareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderType != 3)
					loadCoursewares(3);
			}
		});
		searchFilterTitleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes null under the history key and empties the adapter. The hierarchy
				// listener then hides this button.
				AndroidHelper.putString(historyPrefs, "searchQueryHis", null);
				historyAdapter.clear();
				historyAdapter.notifyDataSetChanged();
			}
		});
		rootView.findViewById(R.id.closeHisBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Giving the search button focus takes focus off the input, which hides the
				// history panel through the focus listener.
				searchButton.setFocusable(true);
				searchButton.setFocusableInTouchMode(true);
				searchButton.requestFocus();
			}
		});
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar home button closes the whole activity.
			case android.R.id.home:
				getActivity().finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts a first-page search for searchKey and searchType in the given order. Focus moves to
	 * newCoursewareBtn first, so the history panel closes, and the keyboard is hidden before the
	 * request goes out.
	 */
	private void loadCoursewares(int orderType) {
		View viewTopicBtn = rootView.findViewById(R.id.newCoursewareBtn);
		viewTopicBtn.setFocusableInTouchMode(true);
		viewTopicBtn.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		Map<String, Object> params = new HashMap<String, Object>();
		// Stored before the request, so the response callback highlights the right button and the
		// adapter rows show the matching message.
		this.orderType = orderType;
		params.put("page", 1);
		params.put("limit", pageSize);
		params.put("searchKey", searchKey);
		params.put("orderType", this.orderType);
		params.put("searchType", searchType);
		String url = getString(R.string.searchCoursewareUrl);
		HttpJsonAsyncTask.startWithProgress(true, getActivity(),
				new HttpJsonAsyncOptions(RequestType.POST, url, params, null, SessionUtil.getToken((Context) getActivity()),
						new HttpJsonOptionsCallback() {
							@Override
							public void callback(boolean success,
												 String responseJsonStr,
												 HttpJsonAsyncOptions options) {
								TextView newCoursewareBtn = (TextView) rootView
										.findViewById(R.id.newCoursewareBtn);
								TextView hotCoursewareBtn = (TextView) rootView
										.findViewById(R.id.hotCoursewareBtn);
								TextView goodCoursewareBtn = (TextView) rootView
										.findViewById(R.id.goodCoursewareBtn);
								// All three order buttons are greyed out, then only the current
								// order is set to light orange.
								newCoursewareBtn.setTextColor(Color.LTGRAY);
								hotCoursewareBtn.setTextColor(Color.LTGRAY);
								goodCoursewareBtn.setTextColor(Color.LTGRAY);
								switch (SearchFragment.this.orderType) {
									case 1:
										newCoursewareBtn
												.setTextColor(getResources()
														.getColor(
																R.color.light_orange));
										break;
									case 2:
										hotCoursewareBtn
												.setTextColor(getResources()
														.getColor(
																R.color.light_orange));
										break;
									case 3:
										goodCoursewareBtn
												.setTextColor(getResources()
														.getColor(
																R.color.light_orange));
										break;
								}
								List<CoursewareInfo> coursewares = null;
								JSONObject jsonObject = JSON.parseObject(responseJsonStr);
								if (success) {
									new GsonBuilder()
											.setDateFormat(
													"yyyy-MM-dd'T'HH:mm:ss")
											.create();
									// The "coursewareList" array is reserialized and then parsed
									// into CoursewareInfo beans.
									coursewares = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("coursewareList")), CoursewareInfo.class);
									// Page 1 after a success, so the next load-more asks for page
									// 2. On failure 0 turns paging off and totalCount 0 gives zero
									// pages.
									currentPage = 1;
									totalCount = jsonObject.getIntValue("total");
								} else {
									currentPage = 0;
									totalCount = 0;
								}
								ListView coursewareListView = (ListView) rootView
										.findViewById(R.id.coursewareListView);
								// A failed request still installs an empty adapter, so the list's
								// empty view replaces any earlier results.
								if (coursewares == null)
									coursewares = new ArrayList<CoursewareInfo>();
								// A new adapter each time drops every page loaded before and
								// resets the list.
								coursewareAdapter = new CoursewareAdapter(coursewares);
								coursewareListView.setAdapter(coursewareAdapter);
							}
						}));
	}

	/**
	 * Set only by the first-page callback and read by the row click handler.
	 */
	CoursewareAdapter coursewareAdapter;
	/**
	 * Number of the last page loaded; 0 until a search succeeds.
	 */
	int currentPage = 0;
	/**
	 * Rows per request, used both as the limit parameter and in the page-count formula.
	 */
	private int pageSize = 15;
	/**
	 * True from the start of a next-page request.
	 */
	boolean loadingMore = false;
	/**
	 * Shows one search result per row using the fragment's list_item_courseware layout.
	 */
	public class CoursewareAdapter extends ArrayAdapter<CoursewareInfo> {

		public CoursewareAdapter(List<CoursewareInfo> coursewares) {
			// The resource id is 0 because getView inflates its own row layout and never uses the
			// ArrayAdapter default.
			super(getActivity(), 0, coursewares);
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Reuses recycled rows, and ViewHolder.get caches their child lookups. Every field is
			// therefore set on each call so that no earlier row's data stays behind.
			if (convertView == null) {
				convertView = getActivity()
						.getLayoutInflater()
						.inflate(R.layout.list_item_courseware, parent, false);
			}
			ViewHolder viewHolder = ViewHolder.get(convertView);
			final CoursewareInfo c = getItem(position);
			TextView titleTextView = (TextView) viewHolder
					.findView(R.id.courseware_list_item_titleTextView);
			TextView descTextView = (TextView) viewHolder
					.findView(R.id.courseware_list_item_descTextView);
			titleTextView.setText(c.getCoursewareName());
			descTextView.setText(c.getCoursewareDesc());
			RatingBar ratingBar = (RatingBar) viewHolder
					.findView(R.id.ratingBar);
			// A missing average grade shows zero stars.
			ratingBar
					.setRating(c.getAvgGradeNum() == null ? 0 : c
							.getAvgGradeNum().floatValue());
			TextView msgTextView = (TextView) viewHolder
					.findView(R.id.msgTextView);
			// Under the hot or good order the row shows the click count, with null treated as 0.
			// Under the newest order it shows the creation date as yyyy-MM-dd.
			if (orderType != 1) {
				msgTextView.setText("已有 "
						+ (c.getTotalClickNum() != null ? c.getTotalClickNum().intValue()
						: 0) + " 次点击");
			} else {
				msgTextView.setText(AndroidHelper.newBuilder("创建日期 ").append(
						DateFormat.format("yyyy-MM-dd",
								c.getCreateDate())).toString());
			}
			ImageView logoView = (ImageView) viewHolder
					.findView(R.id.courseware_list_item_img);
			if (c.getCoverImgUrl() != null
					&& c.getCoverImgUrl().trim().length() > 0) {
				// The cover path is appended to the imgBaseUrl string resource. A failed load
				// shows pro_no_img.
				com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> imageRequest = Glide.with(getActivity())
						.load(getString(R.string.imgBaseUrl)
								+ c.getCoverImgUrl());
				imageRequest.error(R.drawable.pro_no_img);
				imageRequest.into(logoView);
			} else {
				// Clearing a recycled row stops it from keeping, or later receiving, the image of
				// the item it showed before.
				Glide.with(getActivity()).clear(logoView);
			}
			return convertView;
		}
	}

}
