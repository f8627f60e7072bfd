/*
 * Shows the members of one union group. onCreate reads the group number and name from the hosting
 * activity's intent extras and creates an empty members list. onCreateView binds that list to an
 * EmployeeHistoryAdapter, then starts a POST to the member query URL with groupNo and the stored
 * token. The request shows a loading mask and error alerts, and its result goes to
 * EmployeeListCallback, which is given this fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.EmployeeHistoryAdapter;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberFragment extends NavigableFragment {

	TextView titleText;
	ListView memberList;
	
	private String groupNo;
	
	List<Employee> members;
	
	String groupName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActivity().setTitle("工会小组成员列表");
		
		Intent intent = getActivity().getIntent();
		// Without an intent, groupNo stays null and is still sent as the groupNo parameter.
		if(intent != null){
			groupNo = intent.getStringExtra("GroupMemberFragment.groupNo");
			groupName = intent.getStringExtra("GroupMemberFragment.groupName");
		}
		
		members = new ArrayList<>();
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group_member, container, false);
		
		titleText = (TextView) view.findViewById(R.id.group_title);
		memberList = (ListView) view.findViewById(R.id.group_members);
		EmployeeHistoryAdapter adapter = new EmployeeHistoryAdapter(getActivity(), members);
		memberList.setAdapter(adapter);
		
		HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(GroupMemberFragment.this.getActivity());
		builder.usePost();
		builder.setUrl(Urls.queryMembers.getValue());
		builder.enableErrorAlert();
		builder.setMaskMessage("小组成员加载中");
		builder.addParam("groupNo", (Object) groupNo);
		builder.setToken(AppUtil2.getToken(getActivity()));
		builder.setCallback(new EmployeeListCallback(this));
		builder.execute();
		return view;
	}
}
