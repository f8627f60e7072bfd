/*
 * Shows public notices in a fragment with two top tabs that pick the notice type ("fjfA" or
 * "A-MCEG") and a scrollable column strip whose items map one-to-one, by index, onto ViewPager
 * pages. switchType resets shared state (query parameters, notice cache, strip and pages); for
 * "A-MCEG" it loads the column list from the server through loadColumns. VpAdapter creates each
 * page's pull-to-refresh list lazily, fills it from noticeCache or from requestNotices, and
 * showNotices appends the results. Reordering columns pushes the new order to the server when
 * logged in, or saves it in SharedPreferences otherwise.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PubNoticeDetailActivity;
import com.valnovo.macfamily.activity.SearchPubNoticeActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.PubNoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.PubNotice;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.transform.PageTransformer;
import com.valnovo.macfamily.view.CustomMask;
import com.valnovo.macfamily.view.ImageFlow;
import com.valnovo.macfamily.view.TitleBarHorizontalScrollView;
import com.valnovo.macfamily.view.TitleBarHorizontalScrollView.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PubNoticeFragment extends NavigableFragment {

	/**
	 * Column strip whose getItems() index must match the position of the same page in VpAdapter's
	 * pages list; most lookups here go through that shared index.
	 */
	TitleBarHorizontalScrollView tabScrollBar;
	ViewPager viewPager;
	private ImageView backButton;
	private ImageView searchButton;
	/**
	 * Set only through newInstance before the view exists; onCreateView reads it to choose between
	 * the title and the back button.
	 */
	private String type;
	private TextView titleText;
	private TabLayout tabLayout;
	private SharedPreferences preferences;
	/**
	 * Login state seen at the previous visible check, so onHiddenChanged can reload columns when
	 * it flips.
	 */
	private boolean lastState = false;
	/**
	 * Used by showNotices to retry every 100 ms until the target page view has been created.
	 */
	private Handler handler = new Handler();

	/**
	 * Shared, mutable request parameters: requestNotices sends this map as is after overwriting
	 * "menuNo" with the tab's flag, and switchType resets "page" to 1. Starts as type "A-MCEG",
	 * column "new", page 1 of 10.
	 */
	@SuppressWarnings("serial")
	Map<String, Object> queryParams = new HashMap<String, Object>() {
		{
			put("page", 1);
			put("pageSize", 10);
			put("menuNo", "new");
			put("type", "A-MCEG");
		}
	};

	Map<String, List<PubNotice>> noticeCache; // tab title -> cached notices

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the header, tab bar, strip and pager, wires their listeners, then calls
		// switchType with the host activity's "type" extra; a null extra leaves the strip and
		// pages empty until onHiddenChanged loads columns.
		View view = inflater.inflate(R.layout.fragment_pub_notice, container, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		backButton = view.findViewById(R.id.go_back);
		titleText = view.findViewById(R.id.title);
		titleText.setText(LanguageTranslator.of(getActivity()).translate("资讯"));
		// Only type "Y" hides the title and shows the back button, which finishes the hosting
		// activity.
		if (type != null && "Y".equals(type)) {
			titleText.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
		}
		tabLayout = view.findViewById(R.id.tabBar);
		// Tab labels; their order must match the codes in onTabSelected, where position 0 means
		// "fjfA" and position 1 means "A-MCEG".
		String[] fjfaTypes = { LanguageTranslator.of(getActivity()).translate("A事业群专区"), LanguageTranslator.of(getActivity()).translate("A-MCEG专区") };
		for (int i = 0; i < 2; i++) {
			TabLayout.Tab tabAt = tabLayout.newTab();
			View inflate = inflater.inflate(R.layout.custom_tab_layout, tabLayout, false);
			TextView viewById = inflate.findViewById(R.id.tab_text);
			viewById.setText(fjfaTypes[i]);
			tabAt.setCustomView(inflate);
			tabLayout.addTab(tabAt);
		}
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				String[] fjfaTypes = { "fjfA", "A-MCEG" };
				// switchType stores the new type before calling select() on a tab, so this check
				// stops its own select() call from starting a second switch.
				if (!queryParams.get("type").equals(fjfaTypes[tab.getPosition()])) {
					switchType(fjfaTypes[tab.getPosition()], null);
				}
			}
		});

		searchButton = view.findViewById(R.id.searchEdit);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchPubNoticeActivity.class);
				startActivity(intent);
			}
		});
		tabScrollBar = (TitleBarHorizontalScrollView) view.findViewById(R.id.titleScrollbar);
		viewPager = view.findViewById(R.id.pubnoticeViewpager);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// 初始化ViewPager
		viewPager.setBackgroundColor(getActivity().getResources().getColor(R.color.grey_6));
		viewPager.setPageTransformer(true, new PageTransformer());
		// An empty VpAdapter is installed at once because later code casts getAdapter() to
		// VpAdapter and reads its pages.
		viewPager.setAdapter(new VpAdapter(new ArrayList<PullToRefreshListView>()));
		noticeCache = new HashMap<String, List<PubNotice>>();

		// 初始化Viewpager的侦听器
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(final int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the strip's highlighted column in step with swipes.
				tabScrollBar.setCurrentItem(position);
			}
		});

		tabScrollBar.setOnCallbackListener(new TitleBarHorizontalScrollView.OnCallback() {

			@Override
			public void showDropdown() {

			}

			@Override
			public void itemExistSelected(int position, TitleBarHorizontalScrollView.TabItem item, boolean reload) {
				// A reload installs a new adapter with one null slot per strip item, so every page
				// is rebuilt from the cache or the network.
				if (reload) {
					List<TitleBarHorizontalScrollView.TabItem> items = tabScrollBar.getItems();
					List<PullToRefreshListView> pages = new ArrayList<>();
					for (int i = 0; i < items.size(); i++) {
						pages.add(null);
					}

					viewPager.setAdapter(new VpAdapter(pages));
				}
				viewPager.setCurrentItem(position, true);
			}

			@Override
			public void itemSelected(int position, TitleBarHorizontalScrollView.TabItem item) {
				viewPager.setCurrentItem(position, true);
				item.getFlag();
			}

			@Override
			public void hideDropdown(boolean itemChanged) {
				// After the dropdown changes the columns, pages are rebuilt, the last selected
				// index is restored (a negative index becomes 0), and the new order is saved.
				if (itemChanged) {
					List<PullToRefreshListView> pages = new ArrayList<>();
					List<TitleBarHorizontalScrollView.TabItem> items = tabScrollBar.getItems();
					for (int i = 0; i < items.size(); i++) {
						pages.add(null);
					}

					viewPager.setAdapter(new VpAdapter(pages));
					int lastSelectIdx = tabScrollBar.getLastSelectIdx();
					if (lastSelectIdx < 0)
						lastSelectIdx = 0;
					viewPager.setCurrentItem(lastSelectIdx, true);

					final JSONArray menus = new JSONArray();
					int i = 1;
					// The fixed "new" column is left out and the others are numbered from 1 in
					// strip order; for example, items [new, X, Y] give [{menuNo X, itemNo 1},
					// {menuNo Y, itemNo 2}].
					for (TitleBarHorizontalScrollView.TabItem item : items) {
						if ("new".equals(item.getFlag()))
							continue;

						JSONObject menu = new JSONObject();
						menu.put("menuNo", item.getFlag());
						menu.put("itemNo", i++);
						menus.add(menu);
					}
					AppUtil2.checkLogin(getActivity(), new IntCallback() {
						@Override
						public void onValue(int value) {
							boolean isLogin = value == 1;
							if (!isLogin) {
								// When logged out, the order is kept locally as JSON under this
								// preferences key; commit() writes it synchronously.
								preferences.edit().putString("com.valnovo.macfamily.activity.PubNoticeFragment.local_menu", menus.toJSONString()).commit();
							} else {
								String userToken = AppUtil2.getToken(getActivity());
								String target = Urls.syncUserMenus.getValue();
								JSONObject params = new JSONObject();
								params.put("webMenus", null);
								if (menus != null)
									params.put("webMenus", menus);

								HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, target, null, params,
										userToken, new SyncSuccessCallback(PubNoticeFragment.this));
								HttpJsonTask.launch(getActivity(), options);
							}
						}
					});

				}
			}
		});

		// The intent extra "type" comes from the host activity and is separate from the type field
		// set by newInstance.
		String intentType = getActivity().getIntent().getStringExtra("type");
		CustomMask mask = CustomMask.mask(getActivity(), "身份验证中...");
		FragmentActivity activity = getActivity();
		String userToken = AppUtil2.getToken(activity);
		LoginUser loginUser = AppUtil2.getLoginUser(activity);
		// Both branches remove the mask and call switchType with the intent's type.
		if (userToken != null && userToken != "" && loginUser != null && loginUser.getUserId() != null) {
			mask.unmask();
			switchType(intentType, null);
		} else {
			mask.unmask();
			switchType(intentType, null);
		}

		return view;
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		// Only the transition to visible checks login; the check is asynchronous and the decision
		// is made in the callback.
		if (!hidden) {
			AppUtil2.checkLogin(getActivity(), new IntCallback() {
				@Override
				public void onValue(int value) {
					boolean isLogin = value == 1;
					// Columns are reloaded when the login state differs from the last check (the
					// first check starts from false) or when the strip has no columns yet.
					if ((!hidden && (lastState != isLogin)) || (tabScrollBar.getItems() == null || tabScrollBar.getItems().isEmpty())) {
						loadColumns();
					}
					lastState = isLogin;
				}
			});

		}
	}

	/**
	 * Looks up the tab title at the position and reports a hit only when the cache holds a
	 * non-null list under that title; tabs with equal titles share one entry.
	 */
	private boolean hasCachedNotices(int position) {
		TabItem tabItem = tabScrollBar.getItems().get(position);
		String title = tabItem.getTitle();
		Set<String> titles = noticeCache.keySet();
		boolean has = false;
		for (String t : titles) {
			if (title.equals(t) && noticeCache.get(title) != null) {
				has = true;
				break;
			}
		}
		return has;
	}

	@SuppressWarnings("unchecked")
	public void loadColumns() {
		String userToken = AppUtil2.getToken(getActivity());

		String url = Urls.queryAllColumn.getValue();
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "栏目更新中...", true, RequestType.GET, url, userToken,
				new HttpJsonOptionsCallback() {

					@Override
					public void callback(boolean successful, String responseJsonText, HttpJsonAsyncOptions options) {
						if (successful) {
							JSONObject jsonObject = JSON.parseObject(responseJsonText);
							JSONArray jsonArray = jsonObject.getJSONArray("webMenus");
							List<TitleBarHorizontalScrollView.TabItem> tabItems = new ArrayList<>();
							List<PullToRefreshListView> pages = ((VpAdapter) viewPager.getAdapter()).getPages();
							if (jsonArray != null) {
								for (Object obj : jsonArray) {
									JSONObject json = (JSONObject) obj;
									tabItems.add(new TabItem(json.getString("menuName"), json.getString("menuNo")));
									pages.add(null);
								}
							}
							tabItems.add(0, new TabItem("最新", "new"));
							pages.add(null);

							tabScrollBar.initItmes(tabItems, new ArrayList<>());
							resetPages(tabItems);
						}
					}
				});
		HttpJsonTask.launch(getActivity(), options);
	}

	/**
	 * The type must be set here, before onCreateView runs, because onCreateView reads it only
	 * once.
	 */
	public static PubNoticeFragment newInstance(String type) {
		PubNoticeFragment pubNoticeFragment = new PubNoticeFragment();
		pubNoticeFragment.type = type;
		return pubNoticeFragment;
	}

	public void switchType(final String type, final String menuNo) {
		// A null argument keeps the current value in queryParams.
		if (type != null)
			queryParams.put("type", type);
		if (menuNo != null)
			queryParams.put("menuNo", menuNo);

		// Restarts paging and drops every cached notice list before the strip and pages are
		// emptied.
		queryParams.put("page", 1);
		noticeCache = new HashMap<String, List<PubNotice>>();
		tabScrollBar.initItmes(new ArrayList<TabItem>(), new ArrayList<>());

		resetPages(new ArrayList<TabItem>());

		// "fjfA" gets a single local tab with flag "fjfA" and needs no server call; "A-MCEG" loads
		// its columns asynchronously, so its pages appear only when loadColumns returns. Any other
		// type only clears the strip and pages.
		if ("fjfA".equals(type)) {
			queryParams.put("menuNo", "fjfA");
			tabScrollBar.setCurrentItem(0);

			List<TabItem> tabItems = new ArrayList<>();
			tabItems.add(new TabItem("最新", "fjfA"));
			tabScrollBar.initItmes(tabItems, new ArrayList<>());
			resetPages(tabItems);
			tabLayout.getTabAt(0).select();
		}
		if ("A-MCEG".equals(type)) {
			queryParams.put("menuNo", "new");
			loadColumns();
			tabLayout.getTabAt(1).select();
		}
	}

	/**
	 * Posts the column order to syncUserMenus, as hideDropdown does when logged in; null menus
	 * send "webMenus" as null.
	 */
	static void syncUserMenusAfterReorder(PubNoticeFragment fragment, JSONArray menus) {
		String userToken = AppUtil2.getToken(fragment.getActivity());
		JSONObject params = new JSONObject();
		params.put("webMenus", null);
		if (menus != null)
			params.put("webMenus", menus);

		HttpJsonTask.launch(fragment.getActivity(), new HttpJsonAsyncOptions(RequestType.POST, Urls.syncUserMenus.getValue(), null,
				params, userToken, new SyncSuccessCallback(fragment)));
	}

	@SuppressWarnings("unchecked")
	private void resetPages(List<TabItem> tabItems) {
		List<PullToRefreshListView> pages = new ArrayList<PullToRefreshListView>();
		for (int i = 0; i < tabItems.size(); i++) {
			pages.add(null);
		}
		viewPager.setAdapter(new VpAdapter(pages));

		int lastSelectIdx = tabScrollBar.getLastSelectIdx();
		lastSelectIdx = lastSelectIdx < 0 ? 0 : lastSelectIdx;
		viewPager.setCurrentItem(lastSelectIdx, true);
	}

	@SuppressWarnings("unchecked")
	void requestNotices(int position, final boolean showLoading, final LoadCallback callback) {
		TabItem tabItem = tabScrollBar.getItems().get(position);
		String userToken = AppUtil2.getToken(getActivity());
		final String title = tabItem.getTitle();
		tabItem.getFlag();
		String url = Urls.queryCategoryPubs.getValue();
		// The URL depends on the shared type: "A-MCEG" with column "new" uses
		// queryNewHtmlDocByMenuNo; every other combination uses queryCategoryPubs.
		queryParams.put("menuNo", tabItem.getFlag());
		if ("fjfA".equals(queryParams.get("type")))
			url = Urls.queryCategoryPubs.getValue();
		if ("A-MCEG".equals(queryParams.get("type"))) {
			if ("new".equals(queryParams.get("menuNo")))
				url = Urls.queryNewHtmlDocByMenuNo.getValue();
			else
				url = Urls.queryCategoryPubs.getValue();
		}
		final int pos = position;
		final List<PullToRefreshListView> pages = ((VpAdapter) viewPager.getAdapter()).getPages();
		PullToRefreshListView pullToRefreshListView = pages.get(position);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		final ListView refreshableView = pullToRefreshListView.getRefreshableView();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) refreshableView.getAdapter();
		PubNoticeAdapter adapter2 = (PubNoticeAdapter) adapter.getWrappedAdapter();
		final List<PubNotice> dataList = adapter2.getNotices();

		// 去除footview
		for (int i = 0; i < refreshableView.getFooterViewsCount(); i++) {
			// A footer's adapter position comes after the headers and the data; with 1 header and
			// 10 notices, footer 0 is at position 11. Removing the tagged footer keeps showNotices
			// from stacking a second one.
			View view = adapter.getView(dataList.size() + refreshableView.getHeaderViewsCount() + i, null, null);
			if ("footernomoremsg".equals(view.getTag())) {
				refreshableView.removeFooterView(view);
				break;
			}
		}

		final FragmentActivity activity = getActivity();
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(showLoading, null, true, RequestType.GET, url, queryParams, null,
				userToken, new HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean successful, String responseJsonText, HttpJsonAsyncOptions options) {
						// The callback runs before the staleness and success checks, so the caller
						// is notified even for discarded or failed responses.
						if (callback != null)
							callback.onComplete();
						// The result belongs to a page that has since been destroyed or replaced.
						if (((VpAdapter) viewPager.getAdapter()).getPages() != pages || pages.get(pos) != pullToRefreshListView)
							return;

						if (successful) {
							JSONObject jsonObject = JSON.parseObject(responseJsonText);
							// Dates in the "data" array are parsed with the ISO-like pattern
							// without a zone; the rest of the response is ignored.
							List<PubNotice> datas = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
									.fromJson(jsonObject.getString("data"), new TypeToken<List<PubNotice>>() {
									}.getType());
							// Clearing the entry set empties the whole cache, not only this tab's
							// entry.
							if (hasCachedNotices(pos))
								noticeCache.entrySet().clear();
							// A null or empty result leaves both the cache and the list as they
							// were; a non-empty one is cached as a copy and appended.
							if (datas != null && datas.size() > 0) {
								List<PubNotice> value = new ArrayList<PubNotice>();
								value.addAll(datas);
								noticeCache.put(title, value);
								showNotices(pos, datas, pages, tabItem);
							}
						}

					}
				});
		HttpJsonTask.launch(activity, options);
	}

	/**
	 * Appends datas to the list at position. If that slot is still null, it reposts itself every
	 * 100 ms with the same captured pages list until the slot is filled.
	 */
	public void showNotices(final int position, List<PubNotice> datas, List<PullToRefreshListView> pages, TabItem tabItem) {
		PullToRefreshListView pullToRefreshListView = pages.get(position);
		if (pullToRefreshListView == null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showNotices(position, datas, pages, tabItem);
				}
			}, 100);
			return;
		}
		ListView refreshableView = pullToRefreshListView.getRefreshableView();

		final String flag = tabItem.getFlag();

		// 设置顶部刷新的label
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(new StringBuilder("上次更新:").append(simpleDateFormat.format(new Date())).toString());
		// 设置底部刷新的label
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Fewer than 10 items (the page size) is treated as the last page: only pull-down stays
		// enabled, and a non-selectable footer tagged "footernomoremsg" is added for
		// requestNotices to find later.
		if (datas.size() < 10) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			LinearLayout tv = new LinearLayout(getActivity());
			tv.setTag("footernomoremsg");
			tv.setBackgroundColor(getResources().getColor(R.color.light_grey));
			tv.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 10, 10, 10);
			TextView t = new TextView(getActivity());
			t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			t.setTextSize(16.0f);
			t.setText("无更多数据");
			tv.addView(t);
			refreshableView.addFooterView(tv, null, false);
		} else {
			pullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("下拉加载更多");
		}
		// Items are appended to the adapter's existing list and never replace it, so callers pass
		// copies (instantiateItem copies cached lists).
		PubNoticeAdapter adapter2 = (PubNoticeAdapter) ((HeaderViewListAdapter) refreshableView.getAdapter()).getWrappedAdapter();
		adapter2.getNotices().addAll(datas);
		adapter2.notifyDataSetChanged();
	}

	/**
	 * Loads the next page for the tab at position, using a separate parameter map, while still
	 * writing the tab's flag into the shared queryParams. The result is handed to
	 * NoticeListCallback2 with the page's adapter and views.
	 */
	static void loadMoreNotices(PubNoticeFragment fragment, int position, LoadCallback callback) {
		TabItem tabItem = fragment.tabScrollBar.getItems().get(position);
		String title = tabItem.getTitle();
		List<PullToRefreshListView> pages = ((VpAdapter) fragment.viewPager.getAdapter()).getPages();
		String userToken = AppUtil2.getToken(fragment.getActivity());
		PullToRefreshListView pullToRefreshListView = pages.get(position);
		ListView refreshableView = pullToRefreshListView.getRefreshableView();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) refreshableView.getAdapter();
		PubNoticeAdapter noticeAdapter = (PubNoticeAdapter) adapter.getWrappedAdapter();
		int count = noticeAdapter.getCount();

		// 查找头部轮播view
		ViewGroup imgFlowLayout = null;
		// The "imgflow" header is always added by instantiateItem, so the loop finds it for any
		// page that was created there.
		for (int i = 0; i < adapter.getHeadersCount(); i++) {
			View header = adapter.getView(i, null, null);
			if ("imgflow".equals(header.getTag())) {
				imgFlowLayout = (ViewGroup) header;
				break;
			}
		}
		// 轮播图也计入已加载条数
		if (imgFlowLayout.getChildCount() > 0) {
			int imageCount = ((ImageFlow) imgFlowLayout.getChildAt(0)).getImageCount();
			if (imageCount > 0) {
				count += imageCount;
			}
		}
		// Images in the header carousel count as loaded items; for example, 20 notices plus 3
		// images give 23, and ceil(2.3) + 1 requests page 4. With nothing loaded, it requests page
		// 1.
		int nextPage = (int) Math.ceil(count / 10.0) + 1;
		String flag = tabItem.getFlag();
		HashMap<String, Object> params = new HashMap<>();
		params.put("page", nextPage);
		params.put("pageSize", 10);
		params.put("menuNo", flag);
		fragment.queryParams.put("menuNo", tabItem.getFlag());
		// Unlike requestNotices, the URL here depends only on the flag: "new" uses
		// queryNewHtmlDocByMenuNo, and any other flag uses queryCategoryPubs.
		String url = "fjfA".equals(flag) ? Urls.queryCategoryPubs.getValue()
				: "new".equals(flag) ? Urls.queryNewHtmlDocByMenuNo.getValue() : Urls.queryCategoryPubs.getValue();
		HttpJsonTask.launch(fragment.getActivity(), new HttpJsonAsyncOptions(RequestType.GET, url, params, null, userToken,
				new NoticeListCallback2(fragment, callback, title, noticeAdapter, refreshableView, pullToRefreshListView)));
	}

	/**
	 * For a logged-in user, a view-log record is posted first without waiting for its reply. Then
	 * a source containing "https" anywhere opens WebPageActivity; any other source opens the
	 * detail activity with the notice's fields as extras.
	 */
	static void openNotice(PubNoticeFragment fragment, PubNotice notice) {
		String date = null;
		Intent intent = new Intent(fragment.getActivity(), PubNoticeDetailActivity.class);
		String logUrl = Urls.insertHrViewLog.getBaseValue();
		LoginUser loginUser = AppUtil2.getLoginUser(fragment.getActivity());
		if (loginUser != null) {
			JSONObject params = new JSONObject();
			params.put("empName", loginUser.getEmpName());
			params.put("empNo", loginUser.getEmpNo());
			params.put("idTitle", notice.getHtmlTitle());
			params.put("tableId", notice.getHtmlDocId());
			params.put("tableName", "PD_HTML_DOC");
			HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, logUrl, params,
					AppUtil2.getToken(fragment.getActivity()), new DataParseCallback(fragment));
			HttpJsonTask.launch(fragment.getActivity(), options);
		}
		String source = notice.getSource();
		if (source != null && source.contains("https")) {
			Intent webIntent = new Intent(fragment.getActivity(), WebPageActivity.class);
			webIntent.putExtra("url", source);
			webIntent.putExtra("showNav", true);
			fragment.getActivity().startActivity(webIntent);
		} else {
			// A null create date, or a formatting error (which is reported), leaves the date extra
			// null.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
			if (notice.getCreateDate() != null) {
				try {
					date = dateFormat.format(notice.getCreateDate());
				} catch (Exception e) {
					SystemUtil.reportException(fragment.getActivity(), e);
				}
			}
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", notice.getHtmlDocId());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", notice.getHtmlTitle());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", notice.getSource());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.type", notice.getHtmlType());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", date);
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", notice.getHtmlContentUrl());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", notice.getImgUrl());
			fragment.startActivity(intent);
		}
	}

	/**
	 * Page slots are null until instantiateItem creates them and become null again in destroyItem.
	 * Each page object is its PullToRefreshListView, so isViewFromObject compares by identity.
	 */
	public class VpAdapter extends PagerAdapter {

		private List<PullToRefreshListView> pages;

		public VpAdapter(List<PullToRefreshListView> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public List<PullToRefreshListView> getPages() {
			return pages;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TabItem tabItem = tabScrollBar.getItems().get(position);
			String title = tabItem.getTitle();

			List<PullToRefreshListView> pages = ((VpAdapter) viewPager.getAdapter()).getPages();
			PullToRefreshListView pullToRefreshListView = pages.get(position);
			if (pullToRefreshListView == null) {
				pullToRefreshListView = new PullToRefreshListView(getActivity(), PullToRefreshBase.Mode.BOTH,
						PullToRefreshBase.AnimationStyle.NONE);
				ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				pullToRefreshListView.setBackgroundColor(Color.WHITE);
				pullToRefreshListView.getRefreshableView().setSelector(R.drawable.background_activated);
				pullToRefreshListView.setLayoutParams(layoutParam);
				pullToRefreshListView.setGifView(R.drawable.pulltorefresh_gif);
				pullToRefreshListView.setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));
				ListView refreshableView = pullToRefreshListView.getRefreshableView();
				List<PubNotice> dataList = new ArrayList<PubNotice>();

				// 头部轮播view
				AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				LinearLayout linearLayout = new LinearLayout(getActivity());
				linearLayout.setTag("imgflow");
				linearLayout.setLayoutParams(absParams);
				// The header is added before setAdapter, which older Android versions require.
				// This also makes the list wrap its adapter in the HeaderViewListAdapter that
				// other methods cast to.
				refreshableView.addHeaderView(linearLayout, null, false);

				// The slot is filled before requestNotices runs below, because requestNotices
				// reads the view from this slot.
				pages.set(position, pullToRefreshListView);
				pullToRefreshListView.setOnRefreshListener(new ListRefreshListener(PubNoticeFragment.this, pages, position));
				refreshableView.setOnItemClickListener(new PubNoticeItemClickListener(PubNoticeFragment.this));
				refreshableView.setAdapter(new PubNoticeAdapter(getActivity(), dataList));
				TextView tv = new TextView(getActivity());
				tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				tv.setTextColor(getResources().getColor(R.color.normal_font));
				tv.setTextSize(20);
				tv.setText("暂无信息");
				tv.setGravity(Gravity.CENTER);
				pullToRefreshListView.setEmptyView(tv);
			}

			// A cache hit is shown from a copy so later appends to the list do not change the
			// cached list.
			if (hasCachedNotices(position)) {
				List<PubNotice> datas = noticeCache.get(title);
				List<PubNotice> newDatas = new ArrayList<PubNotice>();
				newDatas.addAll(datas);
				showNotices(position, newDatas, pages, tabItem);
			} else {
				requestNotices(position, false, null);
			}

			container.addView(this.pages.get(position));
			return this.pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
			pages.set(position, null);
		}
	}

	/**
	 * Called by requestNotices once its response arrives, whatever the outcome.
	 */
	interface LoadCallback {
		void onComplete();
	}

}
