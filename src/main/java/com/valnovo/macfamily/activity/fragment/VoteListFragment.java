package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.RecycyerView.DividerItemDecoration;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.DisplayUtil;

public class VoteListFragment extends BaseContextFragment implements
		BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

	private List<PaperHead> papers;
	VoteListAdapter adapter;
	private int page = 1;
	private int pageSize = 20;
	private int totalCount;
	private View footerView;
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	int loadedCount;

	public VoteListFragment() {
		super();
	}

	@Override
	protected void initData() {
		this.papers = new ArrayList<PaperHead>();
		setHasOptionsMenu(true);
	}

	@Override
	protected void initViews() {
		loadPapers();
	}

	@Override
	protected void initListeners() {
		recyclerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_paper_main));
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new DividerItemDecoration(
				getActivity(), 1));

		adapter = new VoteListAdapter(papers);
		adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
		adapter.isFirstOnly(true);
		refreshLayout.setOnRefreshListener(this);
		adapter.setOnLoadMoreListener(this);
		adapter.openLoadMore(pageSize, true);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TextView emptyView = new TextView(getActivity());
		emptyView.setLayoutParams(lp);
		emptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_font));
		emptyView.setTextSize(16);
		emptyView.setText(getString(R.string.no_data));
		emptyView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
		emptyView.setGravity(Gravity.CENTER);
		adapter.setEmptyView(emptyView);
		adapter.setOnRecyclerViewItemClickListener(new VoteItemClickListener(this));

		recyclerView.setAdapter(adapter);
	}

	public void loadPapers() {
		HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(
				getActivity());
		builder.setUrl(Urls.queryPaperHeadByDeptNo.getValue());
		builder.enableErrorAlert();
		builder.usePost();
		builder.addParam("page", page);
		builder.addParam("limit", pageSize);
		builder.setToken(AppUtil2.getToken(getContext()));

		builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean isServerData, String content,
					HttpJsonAsyncOptions httpJsonAsyncOptions) {

				if (isServerData) {
					JSONObject json = JSON.parseObject(content);
					JSONArray array = json.getJSONArray("paperHeadList");
					List<PaperHead> tempList;
					if (array != null && array.size() > 0) {
						Gson gson = JsonHelper
								.createGson("yyyy-MM-dd'T'HH:mm:ss");
						tempList = gson.fromJson(
								array.toJSONString(),
								new TypeToken<List<PaperHead>>() {
								}.getType());
						totalCount = tempList.get(0).getTotalCount();
					} else {
						tempList = new ArrayList<>();
						totalCount = 0;
					}
					try {
						loadedCount = (page == 1 ? 0 : loadedCount) + tempList.size();
						if (page == 1)
							adapter.setNewData(tempList);
						else
							adapter.notifyDataChangedAfterLoadMore(tempList,
									true);
						adapter.removeAllFooterView();
						refreshLayout.setRefreshing(false);
						adapter.openLoadMore(pageSize, true);
						if (loadedCount < totalCount) {
							new Handler().postDelayed(new LoadMoreRunnable(
									VoteListFragment.this), 1000);
						} else {// 如果已加载集合大小大等于返回总记录数时，显示没有更多数据信息
							if (footerView == null)
								footerView = LayoutInflater.from(getContext())
										.inflate(R.layout.not_loading, null);
							adapter.notifyDataChangedAfterLoadMore(false);
							adapter.addFooterView(footerView);
						}
					} catch (Exception e) {
						Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！",
								Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
		builder.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != -1) {
			return;
		}

		switch (requestCode) {
		case 2012:
			page = 1;
			loadPapers();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadMoreRequested() {
		page++;
		loadPapers();
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadPapers();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.layout_recyclerview, container,
				false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.contribute_swipe);
		return view;
	}

	// ***列表内部类***
	public class VoteListAdapter extends BaseQuickAdapter<PaperHead> {

		public VoteListAdapter(List<PaperHead> list) {
			super(R.layout.list_vote_item, list);
		}

		@Override
		protected void convert(BaseViewHolder helper, PaperHead item) {
			final PaperHead info = item;
			int position = helper.getLayoutPosition()
					- getHeaderLayoutCount();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			RoundedImageView imageView = helper.getView(R.id.imgView);
			String url = info.getImageUrl() == null ? "" : info.getImageUrl().trim();
			if (url.length() > 0) {
				int imageBorder = DisplayUtil.dip2px(VoteListFragment.this.getContext(), 30.0F);
				int end = url.lastIndexOf("/");
				if (end > -1) {
					String base = Urls.baseLoad.getValue();
					String start = url.substring(0, end + 1);
					String end2 = url.substring(end + 1);
					url = base + "qss/" + start + end2;
					if (!SystemUtil.isWifiConnected(VoteListFragment.this.getContext())
							&& AppUtil2.isImageRefEnabled(VoteListFragment.this.getContext())) {
						Glide.with(VoteListFragment.this.getContext())
								.load(R.drawable.emptyimage_s)
								.into(imageView);
					} else {
						RequestBuilder<Drawable> requestBuilder = Glide.with(VoteListFragment.this.getContext())
								.load(Uri.parse(url));
						RequestOptions requestOptions = new RequestOptions().apply(new RequestOptions()
								.error(R.drawable.emptyimage_s));
						requestBuilder.apply(requestOptions).into(imageView);
					}
					ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
					layoutParams.width = 4 * imageBorder;
					layoutParams.height = 3 * imageBorder;
					imageView.setLayoutParams(layoutParams);
				}
			} else {
				imageView.setImageDrawable(null);
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
				layoutParams.width = 0;
				layoutParams.height = 0;
				imageView.setLayoutParams(layoutParams);
			}

			String isRealName = "Y".equals(info.getIsRealName()) ? "[实名调查]" : "[匿名调查]";
			SpannableString titleSpannable = new SpannableString(JsonHelper.joinBuilder(isRealName, "")
					.append(info.getPaperTitle()).toString());
			titleSpannable.setSpan(new AbsoluteSizeSpan(25), 0, isRealName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			titleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#842F4F")), 0, isRealName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			helper.setText(R.id.paperTitle, titleSpannable)
					.setText(
							R.id.target,
							info.getTarget() != null ? info.getTarget() : "")
					.setText(
							R.id.startDate,
							info.getStartDate() != null ? sdf.format(info.getStartDate()) : "暂无")
					.setText(R.id.endDate,
							info.getEndDate() != null ? sdf
									.format(info.getEndDate()) : "暂无")
					.setText(
							R.id.paperAttendance,
							JsonHelper.startBuilder("已有").append(info.getAttendance() == null ?
											0 : info.getAttendance())
									.append("人参与").toString());
			ImageView state = helper.getView(R.id.imgState);
			long curT = new Date().getTime();
			long startT = 0, endT = 0;
			Date start = info.getStartDate();
			Date end = info.getEndDate();
			if (info.getStartDate() != null && info.getEndDate() != null) {
				start.setHours(0);
				start.setMinutes(0);
				start.setSeconds(0);
				end.setHours(23);
				end.setSeconds(59);
				end.setMinutes(59);
				startT = info.getStartDate().getTime();
				endT = info.getEndDate().getTime();
				if (curT < startT) {
					state.setImageResource(R.drawable.will_begin);
					info.setStatus("0");
				} else if (curT > startT && curT < endT) {
					state.setImageResource(R.drawable.processing);
					info.setStatus("1");
				} else {
					state.setImageResource(R.drawable.complete);
					info.setStatus("2");
				}
			}
		}
	}
}
