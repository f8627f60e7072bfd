/*
 * Shows one job parsed from the JSON extra, each line prefixed by its label, and words the single
 * button by the job type before handing the tap to JobDetailsClickListener. When a result for
 * request 2118 comes back as RESULT_OK, this page passes RESULT_OK on to its own caller and
 * closes.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HrJobInfo;

/**
 * Details of one internal job (extra InReJobsListActivity.HrJobInfo). Its button opens the
 * application (type B) or the referral form (type A); one sent from there closes this page with
 * RESULT_OK, so the list opens the user's own applications or referrals.
 */
public class InReJobsDetailsActivity extends BaseActivity {

	HrJobInfo jobInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_re_jobs_details);
		// The whole record arrives as one JSON string and is parsed once here; every field below
		// reads from this object.
		jobInfo = JSON.parseObject(getIntent().getStringExtra("InReJobsListActivity.HrJobInfo"), HrJobInfo.class);
		// The name gets an empty label, so only the value itself shows.
		show(R.id.inre_detail_name, "", jobInfo.getJobName());
		show(R.id.inre_detail_dept, "需求部门：", jobInfo.getRequireDeptName());
		show(R.id.inre_detail_num, "需求人数：", jobInfo.getRequireNum());
		show(R.id.inre_detail_content, "工作内容：", jobInfo.getJobContent());
		show(R.id.inre_detail_demand, "岗位要求：", jobInfo.getJobDemand());
		show(R.id.inre_detail_contact, "联系人：", jobInfo.getContectEmpName());
		show(R.id.inre_detail_phone, "联系电话：", jobInfo.getContectPhone());
		Button button = (Button) findViewById(R.id.inre_detail_btn);
		// Only exactly "B" gets the application wording; "A", any other type or a null type gets
		// the referral wording.
		button.setText("B".equals(jobInfo.getJobType()) ? "我要应聘" : "我要推荐");
		button.setOnClickListener(new JobDetailsClickListener(this));
	}

	/**
	 * The value is an Object so numbers such as the head count concatenate directly: label "需求人数："
	 * with value 3 shows "需求人数：3". A null value blanks the whole line, label included.
	 */
	private void show(int id, String label, Object value) {
		((TextView) findViewById(id)).setText(value == null ? "" : label + value);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled form or any other request code leaves this page open.
		if (requestCode == 2118 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
