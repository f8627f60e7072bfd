/*
 * Loads an HrJobRecruit from one of two extras, or starts empty, and shows its job name, last
 * performance and self-assessment. Save checks the self-assessment, fills the employee number and
 * apply date only for a new application, wraps the record under "jobRecruit" and posts it with the
 * login token. The reply either closes the page with RESULT_OK or keeps it open after a toast.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HrJobRecruit;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;

import java.util.Date;

/**
 * Application form for an internal recruitment job (extra InReJobsDetailsActivity.InnerJobInfoBean:
 * the job, or an application already made; jsonStr from the user's own list). The self-assessment
 * is required; Save posts the application and closes the page with RESULT_OK.
 */
public class InnerRecruitDetailActivity extends BaseActivity {

	/**
	 * One record is shared between onCreate and save; save writes the edited text into it before
	 * sending, and its jobRecruitId decides whether it is new.
	 */
	HrJobRecruit recruit;
	EditText mSelfAssessment;
	/** The picture list whose limit UploadLimitCallback sets; this form has none, nothing sends that callback. */
	RecyclerView mUploadImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_recruit_detail);
		// The details page's key wins over jsonStr; with neither present the form starts from an
		// empty record and shows no job name.
		String beanStr = getIntent().getStringExtra("InReJobsDetailsActivity.InnerJobInfoBean");
		if (beanStr == null)
			beanStr = getIntent().getStringExtra("jsonStr");
		recruit = beanStr == null ? new HrJobRecruit() : JSON.parseObject(beanStr, HrJobRecruit.class);
		((TextView) findViewById(R.id.recruit_job_name)).setText(recruit.getJobName());
		((TextView) findViewById(R.id.recruit_last_performance)).setText(recruit.getLastPerformanceName());
		mSelfAssessment = (EditText) findViewById(R.id.recruit_self_assessment);
		mSelfAssessment.setText(recruit.getSelfAssessment());
		findViewById(R.id.recruit_save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// The text is trimmed before the check, so whitespace alone such as "  " counts as empty
		// and blocks saving.
		if (TextUtils.isEmpty(mSelfAssessment.getText().toString().trim())) {
			Toast.makeText(this, "请填写自我评价", Toast.LENGTH_SHORT).show();
			return;
		}
		// The trimmed text is what gets stored and sent, so leading and trailing spaces never
		// reach the server.
		recruit.setSelfAssessment(mSelfAssessment.getText().toString().trim());
		// A null id means a new application; an existing one keeps its original applicant and
		// apply date instead of being overwritten.
		if (recruit.getJobRecruitId() == null) {
			recruit.setEmpNo(AppUtil2.getUserNo(this));
			recruit.setApplyDate(new Date());
		}
		JSONObject jsonObject = new JSONObject();
		// Serialising with the pattern and parsing back makes every Date field travel as text in
		// that pattern rather than as fastjson's default millisecond number.
		jsonObject.put("jobRecruit", JSON.parseObject(JSON.toJSONStringWithDateFormat(recruit, "yyyy-MM-dd'T'HH:mm:ss")));
		HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(this);
		builder.usePost();
		builder.setUrl(Urls.saveRecruitInfo.getValue());
		builder.setToken(AppUtil2.getToken(this));
		builder.setJsonData(jsonObject.toJSONString());
		builder.enableErrorAlert();
		builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
				// Only a successful reply closes the page; on failure the record and typed text
				// stay so the user can press Save again.
				if (success) {
					Toast.makeText(InnerRecruitDetailActivity.this, "应聘申请已提交！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(InnerRecruitDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.execute();
	}

}
