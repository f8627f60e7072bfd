/*
 * Lists the user's personal-information change applications in a pull-to-refresh list and keeps
 * that list in step with the server. loadApplys posts a query and appends the parsed entries to
 * applies, the list the adapter reads. It also collects entries with status "0" or "X" into
 * pendingApplies, then enables multiple selection and an end-of-list footer as needed. Callers
 * must empty both lists first, because the reply is appended. Rows open an editing activity chosen
 * by the apply type, and deleteApply removes an entry on the server and then locally.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PersonBaseInfosActivity;
import com.valnovo.macfamily.activity.PersonContactInfosActivity;
import com.valnovo.macfamily.activity.PersonDegreeInfosActivity;
import com.valnovo.macfamily.activity.PersonInfoDetailActivity;
import com.valnovo.macfamily.activity.PersonMarrayInfosActivity;
import com.valnovo.macfamily.activity.PersonTelephoneInfosActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnovo.macfamily.adapter.PersonInfoAdapter;
import outlined.helper.common.util.AndroidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息申请
 *
 */
public class PersonInfoFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView refreshList;
	PullToRefreshBase.Mode refreshMode;
	/**
	 * The subset of applies with status "0" or "X"; only loadApplys fills it, and it is emptied
	 * together with applies.
	 */
	List<PersonalInfoApplyB> pendingApplies;
	/**
	 * Shared with the adapter, so it must be changed in place and never replaced; changes show
	 * after notifyDataSetChanged.
	 */
	List<PersonalInfoApplyB> applies;
	/**
	 * The parsed list from the latest successful reply, or an empty list when the reply has no
	 * personApplyBs array.
	 */
	private List<PersonalInfoApplyB> loadedApplies;
	private String applyType;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK != resultCode)
			return;
		// Request code 1 covers both row editing and the new-application screen. On RESULT_OK the
		// list is emptied, redrawn empty, then reloaded.
		if (requestCode == 1) {
			if (applies != null) {
				applies.clear();
				pendingApplies.clear();
			}
			((BaseAdapter) ((HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			loadApplys();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = menuInfo.position;

		switch (item.getItemId()) {
		case R.id.notice_delete_item:
			// The context-menu position counts header rows, so 1 is subtracted to index applies,
			// which holds only while exactly one header precedes the data. No request is sent
			// here, and pendingApplies keeps the entry.
			PersonalInfoApplyB apply = applies.get(position - 1);
			applies.remove(apply);
			((BaseAdapter) ((HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("个人信息修改记录");
		setHasOptionsMenu(true);
		// Created once per fragment instance, so they outlive a recreated view.
		applies = new ArrayList<PersonalInfoApplyB>();
		pendingApplies = new ArrayList<PersonalInfoApplyB>();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.notice_menu, menu);
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuInflater minflater = new MenuInflater(getActivity());
        minflater.inflate(R.menu.qingjia_menu, menu);
        super.onCreateOptionsMenu(menu, minflater);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personinfo_list,
				container, false);

		refreshList = (PullToRefreshListView) view.findViewById(R.id.personinfo_list);
        refreshList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh));
        
        // Pulling stays off until a load succeeds; the reply then sets the mode.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        TextView emtryView = new TextView(getActivity());
        emtryView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emtryView.setTextColor(getResources().getColor(R.color.grey_8));
        emtryView.setTextSize(18);
        emtryView.setText("暂无个人信息修改记录");
        emtryView.setBackgroundColor(getResources().getColor(R.color.white));
        emtryView.setGravity(Gravity.CENTER);
        ((ViewGroup) refreshList.getParent()).addView(emtryView);
        refreshList.setEmptyView(emtryView);
        
		refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The type letter picks one of five activities, and any other letter opens
				// nothing. Each activity gets the apply as a fastjson string under its own extra
				// key, and request code 1 lets a RESULT_OK return reload the list.
				PersonalInfoApplyB apply = applies.get(position - ((ListView)refreshList.getRefreshableView()).getHeaderViewsCount());
				String applyString = JSON.toJSONString(apply);
				applyType=apply.getApplyType();
				if(applyType.equals("A")){
					Intent intent =new Intent(getActivity(), PersonBaseInfosActivity.class);
					intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosOneFragment.PersonalInfoApplyBstr", applyString);
					startActivityForResult(intent,1);
				}else if(applyType.equals("E")){
					Intent intent=new Intent(getActivity(),PersonTelephoneInfosActivity.class);
					intent.putExtra("com.valnovo.macfamily.activity.fragment.PersonInfosTwoFragment.PersonalInfoApplyBstr", applyString);
					startActivityForResult(intent,1);
				}else if(applyType.equals("C")){
					Intent intent=new Intent(getActivity(),PersonMarrayInfosActivity.class);
					intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosThreeFragment.PersonalInfoApplyBstr", applyString);
					startActivityForResult(intent,1);
				}else if(applyType.equals("B")){
					Intent intent=new Intent(getActivity(),PersonContactInfosActivity.class);
					intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosFourFragment.PersonalInfoApplyBstr", applyString);
					startActivityForResult(intent,1);
				}else if(applyType.equals("D")){
					Intent intent=new Intent(getActivity(),PersonDegreeInfosActivity.class);
					intent.putExtra("com.valnovo.macfamily.activity.fragment.PersonInfosFiveFragment.PersonalInfoApplyBstr", applyString);
					startActivityForResult(intent,1);
				}
			}
		});
		refreshList.setAdapter(new PersonInfoAdapter(getActivity(), applies,this));
		// The lists outlive a recreated view, so they are emptied before the load appends.
		applies.clear();
		pendingApplies.clear();
		loadApplys();
		refreshList.setOnRefreshListener(this);
		// This check runs right after the lists are emptied and the request is sent, so
		// pendingApplies is empty here and multi-select is set up by the reply instead.
		if (pendingApplies.size() > 0) {
			((ListView) refreshList.getRefreshableView()).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			((ListView) refreshList.getRefreshableView()).setMultiChoiceModeListener(new PersonInfoChoiceModeListener(this));
		}

		return view;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both lists are emptied first because loadApplys appends the reply instead of replacing
		// the entries.
		if (applies.size() >= 0) {
			applies.clear();
			pendingApplies.clear();
		}

		loadApplys();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_new_qingjia: {
				Intent intent  = new Intent(getActivity(), PersonInfoDetailActivity.class);
				// Request code 1 makes a RESULT_OK return clear and reload the list in
				// onActivityResult.
				startActivityForResult(intent, 1);
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	private void loadApplys() {
		try {
			// Removes the end-of-list footer left by the previous load. Footer positions follow
			// the header and data rows, so the range assumes the wrapped adapter reports
			// applies.size() rows. At a footer position, HeaderViewListAdapter.getView returns the
			// footer view itself, and its tag identifies it.
			int footerCount = ((ListView) refreshList.getRefreshableView()).getFooterViewsCount();
			if (footerCount > 0) {
				ListAdapter adapter = ((ListView) refreshList.getRefreshableView()).getAdapter();
				for (int i = ((ListView) refreshList.getRefreshableView()).getHeaderViewsCount() + applies.size(); i < (((ListView) refreshList.getRefreshableView()).getHeaderViewsCount() + applies.size() + footerCount); i++) {
					View view = adapter.getView(i, null, null);
					if ("footernomoremsg".equals(view.getTag()))
						((ListView) refreshList.getRefreshableView()).removeFooterView(view);
				}
			}
		} catch (Exception e) {
			// A failure while removing the footer only shows a toast; the request below is still
			// sent.
			Toast.makeText(getActivity(), "出现问题，请返回重试", Toast.LENGTH_SHORT).show();
		}
		String url = Urls.queryPersonalApplys.getValue();
		String token = SessionUtil.getToken((Context) getActivity());
		HttpJsonAsyncOptions jsonAsyncOptions = new HttpJsonAsyncOptions(true, "信息加载中", true, RequestType.POST, url, null, token,
				(flag, msg, options) -> {
					// Runs on success and failure alike, so the pull indicator always stops; on
					// failure nothing else changes.
					refreshList.onRefreshComplete();
					if (flag) {
						refreshList.setMode(PullToRefreshBase.Mode.BOTH);
						JSONObject jsonObject = JSON.parseObject(msg);
						JSONArray jsonArray = jsonObject.getJSONArray("personApplyBs");
						Gson gson = AndroidHelper
								.createDateGson("yyyy-MM-dd'T'HH:mm:ss");
						loadedApplies = null;
						if (jsonArray != null) {
							loadedApplies = gson
									.fromJson(jsonArray.toString(),
											new TypeToken<List<PersonalInfoApplyB>>() {}.getType());
						} else {
							loadedApplies = new ArrayList<PersonalInfoApplyB>();
						}
						// Appended, so entries would repeat unless the caller emptied applies
						// first.
						applies.addAll(loadedApplies);
						for (int i = 0; i < loadedApplies.size(); i++) {
							// Example: loaded statuses "0", "1" and "X" put two entries into
							// pendingApplies.
							if ("0".equals(loadedApplies.get(i).getPersonalInfoApplStatus())|"X".equals(loadedApplies.get(i).getPersonalInfoApplStatus())) {
								pendingApplies.add(loadedApplies.get(i));
							}
						}
						if (pendingApplies.size() > 0) {
							((ListView) refreshList.getRefreshableView()).setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
							((ListView) refreshList.getRefreshableView()).setMultiChoiceModeListener(new PersonInfoChoiceModeListener(PersonInfoFragment.this));
						}

						if (applies != null && applies.size() > 0) {
							// With entries present, only pull-down refresh is allowed. A
							// non-selectable footer tagged footernomoremsg marks the end, and the
							// next loadApplys removes it by that tag.
							refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							LinearLayout layout = new LinearLayout(getActivity());
							layout.setTag("footernomoremsg");
							layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
							layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							layout.setGravity(Gravity.CENTER);
							layout.setPadding(10, 10, 10, 10);
							TextView textView = new TextView(getActivity());
							AndroidHelper.setupTextView(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT, textView, 16, "无更多数据");
							layout.addView(textView);
							((ListView) refreshList.getRefreshableView()).addFooterView(layout, null, false);
						} else {
							refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
						}

						((BaseAdapter) ((HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
					}

				});
		HttpRequestUtil.sendRequest(getActivity(), jsonAsyncOptions);

	}

	public void deleteApply(final PersonalInfoApplyB apply, Long applyId) {
		// A null id stops here with a toast and sends no request.
		if (applyId == null) {
			Toast.makeText(getActivity(), "请选择删除数据", Toast.LENGTH_SHORT).show();
			return;
		}

			RequestType requestType = RequestType.POST;
			String url = Urls.deletePersonalApply.getValue();
			String token = SessionUtil.getToken((Context) getActivity());
			// The server identifies the entry by its id alone; apply is used only to update the
			// local lists.
			HashMap<String, Object> paramMap = AndroidHelper.mapOf("personalInfoApplyBId", applyId);
			HttpJsonAsyncOptions jsonAsyncOptions = new HttpJsonAsyncOptions(requestType, url, paramMap, null, token,
					(flag, msg, options) -> {
						if (flag) {
							// The local lists change only after the server reports success, so a
							// failed request leaves the row shown. remove(Object) matches by
							// equals and drops the first equal entry from each list.
							pendingApplies.remove(apply);
							applies.remove(apply);
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
							((BaseAdapter) ((HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
						}
					});
			HttpRequestUtil.sendRequest(getActivity(), jsonAsyncOptions);
	}
}
