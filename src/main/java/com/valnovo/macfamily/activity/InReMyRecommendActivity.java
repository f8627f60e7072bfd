/*
 * Picks one of two NormalApplyListFragment setups from the type extra and sets the title to match.
 * Each branch supplies its own form class, list and delete URLs, column map, reply array key and
 * id field, plus a type letter.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.fragment.NormalApplyListFragment;

import java.util.TreeMap;

/**
 * The user's own applications ("招募") or referrals (any other type), by the extra
 * InReMyRecommendActivity.type; a row opens its form, a long press deletes it.
 */
public class InReMyRecommendActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		// Keys are JSON field names and values are column headings; a TreeMap iterates in key
		// order, not in the order of the put calls, so "applicantName" comes before
		// "recommendJobName" and "statusValueDesc".
		TreeMap<String, String> columnMap = new TreeMap<>();
		if ("招募".equals(getIntent().getStringExtra("InReMyRecommendActivity.type"))) {
			setTitle("我的应聘");
			columnMap.put("jobName", "应聘职位");
			columnMap.put("statusName", "状态");
			// The letter "B" here is the same one the details page treats as an application rather
			// than a referral.
			return NormalApplyListFragment.newInstance(InnerRecruitDetailActivity.class, R.layout.pub_fragment_list,
					Urls.queryMyRecruits.getValue(), Urls.delJobRecruit.getValue(), columnMap, "jobRecruitList", "jobRecruitId", "B");
		}
		// Any type other than exactly "招募", including a missing extra, falls through to referrals.
		setTitle("我的推荐");
		columnMap.put("applicantName", "被推荐人");
		columnMap.put("recommendJobName", "推荐职位");
		columnMap.put("statusValueDesc", "状态");
		return NormalApplyListFragment.newInstance(InReApplyJobActivity.class, R.layout.pub_fragment_list,
				Urls.queryMyRecommends.getValue(), Urls.delJobRecommend.getValue(), columnMap, "jobRecommendList", "jobRecommendId", "A");
	}

}
