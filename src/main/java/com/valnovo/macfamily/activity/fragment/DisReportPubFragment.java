/*
 * Lists the user's reward and discipline records. onCreateView gives the list an empty adapter and
 * a centred placeholder text, then posts a request with a loading message and hands the response
 * to DisReportPubCallback. Tapping a row opens DisReportDetailActivity with that row's report
 * number as an intent extra. onItemClick reads from the reports field, so reports must hold the
 * loaded records in the adapter's row order before any row is tapped.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DisReportDetailActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.DisReportAdapter;
import com.valnovo.macfamily.bean.DisReportPub;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class DisReportPubFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	ListView reportListView;
	/**
	 * Indexed by onItemClick using the row position minus header views, so its order must match
	 * the rows the adapter shows.
	 */
	List<DisReportPub> reports;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getActivity().setTitle("奖惩信息");
		this.setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dis_report_pub, container, false);
		reportListView = (ListView) view.findViewById(R.id.report_pub_list);
		reportListView.setClickable(false);

		TextView emptyView = new TextView(this.getActivity());
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setTextColor(getResources().getColor(R.color.normal_font));
		emptyView.setTextSize(20);
		emptyView.setText("暂无奖惩信息");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setBackgroundColor(getResources().getColor(R.color.white));

		((ViewGroup) reportListView.getParent()).addView(emptyView);
		// The placeholder is first added to the list's parent, because setEmptyView only toggles
		// visibility and the view must already be in the hierarchy to appear. It stays visible
		// while the adapter is empty.
		reportListView.setEmptyView(emptyView);
		reportListView.setOnItemClickListener(this);

		// The adapter starts with an empty list, so the placeholder text shows until data is
		// loaded.
		ArrayList<DisReportPub> list = new ArrayList<>();
		reportListView.setAdapter(new DisReportAdapter(getActivity(), list));

		String sessionToken = SessionUtil.getSessionToken((Context) this.getActivity());
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "奖惩信息加载中", true, RequestType.POST,
				Urls.queryDisReport.getValue(), sessionToken, new DisReportPubCallback(this));
		HttpRequestUtil.execute(getActivity(), options);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Activity activity = this.getActivity();
			activity.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows count toward position, so they are subtracted to get an index into reports.
		// For example, with one header, position 1 maps to index 0. This list adds no headers, so
		// the count is 0 here.
		DisReportPub r = reports.get(position - reportListView.getHeaderViewsCount());
		Intent intent = new Intent(getActivity(), DisReportDetailActivity.class);
		// The key must match the one DisReportDetailFragment reads.
		intent.putExtra("com.valnovo.macfamily.activity.fragment.reprot_no", r.getReportNo());
		startActivity(intent);
	}

}
