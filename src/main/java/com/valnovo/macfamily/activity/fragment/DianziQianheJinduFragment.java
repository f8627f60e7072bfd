/*
 * Shows the approval progress of one form: onCreate reads the form's id, numbers, status and an
 * Employee (parsed from JSON) out of formData. onCreateView fills the header from those fields and
 * POSTs a query with the user token, handing a TaskLoadCallback built from this fragment.
 * WfTaskAdapter draws one row per WfTask: the actor and step name, an optional audit message, and
 * a tick, cross or red waiting label. The hasUnsigned flag is shared across rows, so a rejected
 * step changes how later waiting rows are drawn.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WfTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 表单签核页面
 */
public class DianziQianheJinduFragment extends Fragment {

	private TextView tableNoView;
	private TextView checkStatusView;

	private String formNo;
	private String employeeStr;
	private Employee employee;

	private Long hId;
	private String orderNo;
	private String status;
	
	/**
	 * Must be filled by whoever creates the fragment before onCreate runs, since onCreate reads
	 * every field from it.
	 */
	public JSONObject formData = new JSONObject();
	
	ListView listView;
	List<WfTask> wfTasks;
	/**
	 * Set to true in getView once a finished row has a sign result other than "Y". Nothing resets
	 * it, so the flag persists across rows and across redraws.
	 */
	private boolean hasUnsigned = false;//是否有被驳回或者未签的记录

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActivity().setTitle("审核进度查看页面");
		setHasOptionsMenu(true);
		// A failure here, for example an hId that is not numeric, is caught and shown as a toast.
		// Every field after the failing one then stays null.
		try {
			if (formData != null) {
				// hId stays null when absent, and the request below then sends null for both order
				// ids.
				if (formData.getString("hId") != null)
					hId = Long.valueOf(formData.getString("hId"));
				orderNo = formData.getString("orderNo");
				formNo =formData.getString("formNo");
				employeeStr=formData.getString("employeeStr");
				status=formData.getString("status");
				if (employeeStr != null)
					employee = JSON.parseObject(employeeStr, Employee.class);
			}
		} catch (Exception e) {
			Toast.makeText(this.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_shenliujindu, container, false);
		tableNoView = (TextView) rootView.findViewById(R.id.tableNo);
		checkStatusView = (TextView) rootView.findViewById(R.id.checkStatus);
		// An absent orderNo gives a blank header rather than the label alone.
		tableNoView.setText(orderNo == null ? "" : "表单编号：" + orderNo);
			
		if (status != null){
			// Any code not listed here, such as "3", leaves the status view with its layout
			// default text.
			switch (status) {
			case "0":
				checkStatusView.setText("审核状态：开立");
				break;
			case "1":
				checkStatusView.setText("审核状态：确认");
				break;
			case "2":
				checkStatusView.setText("审核状态：核准");
				break;
			case "4":
				checkStatusView.setText("审核状态：结案");				
				break;
			case "S":
				checkStatusView.setText("审核状态：审核中");
				break;
			case "E":
				checkStatusView.setText("审核状态：异常结案");
				break;
			case "X":
				checkStatusView.setText("审核状态：驳回");				
			}
		} else {
			checkStatusView.setText("");
		}
		
		listView = (ListView) rootView.findViewById(R.id.shenliujindu_list);
		wfTasks = new ArrayList<WfTask>();

		// The same hId is sent under both userOrderId and orderId.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userOrderId", hId);
		params.put("orderId", hId);
		params.put("formNo", formNo);
		// employee must be non-null here, so formData needs an employeeStr; otherwise this line
		// throws outside the try in onCreate.
		params.put("scopeCode", employee.getHeadSignDeptNo());
		HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryOrderByUserOrderId.getValue(), params, null, AppUtil2.getToken(getActivity()),
				new TaskLoadCallback(this));
		HttpJsonTask.launch(getActivity(), httpJsonAsyncOptions);
		return rootView;
	}

	public class WfTaskAdapter extends ArrayAdapter<WfTask> {

		public WfTaskAdapter(Context context, List<WfTask> wfTasks) {
			// Resource 0 is passed because getView inflates its own row layout.
			super(context, 0, wfTasks);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_shenliujindu_list, parent,
						false);
			}
			final WfTask wfTask = getItem(position);
			TextView checknameView = (TextView) convertView.findViewById(R.id.detail_checkname);
			TextView checkdateView = (TextView) convertView.findViewById(R.id.detail_checkdate);
			TextView reasonView = (TextView) convertView.findViewById(R.id.detail_reason);
			ImageView ischeckdui = (ImageView) convertView.findViewById(R.id.detail_ischeckdui);
			ImageView checkcuo = (ImageView) convertView.findViewById(R.id.detail_cuo);
			ImageView jiantou = (ImageView) convertView.findViewById(R.id.jiantou);
		
			String displayName = wfTask.getDisplayName();
			// Only the first actor is shown, so each task needs at least one actor.
			String empName = wfTask.getActors().get(0).getEmpName();
			String auditMsg = wfTask.getAuditMsg();
			SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// A row whose first actor has no name skips all binding below and keeps whatever a
			// recycled view last showed.
			if (empName != null) {
				Date date = wfTask.getFinishTime();
				
				String checkname=empName+"  "+displayName;
				checknameView.setText(checkname);
				
				if (auditMsg != null) {
					reasonView.setVisibility(View.VISIBLE);
					reasonView.setText("审核意见：" + " " + auditMsg);
				} else {
					reasonView.setVisibility(View.GONE);
				}
				
				// The arrow links rows and is hidden on the last one; this compares against the
				// fragment's wfTasks, so the adapter must be built over that same list.
				if(position==wfTasks.size()-1){
					jiantou.setVisibility(View.GONE);
				}else{
					jiantou.setVisibility(View.VISIBLE);
				}
				
				// Status "3" is treated as a finished step; getTaskStatus must not return null, or
				// equals throws.
				if (wfTask.getTaskStatus().equals("3")) {
					if (date != null) {
						checkdateView.setVisibility(View.VISIBLE);						
						// format never returns null, so this always sets the formatted finish
						// time.
						checkdateView.setText(dateformat1.format(date) == null ? "" : dateformat1.format(date));
					} else {
						checkdateView.setVisibility(View.GONE);
					}
					// Only a result of exactly "Y" shows the tick; null or anything else shows the
					// cross and marks the flag.
					if (wfTask.getSignResult() != null && wfTask.getSignResult().equals("Y")) {
						ischeckdui.setVisibility(View.VISIBLE);
					} else {
						checkcuo.setVisibility(View.VISIBLE);
						hasUnsigned = true;
					}
				} else if (wfTask.getTaskStatus().equals("1") || wfTask.getTaskStatus().equals("2")) {
					// On a rejected form ("X"), a waiting row drawn after a rejected row hides its
					// date. The flag depends on draw order: with a finished "N" row at position 0
					// and a waiting row at 1, row 1 hides its date. If row 1 is drawn first, it
					// still shows the red waiting label.
					if(hasUnsigned&&"X".equals(status)){
						checkdateView.setVisibility(View.GONE);
					}else{
						checkdateView.setVisibility(View.VISIBLE);
					checkdateView.setText("等待审核中");
					checkdateView.setTextColor(Color.RED);
					checkdateView.setTextSize(18);
					}
					ischeckdui.setVisibility(View.GONE);
					checkcuo.setVisibility(View.GONE);

				}

			}
			return convertView;
		}
	}
}
