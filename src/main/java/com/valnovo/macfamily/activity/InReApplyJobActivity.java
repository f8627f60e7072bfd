/*
 * Edits one job referral held in recommend. onCreate builds recommend from the intent and shows it
 * in the form. Save copies the fields back, posts the referral and replaces recommend with the
 * server's copy. Submit sends only the saved referral's id. Submit is enabled only when that id
 * exists and no date has changed since the last save.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HrJobInfo;
import com.valnovo.macfamily.bean.HrJobRecommend;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;

import java.util.Date;

/**
 * Referral form for a job (extra InReApplyJobActivity.beanStr: a referral already made, or
 * jsonStr from the user's own list; else InReJobsDetailsActivity.HrJobInfo: the job). The
 * candidate's name and phone are required; Save posts the referral, Submit then sends the saved one
 * and closes the page.
 */
public class InReApplyJobActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Told by DateUtil.showDatePicker when the picked date differs from the one shown.
	 */
	public interface ApplyCallback {
		/**
		 * changed is true when the picked date differs from the text the field showed.
		 */
		void onChanged(boolean changed);
	}

	/**
	 * The referral being edited. After each successful save it is the server's copy, whose
	 * jobRecommendId is what Submit sends.
	 */
	HrJobRecommend recommend;
	Button mSaveBtn;
	Button mSubmitBtn;
	/** The picture list and rule text InReApplyDemandCallback fills; this form has none, nothing sends that callback. */
	RecyclerView mReiUploadImage;
	TextView mReiRemarkTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_re_apply_job);
		// Order of extras: beanStr first, then jsonStr, both existing referrals. Only when both
		// are missing is the job extra used to start a new referral.
		String beanStr = getIntent().getStringExtra("InReApplyJobActivity.beanStr");
		if (beanStr == null)
			beanStr = getIntent().getStringExtra("jsonStr");
		String jobStr = getIntent().getStringExtra("InReJobsDetailsActivity.HrJobInfo");
		if (beanStr != null) {
			recommend = JSON.parseObject(beanStr, HrJobRecommend.class);
		} else {
			recommend = new HrJobRecommend();
			// If none of the three extras is present, the form starts empty with no job name.
			if (jobStr != null) {
				HrJobInfo job = JSON.parseObject(jobStr, HrJobInfo.class);
				recommend.setJobInfoId(job.getJobInfoId());
				recommend.setRecommendJobName(job.getJobName());
			}
		}
		// Null fields show as empty text.
		fill(R.id.rei_job_name, recommend.getRecommendJobName());
		fill(R.id.rei_applicant_name, recommend.getApplicantName());
		fill(R.id.rei_telephone, recommend.getTelephone());
		fill(R.id.rei_id_card_no, recommend.getIdCardNo());
		fill(R.id.rei_relationship, recommend.getRelationship());
		fill(R.id.rei_education, recommend.getEducation());
		fill(R.id.rei_college, recommend.getCollege());
		fill(R.id.rei_major, recommend.getMajor());
		// Dates are written with DateUtil.formatDate and read back by date() with
		// DateUtil.parseDate, so the two formats must agree.
		fill(R.id.rei_dat_bir, recommend.getDatBir() == null ? null : DateUtil.formatDate(recommend.getDatBir()));
		fill(R.id.rei_graduate_date, recommend.getGraduateDate() == null ? null : DateUtil.formatDate(recommend.getGraduateDate()));
		// These clicks reach onClick's last branch, which opens the date picker.
		findViewById(R.id.rei_dat_bir).setOnClickListener(this);
		findViewById(R.id.rei_graduate_date).setOnClickListener(this);
		mSaveBtn = (Button) findViewById(R.id.rei_save_btn);
		mSubmitBtn = (Button) findViewById(R.id.rei_submit_btn);
		mSaveBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		// Submit starts disabled for a referral the server has not saved yet.
		mSubmitBtn.setEnabled(recommend.getJobRecommendId() != null);
	}

	private void fill(int id, String value) {
		((TextView) findViewById(id)).setText(value);
	}

	private String text(int id) {
		// Trimmed, so a field holding only spaces counts as empty.
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	private Date date(int id) {
		// An empty field gives null without calling parseDate.
		return TextUtils.isEmpty(text(id)) ? null : DateUtil.parseDate(text(id));
	}

	@Override
	public void onClick(View v) {
		// Anything other than the two buttons is treated as a date field. The cast relies on only
		// the date TextViews sharing this listener.
		if (v == mSaveBtn)
			save();
		else if (v == mSubmitBtn)
			submit();
		else
			DateUtil.showDatePicker(this, (TextView) v, dateChanged);
	}

	/** A changed date has to be saved before the referral is submitted. */
	private final ApplyCallback dateChanged = new ApplyCallback() {
		@Override
		public void onChanged(boolean changed) {
			// A changed date disables Submit until the next successful save enables it again.
			mSubmitBtn.setEnabled(!changed);
		}
	};

	private void save() {
		// Name and phone must both be filled. Otherwise nothing is sent and recommend is left
		// unchanged.
		if (TextUtils.isEmpty(text(R.id.rei_applicant_name)) || TextUtils.isEmpty(text(R.id.rei_telephone))) {
			Toast.makeText(this, "请填写被推荐人姓名和电话", Toast.LENGTH_SHORT).show();
			return;
		}
		recommend.setApplicantName(text(R.id.rei_applicant_name));
		recommend.setTelephone(text(R.id.rei_telephone));
		recommend.setIdCardNo(text(R.id.rei_id_card_no));
		recommend.setRelationship(text(R.id.rei_relationship));
		recommend.setEducation(text(R.id.rei_education));
		recommend.setCollege(text(R.id.rei_college));
		recommend.setMajor(text(R.id.rei_major));
		recommend.setDatBir(date(R.id.rei_dat_bir));
		recommend.setGraduateDate(date(R.id.rei_graduate_date));
		// Only a referral without an id gets the current user as referrer and now as apply date. A
		// saved one keeps its original values.
		if (recommend.getJobRecommendId() == null) {
			recommend.setRecommendEmpNo(AppUtil2.getUserNo(this));
			recommend.setApplyDate(new Date());
		}
		JSONObject jsonObject = new JSONObject();
		// The bean is serialised with dates as year-month-day, a literal T, then
		// hour:minute:second. It is parsed back into a JSONObject and nested under jobRecommend.
		jsonObject.put("jobRecommend", JSON.parseObject(JSON.toJSONStringWithDateFormat(recommend, "yyyy-MM-dd'T'HH:mm:ss")));
		HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(this);
		builder.usePost();
		builder.setUrl(Urls.saveRecommendInfo.getValue());
		builder.setToken(AppUtil2.getToken(this));
		builder.setJsonData(jsonObject.toJSONString());
		builder.enableErrorAlert();
		builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
				if (success) {
					// The reply's jobRecommend replaces the local referral when present and brings
					// the id that Submit needs.
					HrJobRecommend saved = JSON.parseObject(JSON.parseObject(result).getString("jobRecommend"), HrJobRecommend.class);
					if (saved != null)
						recommend = saved;
					// RESULT_OK tells the caller that something was saved, even if the user leaves
					// without submitting.
					setResult(RESULT_OK);
					Toast.makeText(InReApplyJobActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					// Re-enabled from the saved copy, which also undoes a disable caused by a
					// changed date.
					mSubmitBtn.setEnabled(recommend.getJobRecommendId() != null);
				} else {
					Toast.makeText(InReApplyJobActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.execute();
	}

	private void submit() {
		HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(this);
		builder.usePost();
		builder.setUrl(Urls.submitRecommendInfo.getValue());
		builder.setToken(AppUtil2.getToken(this));
		// Only the id is sent, so edits in the form since the last save are not part of the
		// submission.
		builder.addParam("jobRecommendId", recommend.getJobRecommendId());
		builder.enableErrorAlert();
		builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
				if (success) {
					Toast.makeText(InReApplyJobActivity.this, "推荐已提交！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					// The page closes only on success. On failure this callback leaves it open.
					finish();
				}
			}
		});
		builder.execute();
	}

}
