/*
 * Hosts a WorkflowConfirmFragment and copies seven string extras from the launching Intent into
 * its arguments unchanged. Each value keeps its exact key string, including the
 * DianziQianheFragment prefix, even though the hosted class is WorkflowConfirmFragment.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.WorkflowConfirmFragment;

public class DianziQianheActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {

		// Any extra the caller did not set is null here and is passed on as null.
		String orderNo = getIntent().getStringExtra(
				"com.valnovo.macfamily.activity.fragment.DianziQianheFragment.OrderNo");
		String id = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.HId");
		String employeeStr = getIntent().getStringExtra(
				"com.valnovo.macfamily.activity.fragment.DianziQianheFragment.EmployeeStr");
		// 获取表单号
		String formNo = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.FormNo");
		String idName = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.IdName");
		String url = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.Url");
		String type = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.type");

		// It is typed as Fragment because only setArguments is needed before it is returned.
		Fragment fragment = new WorkflowConfirmFragment();
		Bundle bundle = new Bundle();
		// The keys written here must match the keys read above, character for character. A
		// mismatched key on either side yields null with no error.
		bundle.putString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.FormNo", formNo);
		bundle.putString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.OrderNo", orderNo);
		bundle.putString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.EmployeeStr", employeeStr);
		bundle.putString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.IdName", idName);
		bundle.putString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.HId", id);
		bundle.putString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.Url", url);
		bundle.putString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.type", type);
		fragment.setArguments(bundle);

		return fragment;
	}

}
