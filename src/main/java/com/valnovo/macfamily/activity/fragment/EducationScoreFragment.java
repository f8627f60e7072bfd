/*
 * Shows the user's credit and study-hour summary. onCreateView binds thirty-seven text views and a
 * list, then gives the list a two-column header row with labels for category and total credits. It
 * then sends a GET request with the session token, and the response goes to EducationScoreCallback
 * along with this fragment. The fields are package-private and are not filled here, so
 * same-package code such as the callback can write the values into them. The home arrow finishes
 * the hosting activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.ListViewForScrollView;

public class EducationScoreFragment extends BaseFragment {

	/**
	 * Kept as a field as well as returned, so the inflated layout stays reachable after
	 * onCreateView.
	 */
	private View rootView;

	/**
	 * Yearly credit figures, then the score and status views at the group, dept and class levels.
	 */
	TextView yearCreditTxt;
	TextView yearCreditAchievedTxt;
	TextView groupScoreTxt;
	TextView deptScoreTxt;
	TextView classScoreTxt;
	TextView groupStatusTxt;
	TextView deptStatusTxt;
	TextView classStatusTxt;
	/**
	 * Six categories with the prefixes zz, zcg, tgi, xl, js and ie. Each category has four views
	 * (Required, Score, Real and Status), bound from ids ending in _zrl, _sj, _rl and _status.
	 */
	TextView zzRequiredTxt;
	TextView zcgRequiredTxt;
	TextView tgiRequiredTxt;
	TextView xlRequiredTxt;
	TextView jsRequiredTxt;
	TextView ieRequiredTxt;
	TextView zzScoreTxt;
	TextView zcgScoreTxt;
	TextView tgiScoreTxt;
	TextView xlScoreTxt;
	TextView jsScoreTxt;
	TextView ieScoreTxt;
	TextView zzRealTxt;
	TextView zcgRealTxt;
	TextView tgiRealTxt;
	TextView xlRealTxt;
	TextView jsRealTxt;
	TextView ieRealTxt;
	TextView zzStatusTxt;
	TextView zcgStatusTxt;
	TextView tgiStatusTxt;
	TextView xlStatusTxt;
	TextView jsStatusTxt;
	TextView ieStatusTxt;
	/**
	 * Overall totals: level score, real and obtained study hours, status and study rate.
	 */
	TextView levelScoreTotalTxt;
	TextView totalRealHourTxt;
	TextView totalGetHourTxt;
	TextView totalRealStatusTxt;
	TextView totalStudyRateTxt;
	/**
	 * Holds the per-category rows, and gets a header row in onCreateView.
	 */
	ListViewForScrollView specialScoreList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getActivity().setTitle("学分查询");
		this.setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_education, container, false);
		yearCreditTxt = (TextView) rootView.findViewById(R.id.year_yxxf_txt);
		yearCreditAchievedTxt = (TextView) rootView.findViewById(R.id.year_yxxf_dacheng_txt);
		groupScoreTxt = (TextView) rootView.findViewById(R.id.group_sj);
		deptScoreTxt = (TextView) rootView.findViewById(R.id.dept_sj);
		classScoreTxt = (TextView) rootView.findViewById(R.id.class_sj);
		groupStatusTxt = (TextView) rootView.findViewById(R.id.group_status);
		deptStatusTxt = (TextView) rootView.findViewById(R.id.dept_status);
		classStatusTxt = (TextView) rootView.findViewById(R.id.class_status);
		zzRequiredTxt = (TextView) rootView.findViewById(R.id.zz_zrl);
		zcgRequiredTxt = (TextView) rootView.findViewById(R.id.zcg_zrl);
		tgiRequiredTxt = (TextView) rootView.findViewById(R.id.tgi_zrl);
		xlRequiredTxt = (TextView) rootView.findViewById(R.id.xl_zrl);
		jsRequiredTxt = (TextView) rootView.findViewById(R.id.js_zrl);
		ieRequiredTxt = (TextView) rootView.findViewById(R.id.ie_zrl);
		zzScoreTxt = (TextView) rootView.findViewById(R.id.zz_sj);
		zcgScoreTxt = (TextView) rootView.findViewById(R.id.zcg_sj);
		tgiScoreTxt = (TextView) rootView.findViewById(R.id.tgi_sj);
		xlScoreTxt = (TextView) rootView.findViewById(R.id.xl_sj);
		jsScoreTxt = (TextView) rootView.findViewById(R.id.js_sj);
		ieScoreTxt = (TextView) rootView.findViewById(R.id.ie_sj);
		zzRealTxt = (TextView) rootView.findViewById(R.id.zz_rl);
		zcgRealTxt = (TextView) rootView.findViewById(R.id.zcg_rl);
		tgiRealTxt = (TextView) rootView.findViewById(R.id.tgi_rl);
		xlRealTxt = (TextView) rootView.findViewById(R.id.xl_rl);
		jsRealTxt = (TextView) rootView.findViewById(R.id.js_rl);
		ieRealTxt = (TextView) rootView.findViewById(R.id.ie_rl);
		zzStatusTxt = (TextView) rootView.findViewById(R.id.zz_status);
		zcgStatusTxt = (TextView) rootView.findViewById(R.id.zcg_status);
		tgiStatusTxt = (TextView) rootView.findViewById(R.id.tgi_status);
		xlStatusTxt = (TextView) rootView.findViewById(R.id.xl_status);
		jsStatusTxt = (TextView) rootView.findViewById(R.id.js_status);
		ieStatusTxt = (TextView) rootView.findViewById(R.id.ie_status);
		levelScoreTotalTxt = (TextView) rootView.findViewById(R.id.level_score_detail_total);
		totalRealHourTxt = (TextView) rootView.findViewById(R.id.total_real_study_hour_txt);
		totalGetHourTxt = (TextView) rootView.findViewById(R.id.total_get_study_hour_txt);
		totalRealStatusTxt = (TextView) rootView.findViewById(R.id.total_real_study_status_txt);
		totalStudyRateTxt = (TextView) rootView.findViewById(R.id.total_study_rate_txt);
		specialScoreList = (ListViewForScrollView) rootView.findViewById(R.id.specially_sc_container);

		// The row's own params are AbsListView.LayoutParams because the row becomes a list header,
		// and ListView lays out its children with that params type.
		AbsListView.LayoutParams typeLpTop = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both columns use width 0 so that the weights share out the row. With weights 3 and 1,
		// the left column gets about three quarters of the free width and the right column one
		// quarter. For example, 400 px left after margins splits into roughly 300 and 100.
		LinearLayout.LayoutParams typeLpLeft = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams typeLpRight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		typeLpLeft.weight = 3;
		typeLpRight.weight = 1;
		// These margin values are raw pixels, not dp, so the spacing varies with screen density.
		typeLpLeft.setMargins(10, 5, 5, 5);
		typeLpRight.setMargins(8, 5, 5, 5);

		LinearLayout listTopLay = new LinearLayout(getActivity());
		TextView listHeadLeft = new TextView(getActivity());
		TextView listHeadRight = new TextView(getActivity());
		listTopLay.setLayoutParams(typeLpTop);
		listHeadLeft.setLayoutParams(typeLpLeft);
		listHeadRight.setLayoutParams(typeLpRight);
		listHeadLeft.setGravity(Gravity.LEFT);
		listHeadRight.setGravity(Gravity.RIGHT);
		// A single-argument setTextSize is in sp.
		listHeadLeft.setTextSize(16);
		listHeadRight.setTextSize(16);
		listHeadLeft.setTextColor(this.getResources().getColor(R.color.black));
		listHeadRight.setTextColor(this.getResources().getColor(R.color.black));
		listHeadLeft.setText("类别");
		listHeadRight.setText("总学分");
		listTopLay.addView(listHeadLeft);
		listTopLay.addView(listHeadRight);
		// Older Android versions reject addHeaderView after setAdapter, so this call has to stay
		// ahead of any adapter being set on the list. The header also shifts item positions by
		// one.
		specialScoreList.addHeaderView(listTopLay);

		String sessionToken = SessionUtil.getSessionToken((Context) this.getActivity());
		// Unlike the other screens, this request is a GET with no parameter map, and it shows a
		// loading message while it runs.
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "学分信息加载中", true, RequestType.GET,
				Urls.queryEducationScore.getValue(), sessionToken, new EducationScoreCallback(this));
		HttpRequestUtil.execute(getActivity(), options);
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Activity activity = this.getActivity();
			activity.finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
