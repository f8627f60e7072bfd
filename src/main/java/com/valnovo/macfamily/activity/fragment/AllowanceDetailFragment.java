/*
 * Shows the details of one employee allowance record that the hosting activity passed in its
 * intent. onCreate keeps the activity and sets the screen title. onCreateView parses the JSON
 * extra into an EmpAlloance and fills seven text views from it. Each field that is null gets a
 * fixed placeholder text instead of its value.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.EmpAlloance;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AllowanceDetailFragment extends NavigableFragment{
	private BaseActivity activity;
	private EmpAlloance allowance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = (BaseActivity) getActivity();
		
		this.setHasOptionsMenu(true);
		getActivity().setTitle("津贴详情");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The record is read from the hosting activity's intent, not from fragment arguments. With
		// no extras, an empty EmpAlloance is used, so every view falls back to its placeholder.
		Bundle bundle=getActivity().getIntent().getExtras();
		if(bundle!=null){
			// The JSON is stored under the key "alloanceDetail".
			allowance=JSON.parseObject(bundle.getString("alloanceDetail"), 
				EmpAlloance.class);
		}
		else{
			allowance = new EmpAlloance();
		}
		View rootView = inflater.inflate(R.layout.fragment_alloance_detail,container, false);
		// All three dates (record, effective, cancel) are shown as year, two-digit month and
		// two-digit day, separated by slashes.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd",Locale.CHINESE);
		TextView textType=(TextView)rootView.findViewById(R.id.txt_alloance_type);
		TextView textResults=(TextView)rootView.findViewById(R.id.txt_alloance_exam_results);
		TextView textState=(TextView)rootView.findViewById(R.id.txt_alloance_state);
		TextView textRecordDate=(TextView)rootView.findViewById(R.id.txt_alloance_record_date);
		TextView textApplyDate=(TextView)rootView.findViewById(R.id.txt_alloance_apply_date);
		TextView textCancleDate=(TextView)rootView.findViewById(R.id.txt_alloance_cancel_date);
		TextView textReason=(TextView)rootView.findViewById(R.id.txt_alloance_cancel_reason);
		if(allowance.getAllowanceKind()!=null){
			textType.setText(allowance.getAllowanceKind());
		}
		else{
			textType.setText("无类别");
		}
		if(allowance.getExamResults()!=null){
			textResults.setText(allowance.getExamResults());
		}
		else{
			textResults.setText("暂无成绩");
		}
		// The state "Y" shows as active in the theme colour and "N" as cancelled in red. Any other
		// value, null included, shows the no-state text and keeps the view's default colour.
		if((allowance.getApplyState()!=null)&&"Y".equals(allowance.getApplyState())){
			textState.setText("已生效");
			textState.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_theme)); 
		}else if ((allowance.getApplyState()!=null)&&"N".equals(allowance.getApplyState())){
			textState.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
			textState.setText("已取消");
		}else{
			textState.setText("无状态");
		}
		// Each date field shows either its formatted date or a placeholder that says the step has
		// not happened yet.
		if(allowance.getRecordDate()!=null){
			textRecordDate.setText(sdf.format(allowance.getRecordDate()));
		}
		else{
			textRecordDate.setText("未备案");
		}
		if(allowance.getEffectiveDate()!=null){
			textApplyDate.setText(sdf.format(allowance.getEffectiveDate()));
		}else{
			textApplyDate.setText("未生效");
		}
		if(allowance.getCancleDate()!=null){
			textCancleDate.setText(sdf.format(allowance.getCancleDate()));
		}else{
			textCancleDate.setText("未取消");
		}
		if(allowance.getCnacleReason()!=null){
			textReason.setText(allowance.getCnacleReason());
		}else{
			textReason.setText("无原因");
		}
		return rootView;
	}
}
