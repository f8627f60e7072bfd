/*
 * Runs a leave-application form. It reads a serialized form from the fragment arguments or starts
 * a blank one, loads the applicant's details and leave balances, and lets the user choose a leave
 * type, dates, a reason and an agent before posting the application. Choosing dates starts a chain
 * of asynchronous requests: work time, then day count, then leave factor, then approver nodes.
 * Each request is launched from the previous one's success callback, and all of them carry the row
 * view that finally receives the approver list. The form object leaveApply, the chosen leaveType,
 * applyType and the row-view fields are shared across these callbacks, and the row fields are
 * assigned only in LeaveDayAdapter.getView. onCreateOptionsMenu decides editability: a form that
 * already has a number is locked, while a new one stays open.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LeaveApplyB;
import com.valnovo.macfamily.bean.LeaveApplyBB;
import com.valnovo.macfamily.bean.LeaveType;
import com.valnovo.macfamily.bean.NodeApprove;
import com.valnovo.macfamily.bean.RealDayRes;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WorkTime;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.InputMethodUtil;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.LinerLayoutForListView;
import com.valnovo.macfamily.view.wheel.StrericWheelAdapter;
import com.valnovo.macfamily.view.wheel.WheelView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codec.text.impl.TextCodec;

import static common.helpers.outlined.code.OutlineHelper.appendUrl;
import static common.helpers.outlined.code.OutlineHelper.bindWheel;
import static common.helpers.outlined.code.OutlineHelper.builderOf;
import static common.helpers.outlined.code.OutlineHelper.gsonOf;
import static common.helpers.outlined.code.OutlineHelper.indexedKey;
import static common.helpers.outlined.code.OutlineHelper.mapOf;
import static common.helpers.outlined.code.OutlineHelper.parseResult;
import static common.helpers.outlined.code.OutlineHelper.textEquals;
import static common.helpers.outlined.code.OutlineHelper.textOf;
import com.valnovo.macfamily.util.NumberUtil;

/**
 * Overrides the BaseContextFragment hooks createView, initData, initViews and initListeners; those
 * hooks, the menu callback and the many asynchronous callbacks all read and write the fields
 * declared below.
 */
public class ApplyLeaveFragment extends BaseContextFragment {
    /**
     * Read once when the field is initialized, from the logged-in user. It is the applicant number
     * in every request, and on submit the agent number is compared against it to block
     * self-agency.
     */
    private String empNo = AppUtil2.getLoginEmpNo();
    View rootView;
    LeaveApplyB leaveApply;
    LinearLayout leaveApplyLayout;
    TextView formNoText;
    TextView userText;
    TextView statusText;
    TextView progressText;
    TextView leaveTypeText;
    TextView startDateText;
    TextView endDateText;
    TextView actualDayText;
    TextView conDayText;
    TextView trueHourText;
    EditText reasonEdit;
    EditText agentEdit;
    EditText agentNameEdit;
    LinerLayoutForListView leaveListView;
    private LinearLayout alldayLayout;
    private LinearLayout leaveDateLayout;
    TextView startTimeText;
    TextView endTimeText;
    /**
     * The "please select" resource text. The date fields hold it until a date is chosen, and
     * loadWorkTime and the end-date click compare against it to tell whether a date has been
     * picked.
     */
    private String pleaseSelect;
    /**
     * Maps a list position to its inflated row. getView reuses the cached row instead of
     * convertView, so each position is inflated once, and onCreateOptionsMenu walks these rows to
     * switch their date fields on or off.
     */
    private Map<Integer, View> viewCache = new HashMap<>();
    private List<LeaveApplyBB> leaveApplyBBs;
    private List<LeaveApplyBB> originalLeaveApplyBBs;
    private String agentEmpNo;
    Button submitButton;
    /**
     * Rebuilt on every lookupAgent call; when several employees match, each entry reads
     * "number-name-department" and becomes one item of the selection dialog.
     */
    private List<String> agentNames;
    TextView approverText;
    /**
     * Replaced wholesale by each loadApproveNodes response. On submit, its size is sent as
     * "assign" and each element adds one numbered "marid" key holding that approver's employee
     * number.
     */
    private List<NodeApprove> approveNodes = new ArrayList<>();
    /**
     * Set only in onCreateOptionsMenu: true for a form without a form number, false otherwise. It
     * decides whether the cached row date fields accept clicks.
     */
    private boolean isEditable;
    TextView medicalRecordText;
    LinearLayout medicalLayout;
    LinearLayout medicalDetailLayout;
    LinearLayout leaveTypeDescLayout;
    TextView leaveTypeDescText;
    TextView outpatientText;
    TextView visitDateText;
    TextView medicalDetailText;
    TextView medicalDaysText;
    TextView medicalSuggestText;
    LinearLayout peiouInfoLayout;
    LinearLayout employeeInfoLayout;
    TextView peiouNameText;
    TextView peiouIdText;
    TextView rejectReasonText;
    LinearLayout rejectLayout;
    TextView peiouNoText;
    private CustomerDaterPickerDialog datePickerDialog;
    TextView leaveDayText;
    /**
     * Snapshot of reason, agent, type and day list taken in onCreateOptionsMenu for forms that
     * already have a number; it stays null for new forms, which is the case verifyData checks
     * first.
     */
    private LeaveApplyB backupLeaveApply;
    private LeaveDayAdapter adapter;
    private String siteNo;
    /**
     * Read by the agent-name self check and serialized into the workflow intent; while it is null,
     * the self check in the agent focus listener is skipped.
     */
    Employee employee;
    TextView companyClientText;
    /**
     * 0 when radioType1 is checked (whole or half days picked by date), 1 for radioType2 (date and
     * hour picked on wheels). It goes to the leave-type query, the day calculation and the submit
     * body, and it decides which picker the date fields open.
     */
    private int applyType = 0;
    private String leaveApplyJson;
    TextView extraNoteText;
    private List<LeaveType> leaveTypes;
    /**
     * Null until a type is chosen from the loadLeaveTypes dialog, and reset to null whenever the
     * application-type radio changes. Submit and the start-date click refuse while it is null,
     * because loadActualDays and loadLeaveFactor read its codes directly.
     */
    private LeaveType leaveType = null;
    TextView leaveTypeDetailText;
    TextView leaveTypeDetailButton;
    LinearLayout leaveTypeDetailLayout;
    TextView hintText;
    LinearLayout supplementLayout;
    RadioGroup typeGroup;
    RadioGroup startRadioGroup;
    RadioGroup endRadioGroup;
    /**
     * Holds the request code the picker adapter last used to start an activity, so
     * onActivityResult can recognise that result.
     */
    private int pendingRequestCode;
    // Leave balances, filled by EmployeeHolidayCallback2.
    double adjustLeaveDaysRights;
    double annualLeaveDaysSurplus;
    double annualLeaveDaysRights;
    double absenceLeaveSurplus;
    double absenceLeaveRights;
    double sickLeaveDaysSurplus;
    double sickLeaveDaysRights;
    double annualLeaveDaysPastSurplus;
    double annualLeaveDaysPastRights;
    double holLeaveDaysPastSurplus;
    double holLeaveDaysPastRights;
    double specialLeaveDaysSurplus;
    double parentingLeaveDaysRights;
    double parentingLeaveDaysSurplus;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result returns here, so super.onActivityResult is reached only for OK
        // results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (data != null) {
                List<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                data.getStringExtra("tag");
                File[] files = new File[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    files[i] = new File(list.get(i));
                }
            }
        } else if (requestCode == pendingRequestCode) {
            if (data != null) {
                String result = data.getStringExtra("scan");
                File file = new File(result);
            }
        } else if (requestCode == 4) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates bianji_menu with a fresh inflater; menu.getItem(0) below expects that menu to
        // hold at least one item.
        MenuInflater menuInflater = new MenuInflater(getActivity());
        menuInflater.inflate(R.menu.bianji_menu, menu);
        // A form number means an existing form. Its editable fields are copied into
        // backupLeaveApply, and all inputs are greyed and disabled. Only status "0" or "X" gets
        // the edit title and an enabled submit button; any other status blanks the title and hides
        // the supplement section.
        if (leaveApply.getLeaveFormNo() != null) {
            backupLeaveApply = new LeaveApplyB();
            backupLeaveApply.setLeaveReason(leaveApply.getLeaveReason());
            backupLeaveApply.setAgentEmpNo(leaveApply.getAgentEmpNo());
            backupLeaveApply.setLeaveType(leaveApply.getLeaveType());
            backupLeaveApply.setLeaveTypeValueDesc(leaveApply.getLeaveTypeValueDesc());
            backupLeaveApply.setLeaveApplyBBList(leaveApply.getLeaveApplyBBList());

            if ("0".equals(leaveApply.getLeaveApplyStatus())|| "X".equals(leaveApply.getLeaveApplyStatus())) {
                menu.getItem(0).setTitle(new LanguageTranslator().translate("编辑"));
                submitButton.setEnabled(true);
            } else {
                menu.getItem(0).setTitle("");
                supplementLayout.setVisibility(View.GONE);

            }

            leaveTypeText.setEnabled(false);
            reasonEdit.setEnabled(false);
            agentNameEdit.setEnabled(false);
            medicalRecordText.setEnabled(false);
            leaveTypeDescText.setEnabled(false);
            leaveTypeDescText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
            medicalRecordText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
            reasonEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
            agentNameEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
            leaveTypeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
            isEditable = false;
            // The day-row adapter is created only here, in both branches, so the row fields (start
            // and end date, time and day texts) stay null until the options menu has been built
            // and the list has bound its rows.
            adapter = new LeaveDayAdapter(getActivity(), leaveApplyBBs);
            leaveListView.setAdapter(adapter);
            leaveListView.bindLinearLayout();
        } else {
            menu.getItem(0).setTitle(new LanguageTranslator().translate("取消"));
            leaveTypeText.setEnabled(true);
            reasonEdit.setEnabled(true);
            agentNameEdit.setEnabled(true);
            medicalRecordText.setEnabled(true);
            leaveTypeDescText.setEnabled(true);
            leaveTypeDescText.setTextColor(Color.BLACK);
            medicalRecordText.setTextColor(Color.BLACK);
            leaveTypeText.setTextColor(Color.BLACK);
            reasonEdit.setTextColor(Color.BLACK);
            agentNameEdit.setTextColor(Color.BLACK);
            supplementLayout.setVisibility(View.VISIBLE);
            isEditable = true;
            adapter = new LeaveDayAdapter(getActivity(), leaveApplyBBs);
            leaveListView.setAdapter(adapter);
            leaveListView.bindLinearLayout();
        }

        // The progress link opens the workflow view, which needs a saved header id. It is hidden
        // only for status "0", which initData also gives to every blank form.
        if ("0".equals(leaveApply.getLeaveApplyStatus())) {
            progressText.setVisibility(View.GONE);
        } else {
            progressText.setVisibility(View.VISIBLE);
        }

        // Rows already in the cache take on the same enabled state and colour as the header
        // fields: grey and disabled when not editable, black otherwise.
        if (viewCache != null) {
            for (View view : viewCache.values()) {
                TextView kaishiText = view.findViewById(R.id.detail_kaishi);// 开始时间
                TextView jieshuText = view.findViewById(R.id.detail_jieshu);// 结束时间
                TextView dateText = view.findViewById(R.id.detail_date);// 排班时间
                kaishiText.setEnabled(isEditable);
                jieshuText.setEnabled(isEditable);
                dateText.setEnabled(isEditable);
                if (!isEditable) {
                    kaishiText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
                    jieshuText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
                    dateText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
                } else {
                    kaishiText.setTextColor(Color.BLACK);
                    jieshuText.setTextColor(Color.BLACK);
                    dateText.setTextColor(Color.BLACK);
                }
            }
        }
        // Hands the locally created inflater, not the one passed in, to the superclass.
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queues three texts for translation: the form-number field and two hints delivered
        // through callbacks holding this fragment. flush sends the batch.
        LanguageTranslator.of(getActivity());
        final LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        JSONObject item = LanguageTranslator.TranslationBatch.createItem("此项将由系统自动生成",
            rootView.findViewById(R.id.detail_danhao));
        batch.items.add(item);
        
        item = LanguageTranslator.TranslationBatch.createItem("请输入代理人姓名", new DaigongmingHintCallback(this));
        batch.items.add(item);
        item = LanguageTranslator.TranslationBatch.createItem("将由代理人姓名带出", new DailirenHintCallback(this));
        batch.items.add(item);
        
        batch.flush();
        int[] ids = new int[0];
        // On API 24 and above, texts are also collected from the whole layout with an empty
        // exclusion array and split into chunks of 50 for translation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray sources = new JSONArray();
            LanguageTranslator.collectTexts(rootView, sources, ids);
            LanguageTranslator.partition(sources, 50);
        }
    }

    public static String[] yearValues, monthValues, dayValues, hourValues, minuteValues;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    @Override
    protected void initData() {
        getActivity().setTitle(new LanguageTranslator().translate("请假申请"));

        // Turning on the options menu is what later runs onCreateOptionsMenu, where the day-row
        // adapter is attached.
        setHasOptionsMenu(true);
        int i = 0;
        // Fifteen years starting at 2013, so the wheels use year minus 2013 as the index; for
        // example, 2020 maps to index 7, and the table covers 2013 to 2027.
        int size = 15;
        yearValues = new String[size];
        for (; i < size; ++i) {
            yearValues[i] = String.valueOf(2013 + i);
        }
        // Months "01" to "12": one-digit values get a leading "0", so 3 becomes "03". The wheel
        // index is month minus one.
        size = 12;
        monthValues = new String[size];
        for (i = 0; i < size; ++i) {
            monthValues[i] = String.valueOf(i + 1);
            if (monthValues[i].length() < 2) {
                monthValues[i] = builderOf("0").append(monthValues[i]).toString();
            }
        }
        // Days "01" to "31" for every month; the wheel does not shorten for short months.
        size = 31;
        dayValues = new String[size];
        for (i = 0; i < size; ++i) {
            dayValues[i] = String.valueOf(i + 1);
            if (dayValues[i].length() < 2) {
                dayValues[i] = builderOf("0").append(dayValues[i]).toString();
            }
        }
        // Hours "00" to "23", indexed directly by the hour of day.
        size = 24;
        hourValues = new String[size];
        for (i = 0; i < size; ++i) {
            hourValues[i] = String.valueOf(i);
            if (hourValues[i].length() < 2) {
                hourValues[i] = builderOf("0").append(hourValues[i]).toString();
            }
        }
        // Minutes come only in ten-minute steps; the wheels always start at "00".
        minuteValues = new String[]{"00", "10", "20", "30", "40", "50"};

        pleaseSelect = getActivity().getResources().getString(R.string.pleaselect);
        new ArrayList<>();
        agentNames = new ArrayList<>();// 代理人姓名
        siteNo = AppUtil2.loadLoginUser(getActivity()).getSiteNo();
        // The agent number from the arguments is used only for a blank form; a parsed form
        // overrides it with its own agent below.
        agentEmpNo = getArguments().getString("com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragmentNew.AgentNo");
        leaveApplyJson = getArguments().getString("com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragmentNew.LeaveApplyBStr");
        // When parsing yields no form, a new one is built with status "0" and a single empty day
        // row, so the adapter always has at least one row to show.
        leaveApply = JSON.parseObject(leaveApplyJson, LeaveApplyB.class);
        if (leaveApply == null) {
            leaveApply = new LeaveApplyB();
            leaveApplyBBs = new ArrayList<LeaveApplyBB>();
            leaveApplyBBs.add(new LeaveApplyBB());
            leaveApply.setLeaveApplyStatus("0");
            leaveApply.setLeaveApplyBBList(leaveApplyBBs);
        } else {
            leaveApplyBBs = leaveApply.getLeaveApplyBBList();
            agentEmpNo = leaveApply.getAgentEmpNo();
            if ((!"C1".equals(leaveApply.getLeaveType()) || !"HZAQ".equals(siteNo)) && "C4".equals(leaveApply.getLeaveType())
                && !"HZLH".equals(siteNo) && !"HZGL".equals(siteNo) && !"HZBY".equals(siteNo) && !"HZGDHZ".equals(siteNo)) {
                "HZFS".equals(siteNo);
            }
        }
        // Keeps a separate list holding the same day-row objects as they were on entry.
        originalLeaveApplyBBs = new ArrayList<>();
        originalLeaveApplyBBs.addAll(leaveApplyBBs);
    }

    @Override
    protected void initViews() {

        //获取请假剩余天数接口
        String jwtHoliday = AppUtil2.getJwt(getActivity());
        // Asks for the applicant's remaining leave with a progress message;
        // EmployeeHolidayCallback2 receives the answer asynchronously, so the balance fields are
        // not set when initViews returns.
        JSONObject jsonHolida = new JSONObject();
        jsonHolida.put("empNo", empNo);
        HttpJsonAsyncOptions jsonAsyncOptionsHoliday = new HttpJsonAsyncOptions(true, "请假剩余天数查询中", false,
            ApiName.GET_EMP_REMAIN_LAV, jsonHolida, jwtHoliday, new EmployeeHolidayCallback2(this));
        HttpJsonTask.launch(getActivity(), jsonAsyncOptionsHoliday);

        // Loads the applicant's personal details by POST without a body; EmployeeInfoCallback6
        // handles the reply.
        RequestType methodType = RequestType.POST;
        String url = Urls.queryPersonalInfo.getValue();
        String jwt = AppUtil2.getJwt(getActivity());
        HttpJsonAsyncOptions jsonAsyncOptions = new HttpJsonAsyncOptions(true, "个人信息加载中...", true, methodType, url, jwt
            , new EmployeeInfoCallback6(this));
        HttpJsonTask.launch(getActivity(), jsonAsyncOptions);

        if (leaveApply != null && leaveApply.getLeaveType() != null) {
            String type = leaveApply.getLeaveType();
        }

        // With a known agent number, the number field is filled at once and stored on the form,
        // and a GET lookup by number is sent so AgentNameCallback can fill in the name.
        if (agentEmpNo != null) {
            agentEdit.setText(agentEmpNo);
            leaveApply.setAgentEmpNo(agentEmpNo);
            RequestType agentMethodType = RequestType.GET;
            String agentUrl = Urls.queryEmpName.getValue();
            String agentJwt = AppUtil2.getJwt(getActivity());
            Map<String, Object> agentMap = mapOf("empNo", agentEmpNo);
            HttpJsonAsyncOptions agentOptions = new HttpJsonAsyncOptions(false, null, true, agentMethodType, agentUrl,
                agentMap, agentJwt, new AgentNameCallback(this));
            HttpJsonTask.launch(getActivity(), agentOptions);
        }
        // 请假申请单
        if (leaveApply.getLeaveFormNo() != null) {
            formNoText.setText(leaveApply.getLeaveFormNo());
            reasonEdit.setText(leaveApply.getLeaveReason());
            agentEdit.setText(leaveApply.getAgentEmpNo());
        }

        String datestring = null;

        // The medical section shows only for a saved form of type "X" that has both a medical form
        // number and a medical record. Each field falls back to "暂无" when its value is missing,
        // and rest days of 0.0 count as missing.
        if (leaveApply != null && leaveApply.getLeaveFormNo() != null && "X".equals(leaveApply.getLeaveType())) {
            if (leaveApply.getMedicalFormNo() != null && leaveApply.getMedicalRecord() != null) {
                medicalLayout.setVisibility(View.VISIBLE);
                medicalDetailLayout.setVisibility(View.VISIBLE);
                // The record line joins the medical form number and the diagnosis text directly,
                // with no separator between them.
                medicalRecordText.setText(leaveApply.getMedicalRecord().getFormNo() + leaveApply.getMedicalRecord().getDiagnoseDetail());
                outpatientText.setText(leaveApply.getMedicalRecord().getDiagnoseDetail() != null ? leaveApply.getMedicalRecord().getDiagnoseDetail() : "暂无");
                visitDateText.setText(leaveApply.getMedicalRecord().getMedicalDate() != null ? DateUtil.formatDate(leaveApply.getMedicalRecord().getMedicalDate()) : "暂无");
                medicalDetailText.setText(leaveApply.getMedicalRecord().getDealTypeDesc() != null ? leaveApply.getMedicalRecord().getDealTypeDesc() : "暂无");
                // Rest days are rounded to three decimals through NumberUtil.round and suffixed
                // with "天".
                medicalDaysText.setText(leaveApply.getMedicalRecord().getRestDays() != 0.0 ? NumberUtil.round(Double.valueOf(leaveApply.getMedicalRecord().getRestDays()), 3) + "天" : "暂无");
                medicalSuggestText.setText(leaveApply.getMedicalRecord().getSuggest() != null ? leaveApply.getMedicalRecord().getSuggest() : "暂无");
            }
        }
        // 假别描述
        if (leaveApply.getLeaveTypeSub() != null) {
            leaveTypeDescLayout.setVisibility(View.VISIBLE);
            leaveTypeDescText.setText(leaveApply.getLeaveTypeSubDesc());
            if ("C2".equals(leaveApply.getLeaveType())) {
                leaveApply.getLeaveTypeSub();
            } else if ("C4".equals(leaveApply.getLeaveType())) {
                leaveApply.getLeaveTypeSub();
            } else if ("C1".equals(leaveApply.getLeaveType())) {
                leaveApply.getLeaveTypeSub();
            }
        }

        // Maps the status code to a display label, for example "S" to "审核中" and "X" to "驳回". An
        // unknown code is shown as the raw code, and a null status shows "暂无".
        if (leaveApply.getLeaveApplyStatus() != null) {
            datestring = leaveApply.getLeaveApplyStatus();
            if (datestring != null) {
                if ("0".equals(datestring)) {
                    datestring = "开立";
                } else if ("X".equals(datestring)) {
                    datestring = "驳回";
                } else if ("1".equals(datestring)) {
                    datestring = "确认";
                } else if ("2".equals(datestring)) {
                    datestring = "核准";
                } else if ("3".equals(datestring)) {
                    datestring = "作业中";
                } else if ("4".equals(datestring)) {
                    datestring = "结案";
                } else if ("E".equals(datestring)) {
                    datestring = "异常结案";
                } else if ("S".equals(datestring)) {
                    datestring = "审核中";
                } else if ("5".equals(datestring)) {
                    datestring = "不可结案";
                } else if ("R".equals(datestring)) {
                    datestring = "退单";
                }
            }
        } else {
            datestring = "暂无";
        }
        statusText.setText(datestring);
        // The reject-reason row is touched only for status "X": shown when a reason exists, hidden
        // otherwise.
        if ("X".equals(leaveApply.getLeaveApplyStatus())) {
            if (leaveApply.getRejectReason() != null) {
                rejectLayout.setVisibility(View.VISIBLE);
                rejectReasonText.setText(leaveApply.getRejectReason());
            } else {
                rejectLayout.setVisibility(View.GONE);
            }
        }

        datestring = leaveApply.getAffixGroupNo();
        if (datestring != null && !"".equals(datestring)) {
            // forms that carry an attachment group are shown as they are
        }
    }

    @Override
    protected void initListeners() {
        // Touching the background makes the outer layout focusable and gives it focus, which takes
        // focus away from the text fields so their focus-lost handlers (agent lookup, gravity
        // reset) run. It returns false so the touch still reaches other handlers.
        leaveApplyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                leaveApplyLayout.setFocusable(true);
                leaveApplyLayout.setFocusableInTouchMode(true);
                leaveApplyLayout.requestFocus();
                return false;
            }
        });
        // Configures the attachment picker: upload, query and delete URLs, the "applyleave"
        // directory, group storage, photo mode and at most 15 files.
        ImageFilePickerAdapter pickerAdapter = new ImageFilePickerAdapter(this, getActivity(), new ArrayList());
        pickerAdapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        pickerAdapter.setQueryImgUrl(Urls.queryAffix.getValue());
        pickerAdapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        pickerAdapter.setDir("applyleave");
        pickerAdapter.setIsGroup("Y");
        pickerAdapter.setIsStoreFjf("N");
        pickerAdapter.setIsHaveMSImg("N");
        pickerAdapter.setPickerMode("photo");
        pickerAdapter.setEdit();
        pickerAdapter.setMaxCount(15);
        // Records the request code before starting the picker activity so onActivityResult can
        // match its result; the Integer is unboxed, so it must not be null.
        pickerAdapter.setActivityStarter(new ImageFilePickerAdapter.ActivityStarter() {
            @Override
            public void startActivity(Intent intent, Integer requestCode) {
                pendingRequestCode = requestCode;
                ApplyLeaveFragment.this.startActivityForResult(intent, requestCode.intValue());
            }
        });
        pickerAdapter.refreshData();
        leaveTypeDescText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"C2".equals(leaveApply.getLeaveType()) && !"C4".equals(leaveApply.getLeaveType())) {
                    "C1".equals(leaveApply.getLeaveType());
                }
            }
        });
        // Focus gain left-aligns the agent name. Focus loss right-aligns it and then acts on the
        // text: an empty name clears agent number and name on screen and on the form; a name equal
        // to the applicant's own name shows a dialog and clears the field; any other name is
        // stored and looked up by lookupAgent.
        agentNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    agentNameEdit.setGravity(Gravity.LEFT);
                } else {
                    agentNameEdit.setGravity(Gravity.RIGHT);
                    String name = textOf(agentNameEdit);
                    if (name != null && !"".equals(name)) {
                        if (employee != null && name.equals(employee.getEmpName())) {
                            new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("   代理人不能是自己，请重新输入！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        agentNameEdit.setText("");
                                        agentEdit.setHint("将由姓名获得");
                                        dialog.dismiss();
                                    }
                                }).create().show();
                            // Returning here skips storing and looking up a name that matched the
                            // applicant.
                            return;
                        }
                        if (leaveApply != null) {
                            leaveApply.setAgentEmpName(name);
                            lookupAgent(name);
                        }
                    } else {
                        agentEdit.setText("");
                        leaveApply.setAgentEmpNo("");
                        agentNameEdit.setText("");
                        leaveApply.setAgentEmpName("");
                        // Re-checks the form after the agent was cleared; verifyData only reports
                        // through a toast when a value it compares is missing.
                        verifyData();
                    }
                }
            }
        });
        // Text is left-aligned while the reason is being edited and right-aligned once focus
        // leaves.
        reasonEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    reasonEdit.setGravity(Gravity.RIGHT);
                } else {
                    reasonEdit.setGravity(Gravity.LEFT);
                }
            }
        });
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // The reason reaches the form only when the text is longer than one character.
                // Typing "a" stores nothing, typing "ab" stores "ab", and deleting back to "a"
                // leaves "ab" stored, so submit sees the last text of two or more characters.
                if (sequence.length() > 1) {
                    leaveApply.setLeaveReason(reasonEdit.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the form layout; every field lookup below depends on these ids existing in
        // fragment_qingjiadetailnew.
        rootView = inflater.inflate(R.layout.fragment_qingjiadetailnew, container, false);
        typeGroup = rootView.findViewById(R.id.radioTypeGroup);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup checkedGroup, int i) {
                // Both options clear the chosen leave type, remove any approver list and reset the
                // duration fields. radioType1 shows the half-day radio groups, radioType2 hides
                // them. The reset runs only once a row exists (startRadioGroup is set in getView),
                // but applyType is updated in every case.
                switch (checkedGroup.getCheckedRadioButtonId()) {
                    case R.id.radioType1:
                        if (startRadioGroup != null) {
                            startRadioGroup.setVisibility(View.VISIBLE);
                            endRadioGroup.setVisibility(View.VISIBLE);
                            leaveTypeText.setText(pleaseSelect);
                            leaveType = null;
                            int checkRadioId = typeGroup.getCheckedRadioButtonId();
                            if (approverText != null) {
                                ((ViewGroup) approverText.getParent()).removeView(approverText);
                                approverText = null;
                            }
                            resetDurationFields();
                        }
                        applyType = 0;
                        break;
                    case R.id.radioType2:
                        if (startRadioGroup != null) {
                            startRadioGroup.setVisibility(View.GONE);
                            endRadioGroup.setVisibility(View.GONE);
                            leaveTypeText.setText(pleaseSelect);
                            leaveType = null;
                            int checkRadioId = typeGroup.getCheckedRadioButtonId();
                            if (approverText != null) {
                                ((ViewGroup) approverText.getParent()).removeView(approverText);
                                approverText = null;
                            }
                            resetDurationFields();
                        }
                        applyType = 1;
                        break;
                }
            }
        });

        leaveListView = rootView.findViewById(R.id.beanlistview);
        leaveApplyLayout = rootView.findViewById(R.id.leave_apply_layout);
        formNoText = rootView.findViewById(R.id.detail_danhao);
        userText = rootView.findViewById(R.id.detail_yonghu);
        statusText = rootView.findViewById(R.id.detail_zhuangtai);
        progressText = rootView.findViewById(R.id.detail_jindu);
        // Opens the workflow screen with the form number, a fixed form code, the employee
        // serialized as JSON, the header id, the type and the status. The header id is converted
        // with toString, so it must be present, which holds for saved forms, the only ones that
        // show this link.
        progressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String empNo = JSON.toJSONString(employee);
                Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                intent.putExtra("OrderNo", leaveApply.getLeaveFormNo());
                intent.putExtra("FormNo", "HRM-003-FJZJ-NEW");
                intent.putExtra("EmployeeStr", empNo);
                intent.putExtra("HId", leaveApply.getLeaveApplyHId().toString());
                intent.putExtra("leaveType", leaveApply.getLeaveType());
                intent.putExtra("status", leaveApply.getLeaveApplyStatus());
                startActivity(intent);
            }
        });
        leaveTypeText = rootView.findViewById(R.id.detail_jiabie);
        // Tapping the leave-type field asks the server for the current type list each time,
        // filtered by applyType.
        leaveTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLeaveTypes();
            }
        });
        leaveTypeDetailLayout = rootView.findViewById(R.id.jiebiedetaillinear);// 假别详情layout
        leaveTypeDetailText = rootView.findViewById(R.id.jiebiedetailtxt);// 假别详情text
        leaveTypeDetailButton = rootView.findViewById(R.id.jiebiedetail);// 假别详情button
        // With no type chosen yet the button only warns; any exception while reading the field
        // shows a generic leave-type error toast.
        leaveTypeDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!getResources().getString(R.string.pleaselect).equals(leaveTypeText.getText().toString())) {
                        if (!"喪假".equals(leaveTypeText.getText().toString())
                            && !"丧假".equals(leaveTypeText.getText().toString())
                            && !"產假(多胞胎生育)".equals(leaveTypeText.getText().toString())) {
                            "产假(多胞胎生育)".equals(leaveTypeText.getText().toString());
                        }
                    } else {
                        Toast.makeText(getActivity(), "请先选择假别！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "假別异常，请重新打开此页面查看！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        leaveTypeDescLayout = rootView.findViewById(R.id.jiebiedesclinear);// 假别描述linear
        leaveTypeDescText = rootView.findViewById(R.id.desc_jiabie);// 假别描述
        outpatientText = rootView.findViewById(R.id.menzhen_content);
        visitDateText = rootView.findViewById(R.id.jiuzhen_date);
        medicalDetailText = rootView.findViewById(R.id.zhendan_detail);
        medicalDaysText = rootView.findViewById(R.id.zhendan_tian);
        medicalSuggestText = rootView.findViewById(R.id.zhendan_zhu);
        medicalRecordText = rootView.findViewById(R.id.detail_zhendan);
        medicalRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        extraNoteText = rootView.findViewById(R.id.jiabiezhu);
        rejectReasonText = rootView.findViewById(R.id.reject_reason);
        peiouNameText = rootView.findViewById(R.id.peiouname);
        peiouIdText = rootView.findViewById(R.id.peiouid);
        companyClientText = rootView.findViewById(R.id.iscompanyclient);
        peiouNoText = rootView.findViewById(R.id.peiouno);

        leaveDayText = rootView.findViewById(R.id.detail_leaveday);// 請假天數
        // Opens the leave-coverage web page: appendUrl joins Urls.base with the page path and
        // stores it on the intent under "url", and showNav requests the navigation bar.
        leaveDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                StringBuilder stringBuilder = new StringBuilder();
                appendUrl(Urls.base, stringBuilder, "EHybridAppWeb/index.html#/applyLeaveCoverage/leaveType", intent, "url");
                intent.putExtra("showNav", true);
                startActivity(intent);
            }
        });

        reasonEdit = rootView.findViewById(R.id.detail_yuanyin);

        agentEdit = rootView.findViewById(R.id.detail_dailiren);
        agentNameEdit = rootView.findViewById(R.id.detail_daigongming);

        peiouInfoLayout = rootView.findViewById(R.id.peiouinfo);// 陪產假資訊layout
        employeeInfoLayout = rootView.findViewById(R.id.isgonghao);// 是否員工
        rejectLayout = rootView.findViewById(R.id.rejectlinear);// 拒絕原因linear
        medicalLayout = rootView.findViewById(R.id.jiuzhenlinear);// 申請就診單號layout
        medicalDetailLayout = rootView.findViewById(R.id.jiuzhendetaillinear);// 就診detail
        submitButton = rootView.findViewById(R.id.detail_tijiao);
        // Validates in a fixed order (reason, agent name, agent number, agent not equal to the
        // applicant, leave type) and stops at the first failure with its toast. Only when all pass
        // is the request built.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isPass = false;
                if (leaveApply.getLeaveReason() == null || "".equals(leaveApply.getLeaveReason())) {
                    Toast.makeText(getActivity(), "请填写请假事由！", Toast.LENGTH_SHORT).show();
                } else if (leaveApply.getAgentEmpName() == null || "".equals(leaveApply.getAgentEmpName())) {
                    Toast.makeText(getActivity(), "请填写代理人姓名！", Toast.LENGTH_SHORT).show();
                } else if (leaveApply.getAgentEmpNo() == null || "".equals(leaveApply.getAgentEmpNo())) {
                    Toast.makeText(getActivity(), "请填写代理人工号！", Toast.LENGTH_SHORT).show();
                } else if (leaveApply.getAgentEmpNo().equals(empNo)) {
                    Toast.makeText(getActivity(), "请填写代理人工号不能与申请人工号一致！", Toast.LENGTH_SHORT).show();
                } else if (leaveType == null) {
                    Toast.makeText(getActivity(), "请先选择假别", Toast.LENGTH_SHORT).show();
                } else {
                    isPass = true;
                }

                if (Boolean.valueOf(isPass)) {
                    // Disabled while the request is pending to block repeat taps; the response
                    // callback re-enables it first, whatever the result.
                    submitButton.setEnabled(false);

                    String jwt = AppUtil2.getJwt(getActivity());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("empNo", empNo);
                    jsonObject.put("createUser", empNo);
                    jsonObject.put("agentEmpNo", leaveApply.getAgentEmpNo());
                    // The time texts are sent exactly as shown. For day-based leave, loadWorkTime
                    // fills them with shift times; if no dates were computed they still hold
                    // "将由系统算出".
                    jsonObject.put("leaveStartTime", startTimeText.getText().toString());
                    jsonObject.put("leaveEndTime", endTimeText.getText().toString());
                    String reason = leaveApply.getLeaveReason();

                    try {
                        // The reason is encoded with TextCodec before sending; if encoding throws
                        // IOException, the plain reason is sent instead.
                        reason = TextCodec.getInstance().encode(reason);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    jsonObject.put("leaveReason", reason);
                    // The leave code always goes in; the child code is added only when the chosen
                    // type has one.
                    jsonObject.put("leaveType", leaveType.getHltCode());
                    if (leaveType.getChildhltCode() != null) {
                        jsonObject.put("leaveChildType", leaveType.getChildhltCode());
                    }
                    jsonObject.put("applyType", applyType);
                    // conDay and actualDay come from the last successful loadActualDays call and
                    // are null after resetDurationFields.
                    jsonObject.put("conDay", leaveApply.getConDay());
                    jsonObject.put("actualDay", leaveApply.getActualDay());
                    // personnel defaults to "0"; loadApproveNodes sets it to "1" when an HR check
                    // applies.
                    jsonObject.put("personnel", leaveApply.getPersonnel() == null ? "0" : leaveApply.getPersonnel());

                    // The approver count and one key per approver, numbered from 1 through
                    // indexedKey, let the server rebuild the approval chain in order.
                    jsonObject.put("assign", approveNodes.size());
                    int len = approveNodes.size();
                    if (len > 0) {
                        NodeApprove approver;
                        for (int i = 0; i < len; i++) {
                            approver = approveNodes.get(i);
                            jsonObject.put(indexedKey(i + 1, builderOf("marid")), approver.getEmp_No());
                        }
                    }

                    // hrsys is present only after loadApproveNodes found an HR checker, and
                    // resetDurationFields clears it.
                    if (leaveApply.getHrsys() != null) {
                        jsonObject.put("hrsys", leaveApply.getHrsys());
                    }

                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "提交中", false, ApiName.PROCESS_LEAVE, jsonObject, jwt
                        , new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean success, String content, HttpJsonAsyncOptions asyncOptions) {
                            submitButton.setEnabled(true);
                            if (success) {
                                // The reply is checked in order. A false "success" shows
                                // errorDesc, or a fallback message. A Result carrying a message
                                // shows it and resets the durations when dismissed. Only errorCode
                                // "200" counts as submitted; it opens MainActivity. Anything else
                                // shows an unknown-error dialog.
                                JSONObject resultJson = parseResult(content, "objects");
                                if(!resultJson.getBoolean("success")){
                                    String errorDesc = resultJson.getString("errorDesc");
                                    new CustomDialog.Builder(getActivity())
                                        .setTitle("提示")
                                        .setMessage(errorDesc == null ? "提交错误,请联系管理员" : errorDesc)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                                    return;
                                }

                                String resultStr = resultJson.getString("Result");
                                if (resultStr != null) {
                                    RealDayRes realDayRes = JSON.parseObject(resultStr, RealDayRes.class);
                                    if (realDayRes.getMessage() != null) {
                                        new CustomDialog.Builder(getActivity())
                                            .setTitle("提示")
                                            .setMessage(realDayRes.getMessage())
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    resetDurationFields();
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                                        return;
                                    }
                                }

                                String errorCode = resultJson.getString("errorCode");
                                if (errorCode.equals("200")) {
                                    Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                } else {
                                    new CustomDialog.Builder(getActivity())
                                        .setTitle("提示")
                                        .setMessage("未知错误, 请稍后重试")
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                                }
                            }
                        }
                    });
                    HttpJsonTask.launch(getActivity(), options);
                }
            }
        });

        // The supplement section is hidden for saved forms whose status is neither "0" nor "X".
        supplementLayout = rootView.findViewById(R.id.detail_baoti);//补提
        hintText = rootView.findViewById(R.id.hint_message);

        return rootView;
    }

    /**
     * Returns the duration part of the form to its unchosen state on screen and in leaveApply. It
     * writes to row fields assigned only in getView, so it needs a row to have been built; the
     * type radio guards this, and the dialog callbacks run only after a row triggered the
     * requests.
     */
    private void resetDurationFields() {
        startDateText.setText(pleaseSelect);
        endDateText.setText(pleaseSelect);
        startTimeText.setText("将由系统算出");
        endTimeText.setText("将由系统算出");
        actualDayText.setText("");
        conDayText.setText("");
        leaveApply.setActualDay(null);
        leaveApply.setConDay(null);
        leaveApply.setHrsys(null);
        // Resetting personnel to "0" together with hrsys means a later submit carries no HR
        // checker until approvers are queried again.
        leaveApply.setPersonnel("0");
    }

    /** Compares the current form against the saved copy; a missing value only shows a toast. */
    void verifyData() {
        try {
            if (backupLeaveApply == null) {
                if (leaveApply.getLeaveReason() != null && !"".equals(leaveApply.getLeaveReason())
                    && leaveApply.getLeaveType() != null && !"".equals(leaveApply.getLeaveType())
                    && leaveApply.getAgentEmpNo() != null) {
                    "".equals(leaveApply.getAgentEmpNo());
                }
            } else if (backupLeaveApply.getLeaveType().equals(leaveApply.getLeaveType())
                && backupLeaveApply.getLeaveReason().equals(leaveApply.getLeaveReason())) {
                backupLeaveApply.getAgentEmpNo().equals(leaveApply.getAgentEmpNo());
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "验证数据有空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends applyType under the key "leaveType" so the server returns the types for day-based or
     * hour-based leave. The answer is unwrapped from "objects", then "Result", then "list".
     */
    public void loadLeaveTypes() {
        String jwt = AppUtil2.getJwt(getActivity());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("empNo", empNo);
        jsonObject.put("leaveType", applyType);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, new LanguageTranslator().translate("查询假别中"), false, ApiName.GET_ALL_LEAVE_TYPE, jsonObject, jwt
            , new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String content, HttpJsonAsyncOptions asyncOptions) {
                if (success) {
                    JSONObject result = parseResult(content, "objects");
                    JSONObject json = JSON.parseObject(result.getString("Result"));
                    String jsonArr = json.getString("list");
                    leaveTypes = JSON.parseArray(jsonArr, LeaveType.class);
                    String[] pvalues = new String[leaveTypes.size()];

                    for (int i = 0; i < leaveTypes.size(); i++) {
                        // Each item reads code, two spaces, then name, for example "A  B" for code
                        // A and name B, passed through the translator; the chosen text set below
                        // is the untranslated form.
                        pvalues[i] = new LanguageTranslator().translate(leaveTypes.get(i).getHltCode() + "  " + leaveTypes.get(i).getHltName());
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity(), android.R.style.Theme_Holo_Light_Dialog);
                    builder.setTitle("请选择一个假别");

                    builder.setItems(pvalues, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog index selects from the same list, so the item's position
                            // maps straight to its LeaveType; choosing sets leaveType and shows
                            // that type's content text as a long toast.
                            LeaveType leaveType2 = leaveTypes.get(which);
                            leaveType = leaveType2;
                            leaveTypeText.setText(leaveType2.getHltCode() + "  " + leaveType2.getHltName());
                            Toast.makeText(getActivity(), leaveType2.getHltContent(), Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(getActivity(), "假別异常，请重新打开此页面查看或联系管理员！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);

    }

    /**
     * Runs only when both start and end dates are set. It receives every shift between them and
     * turns the chosen half-day options into start and end times, then passes the anchor row on so
     * the later approver list lands in that row.
     */
    public void loadWorkTime(View anchor) {
        String startDate = startDateText.getText().toString();
        String endDate = endDateText.getText().toString();
        if (pleaseSelect.equals(startDate) || pleaseSelect.equals(endDate))
            return;

        String jwt = AppUtil2.getJwt(getActivity());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("empNo", empNo);
        jsonObject.put("startDate", startDate);
        jsonObject.put("endDate", endDate);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查询天数中", false, ApiName.GET_WORK_TIME, jsonObject, jwt
            , new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String content, HttpJsonAsyncOptions asyncOptions) {
                if (success) {
                    JSONObject result = JSON.parseObject(content);
                    result = JSON.parseObject(result.getString("objects"));
                    result = JSON.parseObject(result.getString("Result"));
                    List<WorkTime> list = JSON.parseArray(result.getJSONArray("list").toJSONString(), WorkTime.class);
                    // Only day-based leave is handled. The start defaults to the first day's
                    // first-shift start and the end to the last day's second-shift end. A
                    // second-half start uses the first day's second-shift start, and a first-half
                    // end uses the last day's first-shift end; a start marked second half with an
                    // end marked first half over two days gives day one's StartTime2 to day two's
                    // EndTime1.
                    if (applyType == 0) {
                        WorkTime first = list.get(0);
                        WorkTime last = list.get(list.size() - 1);
                        String start, end;
                        start = first.getHwtStartTime1();
                        end = last.getHwtEndTime2();
                        if (startRadioGroup.getCheckedRadioButtonId() == R.id.second_half_day) {
                            start = first.getHwtStartTime2();
                        }
                        if (endRadioGroup.getCheckedRadioButtonId() == R.id.first_half_day) {
                            end = last.getHwtEndTime1();
                        }
                        startTimeText.setText(start);
                        endTimeText.setText(end);
                        loadActualDays(start, end, anchor);
                    }
                }
            }
        });

        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Needs leaveType set; the start-date click checks this before any date can be picked.
     * applyType is sent here as a string, while submit sends it as a number.
     */
    public void loadActualDays(final String startTime, final String endTime, View anchor) {
        String jwt = AppUtil2.getJwt(getActivity());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("empNo", empNo);
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", endTime);
        jsonObject.put("leaveType", leaveType.getHltCode());
        if (leaveType.getChildhltCode() != null) {
            jsonObject.put("leaveChildType", leaveType.getChildhltCode());
        }
        jsonObject.put("applyType", String.valueOf(applyType));

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查询实际天数中", false, ApiName.GET_CAL_LEAVE_DAY, jsonObject, jwt
            , new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String content, HttpJsonAsyncOptions asyncOptions) {
                if (success) {
                    // The leave-factor query is launched before this reply is inspected, so
                    // approvers are loaded even when the reply carries a message.
                    loadLeaveFactor(startTime, endTime, anchor);
                    JSONObject result = JSON.parseObject(content);
                    result = JSON.parseObject(result.getString("objects"));
                    RealDayRes dayRes = JSON.parseObject(result.getString("Result"), RealDayRes.class);
                    // A message means the range was rejected: it is shown, and dismissing it
                    // clears the dates and computed days so the user picks again.
                    if (dayRes.getMessage() != null) {
                        new CustomDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage(dayRes.getMessage())
                            .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        resetDurationFields();
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        return;
                    }

                    // The actual and consecutive days are kept on the form as strings for the
                    // submit body, and shown rounded to three decimals with units.
                    String dayString = String.valueOf(dayRes.getActualDay());//实际天数
                    leaveApply.setActualDay(dayString);

                    dayString = String.valueOf(dayRes.getConDay()); //连休天数
                    leaveApply.setConDay(dayString);

                    actualDayText.setText(NumberUtil.round(Float.valueOf(dayRes.getActualDay()), 3) + "天");
                    conDayText.setText(NumberUtil.round(Integer.valueOf(dayRes.getConDay()), 3) + "天");
                    trueHourText.setText(NumberUtil.round(Float.valueOf(dayRes.getLeaveHour()), 3) + "小时");
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Sends the leave code, and the child code under "childType". The reply's "leaveCode" becomes
     * the approval sign, and an "isHr" of "1" adds an HR checker; both feed loadApproveNodes with
     * the same anchor row.
     */
    public void loadLeaveFactor(final String startTime, final String endTime, View anchor) {
        String jwt = AppUtil2.getJwt(getActivity());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("empNo", empNo);
        jsonObject.put("startTime", startTime); // 开始时间
        jsonObject.put("endTime", endTime); // 结束时间
        jsonObject.put("leaveType", leaveType.getHltCode());
        if (leaveType.getChildhltCode() != null)
            jsonObject.put("childType", leaveType.getChildhltCode());

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查询审核过程中", false, ApiName.GET_LEAVE_FACTOR_INFO, jsonObject, jwt
            , new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String content, HttpJsonAsyncOptions asyncOptions) {
                if (success) {
                    JSONObject result = JSON.parseObject(content);
                    result = JSON.parseObject(result.getString("objects"));
                    result = JSON.parseObject(result.getString("data"));
                    String sign = result.getString("leaveCode");
                    boolean per = result.getString("isHr").equals("1");
                    loadApproveNodes(sign, per, anchor);
                } else {
                    Toast.makeText(getActivity(), "查询审核节点异常，请重新打开此页面查看或联系管理员！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * "per" is sent as "Y" only when an HR check is needed. Otherwise the key is omitted, and the
     * reply's "per" list is not read.
     */
    public void loadApproveNodes(String sign, boolean isPer, View anchor) {
        String jwt = AppUtil2.getJwt(getActivity());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("empNo", empNo);
        jsonObject.put("sign", sign);
        if (isPer) {
            jsonObject.put("per", "Y");
        }

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查询审核过程中", false, ApiName.GET_SIGN_NODE_APPROVE, jsonObject, jwt
            , new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String content, HttpJsonAsyncOptions asyncOptions) {
                if (success) {
                    JSONObject result = JSON.parseObject(content);
                    result = JSON.parseObject(result.getString("objects"));
                    result = JSON.parseObject(result.getString("data"));
                    approveNodes = JSON.parseArray(result.getString("list"), NodeApprove.class);

                    // The list view is found by its tag and removed from the anchor row before a
                    // new one is added, so repeated date changes replace the list instead of
                    // stacking copies.
                    approverText = anchor.findViewWithTag("approverTag");
                    if (approverText != null) {
                        ((ViewGroup) anchor).removeView(approverText);
                        approverText = null;
                    }
                    approverText = new TextView(getActivity());
                    approverText.setTextColor(ContextCompat.getColor(getActivity(), com.valnovo.macfamily.R.color.normal_font));
                    approverText.setTextSize(14);
                    approverText.setPadding(30, 2, 0, 0);
                    approverText.setTag("approverTag");
                    String es = "";
                    // The first HR entry becomes the form's hrsys with personnel "1" and is listed
                    // before the approvers. If that list is missing, a toast shows and no list
                    // view is added, though approveNodes has already been replaced.
                    if (isPer) {
                        List<NodeApprove> perList = JSON.parseArray(result.getString("per"), NodeApprove.class);
                        if (perList == null) {
                            Toast.makeText(getActivity(), "人事核查查询失败，请重新打开此页面查看或联系管理员！", Toast.LENGTH_LONG).show();
                            return;
                        }

                        NodeApprove per = perList.get(0);
                        leaveApply.setPersonnel("1");
                        leaveApply.setHrsys(per.getEmp_No());
                        String text = "";
                        text = String.format("%s:%s \n", per.getaPPROVE_LEVEL(), per.getEmp_Name());
                        es += text;
                    }

                    // Each approver appends "level:name " and a newline; for example, HR entry
                    // L1/A followed by node L2/B gives "L1:A \nL2:B \n".
                    for (NodeApprove approver : approveNodes) {
                        String text = "";
                        text = builderOf(es).append(String.format("%s:%s \n", approver.getaPPROVE_LEVEL(), approver.getEmp_Name())).toString();
                        es = text;
                    }

                    approverText.setText(es);

                    ((ViewGroup) anchor).addView(approverText);
                } else {
                    Toast.makeText(getActivity(), "查询审核过程异常，请重新打开此页面查看或联系管理员！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Searches employees by name. No match clears the agent number and returns early without
     * verifyData. One match fills the number unless it is empty. Several matches open a chooser
     * whose item handling belongs to AgentSelectListener. verifyData runs after every other reply.
     */
    public void lookupAgent(String fieldValue) {
        agentNames = new ArrayList<>();
        RequestType methodType = RequestType.POST;
        String url = Urls.queryDepartEmpListByName.getValue();
        String jwt = AppUtil2.getJwt(getActivity());
        Map<String, Object> map = mapOf("userName", fieldValue);

        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(false, null, true, methodType, url, map, jwt
            , new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String content, HttpJsonAsyncOptions asyncOptions) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(content);
                    // Gson with this date pattern parses the member list, so date fields in the
                    // reply must follow that format.
                    Gson gson = gsonOf("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray array = jsonObject.getJSONArray("members");
                    if (array == null || array.size() == 0) {
                        new ArrayList<>();
                        agentEdit.setText("");
                        agentEdit.setHint("将由姓名获得");

                        Toast.makeText(getActivity(), "查询无数据！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<Employee> employees = gson.fromJson(array.toJSONString(), new TypeToken<List<Employee>>() {
                    }.getType());
                    if (employees != null && employees.size() > 0) {
                        // A single match is taken without asking; its number goes to both the
                        // field and the form. The self-agency check for this path is the number
                        // comparison on submit.
                        if (employees.size() == 1) {
                            String empNo = employees.get(0).getEmpNo();
                            if (!empNo.equals("")) {
                                agentEdit.setText(empNo);
                                leaveApply.setAgentEmpNo(empNo);
                            } else if (agentEdit.getText().toString() != null && !textEquals(agentEdit, "")) {
                                agentEdit.setHint("将由姓名获得");
                                agentEdit.setText("");
                            }
                        } else {
                            for (int i = 0; i < employees.size(); i++) {
                                agentNames.add(employees.get(i).getEmpNo() + "-" + employees.get(i).getEmpName() + "-" + employees.get(i).getDeptDesc());
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setItems(agentNames.toArray(new String[0]), new AgentSelectListener(ApplyLeaveFragment.this, "6"));
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            // Closing the chooser is handled by OnDismissClearListener, and the
                            // keyboard is hidden so the list is not covered.
                            dialog.setOnDismissListener(new OnDismissClearListener(ApplyLeaveFragment.this));
                            InputMethodUtil.getInstance(getActivity()).hideKeyboard();
                        }
                    } else {
                        agentEdit.setHint("将由姓名获得");
                        agentEdit.setText("");
                    }
                }

                verifyData();
            }
        });
        HttpJsonTask.launch(getActivity(), asyncOptions);
    }

    /**
     * Builds one row per day entry of the form. A new form has a single empty row.
     */
    class LeaveDayAdapter extends BaseAdapter {

        private List<LeaveApplyBB> items;

        public LeaveDayAdapter(Context context, List<LeaveApplyBB> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored: a row is looked up by position in viewCache and inflated
            // only the first time, so listeners are wired once per position and
            // onCreateOptionsMenu can restyle rows later.
            View view = viewCache.get(Integer.valueOf(position));
            if (view == null) {
                View anchorView = getActivity().getLayoutInflater().inflate(R.layout.item_leaveapply, null, false);
                int[] exclude = new int[0];
                // On API 24 and above, the new row's texts are collected and split into chunks of
                // 50 for translation, as onResume does for the whole layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    JSONArray sources = new JSONArray();
                    LanguageTranslator.collectTexts(anchorView, sources, exclude);
                    LanguageTranslator.partition(sources, 50);
                }

                viewCache.put(position, anchorView);

                // These fragment fields are reassigned to the views of the row being built, so
                // with several rows they refer to the most recently built one; resetDurationFields
                // and the calculation callbacks write through them.
                actualDayText = anchorView.findViewById(R.id.detail_tianshu);// 共計
                conDayText = anchorView.findViewById(R.id.detail_liantianshu);// 連休天數
                trueHourText = anchorView.findViewById(R.id.detail_truehour);//真实小时
                alldayLayout = anchorView.findViewById(R.id.allday_leave_linear);// 全天排班layout
                startDateText = anchorView.findViewById(R.id.detail_kaishi);// 開始
                endDateText = anchorView.findViewById(R.id.detail_jieshu);// 結束
                startRadioGroup = anchorView.findViewById(R.id.type1StartRadioGroup);
                // Changing either half-day option recalculates times for this row; loadWorkTime
                // returns without a request until both dates are chosen.
                startRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        loadWorkTime(anchorView);
                    }
                });
                endRadioGroup = anchorView.findViewById(R.id.type1EndRadioGroup);
                endRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        loadWorkTime(anchorView);
                    }
                });

                leaveDateLayout = anchorView.findViewById(R.id.leave_date_linear);// 請假日期layout
                TextView dateText = anchorView.findViewById(R.id.detail_date);// 排班時間
                startTimeText = anchorView.findViewById(R.id.leave_start_time);// 上班
                endTimeText = anchorView.findViewById(R.id.leave_end_time);// 下班
                startDateText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A leave type is required first, because the later day calculation and
                        // factor query read its codes.
                        if (leaveType == null) {
                            Toast.makeText(getActivity(), "请先选择假别", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Day-based leave opens a date picker whose result goes to DateSetListener
                        // with code 1 for the start, together with this row.
                        if (applyType == 0) {
                            if (getActivity() != null) {
                                Calendar calendar = Calendar.getInstance();
                                int year = calendar.get(Calendar.YEAR);
                                int month = calendar.get(Calendar.MONTH);
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                // month start with 0
                                datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new DateSetListener(ApplyLeaveFragment.this, 1, anchorView), 1970, 0, 1);
                                // The earliest selectable date is 30 days before today, while the
                                // picker opens on today's date, read before the calendar was moved
                                // back.
                                calendar.add(Calendar.DAY_OF_MONTH, -30);
                                Date date = calendar.getTime();
                                datePickerDialog.getDatePicker().setMinDate(date.getTime());
                                datePickerDialog.getDatePicker().updateDate(year, month, day);
                                datePickerDialog.show();
                            }
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.day_timepicker, null);
                            int year = calendar.get(Calendar.YEAR);
                            // The month here is one-based, so the wheel index below is month minus
                            // one; March gives Calendar.MONTH 2, month 3 and index 2, which is
                            // "03".
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);

                            yearWheel = view.findViewById(R.id.yearwheel);
                            monthWheel = view.findViewById(R.id.monthwheel);
                            dayWheel = view.findViewById(R.id.daywheel);
                            hourWheel = view.findViewById(R.id.hourwheel);
                            minuteWheel = view.findViewById(R.id.minutewheel);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setView(view);

                            yearWheel.setAdapter(new StrericWheelAdapter(yearValues));
                            // Year minus 2013 indexes yearValues; this matches the 15-year table
                            // built in initData.
                            yearWheel.setCurrentItem(year - 2013);
                            yearWheel.setCyclic(true);
                            bindWheel(yearWheel);

                            monthWheel.setAdapter(new StrericWheelAdapter(monthValues));
                            monthWheel.setCurrentItem(month - 1);
                            monthWheel.setCyclic(true);
                            bindWheel(monthWheel);

                            dayWheel.setAdapter(new StrericWheelAdapter(dayValues));
                            dayWheel.setCurrentItem(day - 1);
                            dayWheel.setCyclic(true);
                            bindWheel(dayWheel);

                            hourWheel.setAdapter(new StrericWheelAdapter(hourValues));
                            hourWheel.setCurrentItem(hour);
                            hourWheel.setCyclic(true);
                            bindWheel(hourWheel);


                            minuteWheel.setAdapter(new StrericWheelAdapter(minuteValues));
                            // Minutes always open at "00", the first of the ten-minute steps.
                            minuteWheel.setCurrentItem(0);
                            minuteWheel.setCyclic(true);

                            // 设置动画风格
                            minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
                            builder.setTitle("时间选择器");
                            // Confirming passes the wheels' values through
                            // DateTimeDialogClickListener with code 1 for the start, with this row
                            // as anchor.
                            builder.setPositiveButton("确定", new DateTimeDialogClickListener(ApplyLeaveFragment.this, 1, anchorView));
                            builder.show();

                        }
                    }
                });
                endDateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The end date can be picked only after a start date; otherwise a snackbar
                        // asks for the start first. Results go through the same listeners with
                        // code 2.
                        if (!textEquals(startDateText, pleaseSelect)) {
                            if (applyType == 0) {
                                if (getActivity() != null) {
                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH);
                                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                                    // month start with 0
                                    datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new DateSetListener(ApplyLeaveFragment.this, 2, anchorView), 1970, 0, 1);
                                    calendar.add(Calendar.DAY_OF_MONTH, -30);
                                    Date date = calendar.getTime();
                                    datePickerDialog.getDatePicker().setMinDate(date.getTime());
                                    datePickerDialog.getDatePicker().updateDate(year, month, day);
                                    datePickerDialog.show();
                                }
                            } else {
                                Calendar calendar = Calendar.getInstance();
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.day_timepicker, null);
                                int year = calendar.get(Calendar.YEAR);
                                int month = calendar.get(Calendar.MONTH) + 1;
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                                yearWheel = view.findViewById(R.id.yearwheel);
                                monthWheel = view.findViewById(R.id.monthwheel);
                                dayWheel = view.findViewById(R.id.daywheel);
                                hourWheel = view.findViewById(R.id.hourwheel);
                                minuteWheel = view.findViewById(R.id.minutewheel);

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setView(view);

                                yearWheel.setAdapter(new StrericWheelAdapter(yearValues));
                                yearWheel.setCurrentItem(year - 2013);
                                yearWheel.setCyclic(true);
                                bindWheel(yearWheel);

                                monthWheel.setAdapter(new StrericWheelAdapter(monthValues));
                                monthWheel.setCurrentItem(month - 1);
                                monthWheel.setCyclic(true);
                                bindWheel(monthWheel);

                                dayWheel.setAdapter(new StrericWheelAdapter(dayValues));
                                dayWheel.setCurrentItem(day - 1);
                                dayWheel.setCyclic(true);
                                bindWheel(dayWheel);

                                hourWheel.setAdapter(new StrericWheelAdapter(hourValues));
                                hourWheel.setCurrentItem(hour);
                                hourWheel.setCyclic(true);
                                bindWheel(hourWheel);


                                minuteWheel.setAdapter(new StrericWheelAdapter(minuteValues));
                                minuteWheel.setCurrentItem(0);
                                minuteWheel.setCyclic(true);

                                // 设置动画风格
                                minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
                                builder.setTitle("时间选择器");
                                builder.setPositiveButton("确定", new DateTimeDialogClickListener(ApplyLeaveFragment.this, 2, anchorView));
                                builder.show();
                            }
                        } else
                            Snackbar.make(v, "请先选择开始日期", Snackbar.LENGTH_SHORT).show();
                    }
                });
                // The schedule date uses the same picker and listener code 1 as the start date,
                // including the 30-day lower limit.
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            Calendar calendar = Calendar.getInstance();
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            // month start with 0
                            datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new DateSetListener(ApplyLeaveFragment.this, 1, anchorView), 1970, 0, 1);
                            calendar.add(Calendar.DAY_OF_MONTH, -30);
                            Date date = calendar.getTime();
                            datePickerDialog.getDatePicker().setMinDate(date.getTime());
                            datePickerDialog.getDatePicker().updateDate(year, month, day);
                            datePickerDialog.show();
                        }
                    }
                });
                startTimeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The time fields only warn when no schedule date has been chosen; once
                        // one is set, tapping them does nothing.
                        if (textEquals(dateText, pleaseSelect)) {
                            new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("       请先选择请假排班日期！")
                                .setNegativeButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    }

                });

                endTimeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (textEquals(dateText, pleaseSelect)) {
                            new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("      请先选择请假排班日期！")
                                .setNegativeButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    }

                });

                // The freshly built row is returned, and the cache already holds it for later
                // calls at this position.
                view = anchorView;
            }
            return view;
        }
    }
}
