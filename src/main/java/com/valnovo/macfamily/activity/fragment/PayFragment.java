/*
 * Shows an employee's pay screen. When the view is created it builds two lists, gives each an
 * empty-state text, and sends three GET requests: allowances, cash gifts, and the salary detail of
 * the previous calendar month. Each request gets a callback object built with this fragment.
 * Tapping an allowance or cash-gift row serializes that item to JSON with fastjson and opens its
 * detail activity for a result, with request code 1 or 2.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.AlloanceActivity;
import com.valnovo.macfamily.activity.CashGiftActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.EmpAlloance;
import com.valnovo.macfamily.bean.EmpCashGift;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Pay;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PayFragment extends BaseFragment {
	TextView shouldPayText;
	TextView realPayText;
	ListView allowanceList;
	ListView cashGiftList;
	
	List<Pay> payItems;
	List<Pay> pendingPays;
	/**
	 * Row i of allowanceList opens allowanceItems.get(i). This list must therefore be set, in the
	 * adapter's row order, before any row can be tapped.
	 */
	List<EmpAlloance> allowanceItems;
	/**
	 * Same rule as allowanceItems, applied to the rows of cashGiftList.
	 */
	List<EmpCashGift> cashGiftItems;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setHasOptionsMenu(true);
	    getActivity().setTitle("薪资礼金");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay, container, false);
		
		RelativeLayout click = (RelativeLayout) view.findViewById(R.id.salaryDetailClick);
		shouldPayText = (TextView) view.findViewById(R.id.salaryShouldPay);
		realPayText = (TextView) view.findViewById(R.id.salaryRealPay);
		allowanceList = (ListView) view.findViewById(R.id.listAllowance);
		cashGiftList = (ListView) view.findViewById(R.id.listGivingCast);
		
		ViewGroup.LayoutParams layouParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// setEmptyView only swaps visibility between the list and this view, so the view must
		// already be in the layout. It is added to the list's parent, which must be a LinearLayout
		// or the cast throws ClassCastException.
		TextView text = new TextView(getActivity());
		text.setLayoutParams(layouParam);
		text.setTextColor(getResources().getColor(R.color.normal_font));
		text.setTextSize(16);
		text.setText("暂无津贴信息");
		text.setGravity(Gravity.CENTER);
		((LinearLayout)allowanceList.getParent()).addView(text);
		allowanceList.setEmptyView(text);

		// The cash-gift list needs its own empty view in the same style, because a view can have
		// only one parent.
		TextView text1 = new TextView(getActivity());
		text1.setLayoutParams(layouParam);
		text1.setTextColor(getResources().getColor(R.color.normal_font));
		text1.setTextSize(16);
		text1.setText("暂无礼金信息");
		text1.setGravity(Gravity.CENTER);
		((LinearLayout)cashGiftList.getParent()).addView(text1);
		cashGiftList.setEmptyView(text1);
		
		// Both lists start empty on every view creation, so a recreated view keeps none of the
		// earlier entries.
		payItems = new ArrayList<Pay>();
		pendingPays = new ArrayList<Pay>();
		
		allowanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight to the index because no header rows are added to this
				// ListView.
				EmpAlloance empAlloance = allowanceItems.get(position);
				Intent intent =new Intent(getActivity(), AlloanceActivity.class);
				intent.putExtra("alloanceDetail",  JSON.toJSONString(empAlloance));
				startActivityForResult(intent, 1);
			}
		});
		
		cashGiftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//查询礼金详情
				EmpCashGift empCashGift = cashGiftItems.get(position);
				Intent intent =new Intent(getActivity(), CashGiftActivity.class);
				intent.putExtra("cashgiftDetail",  JSON.toJSONString(empCashGift));
				startActivityForResult(intent, 2);
			}
		});
		
		

		RequestType requestType = RequestType.GET;
		String url = Urls.queryAlloanceByEmpNo.getValue();
		String token = SessionUtil.getToken((Context) getActivity());
		// The token is read again for each request. The three requests are built and sent
		// independently, and none waits for another's result.
		HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(true, "津贴信息加载中", true, requestType, url, token, new AllowanceQueryCallback(PayFragment.this));
		HttpRequestUtil.sendRequest(getActivity(), httpJsonAsyncOptions);
		
		RequestType requestType2 = RequestType.GET;
		String url2 = Urls.queryCashGiftByEmpNo.getValue();
		String token2 = SessionUtil.getToken((Context) getActivity());
		HttpJsonAsyncOptions httpJsonAsyncOptions2 = new HttpJsonAsyncOptions(true, "礼金信息加载中", true, requestType2, url2, token2, new CashGiftQueryCallback(PayFragment.this));
		HttpRequestUtil.sendRequest(getActivity(), httpJsonAsyncOptions2);

		RequestType requestType3 = RequestType.GET;
		String url3 = Urls.querySalaryDetailByEmpNoAndDate.getValue();
		String token3 = SessionUtil.getToken((Context) getActivity());
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The block below then steps back
		// one month: March gives month 2 of the same year, while January wraps to month 12 of the
		// previous year.
		int month = now.get(Calendar.MONTH) + 1;
		if(month == 1){
			year = year -1;
			month = 12;
		}else{
			month = month -1;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("year", year);
		params.put("month", month);
		// Sent with year and month; the value is whatever UserUtil.handPwd holds when the view is
		// created.
		params.put("handPwd", UserUtil.handPwd);
		HttpJsonAsyncOptions httpJsonAsyncOptions3 = new HttpJsonAsyncOptions(requestType3, url3, params, null, token3, new SalaryDetailQueryCallback(PayFragment.this));
		HttpRequestUtil.sendRequest(getActivity(), httpJsonAsyncOptions3);
		
		return view;
	}
}
