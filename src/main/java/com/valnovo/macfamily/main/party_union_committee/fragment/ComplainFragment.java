/*
 * Shows a paged list of complaints fetched from a JSON POST endpoint, with pull-to-refresh,
 * load-more on scroll, and a menu item that opens a detail activity. One page counter is shared by
 * every entry point: refresh and an OK return from the detail activity reset it to 1, load-more
 * increments it, and each then calls loadComplaints. The response callback either replaces the
 * adapter's data (page 1) or appends to it. It then compares the list size with the server's total
 * count to decide whether to close load-more and show the end footer.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.complaint.list.ComplaintAdapter;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyDetailActivity;
import com.valnovo.macfamily.main.party_union_committee.bean.ComplaintRec;
import com.valnovo.macfamily.util.HttpRequestUtil;
import outlined.helper.common.util.AndroidHelper;
import com.valnovo.macfamily.util.SessionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

// 投诉一览

public class ComplainFragment extends BaseToolbarFragment implements
		BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

	RecyclerView recyclerView;
	SwipeRefreshLayout swipeRefreshLayout;
	private List<ComplaintRec> complaints;
	ComplaintAdapter adapter;
	/**
	 * One-based page number sent with each request; callers set it before loadComplaints runs, and
	 * it is stepped back by one when a later page fails.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Server-reported total; it is only updated when the response has a complaints array, so an
	 * empty response is compared against the previous total.
	 */
	private int totalCount;
	int complaintCount;
	/**
	 * Inflated once and then reused on every load that reaches the end of the list.
	 */
	private View footerView;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contribute_swipe);

		return view;
	}

	@Override
	protected void initData() {
		getActivity().setTitle("");
		setHasOptionsMenu(true);

		// Created here so the adapter built in initView wraps a non-null list.
		this.complaints = new ArrayList<>();

	}

	@Override
	protected void loadData() {
		loadComplaints();
	}

	@Override
	protected void initView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setHasFixedSize(true);

		adapter = new ComplaintAdapter(complaints);
		adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
		adapter.isFirstOnly(true);
		swipeRefreshLayout.setOnRefreshListener(this);
		adapter.setOnLoadMoreListener(this);
		adapter.openLoadMore(pageSize, true);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TextView emptyText = new TextView(getActivity());
		emptyText.setLayoutParams(layoutParams);
		emptyText.setTextColor(getResources().getColor(R.color.normal_font));
		emptyText.setTextSize(16F);

		emptyText.setText(getString(R.string.no_data));
		emptyText.setBackgroundColor(getResources().getColor(R.color.white));
		emptyText.setGravity(Gravity.CENTER);
		// Shown by the adapter in place of rows when its data is empty.
		adapter.setEmptyView(emptyText);

		adapter.setOnRecyclerViewItemClickListener(new ComplaintClickListener(this));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result triggers a reload; a cancelled detail activity leaves the list as it
		// is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// This is the request code used when the menu starts the detail activity, so a saved
			// complaint reloads the list from page 1.
			case 88:
				page = 1;
				loadComplaints();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void loadComplaints() {
		HttpRequestUtil.HttpRequestBuilder builder = new HttpRequestUtil.HttpRequestBuilder(getActivity());
		builder.url(Urls.queryComplaints.getValue());
		builder.json();
		builder.post();
		builder.param("page", Integer.valueOf(page));
		builder.param("pageSize", Integer.valueOf(pageSize));
		builder.token(SessionUtil.getToken(getContext()));
		builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

			@Override
			public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
				if (success) {
					JSONObject json = JSON.parseObject(data);
					JSONArray complaintsJsonAry = json.getJSONArray("complaints");
					List<ComplaintRec> complaints = null;
					if (complaintsJsonAry != null) {
						Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
						complaints = gson.fromJson(complaintsJsonAry.toJSONString(),
								new TypeToken<List<ComplaintRec>>() {
								}.getType());
						totalCount = json.getInteger("totalCount");
					} else {
						complaints = new ArrayList<>();
					}

					// Page 1 replaces the whole list, so a refresh drops old rows; any later page
					// is appended.
					if (page == 1) {
						adapter.setNewData(complaints);
						complaintCount = adapter.getData().size();
					} else {
						adapter.notifyDataChangedAfterLoadMore(complaints, true);
						complaintCount = adapter.getData().size();
					}
					// The footer is cleared and load-more reopened before the end check, so a
					// refresh after reaching the end can page again.
					adapter.removeAllFooterView();
					swipeRefreshLayout.setRefreshing(false);
					adapter.openLoadMore(pageSize, true);
					// With pageSize 10 and totalCount 25, page 3 brings the list to 25, and 25 >=
					// 25, so load-more is closed and the end footer is added. After page 2 the
					// list holds 20, so the delayed task is posted instead.
					if (complaintCount >= totalCount) {
						if (footerView == null) {
							footerView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null);
						}
						adapter.notifyDataChangedAfterLoadMore(false);
						adapter.addFooterView(footerView);
					} else {
						new Handler().postDelayed(new AdapterSizeUpdater(ComplainFragment.this), 1000L);
					}
				} else {
					swipeRefreshLayout.setRefreshing(false);
					// This undoes the increment from onLoadMoreRequested, so the same page is
					// requested again next time; page 1 is never decremented.
					if (page > 1) {
						page--;
					}
				}
			}
		});
		builder.execute();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 在fragment里面有额外操作的真实menu item 回调
		switch (item.getItemId()) {
			case R.id.menu_item_new_qingjia: {
				Intent intent = new Intent(getActivity(), ComplainPartyDetailActivity.class);
				intent.putExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", "");
				// This is the same request code that onActivityResult checks for.
				startActivityForResult(intent, 88);
				break;
			}
		}
		// The superclass is called for every item, whether or not it was handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuInflater inf1 = new MenuInflater(getActivity());
		inf1.inflate(R.menu.qingjia_menu, menu);
		super.onCreateOptionsMenu(menu, inf1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadMoreRequested() {
		// The counter is advanced before loading; a failed load steps it back in the callback.
		page++;
		loadComplaints();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the callback replace the adapter data instead of appending to it.
		page = 1;
		loadComplaints();
	}

}
