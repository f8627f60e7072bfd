/*
 * Drives the approval-flow screen for one form order. onCreate reads the order's fields either
 * from the public params object, if a caller set it before creation, or from the fragment
 * arguments. One status-and-tag test then picks a mode in onCreateOptionsMenu, onViewCreated and
 * refreshList: an editable approver list in WfApproverAdapter fed by a sign-model query, or a
 * read-only task list in WorkflowTaskAdapter fed by a task query. The adapters hold the same list
 * instances created in onCreate, so refreshList only has to notify. startProcess checks every
 * approver and then posts the models together with buildVars.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.WfApproverAdapter;
import com.valnovo.macfamily.adapter.WorkflowTaskAdapter;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WfModel;
import com.valnovo.macfamily.bean.WfModelActor;
import com.valnovo.macfamily.bean.WfTask;
import com.valnovo.macfamily.util.StatusUtil;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentWorkflowFragment extends Fragment {
	RecyclerView workflowList;
	WfApproverAdapter orderTaskAdapter;
	private WorkflowTaskAdapter workflowAdapter;
	/**
	 * Sign-node models shown and edited by WfApproverAdapter; startProcess requires each of them
	 * to have a named first actor.
	 */
	List<WfModel> signModels;
	List<WfModel> formModels;
	List<WfTask> tasks;
	private Long userOrderId;
	private String userOrderNo;
	String formNo;
	private Employee employee;
	/**
	 * True when the confirm menu was inflated, meaning the flow is not yet submitted; confirmBack
	 * asks before leaving only in that case.
	 */
	private boolean hasMenu;
	private String isMoreDay;
	private String leaveType;
	String communityer;
	private String type;
	/**
	 * Set by the caller before onCreate; when non-null it replaces the fragment arguments as the
	 * source of every order field, and it uses its own key names.
	 */
	public JSONObject params;
	Context context;
	private String status;
	private String title;
	private String tag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("审核流程确认页面");
		context = getActivity();
		setHasOptionsMenu(true);
		try {
			// The two sources use different keys for the same data, for example userOrderId versus
			// HId and moreOrEqual14 versus isMoreday. tag and title come only from params, and
			// leaveType only from the arguments. On the arguments path tag stays null, so a status
			// of X never opens the editable mode.
			if(this.params != null){
				if(params.getString("userOrderId") != null){
					// A non-numeric id throws NumberFormatException, which the catch below turns
					// into a toast; every field after the failing line stays null.
					userOrderId = Long.valueOf(params.getString("userOrderId"));
				}
				this.userOrderNo = params.getString("userOrderNo");
				formNo = params.getString("formNo");
				type = params.getString("type");
				this.isMoreDay = params.getString("moreOrEqual14");
				status = params.getString("status");
				this.tag = params.getString("tag");
				this.title = params.getString("title");
				communityer = params.getString("communityer");
				// Employee is bound from the whole params object, so its fields are read from the
				// same top-level keys as the order data.
				this.employee = JSON.parseObject(params.toJSONString(), Employee.class);
			} else {
				userOrderNo = getArguments().getString("OrderNo");
				if(getArguments().getString("HId") != null){
					userOrderId = Long.valueOf(getArguments().getString("HId"));
				}
				this.employee = JSON.parseObject(getArguments().getString("EmployeeStr"), Employee.class);
				formNo = getArguments().getString("FormNo");
				type = getArguments().getString("type");
				this.isMoreDay = getArguments().getString("isMoreday");
				this.leaveType = getArguments().getString("leaveType");
				status = getArguments().getString("status");
				communityer = getArguments().getString("communityer");
			}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		// Created after the try so the lists exist even when parsing failed; the adapters keep
		// these same instances.
		signModels = new ArrayList<>();
		tasks = new ArrayList<>();
		formModels = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_workflow, container, false);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The confirm menu appears when status is null, 0, or X with tag submit. This test is
		// repeated in onViewCreated and refreshList, and all three must stay equal, or refreshList
		// would notify an adapter that was never created.
		if (status == null || status.equals("0") || (status.equals("X") && "submit".equals(tag))) {
			// A fresh inflater built from the stored context is used in place of the one passed
			// in.
			inflater = new MenuInflater(context);
			inflater.inflate(R.menu.queren_menu, menu);
			hasMenu = true;
		} else {
			hasMenu = false;
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		workflowList = view.findViewById(R.id.workflow_list);
		workflowList.setLayoutManager(new LinearLayoutManager(context));
		workflowList.setHasFixedSize(true);

		// Editable mode, using the same test as the menu: the form's sign model is queried so that
		// approvers can be picked before submission.
		if (status == null || status.equals("0") || (status.equals("X") && "submit".equals(tag))) {
			orderTaskAdapter = new WfApproverAdapter(this, R.layout.adapter_ordertask, signModels, formModels);
			orderTaskAdapter.addHeaderView(createHeaderView());
		workflowList.setAdapter(orderTaskAdapter);

			String url = Urls.queryFormModel.getValue();
		String tokenNo = SessionUtil.getToken(context);
			Map<String, Object> params = new HashMap<>();
			// The order id is sent under both userOrderId and orderId; scopeCode is left out when
			// no employee was parsed.
			params.put("userOrderId", userOrderId);
			params.put("orderId", userOrderId);
			params.put("formNo", formNo);
			if(employee != null) {
				params.put("scopeCode", employee.getHeadSignDeptNo());
			}
			Map<String, Object> map = new HashMap<>();
			// The body carries the same vars that startProcess later posts. The map becomes a
			// fastjson JSONObject by being serialised to a string and parsed back.
			map.put("vars", buildVars());
			JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(map));
			HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(RequestType.POST, url, params, jsonObject, tokenNo, new QueryFormModelCallback(this));
			HttpRequestUtil.request(context, httpJsonAsyncOptions);
		} else {
				// Read-only mode: the order's existing workflow tasks are fetched with no request
				// body and shown in the task adapter.
				workflowAdapter = new WorkflowTaskAdapter(this, R.layout.adapter_workflow,tasks);
				workflowAdapter.addHeaderView(createHeaderView());
		workflowList.setAdapter(workflowAdapter);

				String url = Urls.queryOrderByUserOrderId.getValue();
				String tokenNo = SessionUtil.getToken(context);
				Map<String, Object> params = new HashMap<>();
				params.put("userOrderId", userOrderId);
				params.put("orderId", userOrderId);
				params.put("formNo", formNo);
				if(employee != null) {
					params.put("scopeCode", employee.getHeadSignDeptNo());
				}
				HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(RequestType.POST, url, params, null, tokenNo, new QueryWorkflowTasksCallback(this));
				HttpRequestUtil.request(context, httpJsonAsyncOptions);
		}
	}

	private View createHeaderView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.head_workflow, null);
		TextView workflowStatus = view.findViewById(R.id.workflow_order_status);
		TextView workflowNo = view.findViewById(R.id.workflow_order_no);
		TextView workflowName = view.findViewById(R.id.workflow_order_name);
		// A status of X shows the status text in the rejected colour.
		if("X".equals(this.status))
			workflowStatus.setTextColor(getResources().getColor(R.color.rejected_color));
		workflowStatus.setText(StatusUtil.getStatusName(status));
		workflowNo.setText(userOrderNo);
		// Without a title from params, the form code is mapped to a display name through a fixed
		// table, and an unknown code is shown as is. The result is cached in title, which the
		// confirmBack dialog also shows.
		if(this.title == null){
			String formNo = this.formNo;
			if ("HRM-003-FJZJ-NEW".equals(formNo)) {
				formNo = "请假申请单";
			} else if ("HRM038-FJZJ-NEW".equals(formNo)) {
				formNo = "礼金申请单";
			} else if ("HRM002-FJZJ-NEW".equals(formNo)) {
				formNo = "刷卡异常";
			} else if ("HR005-FJZJ-NEW".equals(formNo)) {
				formNo = "三期女工";
			} else if ("UNION-FJZJ".equals(formNo)) {
				formNo = "加入社团申请单";
			} else if ("PU008-FJZJ".equals(formNo)) {
				formNo = "证明开立申请单";
			} else if ("PU007".equals(formNo)) {
				formNo = "休息室申请单";
			}else if ("HRM117".equals(formNo)) {
				formNo = "内部招募申请单";
			}
			this.title = formNo;
		}
		workflowName.setText(this.title);
		return view;
	}

	/**
	 * Has an effect only in editable mode; in task mode orderTaskAdapter is null.
	 */
	public void refreshOrderTasks() {
		if (orderTaskAdapter != null) {
			orderTaskAdapter.querySelectedEmp();
		}
	}

	/**
	 * Expects onViewCreated to have run, since the adapter for the current mode is created there.
	 */
	public void refreshList() {
		if(status == null || status.equals("0") || (status.equals("X") && "submit".equals(tag))) {
			orderTaskAdapter.notifyDataSetChanged();
		} else {
			workflowAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * While the menu is shown the order is still unsubmitted, so a dialog lets the user either
	 * leave or start the approval first; otherwise the host activity finishes at once.
	 */
	public void confirmBack() {
		if(hasMenu){
			new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("   " + this.title + "尚未提交签核，确认返回？").setPositiveButton("返回", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finish();
					dialog.dismiss();

				}
			}).setNegativeButton("发起签核", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startProcess();
					dialog.dismiss();

				}
			}).create().show();
		}else
			getActivity().finish();
	}

	/**
	 * Submission is blocked when any sign node has no actors, when a node's first actor has a null
	 * or empty name, or when any signer name in the adapter's map is empty. Only the first actor
	 * of each node is checked. Example: with three nodes whose second node has a blank first
	 * actor, a snackbar shows and no request is sent. With no sign models, nothing is posted and
	 * no message appears.
	 */
	public void startProcess() {
		boolean flowNextCanStart = true;
		List<WfModel> wfModels_sign = signModels;
		WfModel workModel;
		List<WfModelActor> signActors = null;
		WfModelActor signActor;
		String actorEmpName;
		if (wfModels_sign != null && wfModels_sign.size() > 0) {
			for (int i = 0; i < wfModels_sign.size(); i++) {
				workModel = wfModels_sign.get(i);
				signActors = workModel.getSignActores();
				if (signActors.size() > 0) {
					signActor = signActors.get(0);
					actorEmpName = signActor.getActorEmpName();
					if (actorEmpName == null || "".equals(actorEmpName)) {
						flowNextCanStart = false;
					}
				} else {
					flowNextCanStart = false;
				}
			}
		}
		// Needs editable mode, because orderTaskAdapter is created only there.
		Map<String, String> usersMap = orderTaskAdapter.getSignerNameMap();
		if (usersMap.size() != 0) {
			for ( String empName : usersMap.values()) {
				if(empName.equals("")) {
					flowNextCanStart = false;
				}
			}
		}
		if (wfModels_sign != null && wfModels_sign.size() > 0) {
			if (flowNextCanStart) {
				String url = Urls.startProcessByFormNo.getValue();
				RequestType type = RequestType.POST;
				String tokenNo = SessionUtil.getToken(context);
				Map<String, Object> params = new HashMap<>();
				params.put("formNo", formNo);
				params.put("userOrderId", userOrderId);
				params.put("userOrderNo", userOrderNo);
				if(employee != null) {
					params.put("scopeCode", employee.getHeadSignDeptNo());
				}
				// Gson writes dates in the given pattern. Its JSON array is reparsed by fastjson
				// so the models sit in the same body as the vars, under the key modeles.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				Map<String, Object> dataMap = new HashMap<>();
				Map<String, Object> variableMap = buildVars();
				dataMap.put("modeles", JSON.parse(gson.toJsonTree(orderTaskAdapter.getModels()).getAsJsonArray().toString()));
				dataMap.put("vars", variableMap);
				JSONObject formParams = JSON.parseObject(JSON.toJSONString(dataMap));
				HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(true, "电子签核提交中，请稍候", true, type, url, params, formParams, tokenNo, new StartProcessCallback(this));
				HttpRequestUtil.request(context, httpJsonAsyncOptions);
			} else {
				Snackbar.make(getView(), "签核节点的审核人不能为空！", Snackbar.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Employee fields are added only when an employee was parsed. The three branch keys are always
	 * present, with null values when their source was missing, such as leaveType on the params
	 * path.
	 */
	private Map<String, Object> buildVars() {
		Map<String, Object> variableMap = new HashMap<>();
		if(employee != null) {
			variableMap.put("level", employee.getSighLevel());
			variableMap.put("signDeptLevels", employee.getSignDeptLevels());
			variableMap.put("infolongevity", employee.getInfolongevity());
			variableMap.put("isipeg", employee.getIsipeg());
		}
		variableMap.put("moreOrEqual14",isMoreDay);//流程分支
		variableMap.put("leaveType",leaveType);//流程分支
		variableMap.put("type",type);//流程分支
		return variableMap;
	}
}
