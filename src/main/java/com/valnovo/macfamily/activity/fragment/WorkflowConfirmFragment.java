/*
 * Lets the user review and complete the approval chain for an order, then start the workflow.
 * onCreateView posts the order id, form number, the employee's scope code and form-dependent
 * variables to the form-model URL, and WorkflowModelCallback handles the reply. allModels holds
 * every workflow node and visibleModels the TaskModel and CustomModel ones shown in the list,
 * which refreshStepList rebuilds from allModels. Tapping an editable step reveals an
 * employee-number search whose result goes to ApproverLookupCallback, the delete button relinks
 * the chain around a step, and the confirm menu item sends every node to start the process, with
 * RefreshOnSuccessCallback handling the reply. submitConfirm posts state S to the caller-supplied
 * URL and finishes the activity on success.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WfModel;
import com.valnovo.macfamily.bean.WfModelActor;
import com.valnovo.macfamily.bean.WfModelTransition;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import shared.code.common.helpers.CommonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorkflowConfirmFragment extends Fragment {

    /**
     * Order and form context come from the arguments, all under keys prefixed with the
     * DianziQianheFragment class name, so the caller must use exactly those keys.
     */
    private Long orderId;
    private String orderNo;
    /**
     * Parsed from employeeJson in onCreate; supplies the scope code and the workflow variables for
     * both requests.
     */
    private Employee employee;
    private String employeeJson;
    private String formNo;
    /**
     * Name of the parameter under which submitConfirm sends orderId to submitUrl.
     */
    private String idName;
    private String submitUrl;
    /**
     * Only sent, as the "type" variable, for form HRM002-FJZJ.
     */
    private String requestType;
    ListView stepListView;
    LinearLayout signLayout;
    EditText searchEdit;
    /**
     * Every node of the workflow model; confirm sends the whole list, and the delete button edits
     * it in place.
     */
    List<WfModel> allModels;
    /**
     * The TaskModel and CustomModel entries of allModels, as the same objects, so changes made
     * through a visible step also land in allModels.
     */
    List<WfModel> visibleModels;
    private Button confirmButton;
    /**
     * Model id of the editable step the user tapped last; set alongside showing the search row.
     */
    String selectedModelId;

    public WorkflowConfirmFragment() {
    }

    /**
     * @Description 生命周期
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("审核流程确认页面");
        setHasOptionsMenu(true);
        orderNo = getArguments().getString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.OrderNo");
        // HId arrives as a string; a missing or non-numeric value makes Long.valueOf throw here.
        orderId = Long.valueOf(getArguments().getString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.HId"));
        employeeJson = getArguments().getString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.EmployeeStr");
        employee = JSON.parseObject(employeeJson, Employee.class);
        formNo = getArguments().getString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.FormNo");
        idName = getArguments().getString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.IdName");
        submitUrl = getArguments().getString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.Url");
        requestType = getArguments().getString("com.valnovo.macfamily.activity.fragment.DianziQianheFragment.type");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuInflater menuInflater = new MenuInflater(getActivity());
        menuInflater.inflate(R.menu.queren_menu, menu);

        super.onCreateOptionsMenu(menu, menuInflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_item_queren) {

            if (item.getTitle().equals("確認") || item.getTitle().equals("确认")) {

                // yesOrNo ends true only if every visible step has at least one signing actor and
                // the first one's name is non-empty; e.g. three steps where the second has no
                // actors gives false and shows a toast.
                boolean yesOrNo = false;

                if (visibleModels != null && visibleModels.size() > 0) {
                    yesOrNo = true;
                    for (int i = 0; i < visibleModels.size(); i++) {
                        if (visibleModels.get(i).getSignActores().size() > 0) {
                            String name = visibleModels.get(i).getSignActores().get(0).getActorEmpName();
                            if (name == null || "".equals(name)) {
                                yesOrNo = false;
                            }
                        } else {
                            yesOrNo = false;
                        }
                    }
                }

                // With no visible steps the menu item does nothing and shows no message.
                if (visibleModels != null && visibleModels.size() > 0) {

                    if (yesOrNo) {
                        String url = Urls.startProcessByFormNo.getValue();

                        Map<String, Object> paramsMap = new HashMap<>();
                        String token = AppUtil2.getToken(getActivity());

                        paramsMap.put("formNo", formNo);
                        paramsMap.put("scopeCode", employee.getHeadSignDeptNo());
                        paramsMap.put("userOrderId", orderId);
                        paramsMap.put("userOrderNo", orderNo);

                        Map<String, Object> aaMap = new HashMap<>();

                        // vars carries the employee's level for every form, plus extra employee
                        // attributes for the three listed form numbers; onCreateView builds the
                        // same set for the model query.
                        Map<String, Object> bbbMap = new HashMap<>();
                        bbbMap.put("level", employee.getSighLevel());
                        if ("HRM003-FJZJ".equals(formNo)) {
                            bbbMap.put("level", employee.getSighLevel());
                            bbbMap.put("signDeptLevels", employee.getSignDeptLevels());
                            bbbMap.put("infolongevity", employee.getInfolongevity());
                        } else if ("HRM038-FJZJ".equals(formNo)) {
                            bbbMap.put("isipeg", employee.getIsipeg());
                            bbbMap.put("signDeptLevels", employee.getSignDeptLevels());
                        } else if ("HRM002-FJZJ".equals(formNo)) {
                            bbbMap.put("signDeptLevels", employee.getSignDeptLevels());
                            bbbMap.put("type", requestType);
                            bbbMap.put("infolongevity", employee.getInfolongevity());
                        }
                        aaMap.put("vars", bbbMap);

                        //把model转换为json字符串
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        // All of allModels, hidden nodes included, goes out: Gson writes it with
                        // the server date pattern and fastjson re-parses the text so the body
                        // holds a JSON tree under "modeles".
                        JsonArray jsonArray = gson.toJsonTree(allModels).getAsJsonArray();
                        String modelString = jsonArray.toString();
                        aaMap.put("modeles", JSON.parse(modelString));

                        // paramsMap travels as parameters and aaMap as the JSON body;
                        // RefreshOnSuccessCallback handles the reply.
                        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "电子签核发其中，请稍候", true, RequestType.POST, url, paramsMap, JSON.parseObject(JSON.toJSONString(aaMap)), token,
                                new RefreshOnSuccessCallback(WorkflowConfirmFragment.this));
                        HttpJsonTask.send(getActivity(), options);
                    } else {
                        Toast.makeText(getActivity(), "签核节点的审核人不能为空！", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        }

        // Always defers to super, so the item is not reported as consumed here.
        return super.onOptionsItemSelected(item);

    }

    /**
     * @Description 视图初始化
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shenliu, container, false);

        signLayout = view.findViewById(R.id.queding_linear);
        searchEdit = view.findViewById(R.id.queding_edit);
        confirmButton = view.findViewById(R.id.quedingbtn);
        stepListView = view.findViewById(R.id.shenliu_list);
        // Both lists are created before the model request below is sent, so they exist by the time
        // its reply is handled.
        visibleModels = new ArrayList<>();
        allModels = new ArrayList<>();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number sends nothing; otherwise ApproverLookupCallback gets the number
                // along with this fragment.
                String empNo = CommonHelper.textOf(searchEdit);//员工工号
                if (empNo != null && !"".equals(empNo)) {
                    RequestType type = RequestType.POST;
                    String url = Urls.queryPersonalInfoByEmpNo.getValue();
                    String token = AppUtil2.getToken(getActivity());
                    Map<String, Object> data = CommonHelper.mapOf("empNo", empNo);
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, type, url, data, token,
                            new ApproverLookupCallback(WorkflowConfirmFragment.this, empNo));
                    HttpJsonTask.send(getActivity(), options);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Forces upper case: when the text differs from its upper-case form it is
                // replaced, trimmed, and the cursor moved to the end; setText calls this listener
                // again, but that text is already upper case, so it stops. E.g. typing "a1" yields
                // "A1".
                String number = s.toString().toUpperCase(Locale.getDefault());
                if (!s.toString().equals(number)) {
                    searchEdit.setText(number.trim());
                    searchEdit.setSelection(searchEdit.getText().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //查询模版
        String url = Urls.queryFormModel.getValue();
        //获取FormModel节点数据
        String token = AppUtil2.getToken(getActivity());

        // data goes as request parameters and aaaMap as the JSON body, mirroring the confirm
        // request.
        Map<String, Object> data = new HashMap<>();     //orderId  formNo  scopeCode

        data.put("orderId", orderId);

        data.put("formNo", formNo);

        data.put("scopeCode", employee.getHeadSignDeptNo());

        Map<String, Object> aaaMap = new HashMap<>();  //整个大Map

        Map<String, Object> bbbMap = new HashMap<>();  //变量Vars

        bbbMap.put("level", employee.getSighLevel());
        if ("HRM003-FJZJ".equals(formNo)) {
            bbbMap.put("signDeptLevels", employee.getSignDeptLevels());
            bbbMap.put("infolongevity", employee.getInfolongevity());
        } else if ("HRM038-FJZJ".equals(formNo)) {
            bbbMap.put("isipeg", employee.getIsipeg());
            bbbMap.put("signDeptLevels", employee.getSignDeptLevels());
        } else if ("HRM002-FJZJ".equals(formNo)) {
            bbbMap.put("signDeptLevels", employee.getSignDeptLevels());
            bbbMap.put("type", requestType);
            bbbMap.put("infolongevity", employee.getInfolongevity());
        }

        aaaMap.put("vars", bbbMap);

        // WorkflowModelCallback receives the reply.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, url, data, JSON.parseObject(JSON.toJSONString(aaaMap)),
                token, new WorkflowModelCallback(WorkflowConfirmFragment.this));

        HttpJsonTask.send(getActivity(), options);

        return view;
    }

    /**
     * @Description 步骤列表展示
     */

    public class ApprovalStepAdapter extends ArrayAdapter<WfModel> {
        /**
         * Same list the ArrayAdapter shows (visibleModels from refreshStepList), kept to tell
         * which row is last.
         */
        private List<WfModel> steps;

        public ApprovalStepAdapter(Context context, List<WfModel> steps) {
            super(context, 0, steps);
            this.steps = steps;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so every branch below sets visibility both ways.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_shenliu_list, parent, false);
            }
            TextView detailCheckName = convertView.findViewById(R.id.detail_checkname);
            ImageView jiantou = convertView.findViewById(R.id.jiantou);
            ImageView shanchu = convertView.findViewById(R.id.shanchu);

            WfModel step = getItem(position);

            List<WfModelActor> signActores = step.getSignActores();

            // Only steps whose allowEmpty is "Y" get the delete button.
            if ("Y".equals(step.getAllowEmpty())) {
                shanchu.setVisibility(View.VISIBLE);
            } else {
                shanchu.setVisibility(View.GONE);
            }

            // A step with no actors is marked isEdit "Y" while being bound, which is what later
            // lets a tap on it open the search row.
            if (signActores.size() > 0) {
                String name = signActores.get(0).getActorEmpName();
                detailCheckName.setText(name + "  " + step.getModelName());
            } else {
                step.setIsEdit("Y");
                detailCheckName.setText("可点此编辑" + "   " + step.getModelName());
            }

            // The arrow is drawn between steps, so the last row has none.
            if (position == steps.size() - 1) {
                jiantou.setVisibility(View.GONE);
            } else {
                jiantou.setVisibility(View.VISIBLE);
            }

            detailCheckName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Looked up by the captured position in visibleModels, the same list this
                    // adapter shows.
                    if ("Y".equals(visibleModels.get(position).getIsEdit())) {
                        signLayout.setVisibility(View.VISIBLE);
                        selectedModelId = visibleModels.get(position).getModelId();
                    }
                }
            });

            shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Deleting node X relinks the chain around it: X's first transition target
                    // becomes the target of every node whose first transition pointed at X, and X
                    // leaves allModels. Example: A→X→B becomes A→B. X must have at least one
                    // transition.
                    String leftModelNo = visibleModels.get(position).getTransitiones().get(0).getToTarget();
                    String modelNo = visibleModels.get(position).getModelNo();
                    //删除一个节点时视图的变换
                    if (allModels != null && allModels.size() > 0) {

                        for (int i = 0; i < allModels.size(); i++) {
                            if (allModels.get(i).getTransitiones() != null && allModels.get(i).getTransitiones().size() > 0 && modelNo.equals(allModels.get(i).getTransitiones().get(0).getToTarget())) {
                                allModels.get(i).getTransitiones().get(0).setToTarget(leftModelNo);
                            }
                            if (allModels.get(i).getModelId().equals(visibleModels.get(position).getModelId())) {
                                allModels.remove(allModels.get(i));
                            }
                        }
                    }
                    // Rebuilds visibleModels and the adapter from the edited allModels.
                    refreshStepList();
                }
            });

            return convertView;
        }
    }

    /**
     * @Description 刷新步骤列表
     */

    public void refreshStepList() {

        // visibleModels is refilled in place, so any adapter still holding it sees the same list
        // object.
        if (visibleModels != null && visibleModels.size() > 0) {
            visibleModels.clear();
        }
        if (allModels != null && allModels.size() > 0) {
            for (int i = 0; i < allModels.size(); i++) {
                // Nodes of other types stay only in allModels; they are not listed but are still
                // sent on confirm.
                if ("TaskModel".equals(allModels.get(i).getModelType()) | "CustomModel".equals(allModels.get(i).getModelType())) {
                    visibleModels.add(allModels.get(i));
                }
            }
            // A fresh adapter is attached each time instead of notifying the old one.
            stepListView.setAdapter(new ApprovalStepAdapter(getActivity(), visibleModels));
        }

    }

    /**
     * @Description 提交审核结果
     */

    public void submitConfirm() {

        String url = submitUrl;
        String token = AppUtil2.getToken(getActivity());

        Map<String, Object> paramsMap = new HashMap<>();
        // orderId goes under the caller-supplied name idName, together with state "S".
        paramsMap.put(idName, orderId);
        paramsMap.put("state", "S");

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "电子签核提交中", true, RequestType.POST, url,
                paramsMap, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {

                if (isSuccess) {
                    // The starting activity receives RESULT_OK, and this one finishes 100 ms
                    // later.
                    getActivity().setResult(Activity.RESULT_OK);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }, 100);
                } else {
                    // On failure only a toast is shown and the activity stays open.
                    Toast.makeText(getActivity(), "确认失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

        HttpJsonTask.send(getActivity(), options);

    }


}
