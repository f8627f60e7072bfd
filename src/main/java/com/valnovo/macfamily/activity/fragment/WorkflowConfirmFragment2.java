/*
 * Shows the approval workflow of an order and, when the order may still be submitted, lets the
 * user pick signers and start the sign-off. onCreate collects order fields either from the public
 * params JSON or from the fragment arguments. The mode is chosen in three places by the same test
 * on status and tag, so onCreateOptionsMenu, onViewCreated and refreshList always agree. In
 * confirm mode the list shows WfApproverAdapter over signModels and flowModels, filled by
 * WorkflowModelCallback2 from a POST to queryFormModel, and submitSign posts the chosen models to
 * startProcessByFormNo. Otherwise it shows WorkflowTaskAdapter over tasks, filled by
 * WfTaskCallback from an e-sign GET. confirmBack asks before leaving an unsubmitted order.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.WfApproverAdapter;
import com.valnovo.macfamily.adapter.WorkflowTaskAdapter;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WfModel;
import com.valnovo.macfamily.bean.WfTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valnovo.macfamily.util.StatusUtil;

public class WorkflowConfirmFragment2 extends Fragment {

    /**
     * Set by the caller before onCreate. When non-null it takes priority over the arguments
     * bundle, and its whole content is also parsed as the Employee.
     */
    public JSONObject params;
    String communityer;
    private String userOrderNo;
    private Long orderId;
    String formNo;
    private String title;
    private String type;
    private String status;
    private String leaveType;
    private String isMoreDay;
    private String tag;

    /**
     * Created empty in onCreate and shared by reference with WfApproverAdapter, so callbacks that
     * fill these lists must then call refreshList.
     */
    List<WfModel> signModels;
    List<WfModel> flowModels;
    private WorkflowTaskAdapter workflowAdapter;
    private Employee employee;

    /**
     * Task history for read-only mode, shared with WorkflowTaskAdapter in the same way.
     */
    List<WfTask> tasks;
    Context context;
    /**
     * Set in onCreateOptionsMenu and read by confirmBack, so it stays false until the menu has
     * been created.
     */
    private boolean confirmMode;

    RecyclerView recyclerView;
    WfApproverAdapter orderTaskAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("审核流程确认页面");
        context = getActivity();
        setHasOptionsMenu(true);
        // Any parse error, such as a non-numeric order id making Long.valueOf throw, is shown as a
        // toast. Fields not yet read stay null, but the lists below are still created.
        try {
            if (params != null) {
                String oid = params.getString("userOrderId");
                // The id is only parsed when present, so orderId may stay null and is then sent as
                // null in the request parameters.
                if (oid != null) {
                    orderId = Long.valueOf(params.getString("userOrderId"));
                }
                userOrderNo = params.getString("userOrderNo");
                formNo = params.getString("formNo");
                type = params.getString("type");
                isMoreDay = params.getString("moreOrEqual14");
                status = params.getString("status");
                tag = params.getString("tag");
                title = params.getString("title");
                communityer = params.getString("communityer");
                employee = JSON.parseObject(params.toJSONString(), Employee.class);
            } else {
                userOrderNo = getArguments().getString("OrderNo");
                if (getArguments().getString("HId") != null) {
                    orderId = Long.valueOf(getArguments().getString("HId"));
                }
                employee = JSON.parseObject(getArguments().getString("EmployeeStr"), Employee.class);
                formNo = getArguments().getString("FormNo");
                type = getArguments().getString("type");
                isMoreDay = getArguments().getString("isMoreday");
                leaveType = getArguments().getString("leaveType");
                status = getArguments().getString("status");
                communityer = getArguments().getString("communityer");
            }
        }catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        signModels = new ArrayList<>();
        tasks = new ArrayList<>();
        flowModels = new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Confirm mode holds when status is null, when status is "0", or when status is "X" and
        // tag is "submit". For example, status "X" with tag null is read-only mode and gets no
        // confirm menu.
        if (status != null ? status.equals("0") || (status.equals("X") && "submit".equals(tag))
                : true) {
            inflater = new MenuInflater(context);
            inflater.inflate(R.menu.queren_menu, menu);
            confirmMode = true;
        }else{
            confirmMode = false;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workflow, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The adapter is attached with an empty list and a header before the request is launched; the
     * callback fills the shared lists afterwards.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.workflow_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);

        if (status != null ? status.equals("0") || (status.equals("X") && "submit".equals(tag)) : true) {
            orderTaskAdapter = new WfApproverAdapter(this, R.layout.adapter_ordertask, signModels, flowModels);
            orderTaskAdapter.addHeaderView(createHeaderView());
            recyclerView.setAdapter(orderTaskAdapter);

            String url = Urls.queryFormModel.getValue();
            String token = AppUtil2.getToken(context);
            Map<String, Object> params = new HashMap<>();
            params.put("userOrderId", orderId);
            params.put("orderId", orderId);
            params.put("formNo", formNo);
            // scopeCode comes from the employee's sign department and is left out when no employee
            // was parsed.
            if (employee != null) {
                params.put("scopeCode", employee.getHeadSignDeptNo());
            }
            Map<String, Object> json = new HashMap<>();
            json.put("vars", buildVars());
            // Round-trips the map through JSON text to get the JSONObject body type that the
            // options constructor takes.
            JSONObject jsonString = JSON.parseObject(JSON.toJSONString(json));

            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, url, params, jsonString, token,
                    new WorkflowModelCallback2(this));
            HttpJsonTask.launch(context, options);
        } else {
            workflowAdapter = new WorkflowTaskAdapter(this, R.layout.adapter_workflow, tasks);
            workflowAdapter.addHeaderView(createHeaderView());
            recyclerView.setAdapter(workflowAdapter);

            // The form number parameter is built into the query string with userOrderNo, not
            // formNo, and the params map stays empty.
            String url = Urls.queryEsignByFormNo.getBaseValue() + "?formNo=" + userOrderNo;
            Map<String, Object> params = new HashMap<>();
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.GET, url, params, null,
                    AppUtil2.getToken(getActivity()), new WfTaskCallback(this));
            HttpJsonTask.launch(getActivity(), options);
        }
    }

    /**
     * Produces the process variables shared by the model query and the submission. Employee fields
     * are added only when an employee exists, and the last three keys are always present even if
     * null.
     */
    private Map<String, Object> buildVars() {
        Map<String, Object> vars = new HashMap<>();
        if (employee != null) {
            vars.put("level", employee.getSighLevel());
            vars.put("signDeptLevels", employee.getSignDeptLevels());
            vars.put("infolongevity", employee.getInfolongevity());
            vars.put("isipeg", employee.getIsipeg());
        }
        vars.put("moreOrEqual14", isMoreDay);
        vars.put("leaveType", leaveType);
        vars.put("type", type);
        return vars;
    }


    /**
     * Builds the header row shown above either adapter. When no title was supplied, a display name
     * is derived from formNo and stored back into title, which confirmBack's dialog text relies
     * on. For example, formNo "PU007" gives "休息室申请单", while an unlisted formNo is used as the
     * title itself.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.head_workflow, null);
        TextView statusView = headerView.findViewById(R.id.workflow_order_status);
        TextView orderNoView = headerView.findViewById(R.id.workflow_order_no);
        TextView orderNameView = headerView.findViewById(R.id.workflow_order_name);

        // Only a rejected status "X" changes the colour; every status gets its text from
        // StatusUtil.
        if ("X".equals(status)) {
            statusView.setTextColor(getResources().getColor(R.color.rejected_color));
        }

        statusView.setText(StatusUtil.getStatusName(status));
        orderNoView.setText(userOrderNo);
        String orderName = title;
        if (orderName == null) {
            orderName = formNo;
            if ("HRM-003-FJZJ-NEW".equals(formNo)) {
                orderName = "请假申请单";
            } else if ("HRM038-FJZJ-NEW".equals(formNo)) {
                orderName = "礼金申请单";
            }else if ("HRM002-FJZJ-NEW".equals(formNo)) {
                orderName = "刷卡异常";
            }else if ("HR005-FJZJ-NEW".equals(formNo)) {
                orderName = "三期女工";
            }else if ("UNION-FJZJ".equals(formNo)) {
                orderName = "加入社团申请单";
            }else if ("PU008-FJZJ".equals(formNo)) {
                orderName = "证明开立申请单";
            }else if ("PU007".equals(formNo)) {
                orderName = "休息室申请单";
            }else if ("HRM117".equals(formNo)) {
                orderName = "内部招募申请单";
            }
            title = orderName;
        }

        orderNameView.setText(orderName);
        return headerView;
    }

    /**
     * Only meaningful in confirm mode, because orderTaskAdapter is created only there.
     */
    public void refreshTasks() {
        if (orderTaskAdapter != null) {
            orderTaskAdapter.querySelectedEmp();
        }
    }

    /**
     * Uses the same mode test as onViewCreated, so it notifies whichever adapter was actually
     * attached.
     */
    public void refreshList() {
        if (status != null ? status.equals("0") || (status.equals("X") && "submit".equals(tag))
                : true) {
            orderTaskAdapter.notifyDataSetChanged();
        }else{
            workflowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In confirm mode the dialog either finishes the activity or calls submitSign directly;
     * outside confirm mode it just finishes.
     */
    public void confirmBack() {
        if (confirmMode) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle("提示").setMessage(JsonHelper.builder("   ").append(title).append("尚未提交签核，确认返回？").toString()).setPositiveButton
                    ("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                    dialog.dismiss();
                }
            }).setNegativeButton("发起签核", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitSign();
                    dialog.dismiss();
                }
            }).create().show();
        }else{
            getActivity().finish();
        }
    }

    /**
     * Submission is blocked when any sign model has no actors, its first actor has a null or empty
     * name, or the adapter's signer-name map holds an empty value. For example, two models where
     * the second has an actor named "" set flag to false and show the snackbar.
     */
    public void submitSign() {
        boolean flag = true;
        if (signModels != null && signModels.size() > 0) {
            for (int i = 0; i < signModels.size(); i++) {
                String signerEmp = null;
                if (signModels.get(i).getSignActores().size() > 0) {
                    signerEmp = signModels.get(i).getSignActores().get(0).getActorEmpName();
                    if (signerEmp == null || "".equals(signerEmp)) {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
            }
        }
        // This map comes from the adapter, so it reflects signers picked in the list rather than
        // only those in signModels.
        Map<String, String> map = orderTaskAdapter.getSignerNameMap();
        if (map.size() != 0) {
            for (String v : map.values()) {
                if (v.equals("")){
                    flag = false;
                }
            }
        }

        // With no sign models at all, neither the request nor the warning happens, and the call
        // does nothing.
        if (signModels != null && signModels.size() > 0) {
            if (flag) {
                String url = Urls.startProcessByFormNo.getValue();
                RequestType type = RequestType.POST;
                String token = AppUtil2.getToken(context);
                Map<String, Object> params = new HashMap<>();
                params.put("formNo", formNo);
                params.put("userOrderId", orderId);
                params.put("userOrderNo", userOrderNo);
                if (employee != null) {
                    params.put("scopeCode", employee.getHeadSignDeptNo());
                }
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                Map<String, Object> json = new HashMap<>();
                Map<String, Object> vars = buildVars();
                // The adapter's current models are serialized with Gson's date pattern, then
                // reparsed with fastjson so they nest inside the fastjson body under "modeles".
                json.put("modeles", JSON.parse(gson.toJsonTree(orderTaskAdapter.getModels
                        ()).getAsJsonArray().toString()));
                json.put("vars", vars);
                JSONObject jsonString = JSON.parseObject(JSON.toJSONString(json));
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "电子签核提交中，请稍候", true, type, url, params, jsonString,
                        token, new FinishOnSuccessCallback(this));
                HttpJsonTask.launch(context, options);
            } else {
                Snackbar.make(getView(), "签核节点的审核人不能为空！", Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
