/*
 * Shows, creates and edits one leave application. onCreate reads an optional saved record and
 * agent number from the arguments and starts lookups for balances, profile, type lists, a page
 * hint and three sub-type lists. onCreateView binds the views and listeners, then shows a
 * passed-in record read-only or opens a blank editable form. Pickers, shift lookups and the
 * agent-name lookup set shared "1"/"0" flag fields, and each change re-runs updateSubmitState to
 * enable Save. Save inserts or updates through buildLeaveApply. Submit validates on the server and
 * then opens the workflow screen with request code 4, whose OK result finishes the host.
 */
package com.valnovo.macfamily.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LeaveApplyB;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WorkClass;
import com.valnovo.macfamily.ccm.common.AppInfo;
import com.valnovo.macfamily.pubModel.fragment.AffixDescribeFragment;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.SystemPhotoGalleryView;
import com.valnovo.macfamily.view.wheel.StrericWheelAdapter;
import com.valnovo.macfamily.view.wheel.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import outlined.helper.common.util.AndroidHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fragment is its own click listener for Save, Submit and the progress view; every other view
 * gets an anonymous listener inside onCreateView.
 */
public class ApplyLeaveDetailFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout saveLayout;
    Button saveButton;
    Button submitButton;
    private TextView userView;
    TextView phoneView;
    TextView weChatView;
    TextView documentNoView;
    TextView startTimeView;
    TextView endTimeView;
    TextView applyTypeView;
    TextView leaveTypeView;
    TextView dayCountView;
    TextView serialDaysView;
    private TextView statusView;

    private TextView progressView;
    private TextView noticeView;

    /**
     * Contact details that buildLeaveApply copies into each bean it builds.
     */
    String mobilePhoneNo;
    String weChatNo;

    /**
     * While false and no record was passed in, updateSubmitState applies the per-flag rules for a
     * new form; when true it compares a rebuilt bean with leaveApply instead.
     */
    public boolean initialized;
    /**
     * Gate for Submit. For a passed-in record, Submit recomputes it as whether that record equals
     * a bean rebuilt from the views, so any edit since saving blocks submission. For a new form it
     * keeps whatever value it was last given.
     */
    public boolean isSaved;      //假单是否已保存


    private TextView photoHintView;
    //请假申请的状态
    private String leaveApplyStatus;

    //是否显示流程按钮
    private boolean showProgressButton = false;

    //申请人自己的工号，代理人不能填写本人
    String ownEmpNo;

    /**
     * 定义全局变量用于保存页面上各项输入条件是否正确
     */
    private String agentValid;
    /**
     * Each validity flag holds "1" for valid; updateSubmitState compares with "1", so null or "0"
     * both count as invalid. photoValid is private and is only assigned "1", by the gallery query
     * callback.
     */
    private String photoValid;
    private String reasonValid;
    /**
     * Set to "1" by checkBalance when the balance covers the request and by the morning hourly
     * branch of loadEmpClsInfo; set to "0" on a failed balance or a rejected hourly end time.
     */
    String balanceOk;
    /**
     * Marks the date or time range as complete. loadEmpClsInfo sets it for fixed-length full-day
     * types, half days and the afternoon hourly type; checkHourLeave clears it when a start time
     * is rejected with side "shang".
     */
    String rangeAutoSet;

    /**
     * Serialised to JSON for the workflow screen; startWorkflowForMoreDay also reads its head-sign
     * department number.
     */
    Employee employee;

    //页面上请假信息
    Long leaveApplyHId;
    /**
     * Ids of the saved header and detail rows, copied from the passed-in record. saveLeave updates
     * instead of inserting when the header id is non-null, and stamps both ids onto the outgoing
     * bean.
     */
    Long leaveApplyBId;
    String deptNo;
    String empNo;
    String empName;
    String applyTypeCode;
    String leaveTypeCode;
    String jieCode;
    String sangCode;
    String xiaochanCode;
    /**
     * Day count written by buildLeaveApply, checkHourLeave and the half-day branches of
     * loadEmpClsInfo. Each of these overwrites whatever the others left.
     */
    float serialDays;
    /**
     * Requested days, copied from the passed-in record. For full-day leave of the balance-checked
     * types, buildLeaveApply sends this value instead of the computed span, and updateSubmitState
     * requires it to be above zero.
     */
    float applyDays;
    /**
     * Number of babies for the multiple-birth maternity type. Both the end date and the day count
     * use fetusCount * 15, so 2 gives 30 days.
     */
    int fetusCount;
    /**
     * Display texts appended by loadColumnDescs in the order of the matching column list, so index
     * i in one list matches index i in the other.
     */
    List<String> xiaochanDescs;
    List<String> jieJiaDescs;
    List<String> sangJiaDescs;
    /**
     * Labels for two to five babies in one birth.
     */
    String[] multipleBirthOptions;
    String leaveFormNo;
    String applyTypeValue;
    /**
     * Raw JSON of the passed-in record; onCreate parses it once into leaveApply.
     */
    private String leaveApplyBJson;
    private String agentNo;


    /**
     * Record passed in through the arguments. Non-null means an existing application, shown
     * read-only. It is also the change-detection baseline for updateSubmitState, saveLeave and
     * Submit.
     */
    LeaveApplyB leaveApply;
    /**
     * Snapshot of the last bean sent by an insert or a validation. saveLeave compares against it
     * when a header id exists but leaveApply is null.
     */
    private LeaveApplyB pendingLeaveApply;

    /**
     * Code and description rows for the sub-type pickers, replaced by loadColumnDescs on each
     * successful reply.
     */
    List<TableColumnDesc> xiaochanColumns;
    List<TableColumnDesc> jieJiaColumns;
    List<TableColumnDesc> sangJiaColumns;
    List<LeaveApplyB> leaveApplies;
    List<LeaveApplyB> holidayApplies;
    List<LeaveApplyB> workdayApplies;
    List<LeaveApplyB> extraApplies;
    /**
     * Replaced on every call to showDatePicker, so it always refers to the newest date dialog.
     */
    private CustomerDaterPickerDialog datePickerDialog;

    private TextView verifyHintView;
    TextView startDateView;
    TextView endDateView;
    TextView singleDateView;
    TextView annualBalanceView;
    TextView pastAnnualBalanceView;
    TextView sickBalanceView;
    TextView shiftBalanceView;
    TextView personalBalanceView;
    LinearLayout allDayLayout;

    private String applyTypeName;
    LinearLayout dateRangeLayout;
    private EditText reasonEdit;
    private EditText agentEmpNoEdit;
    private EditText agentNameEdit;
    TextView maternityBalanceView;
    LinearLayout maternityLayout;
    private LinearLayout jiashengLayout;
    private SystemPhotoGalleryView photoGallery;
    TextView hintView;

    /**
     * Parsed from the time views in the default full-day branch of buildLeaveApply.
     */
    Date startDate;
    Date endDate;

    /**
     * Reassigned each time showTimePicker inflates a new dialog layout.
     */
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    /**
     * 时间选择器选项值
     **/
    public static String[] yearOptions;
    /**
     * Static, so every instance shares these arrays; onCreateView rebuilds them whenever a view is
     * created.
     */
    public static String[] monthOptions;
    public static String[] dayOptions;
    public static String[] hourOptions;
    public static String[] minuteOptions;

    //休假类别选项值
    List<String> leaveCategoryOptions;
    //假别选项值
    List<String> halfDayOptions;
    //小时假 半天假类别 选项值
    List<String> hourLeaveOptions;
    /**
     * Options for the leave-type picker; the chosen apply type decides which list is offered.
     */
    List<String> halfDayLeaveOptions;

    /**
     * 点击事件
     **/
    @Override
    public void onClick(View v) {
        // Save: a passed-in record, or any of 事假, 彈性調班, 年休假 and 上年度剩餘年假, may be saved without an
        // image. Any other leave type needs at least one image in the gallery; without one, a
        // notice dialog is shown instead.
        switch (v.getId()) {
            // 保存请假信息
            case R.id.save_btn:
                if (leaveApply != null || AndroidHelper.isTextEqual(leaveTypeView, "事假") || AndroidHelper.isTextEqual(leaveTypeView, "彈性調班") ||
                        AndroidHelper.isTextEqual(leaveTypeView, "年休假") || AndroidHelper.isTextEqual(leaveTypeView, "上年度剩餘年假")) {
                    saveLeave();
                } else {
                    if (photoGallery.size() > 0) {
                        saveLeave();
                    } else {
                        CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                        cBuilder.setTitle("提示").setMessage("          請上傳相關證件的圖片！")
                                .setNegativeButton("確定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                        cBuilder.create().show();
                    }

                }
                break;
            // 提交请假信息
            case R.id.submit_btn:
                // For a passed-in record, the saved state comes from LeaveApplyB.equals against a
                // bean rebuilt from the views. Any edit since saving therefore makes Submit ask
                // for a save first.
                if (leaveApply != null) {
                    if(leaveApply.equals(buildLeaveApply())){
                        isSaved = true;
                    }else{
                        isSaved = false;
                    }
                }
                if (isSaved) {
                    // Same image rule as Save. validateLeave then asks the server before the
                    // workflow starts.
                    if (AndroidHelper.isTextEqual(leaveTypeView, "事假") || AndroidHelper.isTextEqual(leaveTypeView, "彈性調班") ||
                            AndroidHelper.isTextEqual(leaveTypeView, "年休假") || AndroidHelper.isTextEqual(leaveTypeView, "上年度剩餘年假")) {
                        validateLeave();
                    } else {
                        if (photoGallery.size() > 0) {
                            validateLeave();
                        } else {
                            CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                            cBuilder.setTitle("提示").setMessage("          請您上傳相關證件的圖片！")
                                    .setNegativeButton("確定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                            cBuilder.create().show();
                        }
                    }
                } else {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("          請先保存再提交！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                }
                break;
            case R.id.detail_jindu:
                // Progress view: opens the workflow screen for the passed-in record. It reads
                // leaveApply, whose header id must be non-null for the toString call.
                String userJsonStr = JSON.toJSONString(employee);
                Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                intent.putExtra("OrderNo", leaveApply.getLeaveFormNo());
                intent.putExtra("FormNo", "HRM-003-FJZJ-NEW");
                intent.putExtra("EmployeeStr", userJsonStr);
                intent.putExtra("HId", leaveApply.getLeaveApplyHId().toString());
                intent.putExtra("status", leaveApply.getLeaveApplyStatus());
                startActivity(intent);
                break;
        }
    }

    /**
     * Every lookup is started here, before the view exists. Each reports to its own callback
     * object, which holds this fragment; nothing below waits for a reply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("请假申请");

        // 查询请假剩余天数
        HttpRequestUtil.request(getActivity(),
                new HttpJsonAsyncOptions(true, "請假剩餘天數查詢中", false, RequestType.GET, Urls.queryHoliday.getValue(),
                        SessionUtil.getToken((Context) getActivity()),
                        new HolidayQueryCallback2(this)));

        // 查询个人信息
        HttpRequestUtil.request(getActivity(),
                new HttpJsonAsyncOptions(false, null, false, RequestType.GET, Urls.queryPersonalInfo.getValue(),
                        SessionUtil.getToken((Context) getActivity()),
                        new PersonalInfoCallback(this)));

        // The apply-type and leave-type lists load with their own progress messages. The page-hint
        // request sends appKeyPath M0013 as its parameter.
        HttpRequestUtil.request(getActivity(),
                new HttpJsonAsyncOptions(true, "正在加載請假類型", true, RequestType.GET, Urls.queryApplyType.getValue(), null,
                        SessionUtil.getToken((Context) getActivity()),
                        new ApplyTypeCallback(this)));

        HttpRequestUtil.request(getActivity(),
                new HttpJsonAsyncOptions(true, "正在查詢請假假別", true, RequestType.GET, Urls.queryLeaveType.getValue(), null,
                        SessionUtil.getToken((Context) getActivity()),
                        new LeaveTypeCallback(this)));

        HttpRequestUtil.request(getActivity(),
                new HttpJsonAsyncOptions(true, "加載中", false, RequestType.GET, Urls.queryPageHintByAppKeyPath.getValue(), AndroidHelper.mapOf("appKeyPath", "M0013"),
                        new PageHintCallback(this)));

        // Loads the three sub-type lists. The first argument tells the shared callback in
        // loadColumnDescs which list to fill.
        loadColumnDescs("1", "HR_LEAVE_APPLY_B", "XIAOCHAN");
        loadColumnDescs("2", "HR_LEAVE_APPLY_B", "JIE_JIA");
        loadColumnDescs("3", "HR_LEAVE_APPLY_B", "SANG_JIA");

        leaveCategoryOptions = new ArrayList<>();
        halfDayOptions = new ArrayList<>();
        hourLeaveOptions = new ArrayList<>();
        halfDayLeaveOptions = new ArrayList<>();

        xiaochanDescs = new ArrayList<>();
        jieJiaDescs = new ArrayList<>();
        sangJiaDescs = new ArrayList<>();
        multipleBirthOptions = new String[]{"雙胞胎", "三胞胎", "四胞胎", "五胞胎"};

        // Argument keys are prefixed with this class's full name, and getArguments() must be
        // non-null here.
        agentNo = getArguments().getString("com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragment.AgentNo");
        leaveApplyBJson = getArguments().getString("com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragment.LeaveApplyBStr");
        // fastjson maps the passed JSON onto LeaveApplyB. When no record is passed, this stays
        // null and the fragment opens as a blank new form.
        leaveApply = JSON.parseObject(leaveApplyBJson, LeaveApplyB.class);

        if (leaveApply != null) {
            leaveApplyStatus = leaveApply.getLeaveApplyStatus();
            leaveFormNo = leaveApply.getLeaveFormNo();
            leaveApplyHId = leaveApply.getLeaveApplyHId();
            leaveApplyBId = leaveApply.getLeaveApplyBId();
            applyDays = leaveApply.getApplyDays();
        }
        // A saved form gets the options menu only while open (status "0") or rejected ("X") for a
        // user who is not read-only. The progress view is offered for every saved status except
        // "0".
        if (leaveApplyHId != null) {
            //已经保存的单据需进行处理
            if ("0".equals(this.leaveApplyStatus) || ("X".equals(this.leaveApplyStatus) && !UserUtil.isReadOnly(getActivity()))) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);
            }
            if ("0".equals(leaveApplyStatus)) {
                showProgressButton = false;
            } else {
                showProgressButton = true;
            }
        } else {
            // A new form always gets the menu, whose first item onCreateOptionsMenu titles 取消.
            setHasOptionsMenu(true);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
        // Inflates bianji_menu and retitles its first item: 取消 while there is no header id, 编辑
        // once there is one.
        MenuInflater menuInflater = new MenuInflater(getActivity());
        menuInflater.inflate(R.menu.bianji_menu, paramMenu);
        if (leaveApplyHId == null) {
            paramMenu.getItem(0).setTitle("取消");
        } else {
            paramMenu.getItem(0).setTitle("编辑");
        }
        super.onCreateOptionsMenu(paramMenu, menuInflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the gallery first, including cancelled ones. Image picks launched
        // through its callback are therefore handled there.
        photoGallery.setActivtyResult(requestCode,resultCode,data);
        // Non-OK results stop here and skip the superclass call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request code 4 is the workflow launch from startWorkflowForMoreDay. An OK result there
        // reports OK to the host activity and closes it.
        if (requestCode == 4) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the views, wires the listeners and fills the shared time-picker arrays. It then
        // sets up display mode for a passed-in record or edit mode for a new form.
        View templateView = inflater.inflate(R.layout.fragment_qingjiadetail, container, false);


        saveLayout = (LinearLayout) templateView.findViewById(R.id.save_layout);
        jiashengLayout = (LinearLayout) templateView.findViewById(R.id.jiasheng);
        saveButton = (Button) templateView.findViewById(R.id.save_btn);
        submitButton = (Button) templateView.findViewById(R.id.submit_btn);

        // These names do not match the content: fillLeaveForm writes the form number into
        // userView, the applicant into phoneView, the mobile number into weChatView and the WeChat
        // id into documentNoView.
        userView = (TextView) templateView.findViewById(R.id.detail_danhao);
        phoneView = (TextView) templateView.findViewById(R.id.detail_yonghu);
        weChatView = (TextView) templateView.findViewById(R.id.detail_shoujihao);
        documentNoView = (TextView) templateView.findViewById(R.id.detail_weinxinhao);
        reasonEdit = (EditText) templateView.findViewById(R.id.detail_yuanyin);
        agentEmpNoEdit = (EditText) templateView.findViewById(R.id.detail_dailiren);
        agentNameEdit = (EditText) templateView.findViewById(R.id.detail_daigongming);
        annualBalanceView = (TextView) templateView.findViewById(R.id.detail_nianxius);
        pastAnnualBalanceView = (TextView) templateView.findViewById(R.id.detail_pastnianxius);
        sickBalanceView = (TextView) templateView.findViewById(R.id.detail_bingjias);
        personalBalanceView = (TextView) templateView.findViewById(R.id.detail_shijias);
        maternityBalanceView = (TextView) templateView.findViewById(R.id.detail_chanjias);
        shiftBalanceView = (TextView) templateView.findViewById(R.id.detail_tiaobans);
        maternityLayout = (LinearLayout) templateView.findViewById(R.id.chanjiasheng);
        startTimeView = (TextView) templateView.findViewById(R.id.leave_start_time);
        endTimeView = (TextView) templateView.findViewById(R.id.leave_end_time);
        applyTypeView = (TextView) templateView.findViewById(R.id.detail_qingjialeixing);
        leaveTypeView = (TextView) templateView.findViewById(R.id.detail_jiabie);
        dayCountView = (TextView) templateView.findViewById(R.id.detail_tianshu);
        serialDaysView = (TextView) templateView.findViewById(R.id.detail_liantianshu);
        statusView = (TextView) templateView.findViewById(R.id.detail_zhuangtai);
        progressView = (TextView) templateView.findViewById(R.id.detail_jindu);
        noticeView = (TextView) templateView.findViewById(R.id.detail_shuom);
        photoHintView = (TextView) templateView.findViewById(R.id.yanzhengphoto);
        verifyHintView = (TextView) templateView.findViewById(R.id.yanzheng);
        allDayLayout = (LinearLayout) templateView.findViewById(R.id.allday_leave_linear);
        dateRangeLayout = (LinearLayout) templateView.findViewById(R.id.leave_date_linear);
        startDateView = (TextView) templateView.findViewById(R.id.detail_kaishi);
        endDateView = (TextView) templateView.findViewById(R.id.detail_jieshu);
        singleDateView = (TextView) templateView.findViewById(R.id.detail_date);
        hintView = (TextView) templateView.findViewById(R.id.hint_message);

        photoGallery = (SystemPhotoGalleryView) templateView.findViewById(R.id.upload_image);

        // The gallery launches its pickers through this fragment. Their results arrive in
        // onActivityResult, which forwards them back to the gallery.
        photoGallery.showIdCard();
        photoGallery.setPhotoCallback(new SystemPhotoGalleryView.GalleryCallback() {

            @Override
            public void startActivity(Intent intent, Integer requestCode) {
                startActivityForResult(intent, requestCode);
            }

        });
        photoGallery.setPhotoQueryCallbakc(new SystemPhotoGalleryView.GalleryQueryCallback() {

            @Override
            public void onQueryImage(List photoList) {
                // After the gallery loads its images, a valid gallery sets photoValid to "1"; an
                // invalid gallery leaves the previous value.
                if (photoGallery.isValid()) {
                    photoValid = "1";
                }
                updateSubmitState();
            }
        });

        /**
         * 请假类型点击事件
         */
        applyTypeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The current apply-type text is stored before the picker opens. ItemPickListener
                // handles the choice under flag "1".
                applyTypeValue = applyTypeView.getText().toString();

                showItemPicker("1", leaveCategoryOptions.toArray(new String[0]), "W");

            }
        });

        /**
         * 假别选择事件
         */
        leaveTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A leave type can only be picked after an apply type. The hourly types 上半天小時假 and
                // 下半天小時假 get hourLeaveOptions, the half days get halfDayLeaveOptions, and every
                // other apply type, 全天假 included, gets halfDayOptions.
                if (AndroidHelper.isTextEqual((TextView) applyTypeView, "请点击进行获取")) {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("          請先選擇請假假別！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                } else {
                    if (AndroidHelper.isTextEqual((TextView) applyTypeView, "上半天小時假") || AndroidHelper.isTextEqual((TextView) applyTypeView, "下半天小時假")) {
                        showItemPicker("2", hourLeaveOptions.toArray(new String[0]), "W");
                    } else if (AndroidHelper.isTextEqual((TextView) applyTypeView, "上半天假") || AndroidHelper.isTextEqual((TextView) applyTypeView, "下半天假")) {
                        showItemPicker("2", halfDayLeaveOptions.toArray(new String[0]), "W");
                    } else {
                        showItemPicker("2", halfDayOptions.toArray(new String[0]), "W");
                    }
                }

            }
        });
        saveButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        progressView.setOnClickListener(this);
        leaveApplies = new ArrayList<LeaveApplyB>();
        holidayApplies = new ArrayList<LeaveApplyB>();
        workdayApplies = new ArrayList<LeaveApplyB>();
        extraApplies = new ArrayList<LeaveApplyB>();

        agentEmpNoEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Agent numbers are uppercased in place. setText re-runs this watcher with the
                // uppercase text, and that nested pass skips this branch because the text already
                // matches.
                String upCaseAgent = s.toString().toUpperCase(Locale.getDefault());
                if (!s.toString().equals(upCaseAgent)) {
                    agentEmpNoEdit.setText(upCaseAgent.trim());
                    agentEmpNoEdit.setSelection(s.length());
                }
                // The applicant cannot be their own agent. A match with ownEmpNo shows a dialog
                // whose button clears the agent field and restores the name hint.
                if (upCaseAgent.equals(ownEmpNo)) {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("   代理人不能是自己，請重新輸入！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            agentEmpNoEdit.setText("");
                                            agentNameEdit.setHint("將由工號獲得");
                                            dialog.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                }
                // The name lookup runs only for at least three letters or digits that end in two
                // or more digits. For example, "AB12" matches, while "A1" and "AB1C" do not.
                if (upCaseAgent.matches("[A-Z0-9]+\\d{2,}")) {
                    //根据工号加载姓名
                    loadEmpName(agentEmpNoEdit.getText().toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });
        agentEmpNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field aligns it right and repeats the name lookup for any entered
                // text. Entering it hides the verify hint when text is present and shows the hint
                // when the field is empty.
                if (!hasFocus) {
                    // 此处为失去焦点时的处理内容
                    agentEmpNoEdit.setGravity(Gravity.RIGHT);
                    if (AndroidHelper.textOrNull(agentEmpNoEdit) != null) {
                        loadEmpName(agentEmpNoEdit.getText().toString().trim());
                    }

                } else {
                    // 此处为得到焦点时的处理内容
                    if (AndroidHelper.textOrNull(agentEmpNoEdit) != null
                            && !"".equals(agentEmpNoEdit.getText().toString().trim())) {
                        agentEmpNoEdit.setGravity(Gravity.RIGHT);
                        verifyHintView.setVisibility(View.GONE);
                    } else {
                        verifyHintView.setVisibility(View.VISIBLE);
                        agentEmpNoEdit.setGravity(Gravity.LEFT);

                    }

                }
            }
        });
        reasonEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // 此处为失去焦点时的处理内容
                    reasonEdit.setGravity(Gravity.RIGHT);
                    // On losing focus, more than two characters also mark the reason valid. The
                    // watcher below applies its own, lower threshold on every keystroke.
                    if (reasonEdit.getText().toString().length() > 2) {
                        reasonValid = "1";
                        updateSubmitState();
                    }
                    updateSubmitState();
                } else {
                    // 此处为得到焦点时的处理内容
                    if (AndroidHelper.textOrNull(reasonEdit) != null
                            && !"".equals(reasonEdit.getText().toString().trim())) {
                        reasonEdit.setGravity(Gravity.RIGHT);
                        updateSubmitState();
                    } else {
                        reasonEdit.setGravity(Gravity.LEFT);

                    }

                }
            }
        });
        reasonEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Two or more characters make the reason valid: one character gives "0", two give
                // "1". Every change re-runs updateSubmitState.
                if (s.length() > 1) {
                    reasonValid = "1";
                } else {
                    reasonValid = "0";
                }
                updateSubmitState();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });
        noticeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the leave notice page as a dialog, built from the base download URL plus a
                // fixed path.
                FragmentManager fm = getActivity()
                        .getSupportFragmentManager();
                AffixDescribeFragment.newInstance(
                        Urls.base.getBaseDownloadUrl()
                                + "pubnotice/html/holiday.html")
                        .show(fm, "Dialog");
            }
        });
        /**
         * 开始日期输入事件
         */
        startDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A range date can only be picked after both the apply type and the leave type.
                // Mode 0 tells DatePickedListener this is the start date.
                applyTypeName = applyTypeView.getText().toString();
                if ("请点击进行获取".equals(applyTypeName)) {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("          請先選擇請假類型！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                } else if (AndroidHelper.isTextEqual((TextView) leaveTypeView, "请点击进行获取")) {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("         請先選擇假別信息！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                } else {
                    checkLeaveCategory();
                    showDatePicker(0);
                }


            }

        });
        //开始时间输入
        startTimeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The start time needs the single date first. The wheel picker then opens with
                // flag mKaiShi.
                if (AndroidHelper.isTextEqual((TextView) singleDateView, "请点击进行获取")) {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("       請先選擇請假排班日期！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                } else {
                    showTimePicker("mKaiShi", "1");
                }
            }
        });
        singleDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single date for half-day and hourly leave, with the same prerequisites as the
                // start date; it is picked in mode 1.
                applyTypeName = applyTypeView.getText().toString();
                if ("请点击进行获取".equals(applyTypeName)) {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("          請先選擇請假類型！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                } else if (AndroidHelper.isTextEqual((TextView) leaveTypeView, "请点击进行获取")) {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("         請先選擇假別信息！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                } else {
                    checkLeaveCategory();
                    showDatePicker(1);
                }

            }
        });
        //结束日期输入事件
        endDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The end date needs a start date first. Mode 2 marks it as the end date for
                // DatePickedListener.
                if (AndroidHelper.isTextEqual((TextView) startDateView, "请点击进行获取")) {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("      請先選擇請假開始日期！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            arg0.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                } else {
                    checkLeaveCategory();
                    showDatePicker(2);
                }

            }

        });
        //结束时间输入
        endTimeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The end time also needs the single date first. The wheel picker then opens with
                // flag mJieShu.
                if (AndroidHelper.isTextEqual((TextView) singleDateView, "请点击进行获取")) {
                    CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                    cBuilder.setTitle("提示").setMessage("      請先選擇請假排班日期！")
                            .setNegativeButton("確定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    cBuilder.create().show();
                } else {
                    checkLeaveCategory();
                    showTimePicker("mJieShu", "1");

                }
            }
        });
        // Wheel labels. Months, days, hours and minutes are zero-padded to two characters, so 7
        // becomes "07" and 12 stays "12". Day labels run 01 to 31 whatever the month.
        yearOptions = new String[Calendar.getInstance().get(Calendar.YEAR) - 2013 + 10];
        for (int x = 0; x < yearOptions.length; x++) {
            yearOptions[x] = String.valueOf(x + 2013);
        }
        monthOptions = new String[12];

        for (int x = 0; x < 12; x++) {
            monthOptions[x] = String.valueOf(x + 1);
            if (monthOptions[x].length() < 2)
                monthOptions[x] = "0" + monthOptions[x];
        }
        dayOptions = new String[31];
        for (int x = 0; x < 31; x++) {
            dayOptions[x] = String.valueOf(x + 1);
            if (dayOptions[x].length() < 2)
                dayOptions[x] = "0" + dayOptions[x];
        }
        hourOptions = new String[24];
        for (int x = 0; x < 24; x++) {
            hourOptions[x] = String.valueOf(x);
            if (hourOptions[x].length() < 2)
                hourOptions[x] = "0" + hourOptions[x];
        }
        minuteOptions = new String[60];
        for (int x = 0; x < 60; x++) {
            minuteOptions[x] = String.valueOf(x);
            if (minuteOptions[x].length() < 2)
                minuteOptions[x] = "0" + minuteOptions[x];
        }

        // Display mode for a passed-in record: every input is disabled and greyed, the gallery
        // leaves edit mode, and the save bar and the jiasheng layout are hidden.
        if (leaveApply != null) {
            photoGallery.cancelEdit();
            agentNameEdit.setEnabled(false);
            applyTypeView.setEnabled(false);
            leaveTypeView.setEnabled(false);
            startTimeView.setEnabled(false);
            endTimeView.setEnabled(false);
            reasonEdit.setEnabled(false);
            reasonEdit.setGravity(Gravity.RIGHT);
            agentEmpNoEdit.setGravity(Gravity.RIGHT);
            agentEmpNoEdit.setEnabled(false);
            startDateView.setEnabled(false);
            endDateView.setEnabled(false);
            singleDateView.setEnabled(false);
            AndroidHelper.setTextColorRes(this, R.color.grey_8, startDateView);
            AndroidHelper.setTextColorRes(this, R.color.grey_8, endDateView);
            AndroidHelper.setTextColorRes(this, R.color.grey_8, singleDateView);
            reasonEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
            agentEmpNoEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
            agentNameEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));

            AndroidHelper.setTextColorRes(this, R.color.grey_8, applyTypeView);
            AndroidHelper.setTextColorRes(this, R.color.grey_8, leaveTypeView);
            AndroidHelper.setTextColorRes(this, R.color.grey_8, startTimeView);
            AndroidHelper.setTextColorRes(this, R.color.grey_8, endTimeView);
            saveLayout.setVisibility(View.GONE);
            jiashengLayout.setVisibility(View.GONE);

            // Open records, and rejected records for a writable user, keep the button bar with
            // Save disabled and Submit enabled. An unchanged record can therefore be submitted
            // directly.
            if ("0".equals(leaveApplyStatus) || ("X".equals(leaveApplyStatus) && !UserUtil.isReadOnly(getActivity()))) {
                saveLayout.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);

                submitButton.setEnabled(true);
            }
            // fillLeaveForm writes into the disabled views. The grey text colours are then applied
            // again to the three edit fields.
            fillLeaveForm();
            if (showProgressButton) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.GONE);
            }
            reasonEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
            agentEmpNoEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
            agentNameEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        } else {
            //请假是从代理查询过来的，需要根据传过来的参数维护代理人的工号姓名
            if (this.agentNo != null) {
                // A passed-in agent counts as valid at once. The lookup then fills the name and
                // can reset agentValid to "0" if no name comes back.
                agentValid = "1";
                agentEmpNoEdit.setText(this.agentNo);
                loadEmpName(this.agentNo);
            }

            applyTypeView.setEnabled(true);
            leaveTypeView.setEnabled(true);
            reasonEdit.setEnabled(true);
            agentEmpNoEdit.setEnabled(true);
            startDateView.setEnabled(true);
            singleDateView.setEnabled(true);
            startDateView.setTextColor(Color.BLACK);

            if (leaveApply != null) {
                CharSequence leaveTypeSeq = leaveTypeView.getText().toString();
                boolean rm = "產檢假".equals(leaveTypeSeq) | "產假".equals(leaveTypeSeq) | "看護假".equals(leaveTypeSeq) | "產假(生育獎勵假)".equals(leaveTypeSeq)
                        | "節育假".equals(leaveTypeSeq) | "小產假".equals(leaveTypeSeq) | "產假(難產)".equals(leaveTypeSeq) | "喪假".equals(leaveTypeSeq) | "產假(多胞胎生育)".equals(leaveTypeSeq);
                if ("婚假".equals(leaveTypeSeq) | rm) {
                    endDateView.setEnabled(false);
                    AndroidHelper.setTextColorRes(this, R.color.grey_8, endDateView);
                } else {
                    endDateView.setEnabled(true);
                    endDateView.setTextColor(Color.BLACK);
                }

            } else {
                // In the editable new form, the end date stays open until loadEmpClsInfo locks it
                // for a fixed-length leave type.
                endDateView.setEnabled(true);
                endDateView.setTextColor(Color.BLACK);
            }

            singleDateView.setTextColor(Color.BLACK);
            applyTypeView.setTextColor(Color.BLACK);
            leaveTypeView.setTextColor(Color.BLACK);
            reasonEdit.setTextColor(Color.BLACK);
            agentEmpNoEdit.setTextColor(Color.BLACK);
            jiashengLayout.setVisibility(View.VISIBLE);
            saveLayout.setVisibility(View.VISIBLE);
            photoGallery.setEdit();
            // Both buttons start disabled. updateSubmitState enables Save once the flags allow it;
            // Submit is not enabled in this method.
            saveButton.setEnabled(false);
            submitButton.setEnabled(false);
        }
        return templateView;

    }

    @Override
    public void onDestroyView() {
        // The gallery is released before the superclass tears down the view.
        photoGallery.destroy();
        super.onDestroyView();
    }

    /**
     * 重置日期、时间及天数的输入
     */
    void resetDateInputs() {
        // Returns each date, time and day-count view to its placeholder. The time views stay
        // disabled and greyed until loadEmpClsInfo opens the one the user may set for hourly
        // leave.
        endDateView.setEnabled(true);
        AndroidHelper.setTextColorRes(this, R.color.black, endDateView);
        serialDaysView.setText("將由系統算出");
        dayCountView.setText("將由系統算出");
        startDateView.setText("请点击进行获取");
        endDateView.setText("请点击进行获取");
        singleDateView.setText("请点击进行获取");
        startTimeView.setText("將由系統算出");
        endTimeView.setText("將由系統算出");
        startTimeView.setEnabled(false);
        AndroidHelper.setTextColorRes(this, R.color.grey_8, startTimeView);
        endTimeView.setEnabled(false);
        AndroidHelper.setTextColorRes(this, R.color.grey_8, endTimeView);
    }

    /**
     * 检查请假类别（目前不做额外处理）
     */
    void checkLeaveCategory() {
        if (AndroidHelper.isTextEqual(applyTypeView, "上半天假")
                || AndroidHelper.isTextEqual(applyTypeView, "下半天假")
                || AndroidHelper.isTextEqual(applyTypeView, "全天假")
                || AndroidHelper.isTextEqual(applyTypeView, "上半天小時假")
                || ("下半天小時假".equals(applyTypeView.getText().toString()))) {

        }

    }

    /**
     * 工作流流程启动
     */
    void startWorkflowForMoreDay(String isMoreday) {
        // The workflow starts only for an employee with a non-empty head-sign department number;
        // otherwise a dialog with UnboundCodeDialogListener is shown. The server's moreOrEqual14
        // answer arrives as isMoreday and is passed on together with the update URL, the id field
        // name and the header id.
        if (!"".equals(employee.getHeadSignDeptNo()) && employee.getHeadSignDeptNo() != null) {
            String userJsonStr = JSON.toJSONString(employee);
            Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
            intent.putExtra("OrderNo", leaveFormNo);
            intent.putExtra("FormNo", "HRM-003-FJZJ-NEW");
            intent.putExtra("EmployeeStr", userJsonStr);
            intent.putExtra("Url", Urls.updateLeaveHState.getValue());
            intent.putExtra("IdName", "leaveApplyHId");

            intent.putExtra("HId", "" + leaveApplyHId);
            intent.putExtra("isMoreday", isMoreday);
            // Request code 4 is the code onActivityResult treats as a finished workflow.
            startActivityForResult(intent, 4);
        } else {

            CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
            cBuilder.setTitle("提示").setMessage("          您還未綁定底階代碼，請聯繫單位助理！")
                    .setNegativeButton("確定",
                            new UnboundCodeDialogListener(this));
            cBuilder.create().show();
        }
    }

    /**
     * @Title: fillLeaveForm
     * @Description: 类似于构造器的功能,完成信息填写
     */
    final void fillLeaveForm() {
        // Copies the passed-in record into the views. The applicant shows as
        // applyEmpNo-applyEmpName when both are set, otherwise as empNo-empName, otherwise as
        // 暫無數據.
        userView.setText(leaveApply.getLeaveFormNo() == null ? "" : leaveApply.getLeaveFormNo());

        if (leaveApply.getApplyEmpNo() != null && leaveApply.getApplyEmpName() != null) {
            phoneView.setText(leaveApply.getApplyEmpNo() + "-" + leaveApply.getApplyEmpName());
        } else if ((leaveApply.getEmpNo()) != null && (leaveApply.getEmpName()) != null) {
            phoneView.setText(leaveApply.getEmpNo() + "-" + leaveApply.getEmpName());
        } else {
            phoneView.setText("暫無數據");
        }
        weChatView.setText(leaveApply.getMobilePhoneNo());
        documentNoView.setText(leaveApply.getWeChatNo() == null ? "         " : leaveApply.getWeChatNo());

        reasonEdit.setText(leaveApply.getLeaveReason());
        agentEmpNoEdit.setText(leaveApply.getAgentEmpNo());
        agentNameEdit.setText(leaveApply.getAgentEmpName());

        // Apply type "E" shows the start and end date layout; every other code shows only the
        // single schedule date.
        if (!"E".equals(leaveApply.getApplyType())) {
            allDayLayout.setVisibility(View.GONE);
            dateRangeLayout.setVisibility(View.VISIBLE);

            if (leaveApply.getScheduleStartDate() != null)
                singleDateView.setText(DateUtil.formatDate(leaveApply.getScheduleStartDate()));
        } else {
            allDayLayout.setVisibility(View.VISIBLE);
            dateRangeLayout.setVisibility(View.GONE);
            if (leaveApply.getScheduleStartDate() != null)
                startDateView.setText(DateUtil.formatDate(leaveApply.getScheduleStartDate()));
            if (leaveApply.getScheduleEndDate() != null)
                endDateView.setText(DateUtil.formatDate(leaveApply.getScheduleEndDate()));
        }
        serialDaysView.setText(AppInfo.formatDecimal(leaveApply.getSerialDays(), 3) + "天");
        dayCountView.setText(AppInfo.formatDecimal(leaveApply.getApplyDays(), 3) + "天");
        leaveApplyStatus = leaveApply.getLeaveApplyStatus();

        // A null status shows 開立. A code not listed leaves the label unchanged. For "X", the
        // reject reason is appended in brackets when present.
        if (leaveApplyStatus != null) {
            if ("0".equals(leaveApplyStatus)) {
                statusView.setText("開立");
            } else if ("1".equals(leaveApplyStatus)) {
                statusView.setText("確認");
            } else if ("2".equals(leaveApplyStatus)) {
                statusView.setText("核准");
            } else if ("3".equals(leaveApplyStatus)) {
                statusView.setText("作業中");
            } else if ("4".equals(leaveApplyStatus)) {
                statusView.setText("結案");
            } else if ("S".equals(leaveApplyStatus)) {
                statusView.setText("審核中");
            } else if ("E".equals(leaveApplyStatus)) {
                statusView.setText("異常結案");
            } else if ("X".equals(leaveApplyStatus)) {
                if (leaveApply.getRejectReason() != null) {
                    statusView.setText("駁回" + " （" + leaveApply.getRejectReason() + ")");
                } else {
                    statusView.setText("駁回");
                }
            }
        } else {
            statusView.setText("開立");
        }

        // An attachment group number makes the gallery load that group and shows the photo hint;
        // without one, the hint is hidden.
        String affixNo = leaveApply.getAffixGroupNo();
        if (affixNo != null) {
            photoGallery.setAffixNo(affixNo);
            photoHintView.setVisibility(View.VISIBLE);
        } else {
            photoHintView.setVisibility(View.GONE);
        }
    }

    /**
     * @Title: updateSubmitState
     * @Description: 更新保存按钮的可用状态
     */
    final void updateSubmitState() {
        // New form (no passed-in record and not initialized): Save needs agentValid, balanceOk,
        // rangeAutoSet and reasonValid all "1". photoValid must also be "1", except for 事假, 彈性調班,
        // 上年度剩餘年假 and 年休假. Under 全天假, those four types and 病假 also need applyDays above zero.
        // Example: a full-day 事假 with every flag "1" but applyDays 0 keeps Save disabled.
        if (leaveApply == null && !initialized) {

            if (AndroidHelper.isTextEqual(applyTypeView, "全天假")) {
                if (AndroidHelper.isTextEqual(leaveTypeView, "事假") || AndroidHelper.isTextEqual(leaveTypeView, "彈性調班") ||
                        AndroidHelper.isTextEqual(leaveTypeView, "上年度剩餘年假") || AndroidHelper.isTextEqual(leaveTypeView, "年休假")) {
                    if ("1".equals(agentValid) && "1".equals(balanceOk) && "1".equals(rangeAutoSet) && "1".equals(reasonValid)
                            && applyDays > 0.0) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                } else if (AndroidHelper.isTextEqual(leaveTypeView, "病假")) {
                    if ("1".equals(agentValid) && "1".equals(balanceOk) && "1".equals(rangeAutoSet) && "1".equals(photoValid)
                            && "1".equals(reasonValid)&& applyDays > 0.0) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                } else {
                    if ("1".equals(agentValid) && "1".equals(balanceOk) && "1".equals(rangeAutoSet) && "1".equals(photoValid)
                            && "1".equals(reasonValid)) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }
            } else {
                if (AndroidHelper.isTextEqual(leaveTypeView, "事假") || AndroidHelper.isTextEqual(leaveTypeView, "彈性調班") ||
                        AndroidHelper.isTextEqual(leaveTypeView, "上年度剩餘年假") || AndroidHelper.isTextEqual(leaveTypeView, "年休假")) {
                    if ("1".equals(agentValid) && "1".equals(balanceOk) &&
                            "1".equals(rangeAutoSet) && "1".equals(reasonValid)) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                } else if (AndroidHelper.isTextEqual(leaveTypeView, "病假")) {
                    if ("1".equals(agentValid) && "1".equals(balanceOk) && "1".equals(rangeAutoSet) && "1".equals(photoValid)
                            && "1".equals(reasonValid)) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                } else {
                    if ("1".equals(agentValid) && "1".equals(balanceOk) && "1".equals(rangeAutoSet) && "1".equals(photoValid)
                            && "1".equals(reasonValid)) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }
            }
        } else {

            // Edit path: Save stays off while a bean rebuilt from the views equals the baseline.
            // After a change, the four balance types need applyDays above zero only under 全天假 and
            // are otherwise enabled. Every other leave type needs at least one gallery image.
            LeaveApplyB temp = leaveApply;

            LeaveApplyB tmpBean = buildLeaveApply();
            if (tmpBean.equals(temp)) {
                saveButton.setEnabled(false);
            } else {
                if (AndroidHelper.isTextEqual(leaveTypeView, "事假") || AndroidHelper.isTextEqual(leaveTypeView, "彈性調班") ||
                        AndroidHelper.isTextEqual(leaveTypeView, "上年度剩餘年假") || AndroidHelper.isTextEqual(leaveTypeView, "年休假")) {
                    if (AndroidHelper.isTextEqual(applyTypeView, "全天假")) {
                        if (applyDays > 0) {
                            saveButton.setEnabled(true);
                        } else {
                            saveButton.setEnabled(false);
                        }
                    } else {
                        saveButton.setEnabled(true);
                    }
                } else {
                    if (photoGallery.size() > 0) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }
            }
        }
    }

    private void saveLeave() {
        if (this.leaveApplyHId != null) {
            Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            // With a header id, the form is updated. The baseline is the passed-in record, or,
            // when that is null, the bean from the last insert or validation.
            LeaveApplyB temp = leaveApply;
            if (temp == null) {
                temp = pendingLeaveApply;
            }
            LeaveApplyB tmpBean = buildLeaveApply();
            // sameProf is "1" when the attachment group changed and "2" when it did not. Both null
            // or both equal gives "2"; one null, or two different numbers, gives "1". For example,
            // a baseline of null and a new value of "A2" gives "1".
            String sameProf = "1";
            if ((temp.getAffixGroupNo() != null || tmpBean.getAffixGroupNo() != null)
                    && (temp.getAffixGroupNo() == null || tmpBean.getAffixGroupNo() == null || !temp.getAffixGroupNo()
                    .equals(tmpBean.getAffixGroupNo()))) {
                sameProf = "1";// 附件有变化
            } else {
                sameProf = "2";// 未改变
            }
            // An update is refused only when both the bean and the attachment group are unchanged.
            if (tmpBean.equals(temp) && "2".equals(sameProf)) {
                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                cBuilder.setTitle("提示").setMessage("      請修改信息后再做保存！")
                        .setNegativeButton("確定",
                                new DuplicateSaveDialogListener(this));
                cBuilder.create().show();
            } else {
                // buildLeaveApply sets neither id, so both are copied onto the bean before it is
                // sent.
                tmpBean.setLeaveApplyHId(this.leaveApplyHId);
                tmpBean.setLeaveApplyBId(this.leaveApplyBId);
                JSONObject jsonObject = new JSONObject();
                // Gson writes dates in the pattern above. Its text is parsed back with fastjson so
                // it nests under leaveApplyB as a JSON object rather than as an escaped string.
                jsonObject.put("leaveApplyB", JSON.parse(gson.toJsonTree(tmpBean).getAsJsonObject().toString()));

                HttpRequestUtil.HttpRequestBuilder builder = new HttpRequestUtil.HttpRequestBuilder(getActivity());
                builder.post();
                builder.url(Urls.updateLeave.getValue());
                builder.token(SessionUtil.getToken((Context) getActivity()));
                builder.jsonBody(jsonObject.toJSONString());
                builder.jsonContent();
                builder.callback(new UpdateLeaveCallback(this));
                builder.execute();
            }
        } else {
            String url = Urls.insertLeave.getValue();
            String authStr = SessionUtil.getToken((Context) getActivity());
            Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            // The bean sent on insert is kept in pendingLeaveApply, so a later update still has a
            // baseline when leaveApply is null.
            pendingLeaveApply = buildLeaveApply();
            Map<String, Object> params = new HashMap<String, Object>();
            // deptNo and empNo go as request parameters, separate from the JSON body.
            params.put("deptNo", deptNo);
            params.put("empNo", empNo);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("leaveApplyB", JSON.parse(gson.toJsonTree(pendingLeaveApply).getAsJsonObject().toString()));

            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在插入新表單", true, RequestType.POST, url, params,
                    jsonObject, authStr, new InsertLeaveCallback(this));

            HttpRequestUtil.request(getActivity(), options);
        }
        // The host is marked RESULT_OK whenever this method returns: whether a request was sent or
        // the unchanged-data dialog was shown, and before any response arrives.
        getActivity().setResult(Activity.RESULT_OK);
    }

    private LeaveApplyB buildLeaveApply() {
        // Builds a fresh bean from the current views and fields without changing leaveApply; only
        // the form number is taken from it. Ids are not set here. The day count is derived per
        // apply type below and also stored in serialDays.
        LeaveApplyB tmpBean = new LeaveApplyB();
        if (this.leaveApply != null && this.leaveApply.getLeaveFormNo() != null)
            tmpBean.setLeaveFormNo(this.leaveApply.getLeaveFormNo());
        tmpBean.setEmpName(this.empName);
        tmpBean.setMobilePhoneNo(mobilePhoneNo);
        tmpBean.setWeChatNo(weChatNo);
        tmpBean.setApplyType(this.applyTypeCode);
        tmpBean.setApplyTypeValueDesc(this.applyTypeView.getText().toString());
        tmpBean.setLeaveTypeValueDesc(this.leaveTypeView.getText().toString());
        tmpBean.setLeaveType(this.leaveTypeCode);
        tmpBean.setLeaveReason(reasonEdit.getText().toString());
        tmpBean.setAgentEmpNo(agentEmpNoEdit.getText().toString().trim());
        tmpBean.setAgentEmpName(agentNameEdit.getText().toString().trim());
        tmpBean.setAffixGroupNo(photoGallery.getAffixNo());
        // serialDays starts from the new bean's applyDays, and each branch below replaces it.
        serialDays = tmpBean.getApplyDays();
        // Half days count 0.5 and use the single date as both start and end.
        if (AndroidHelper.isTextEqual(applyTypeView, "上半天假")) {

            serialDays = 0.5f;
            tmpBean.setScheduleStartDate(DateUtil.parseDate(singleDateView.getText().toString()));

            tmpBean.setScheduleEndDate(DateUtil.parseDate(singleDateView.getText().toString()));

        } else if (AndroidHelper.isTextEqual(applyTypeView, "下半天假")) {

            serialDays = 0.5f;
            tmpBean.setScheduleStartDate(DateUtil.parseDate(singleDateView.getText().toString()));
            tmpBean.setScheduleEndDate(DateUtil.parseDate(singleDateView.getText().toString()));

        } else if (AndroidHelper.isTextEqual(applyTypeView, "全天假")) {

            tmpBean.setScheduleStartDate(DateUtil.parseDate(startDateView.getText().toString()));
            tmpBean.setScheduleEndDate(DateUtil.parseDate(endDateView.getText().toString()));
            // Fixed-length full-day types take their day count from the leave type and sub-type
            // code, matching the end date loadEmpClsInfo derives. For example, 婚假 is 30 days and
            // 喪假 with SANG2 is 5.
            if (AndroidHelper.isTextEqual(leaveTypeView, "產假")) {
                serialDays = 98;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "產假(生育獎勵假)")) {
                serialDays = 60;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "產假(難產)")) {
                serialDays = 15;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "婚假")) {
                serialDays = 30;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "喪假") && "SANG1".equals(sangCode)) {
                serialDays = 8;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "喪假") && "SANG2".equals(sangCode)) {
                serialDays = 5;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "喪假") && "SANG3".equals(sangCode)) {
                serialDays = 3;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "節育假") && "JIE3".equals(jieCode)) {
                serialDays = 2;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "節育假") && "JIE4".equals(jieCode)) {
                serialDays = 1;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "節育假") && "JIE2".equals(jieCode)) {
                serialDays = 14;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "節育假") && "JIE1".equals(jieCode)) {
                serialDays = 21;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "小產假") && "XIAOCHAN1".equals(xiaochanCode)) {
                serialDays = 15;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "小產假") && "XIAOCHAN2".equals(xiaochanCode)) {
                serialDays = 30;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "小產假") && "XIAOCHAN3".equals(xiaochanCode)) {
                serialDays = 42;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "小產假") && "XIAOCHAN4".equals(xiaochanCode)) {
                serialDays = 98;
            } else if (AndroidHelper.isTextEqual(leaveTypeView, "產假(多胞胎生育)")) {
                // Multiple births count 15 days per baby, so fetusCount 3 gives 45.
                serialDays = fetusCount * 15;
            } else {
                // Other full-day types count calendar days from the time views. The millisecond
                // difference is divided as a long by one day, which truncates, and then 1 is
                // added. Example: 08:00 on one day to 17:00 two days later is 2 days 9 hours,
                // truncated to 2, giving 3.
                endDate = DateUtil.parseDateTime(endTimeView.getText().toString());
                startDate = DateUtil.parseDateTime(startTimeView.getText().toString());
                float days = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24) + 1;
                serialDays = days;
            }

        } else {
            // Hourly types divide the span by eight hours. For example, 09:00 to 11:00 is
            // 7,200,000 ms, which gives 0.25.
            tmpBean.setScheduleStartDate(DateUtil.parseDate(singleDateView.getText().toString()));
            tmpBean.setScheduleEndDate(DateUtil.parseDate(singleDateView.getText().toString()));
            Date start = DateUtil.parseDateTime(startTimeView.getText().toString());
            Date end = DateUtil.parseDateTime(endTimeView.getText().toString());
            // 按每天8小时折算天数
            serialDays = (end.getTime() - start.getTime()) / (1.0f * 60 * 60 * 1000 * 8);
        }
        // 系统计算出来的天数
        tmpBean.setSerialDays(serialDays);
        // A zero or negative count leaves the bean's applyDays unset. Under 全天假, the
        // balance-checked types send the applyDays field instead of the computed span.
        if (serialDays > 0) {
            // 需要校验余额的假别，全天假时使用申请天数
            if (AndroidHelper.isTextEqual(leaveTypeView, "事假") || AndroidHelper.isTextEqual(leaveTypeView, "病假") ||
                    AndroidHelper.isTextEqual(leaveTypeView, "彈性調班") ||
                    AndroidHelper.isTextEqual(leaveTypeView, "上年度剩餘年假") || AndroidHelper.isTextEqual(leaveTypeView, "年休假")) {
                if (AndroidHelper.isTextEqual(applyTypeView, "全天假")) {
                    tmpBean.setApplyDays(this.applyDays);
                } else {
                    tmpBean.setApplyDays(serialDays);
                }
            } else {
                tmpBean.setApplyDays(serialDays);
            }
        }
        return tmpBean;
    }

    public void validateLeave() {
        // Sends a bean built from the current views to the server check and keeps it as
        // pendingLeaveApply. Only a successful reply continues, to startWorkflowForMoreDay. The
        // parameter map is sent empty.
        String url = Urls.isChecked.getValue();
        String authStr = SessionUtil.getToken((Context) getActivity());
        Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
        pendingLeaveApply = buildLeaveApply();
        Map<String, Object> params = new HashMap<String, Object>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("leaveApplyB", JSON.parse(gson.toJsonTree(pendingLeaveApply).getAsJsonObject().toString()));

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "表單驗證中", true, RequestType.POST, url, params,
                jsonObject, authStr, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jResult = JSON.parseObject(json);
                    // moreOrEqual14 is passed through as text and is not checked here.
                    String moreday = jResult.getString("moreOrEqual14");
                    startWorkflowForMoreDay(moreday);

                }
            }
        });

        HttpRequestUtil.request(getActivity(), options);
    }


    /**
     * @Title: checkBalance
     * @Description: 检查各假别的剩余天数
     */
    float checkBalance(float applyDays, String leaveClass) {
        // Compares the requested days with the balance shown for the leave class: J annual, J1
        // previous-year annual, Y personal, X sick, K shift, C3 maternity. The chosen view must
        // hold plain numeric text, or Float.parseFloat throws. A shortfall resets the leave type
        // to the placeholder, sets balanceOk "0" and shows a dialog. Example: with a balance of
        // 3.5, a request of 4 fails and 3.5 passes. Other classes leave balanceOk unchanged, and
        // the input is returned unchanged.
        if ("J".equals(leaveClass)) {

            float annualBalance = Float.parseFloat(annualBalanceView.getText().toString());
            if (annualBalance - applyDays >= 0) {
                balanceOk = "1";
                updateSubmitState();
            } else {
                leaveTypeView.setText("请点击进行获取");
                balanceOk = "0";
                updateSubmitState();
                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                cBuilder.setTitle("提示").setMessage("      超出年休假剩餘天數,不能申請！")
                        .setNegativeButton("確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveButton.setEnabled(false);
                                        dialog.dismiss();
                                    }
                                });
                cBuilder.create().show();
            }
        } else if ("J1".equals(leaveClass)) {

            float pastAnnualBalance = Float.parseFloat(pastAnnualBalanceView.getText().toString());
            if (pastAnnualBalance - applyDays >= 0) {
                balanceOk = "1";
                updateSubmitState();
            } else {
                leaveTypeView.setText("请点击进行获取");
                balanceOk = "0";
                updateSubmitState();
                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                cBuilder.setTitle("提示").setMessage("      超出上年度剩餘年假剩餘天數,不能申請！")
                        .setNegativeButton("確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveButton.setEnabled(false);
                                        dialog.dismiss();
                                    }
                                });
                cBuilder.create().show();
            }

        } else if ("Y".equals(leaveClass)) {

            float personalBalance = Float.parseFloat(personalBalanceView.getText().toString());

            if (personalBalance - applyDays >= 0) {
                balanceOk = "1";
                updateSubmitState();
            } else {
                leaveTypeView.setText("请点击进行获取");
                balanceOk = "0";
                updateSubmitState();
                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                cBuilder.setTitle("提示").setMessage("      超出事假剩餘天數,不能申請！")
                        .setNegativeButton("確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveButton.setEnabled(false);
                                        dialog.dismiss();
                                    }
                                });
                cBuilder.create().show();
            }

        } else if ("X".equals(leaveClass)) {

            float sickBalance = Float.parseFloat(sickBalanceView.getText().toString());

            if (sickBalance - applyDays >= 0) {
                balanceOk = "1";
                updateSubmitState();
            } else {
                leaveTypeView.setText("请点击进行获取");
                balanceOk = "0";
                updateSubmitState();
                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                cBuilder.setTitle("提示").setMessage("      超出病假剩餘天數,不能申請！")
                        .setNegativeButton("確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveButton.setEnabled(false);
                                        dialog.dismiss();
                                    }
                                });
                cBuilder.create().show();
            }

        } else if ("K".equals(leaveClass)) {

            float shiftBalance = Float.parseFloat(shiftBalanceView.getText().toString());
            if (shiftBalance - applyDays >= 0) {
                balanceOk = "1";
                updateSubmitState();
            } else {
                leaveTypeView.setText("请点击进行获取");
                balanceOk = "0";
                updateSubmitState();
                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                cBuilder.setTitle("提示").setMessage("      超出本月可彈性調班剩餘天數,不能申請！")
                        .setNegativeButton("確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveButton.setEnabled(false);
                                        dialog.dismiss();
                                    }
                                });
                cBuilder.create().show();
            }

        } else if ("C3".equals(leaveClass)) {

            float maternityBalance = Float.parseFloat(maternityBalanceView.getText().toString());
            if (maternityBalance - applyDays >= 0) {
                balanceOk = "1";
                updateSubmitState();

            } else {
                leaveTypeView.setText("请点击进行获取");
                balanceOk = "0";
                updateSubmitState();
                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                cBuilder.setTitle("提示").setMessage("      超出產檢假剩餘天數,不能申請！")
                        .setNegativeButton("確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveButton.setEnabled(false);
                                        dialog.dismiss();
                                    }
                                });
                cBuilder.create().show();
            }

        }
        return applyDays;
    }


    /**
     * 日期选择器
     **/
    void showDatePicker(int i) {
        // The dialog is built with 1970-01-01 and then moved to today. Its minimum is this moment
        // yesterday, so today stays selectable while earlier days are blocked. Mode i (0 start, 1
        // single date, 2 end at the calls here) goes to DatePickedListener.
        if (getActivity() != null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new CustomerDaterPickerDialog(getActivity(),
                    new DatePickedListener(this, i), 1970, 0, 1);

            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date date = calendar.getTime();
            datePickerDialog.getDatePicker().setMinDate(date.getTime());
            datePickerDialog.getDatePicker().updateDate(year, month, day);
            datePickerDialog.show();
        }

    }

    /**
     * 根据排班信息设置请假的开始、结束时间及天数
     */
    public void loadEmpClsInfo(final String eclsDate, final String flag) {
        // Asks the server for the shift on eclsDate, sent under both eclsDate and date. flag tells
        // the reply handler what the date was: "0" a full-day start, "1" a full-day end, "2" the
        // single date of half-day or hourly leave. A reply without empWorkClass changes nothing.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加載中", true, RequestType.POST,
                Urls.queryEmpClsInfo.getValue(), AndroidHelper.mapOfPairs("eclsDate", eclsDate, "date", eclsDate),
                SessionUtil.getToken((Context) getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions httpOptions) {
                if (success) {
                    JSONObject jResult = JSON.parseObject(json);
                    Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONObject workClassJson = jResult.getJSONObject("empWorkClass");
                    if (workClassJson != null) {
                        WorkClass workClass = gson.fromJson(workClassJson.toJSONString(),
                                new TypeToken<WorkClass>() {}.getType());
                        String workClassNo = workClass.getWorkClassNo().toString();
                        String startAm = workClass.getWorkStartTimeAm().toString();
                        String endAm = workClass.getWorkEndTimeAm().toString();
                        String startPm = workClass.getWorkStartTimePm().toString();
                        String endPm = workClass.getWorkEndTimePm().toString();
                        // Full day: both time views are filled from the shift and locked. For the
                        // start date the start time becomes the morning start. A fixed-length type
                        // also sets the end date to start plus length minus one; for example, 婚假
                        // starting on the 1st ends on the 30th.
                        if (AndroidHelper.isTextEqual(applyTypeView, "全天假")) {
                            startTimeView.setEnabled(false);
                            endTimeView.setEnabled(false);
                            AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, startTimeView);
                            AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endTimeView);
                            if ("0".equals(flag)) {
                                startTimeView.setText(startAm);
                                if (AndroidHelper.isTextEqual(leaveTypeView, "產假")) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 97));
                                    // The nested lookup uses flag "1", which only sets the end
                                    // time to the shift's afternoon end through this same
                                    // callback.
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("98天");
                                    dayCountView.setText("98天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "產假(生育獎勵假)")) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 59));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("60天");
                                    dayCountView.setText("60天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "產假(多胞胎生育)")) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), fetusCount * 15 - 1));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText(fetusCount * 15 + "天");
                                    dayCountView.setText(fetusCount * 15 + "天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "產假(難產)")) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 14));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("15天");
                                    dayCountView.setText("15天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "看護假")) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 14));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("15天");
                                    dayCountView.setText("15天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "婚假")) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 29));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("30天");
                                    dayCountView.setText("30天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "喪假") && "SANG1".equals(sangCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 7));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("8天");
                                    dayCountView.setText("8天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "喪假") && "SANG2".equals(sangCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 4));
                                    rangeAutoSet = "1";
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("5天");
                                    dayCountView.setText("5天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "喪假") && "SANG3".equals(sangCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 2));
                                    rangeAutoSet = "1";
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("3天");
                                    dayCountView.setText("3天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "節育假") && "JIE3".equals(jieCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 1));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("2天");
                                    dayCountView.setText("2天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "節育假") && "JIE4".equals(jieCode)) {
                                    // For JIE4 the end date equals the start date and no end
                                    // lookup is made, so the end time keeps its previous text.
                                    endDateView.setText(addDays(startDateView.getText().toString(), 0));
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("1天");
                                    dayCountView.setText("1天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "節育假") && "JIE2".equals(jieCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 13));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("14天");
                                    dayCountView.setText("14天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "節育假") && "JIE1".equals(jieCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 20));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    serialDaysView.setText("21天");
                                    dayCountView.setText("21天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "小產假") && "XIAOCHAN1".equals(xiaochanCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 14));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("15天");
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    dayCountView.setText("15天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "小產假") && "XIAOCHAN2".equals(xiaochanCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 29));
                                    rangeAutoSet = "1";
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("30天");
                                    dayCountView.setText("30天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "小產假") && "XIAOCHAN3".equals(xiaochanCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 41));
                                    rangeAutoSet = "1";
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("42天");
                                    dayCountView.setText("42天");
                                } else if (AndroidHelper.isTextEqual(leaveTypeView, "小產假") && "XIAOCHAN4".equals(xiaochanCode)) {
                                    endDateView.setText(addDays(startDateView.getText().toString(), 97));
                                    loadEmpClsInfo(endDateView.getText().toString(), "1");
                                    rangeAutoSet = "1";
                                    endDateView.setEnabled(false);
                                    AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endDateView);
                                    serialDaysView.setText("98天");
                                    dayCountView.setText("98天");
                                }
                            } else if ("1".equals(flag)) {
                                endTimeView.setText(endPm);
                            }
                            // Runs after every full-day reply, including types with no fixed
                            // length, which only get their start time here.
                            updateSubmitState();
                        } else if (AndroidHelper.isTextEqual(applyTypeView, "上半天小時假")) {
                            // Hourly and half-day leave need flag "2" and a work class other than
                            // "OT"; anything else shows the non-working-day dialog. Morning hourly
                            // leave fixes the start at the morning start, opens the end time for
                            // the user and marks the balance check as passed.
                            if ("2".equals(flag) && !"OT".equals(workClassNo)) {
                                startTimeView.setText(startAm);
                                endTimeView.setEnabled(true);
                                endTimeView.setText("请点击进行获取");
                                AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.black, endTimeView);
                                balanceOk = "1";
                            } else {
                                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                                cBuilder.setTitle("提示").setMessage("       輸入日期為不上班班別！")
                                        .setNegativeButton("確定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                cBuilder.create().show();
                            }
                        } else if (AndroidHelper.isTextEqual(applyTypeView, "下半天小時假")) {
                            // Afternoon hourly leave fixes the end at the afternoon end and opens
                            // the start time instead; it sets rangeAutoSet rather than balanceOk.
                            if ("2".equals(flag) && !"OT".equals(workClassNo)) {
                                startTimeView.setEnabled(true);
                                endTimeView.setText(endPm);
                                rangeAutoSet = "1";
                                startTimeView.setText("请点击进行获取");
                                AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.black, startTimeView);
                            } else {
                                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                                cBuilder.setTitle("提示").setMessage("       輸入日期為不上班班別！")
                                        .setNegativeButton("確定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                cBuilder.create().show();
                            }
                        } else if (AndroidHelper.isTextEqual(applyTypeView, "上半天假")) {
                            // Half days take both times from the shift's morning or afternoon
                            // block, count 0.5 days and check the balance right away.
                            if ("2".equals(flag) && !"OT".equals(workClassNo)) {
                                startTimeView.setText(startAm);
                                endTimeView.setText(endAm);
                                startTimeView.setEnabled(false);
                                endTimeView.setEnabled(false);
                                AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, startTimeView);
                                AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endTimeView);
                                serialDaysView.setText("0.5天");
                                dayCountView.setText("0.5天");
                                rangeAutoSet = "1";
                                serialDays = 0.5f;
                                checkBalance(serialDays, leaveTypeCode);
                            } else {
                                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                                cBuilder.setTitle("提示").setMessage("       輸入日期為不上班班別！")
                                        .setNegativeButton("確定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                cBuilder.create().show();
                            }
                        } else if (AndroidHelper.isTextEqual(applyTypeView, "下半天假")) {
                            if ("2".equals(flag) && !"OT".equals(workClassNo)) {
                                startTimeView.setText(startPm);
                                endTimeView.setText(endPm);
                                startTimeView.setEnabled(false);
                                endTimeView.setEnabled(false);
                                rangeAutoSet = "1";
                                AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, startTimeView);
                                AndroidHelper.setTextColorRes(ApplyLeaveDetailFragment.this, R.color.grey_8, endTimeView);
                                serialDaysView.setText("0.5天");
                                dayCountView.setText("0.5天");
                                serialDays = 0.5f;
                                checkBalance(serialDays, leaveTypeCode);
                            } else {
                                CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
                                cBuilder.setTitle("提示").setMessage("       輸入日期為不上班班別！")
                                        .setNegativeButton("確定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                cBuilder.create().show();
                            }
                        }
                    }
                }
            }
        });
        HttpRequestUtil.request(getActivity(), options);

    }

    /**
     * 根据工号加载代理人姓名
     */
    public void loadEmpName(String agentEmpNo) {
        // A non-empty name fills the agent name and marks the agent valid. An empty name clears
        // the name and marks the agent invalid, and so does a failed request. Each outcome re-runs
        // updateSubmitState and toggles the verify hint.
        HashMap params = AndroidHelper.mapOf("empNo", agentEmpNo);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.GET,
                Urls.queryEmpName.getValue(), params, SessionUtil.getToken((Context) getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions httpOptions) {
                if (success) {
                    String agentName = JSON.parseObject(json).getString("empName");
                    if (!agentName.equals("")) {
                        agentNameEdit.setText(agentName);
                        agentValid = "1";
                        updateSubmitState();
                        verifyHintView.setVisibility(View.GONE);
                    } else {
                        if (agentNameEdit.getText().toString() != null
                                && !AndroidHelper.isTextEqual(agentNameEdit, "")) {
                            agentNameEdit.setHint("將由工號獲得");
                            agentNameEdit.setText("");
                        }
                        agentValid = "0";
                        updateSubmitState();
                        verifyHintView.setVisibility(View.VISIBLE);
                    }
                } else {
                    agentValid = "0";
                    updateSubmitState();
                    verifyHintView.setVisibility(View.VISIBLE);
                }
            }
        });
        HttpRequestUtil.request(getActivity(), options);
    }

    /**
     * 加载字段选项说明
     */
    public void loadColumnDescs(final String flag, String tableName, String columnName) {
        // Fetches code and description rows for one table column. Flag 1, 2 or 3 selects the
        // XIAOCHAN, JIE_JIA or SANG_JIA lists, matching the calls in onCreate. A reply without
        // types leaves the lists as they were.
        HashMap params = AndroidHelper.mapOfPairs("tableName", tableName, "columnName", columnName);
        String url = Urls.queryColumnDesc.getValue();
        String authStr = SessionUtil.getToken((Context) getActivity());
        HttpRequestUtil.request(getActivity(),
                new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url, params, authStr,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            @SuppressLint("ResourceAsColor")
            public void callback(boolean success, String json, HttpJsonAsyncOptions httpOptions) {
                if (success) {
                    JSONObject jResult = JSON.parseObject(json);
                    Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray types = jResult.getJSONArray("types");
                    if (types != null) {
                        if ("1".equals(flag)) {
                            xiaochanColumns = gson.fromJson(types.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                            for (int i = 0; i < xiaochanColumns.size(); i++) {
                                xiaochanDescs.add(xiaochanColumns.get(i).getValueDesc());
                            }
                        } else if ("2".equals(flag)) {
                            jieJiaColumns = gson.fromJson(types.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                            for (int i = 0; i < jieJiaColumns.size(); i++) {
                                jieJiaDescs.add(jieJiaColumns.get(i).getValueDesc());
                            }
                        } else if ("3".equals(flag)) {
                            sangJiaColumns = gson.fromJson(types.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                            for (int i = 0; i < sangJiaColumns.size(); i++) {
                                sangJiaDescs.add(sangJiaColumns.get(i).getValueDesc());
                            }
                        }
                    }
                }
            }
        }));
    }

    void showTimePicker(String flag, String optFlag) {
        // Only optFlag "1" inflates the layout that the wheel lookups below need. The wheels start
        // at the time already shown in the start or end view, or at the current time while the
        // placeholder is shown. Calendar months are zero-based, so 1 is added here and subtracted
        // again for the wheel index. TimePickedListener receives the flag when 確定 is pressed.
        LayoutInflater mInflater;
        Calendar calendar = Calendar.getInstance();
        View tView = null;
        if ("1".equals(optFlag)) {
            mInflater = ((LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            tView = mInflater.inflate(R.layout.day_timepicker, null);
            if ("mKaiShi".equals(flag)) {
                // 选择开始时间
                if (!AndroidHelper.isTextEqual(startTimeView, "请点击进行获取")) {
                    calendar = DateUtil.toCalendar(startTimeView.getText().toString());
                }

            } else if ("mJieShu".equals(flag)) {
                // 选择结束时间
                if (!AndroidHelper.isTextEqual(endTimeView, "请点击进行获取")) {
                    calendar = DateUtil.toCalendar(endTimeView.getText().toString());
                }

            }

        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        yearWheel = (WheelView) tView.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) tView.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) tView.findViewById(R.id.daywheel);
        hourWheel = (WheelView) tView.findViewById(R.id.hourwheel);
        minuteWheel = (WheelView) tView.findViewById(R.id.minutewheel);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setView(tView);

        yearWheel.setAdapter(new StrericWheelAdapter(yearOptions));
        // The wheel index is the year minus 2013, the first entry in yearOptions. The options run
        // from 2013 to nine years after the current year.
        yearWheel.setCurrentItem(year - 2013);
        // The wheels are cyclic, so scrolling past the last entry wraps around to the first.
        yearWheel.setCyclic(true);
        AndroidHelper.styleWheel(yearWheel);

        monthWheel.setAdapter(new StrericWheelAdapter(monthOptions));
        monthWheel.setCurrentItem(month - 1);
        monthWheel.setCyclic(true);
        AndroidHelper.styleWheel(monthWheel);

        dayWheel.setAdapter(new StrericWheelAdapter(dayOptions));
        dayWheel.setCurrentItem(day - 1);
        dayWheel.setCyclic(true);
        AndroidHelper.styleWheel(dayWheel);

        hourWheel.setAdapter(new StrericWheelAdapter(hourOptions));
        hourWheel.setCurrentItem(hourOfDay);
        hourWheel.setCyclic(true);
        AndroidHelper.styleWheel(hourWheel);

        minuteWheel.setAdapter(new StrericWheelAdapter(minuteOptions));
        // Minutes always start at 00, whatever time the start or end view held.
        minuteWheel.setCurrentItem(0);
        minuteWheel.setCyclic(true);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        mBuilder.setTitle("時間選擇器");
        mBuilder.setPositiveButton("確定", new TimePickedListener(this, flag));
        mBuilder.show();
    }

    /**
     * 校验小时假的时长，只允许1、2、3小时（按每天8小时折算）
     */
    void checkHourLeave(String side, String startTime, String endTime) {
        // Converts the span to days by dividing milliseconds by 2.88E07, which is eight hours.
        // Only 0.125, 0.25 and 0.375 pass, that is exactly 1, 2 or 3 hours; these values are exact
        // in float, so the equality checks hold. Example: 09:00 to 11:00 gives 0.25, while 09:00
        // to 10:30 gives 0.1875 and is rejected.
        Date start = DateUtil.parseDateTime(startTime);
        float days = (DateUtil.parseDateTime(endTime).getTime() - start.getTime()) / 2.88E07F;
        serialDays = days;
        double dayValue = days;
        if (dayValue != 0.125 && dayValue != 0.25 && dayValue != 0.375) {
            // On rejection, side "xia" clears the end time and balanceOk, and side "shang" clears
            // the start time and rangeAutoSet. Save therefore turns off until a valid time is
            // picked.
            if ("xia".equals(side)) {
                endTimeView.setText("请点击进行获取");
                balanceOk = "0";
            } else if ("shang".equals(side)) {
                startTimeView.setText("请点击进行获取");
                rangeAutoSet = "0";
            }
            updateSubmitState();
            CustomDialog.Builder cBuilder = new CustomDialog.Builder(getActivity());
            cBuilder.setTitle("提示").setMessage("小時假只能請1小時、2小時、3小時")
                    .setNegativeButton("確定",
                            new HourLeaveDialogListener(this));
            cBuilder.create().show();
        } else {
            // An accepted span is shown in days, for example "0.25天", and checked against the
            // balance for leaveTypeCode.
            dayCountView.setText(serialDays + "天");
            serialDaysView.setText(serialDays + "天");
            checkBalance(days, leaveTypeCode);
        }
    }

    void showItemPicker(String flag, String options[],
                        String unit) {
        // Shows the options as a plain list. ItemPickListener receives the flag ("1" for apply
        // type and "2" for leave type at the calls here) and the unit.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(options, new ItemPickListener(this, flag, unit));
        builder.create().show();
    }

    /**
     * 在日期上加上指定天数
     */
    String addDays(String dateStr, int days) {
        // Adds days to a yyyy-MM-dd date. Calendar carries over months and years, so the 25th of a
        // 31-day month plus 7 gives the 1st of the next month. Unparseable text falls back to the
        // current date, so the result is today plus the given days.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        new Date();
        return DateUtil.formatDate(calendar.getTime());
    }

}
