/*
 * Shows the details of one reward or discipline report. onCreate reads the report number from the
 * host activity's intent, and onCreateView binds five text views and then posts that number with
 * the session token to the detail endpoint. The response goes to DisReportDetailCallback, which
 * receives this fragment. The text views are package-private, so same-package code such as that
 * callback can reach them.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;

import java.util.HashMap;
import java.util.Map;

public class DisReportDetailFragment extends BaseFragment {

	private String reportNo;
	TextView simpleContentTxt;
	TextView reportTypeTxt;
	TextView reportDescTxt;
	TextView disciplineContentTxt;
	TextView dealResultTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Activity activity = this.getActivity();
		Intent intent = activity.getIntent();
		// The extra key must match the one DisReportPubFragment puts, typo included. If the extra
		// is missing, reportNo stays null and goes into the request map as null.
		reportNo = intent.getStringExtra("com.valnovo.macfamily.activity.fragment.reprot_no");
		this.getActivity().setTitle("奖惩明细");
		this.setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dis_report_detail, container, false);
		simpleContentTxt = (TextView) view.findViewById(R.id.report_simple_content_txt);
		reportTypeTxt = (TextView) view.findViewById(R.id.report_type_txt);
		reportDescTxt = (TextView) view.findViewById(R.id.report_desc_txt);
		disciplineContentTxt = (TextView) view.findViewById(R.id.discipline_content_txt);
		dealResultTxt = (TextView) view.findViewById(R.id.deal_result_txt);

		// The only request parameter is the report number.
		Map<String, Object> p = new HashMap<>();
		p.put("reportNo", reportNo);
		// The text views are looked up before the request starts, so they already exist when the
		// callback is handed this fragment.
		String sessionToken = SessionUtil.getSessionToken((Context) getActivity());
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
				Urls.queryDisReportDetail.getValue(), p, null, sessionToken, new DisReportDetailCallback(this));
		HttpRequestUtil.execute(getActivity(), options);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) arrow finishes the whole hosting activity rather than popping the
		// fragment.
		if (item.getItemId() == android.R.id.home) {
			Activity activity = this.getActivity();
			activity.finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
