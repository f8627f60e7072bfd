/*
 * Runs the form for one card-swipe exception record. onCreate reads the record from the fragment
 * arguments and starts the personal-info and monthly-count requests, and fillViews fills the
 * screen only once both employee and exceptionCount are set. The user picks the actual clock time,
 * edits the reason and attaches photos. Save runs the validator: its success handler inserts a new
 * record, or compares buildException with the stored record and calls saveException to update it.
 * Submit requires the form to match the last save, and results reach the calling activity through
 * putResult.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.CardException;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AffixLoader;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.StatusUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.valnovo.macfamily.view.wheel.StrericWheelAdapter;
import com.valnovo.macfamily.view.wheel.WheelView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * @description :刷卡异常申请b
 */

public class CardExceptionApplyBFragment extends BaseToolbarFragment implements View.OnClickListener, Validator.ValidationListener {

    TextView orderNoView;            //单据编号
    private TextView creatorView;           //申请人
    private TextView timesView;             //次数
    private TextView dateView;             //考勤日期
    private TextView typeView;              //异常类型
    private TextView classTypeView;         //班次
    TextView actualWorkTimeView;    //实际工作时间
    TextView statusView;            //状态
    EditText reasonEdit;              //异常原因

    private TextView progressView;          //进度
    private TextView saveButton;            //保存按钮
    private TextView submitButton;          //提交按钮
    private View saveLayout;
    TextView hintView;            //提示信息
    private TextView actualWorkTimeLabel;
    LinearLayout attachLayout;
    RecyclerView imageList;
    private Validator validator;
    private AffixLoader submitHelper;
    public boolean editable;
    /**
     * Starts true. For existing records, submit recomputes it by comparing buildException with the
     * stored record, and saveException's reply also sets it. While it is false, submit shows a
     * "save first" dialog instead of starting submitHelper.
     */
    public boolean saved = true; //是否已保存

    /*------------------------------------------------*/

    CardException cardException;
    /**
     * Holds the last record built for a new-record save. onValidationSucceeded uses it as the
     * comparison baseline when cardException is null.
     */
    private CardException newException;

    Employee employee;              //登陆员工
    /**
     * Stays null until the count query answers. While it is null, fillViews does nothing and
     * checkSubmitLimit lets every save and submit through.
     */
    Integer exceptionCount;         //异常次数  （上班下班异常本月次数）
    String shiftType;               //班次类型

    /**
     * Both are copied from the passed-in record in onCreate and reused by buildException as
     * defaults, so the time that the picker does not supply keeps the loaded value.
     */
    Date actualComeTime;            //实际上班时间
    Date actualGoTime;              //实际下班时间
    /**
     * These arrays are static, so they are rebuilt in every onCreateView and shared by all
     * instances. The picker wheels in onClick read them, so onCreateView must run before the
     * picker opens.
     */
    public static String[] yearValues;                  //年
    public static String[] monthValues;                 //月
    public static String[] dayValues;                   //日
    public static String[] hourValues;                  //时
    public static String[] minuteValues;                //分
    WheelView yearWheel;                        //年
    WheelView monthWheel;                       //月
    WheelView dayWheel;                         //日
    WheelView hourWheel;                        //时
    WheelView minuteWheel;                      //分
    int lastYearIndex;                          //记录年
    int lastMonthIndex;                         //记录月
    int lastDayIndex;                           //记录日
    int lastHourIndex;                          //记录时
    int lastMinuteIndex;                        //记录分

    /**
     * Copied from the record in onCreate. Non-null means an existing record, which changes the
     * menu title, the button states, the save path (update instead of insert) and the read-only
     * display in fillViews.
     */
    Long hId;
    /**
     * buildException copies hId and bId into the built record only when bId is non-null; otherwise
     * neither id is set.
     */
    Long bId;
    /**
     * Starts from the passed-in record and is refreshed from each update reply. Null or "0" keeps
     * the record editable and hides the progress link.
     */
    String status;                //单据状态
    String unusedText;
    /**
     * The image adapter sets this to "1" when its affix number changes. That lets a save go
     * through even when buildException otherwise equals the stored record. Nothing here resets it.
     */
    private String affixChanged;

    /*------------------------------------------------*/

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Returns no view; the overridden onCreateView inflates the layout itself.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("刷卡异常申请");
        submitHelper = new AffixLoader(getActivity());
        //初始化数据
        actualComeTime = null;
        actualGoTime = null;
        // The argument key is the class's simple name, and the value is a fastjson string of a
        // CardException. Without it, cardException, hId, bId and status all stay null.
        String cardExceptionStr = getArguments().getString("CardExceptionApplyBFragment");
        if (cardExceptionStr != null) {
            cardException = JSON.parseObject(cardExceptionStr, CardException.class);
            if (cardException != null) {
                actualComeTime = cardException.getActualComeTime();
                actualGoTime = cardException.getActualGoTime();
                hId = cardException.getCardExceptApplyHId();
                bId = cardException.getCardExceptApplyBId();
                status = cardException.getCardExceptApplyStatus();
            }
        }
        // Existing records show the options menu only while status is "0", or "X" for a user that
        // UserUtil does not mark restricted; new records always show it. onCreateView repeats the
        // same test for the save button.
        if (null != hId) {
            if ("0".equals(status) || ("X".equals(status) && !UserUtil.isRestricted(getActivity()))) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);
            }

        } else {
            setHasOptionsMenu(true);
        }

        // GET request for the logged-in user's details, sent with the session token. Its reply is
        // handled by CardExceptEmployeeCallback, which receives this fragment.
        HttpRequestUtil.HttpRequestBuilder asyncOptionsBuilder = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        asyncOptionsBuilder.useGet();
        asyncOptionsBuilder.setUrl(Urls.queryPersonalInfo.getValue());
        asyncOptionsBuilder.setToken(SessionUtil.getToken(getActivity()));
        asyncOptionsBuilder.setLoadingMessage("个人信息加载中");
        asyncOptionsBuilder.showLoading();
        asyncOptionsBuilder.setCallback(new CardExceptEmployeeCallback(this));
        asyncOptionsBuilder.execute();


        //查询本月刷卡异常次数
        if (cardException.getExceptionDate()!=null){
            // The exception date is sent as local time in yyyy-MM-dd'T'HH:mm:ss form, the same
            // pattern the Gson instances use when saving. Without a date no count is requested, so
            // exceptionCount stays null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
            Date date = cardException.getExceptionDate();
            String exceptionDate = sdf.format(date);
            HttpRequestUtil.HttpRequestBuilder hb = new HttpRequestUtil.HttpRequestBuilder(getActivity());
            hb.setUrl(Urls.queryCardExceptCount.getValue());
            hb.usePost();
            hb.addParam("exceptDate", exceptionDate);
            hb.setToken(SessionUtil.getToken(getActivity()));
            hb.setLoadingMessage("查询中");
            hb.showLoading();
            hb.setCallback(new CardExceptCountCallback(this));
            hb.execute();
        }
        // The validator is created here, before onCreateView registers its rules, so onCreate must
        // run first.
        validator = new Validator(getActivity());
        validator.setValidationListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates with a fresh MenuInflater on the activity rather than the one passed in. Item 0
        // is then retitled "编辑" for an existing record or "取消" for a new one.
        new MenuInflater(getActivity()).inflate(R.menu.bianji_menu, menu);
        if (hId != null) {
            menu.getItem(0).setTitle("编辑");
        } else {
            menu.getItem(0).setTitle("取消");
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view field, wires the image strip and click handlers, registers validation
        // rules, sets initial button states and rebuilds the static wheel arrays.
        View view = inflater.inflate(R.layout.fragment_card_exception_apply_b, container, false);
        orderNoView = (TextView) view.findViewById(R.id.apply_order_no);
        creatorView = (TextView) view.findViewById(R.id.apply_creater);
        hintView = (TextView) view.findViewById(R.id.hint_message);
        timesView = (TextView) view.findViewById(R.id.card_excption_times);
        dateView = (TextView) view.findViewById(R.id.card_exception_date);
        typeView = (TextView) view.findViewById(R.id.card_exception_type);
        classTypeView = (TextView) view.findViewById(R.id.card_exception_class_type);
        actualWorkTimeView = (TextView) view.findViewById(R.id.card_exception_actual_work_time);
        statusView = (TextView) view.findViewById(R.id.card_exception_status);
        reasonEdit = (EditText) view.findViewById(R.id.card_exception_reason);
        progressView = (TextView) view.findViewById(R.id.detail_jindu);
        saveButton = (TextView) view.findViewById(R.id.apply_save_btn);
        submitButton = (TextView) view.findViewById(R.id.apply_submit_btn);
        saveLayout = view.findViewById(R.id.save_layout);
        actualWorkTimeLabel = (TextView) view.findViewById(R.id.card_exception_actual_work_time_label);
        attachLayout = (LinearLayout) view.findViewById(R.id.fujian);

        imageList = (RecyclerView) view.findViewById(R.id.upload_image);
        // The layout is horizontal and reversed, so thumbnails are laid out starting from the end
        // side of the strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        imageList.setLayoutManager(layoutManager);
        imageList.setHasFixedSize(false);
        // The adapter starts with an empty list. It gets its upload, query and delete endpoints,
        // the cardexception directory, its flags and photo picker mode, and is put in edit mode
        // before being attached.
        ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(this, getActivity(), new ArrayList<>());
        adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        adapter.setDir("cardexception");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setPickerMode("photo");
        adapter.setEdit();
        // Any change of the adapter's affix number marks the attachments as changed for the next
        // save.
        adapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
            @Override
            public void onAffixNoChanged() {
                affixChanged = "1";
            }
        });
        imageList.setAdapter(adapter);

        //各种监听器
        progressView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        actualWorkTimeView.setOnClickListener(this);

        // The save button triggers these rules through validator.validate(). Any failure goes to
        // onValidationFailed; otherwise onValidationSucceeded runs.
        validator.put(actualWorkTimeView, new TextViewNotEmptyRule(this));
        validator.put(reasonEdit, new ValueNotEmptyRule(this));

        //状态改变对按钮显示影响
        if (null != hId) {
            if ("0".equals(status) || ("X".equals(status) && !UserUtil.isRestricted(getActivity()))) {
                saveButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
            }
        }
        // Submit always starts disabled; updateButtons enables it once fillViews runs for a saved
        // record.
        submitButton.setEnabled(false);


        //滚轮数据
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        // Holds three years: the previous, current and next. The picker always places the year
        // wheel on index 1, the current year.
        yearValues = new String[3];
        yearValues[0] = (year - 1) + "";
        yearValues[1] = year + "";
        yearValues[2] = (year + 1) + "";

        // Values are zero-padded to two digits, so 1 becomes "01". Months and days start at 1,
        // which makes the wheel index one less than the value; for example, month index 2 is "03".
        monthValues = new String[12];
        for (int i = 0; i < 12; i++) {
            monthValues[i] = String.valueOf(i + 1);
            if (monthValues[i].length() < 2) {
                monthValues[i] = "0" + monthValues[i];
            }
        }
        // Every month gets 31 days, so the picker can show days such as 31 for a 30-day month.
        dayValues = new String[31];
        for (int i = 0; i < 31; i++) {
            dayValues[i] = String.valueOf(i + 1);
            if (dayValues[i].length() < 2) {
                dayValues[i] = "0" + dayValues[i];
            }
        }

        // Hours (00–23) and minutes (00–59) start at zero, so for these two wheels the index
        // equals the value.
        hourValues = new String[24];
        for (int i = 0; i < 24; i++) {
            hourValues[i] = String.valueOf(i);
            if (hourValues[i].length() < 2) {
                hourValues[i] = "0" + hourValues[i];
            }
        }
        minuteValues = new String[60];
        for (int i = 0; i < 60; i++) {
            minuteValues[i] = String.valueOf(i);
            if (minuteValues[i].length() < 2) {
                minuteValues[i] = "0" + minuteValues[i];
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from any request are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // For request code 2, putResult(3) sets the result first, then the activity finishes after
        // a 100 ms delay on the main thread's Handler.
        if (requestCode == 2) {
            putResult(3);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 100);
        } else if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {        //选中照片
            // Each path in the picker's SELECTED_PHOTOS list becomes a File. The adapter uploads
            // them only when at least one was chosen.
            if (data == null) {
                return;
            }
            List<String> fileList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            data.getStringExtra("tag");
            File[] files = new File[fileList.size()];
            for (int i = 0; i < fileList.size(); i++) {
                String filePath = fileList.get(i);
                File file = new File(filePath);
                files[i] = file;
            }

            if (files.length > 0) {
                ((ImageFilePickerAdapter) imageList.getAdapter()).upload(files);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the workflow screen under request code 1. It passes the order number, the
            // serialized employee, HId as text, a fixed form number and the status.
            // onActivityResult takes no action for code 1.
            case R.id.detail_jindu: //查看进度
                String employeeStr = JSON.toJSONString(employee);
                Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                intent.putExtra("OrderNo", cardException.getCardExceptApplyNo());
                intent.putExtra("EmployeeStr", employeeStr);
                intent.putExtra("HId", cardException.getCardExceptApplyHId().toString());
                intent.putExtra("FormNo", "HRM002-FJZJ-NEW");
                intent.putExtra("status", cardException.getCardExceptApplyStatus());
                startActivityForResult(intent, 1);
                break;

            // The monthly limit is checked first; otherwise the validation outcome decides whether
            // onValidationSucceeded runs.
            case R.id.apply_save_btn:   //保存

                if (checkSubmitLimit()) break;
                validator.validate();
                break;
            case R.id.apply_submit_btn: //提交
                // Submit applies the same monthly limit as save.
                if (checkSubmitLimit()) break;
                // For an existing record, the form counts as saved only if buildException equals
                // the stored record. When the time can't be parsed, buildException returns null,
                // which by the equals contract never matches, so the form counts as unsaved. New
                // records keep whatever saved already holds.
                if (null != hId) {
                    if (cardException.equals(buildException())) {
                        saved = true;
                    } else {
                        saved = false;
                    }
                }
                if (saved) {
                    // Submission goes through the AffixLoader created in onCreate, with
                    // CardExceptSubmitCallback receiving this fragment.
                    submitHelper.start(getActivity(), new CardExceptSubmitCallback(this));
                } else {
                    new CustomDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("           请先保存再提交!")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
                break;

            case R.id.card_exception_actual_work_time://实际上下班时间

                // Builds a date-time picker dialog from five cyclic wheels fed by the static
                // arrays from onCreateView.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View outerView = inflater.inflate(R.layout.day_timepicker, null);
                Calendar calendar = Calendar.getInstance();


                // When the field already shows a time in yyyy年MM月dd日 HH时mm分 form, the wheels start
                // from it. If parsing fails, or the field shows the placeholder, the current time
                // is used.
                if (!actualWorkTimeView.getText().toString().equals("点击选择日期时间")) {
                    String oldTime = actualWorkTimeView.getText().toString();

                    calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA);
                    Date oldDate = new Date();
                    try {
                        oldDate = sdf.parse(oldTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    calendar.setTime(oldDate);

                }
                // Example: a shown time in month 3, day 5 at 14:30 opens on month index 2 ("03"),
                // day index 4 ("05") and hour index 14. The minute wheel starts at index 0 and the
                // year wheel on the current year, whatever minute and year were shown.
                int monthItem = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // The wheels are kept in fields rather than locals, so they stay reachable from
                // the fragment after this method returns.
                yearWheel = (WheelView) outerView.findViewById(R.id.yearwheel);
                monthWheel = (WheelView) outerView.findViewById(R.id.monthwheel);
                dayWheel = (WheelView) outerView.findViewById(R.id.daywheel);
                hourWheel = (WheelView) outerView.findViewById(R.id.hourwheel);
                minuteWheel = (WheelView) outerView.findViewById(R.id.minutewheel);


                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setView(outerView);
                yearWheel.setAdapter(new StrericWheelAdapter(yearValues));
                yearWheel.setCurrentItem(1);
                yearWheel.setCyclic(true);
                yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

                monthWheel.setAdapter(new StrericWheelAdapter(monthValues));
                monthWheel.setCurrentItem(monthItem - 1);
                monthWheel.setCyclic(true);
                monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

                dayWheel.setAdapter(new StrericWheelAdapter(dayValues));
                dayWheel.setCurrentItem(day - 1);
                dayWheel.setCyclic(true);
                dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

                hourWheel.setAdapter(new StrericWheelAdapter(hourValues));
                hourWheel.setCurrentItem(hour);
                hourWheel.setCyclic(true);
                hourWheel.setInterpolator(new AnticipateOvershootInterpolator());

                minuteWheel.setAdapter(new StrericWheelAdapter(minuteValues));
                minuteWheel.setCurrentItem(0);
                minuteWheel.setCyclic(true);
                minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());

                dialogBuilder.setTitle("时间选择器");
                // TimePickerConfirmListener handles the confirm button and receives this fragment.
                dialogBuilder.setPositiveButton("确定", new TimePickerConfirmListener(this));
                dialogBuilder.show();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onValidationFailed(List<ValidationError> list) {
        // Each failed rule shows its own short toast, one after another.
        for (ValidationError error : list) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidationSucceeded() {
        // A new record is built from the form and posted to the insert endpoint. The department
        // and employee numbers travel as query parameters, and the record as the JSON body.
        if (null == hId) {                       //新建保存
            final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            newException = buildException();    //封装异常类
            JSONObject jsonObject = new JSONObject();
            // Gson serializes the record so dates follow the fixed pattern. The result is reparsed
            // with fastjson to nest it under the cardExcept key.
            JSONObject json_newException = JSON.parseObject(gson.toJsonTree(newException).getAsJsonObject().toString());
            jsonObject.put("cardExcept", json_newException);
            HttpRequestUtil.HttpRequestBuilder hb = new HttpRequestUtil.HttpRequestBuilder(getActivity());
            hb.usePost();
            hb.addParam("deptNo", employee.getDeptNo());
            hb.addParam("empNo", employee.getEmpNo());
            hb.setUrl(Urls.insertCardExcept.getValue());
            hb.setJsonBody(jsonObject.toJSONString());
            hb.setToken(SessionUtil.getToken(getActivity()));
            hb.setLoadingMessage("保存中");
            hb.showLoading();
            // InsertCardExceptCallback receives this fragment and the same Gson instance, so the
            // reply can be read with the same date pattern.
            hb.setCallback(new InsertCardExceptCallback(this, gson));
            hb.execute();
        } else {//修改后保存
            // For an existing record, the placeholder text means no actual time was ever set, so a
            // dialog asks for one instead of saving.
            if (actualWorkTimeView.getText().toString().equals("暂无") || actualWorkTimeView.getText().toString().equals("暂无")) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle("提示")
                        .setMessage("   请先选择实际上下班时间！")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else {
                // The baseline is the loaded record, or the last record built for an insert when
                // cardException is null.
                CardException orignialException = cardException == null ? newException : cardException;
                CardException newExceptionB = buildException();
                // Unchanged fields still save when the attachment group changed (affixChanged is
                // "1"). Otherwise NoChangeDialogListener's dialog asks the user to change
                // something first.
                if (newExceptionB.equals(orignialException)) {
                    if ("1".equals(affixChanged)) {
                        saveException(newExceptionB);
                    } else {
                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        builder.setTitle("提示")
                                .setMessage("      请修改信息后再做保存！")
                                .setNegativeButton("确定", new NoChangeDialogListener(this));
                        builder.create().show();
                    }
                } else {
                    saveException(newExceptionB);
                }
            }
        }
    }


    //设置按钮变化
    final void updateButtons() {
        // The progress link shows for any status other than null or "0". For example, status "1"
        // shows the link and disables submit.
        if (status != null && !"0".equals(status)) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
        // Submit is enabled only for an editable status with a known hId, meaning the record
        // exists on the server.
        if (status == null || "0".equals(status) || ("X".equals(status) && !UserUtil.isRestricted(getActivity()))) {
            if (hId == null) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        } else {
            // Statuses "1", "2" and "S" disable submit; any other status, including "X" for a
            // restricted user, leaves the button as it was.
            if ("1".equals(status) || "2".equals(status) || "S".equals(status)) {
                submitButton.setEnabled(false);
            }
        }
    }
    /*-------------展示视图填充内容-----------------*/
    public void fillViews() {
        // Returns without doing anything until both the employee and the monthly count are known.
        if (employee != null && exceptionCount != null) {
            //顶部提示栏

            RequestType requestType = RequestType.GET;
            // Requests the banner text for app key path M0009 and hands the reply to
            // PageHintCallback.
            String url = Urls.queryPageHintByAppKeyPath.getValue();
            HashMap<String, Object> params = new HashMap<>();
            params.put("appKeyPath", "M0009");
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中", false, requestType, url, params,
                    new PageHintCallback(this));
            HttpRequestUtil.request(getActivity(), options);

            //填充视图数据
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINESE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
            Date date = cardException.getExceptionDate();
            String exceptionTypeNo = cardException.getExceptionTypeNo();
            String exceptionTypeDesc = cardException.getExceptionTypeDesc();
            String workClass = cardException.getWorkidDesc();
            Date getActualComeTime = cardException.getActualComeTime();
            Date getActualGoTime = cardException.getActualGoTime();
            String status = cardException.getCardExceptApplyStatus();
            String exceptionDate = sdf.format(date);
            String[] shiftTimes = workClass.split("~");

            // Type "U" sets shiftType to shangYi, the come-time label and a default reason. "V"
            // does the same with xiaYi and the go-time labels. "Q" sets the come-time label and
            // reason but leaves shiftType untouched.
            if ("U".equals(exceptionTypeNo)) {   //上班
                shiftType = "shangYi";
                actualWorkTimeLabel.setText("实际上班时间:");
                reasonEdit.setText("上班未刷卡");

            } else if ("V".equals(exceptionTypeNo)) {    //下班
                shiftType = "xiaYi";
                actualWorkTimeLabel.setText("实际下班时间:");
                reasonEdit.setText("下班未刷卡");

            } else if ("Q".equals(exceptionTypeNo)) { //默认为上班未刷卡
                actualWorkTimeLabel.setText("实际上班时间:");
                reasonEdit.setText("上班未刷卡");

            }
            // The monthly count is shown as plain text, for example "2".
            timesView.setText("" + exceptionCount);
            dateView.setText(exceptionDate);
            typeView.setText(exceptionTypeDesc == null ? "暂无" : exceptionTypeDesc);
            classTypeView.setText(workClass);

            // Buttons follow the field status before the record-specific fields are filled.
            updateButtons();

            // For an existing record, the screen shows the stored applicant, order number, actual
            // time, status, attachments and reason, then locks the time picker and the image
            // adapter.
            if (null != hId) {//已有单据则不可编辑且填充数据
                creatorView.setText(cardException.getApplyEmpNo() + "-" + cardException.getApplyEmpName());
                orderNoView.setText(cardException.getCardExceptApplyNo() != null ? cardException.getCardExceptApplyNo() : "暂无");
                //设置实际时间
                if ("U".equals(cardException.getExceptionTypeNo())) {
                    actualWorkTimeView.setText(getActualComeTime != null ? sdf1.format(getActualComeTime) : "暂无");
                    actualWorkTimeLabel.setText("实际上班时间:");
                } else if ("V".equals(cardException.getExceptionTypeNo())) {
                    actualWorkTimeView.setText(getActualGoTime != null ? sdf1.format(getActualGoTime) : "暂无");
                    actualWorkTimeLabel.setText("实际下班时间:");
                } else if ("Q".equals(cardException.getExceptionTypeNo())) {
                    actualWorkTimeView.setText(getActualComeTime != null ? sdf1.format(getActualComeTime) : "暂无");
                    actualWorkTimeLabel.setText("实际上班时间:");
                } else {
                    actualWorkTimeView.setText("暂无");
                }
                // Status "X" is shown as "驳回", with the reject reason in parentheses when one
                // exists; every other status goes through StatusUtil.
                if (!"X".equals(cardException.getCardExceptApplyStatus())) {
                    statusView.setText(StatusUtil.getStatusName(cardException.getCardExceptApplyStatus()));

                } else {
                    if (cardException.getRejectReason() != null) {
                        statusView.setText("驳回 (" + cardException.getRejectReason() + ")");
                    } else {
                        statusView.setText("驳回");
                    }

                }
                //附件
                String affixNo = cardException.getAffixGroupNo();
                // The attachment row is shown only when the record has an affix group number.
                if (affixNo != null) {
                    ((ImageFilePickerAdapter) imageList.getAdapter()).setAffixNo(affixNo);
                    attachLayout.setVisibility(View.VISIBLE);
                }
                // The stored reason replaces the type's default text only when it is non-empty.
                if (cardException.getExceptionReason() != null && !"".equals(cardException.getExceptionReason())) {
                    reasonEdit.setText(cardException.getExceptionReason());
                }

                actualWorkTimeView.setEnabled(false);
                ((ImageFilePickerAdapter) imageList.getAdapter()).cancelEdit();
            } else {//新建单据可编辑
                // A new record shows the logged-in employee as applicant and leaves the time
                // picker and attachments editable.
                creatorView.setText(employee.getEmpNo() + "-" + employee.getEmpName());
                actualWorkTimeView.setEnabled(true);
                ((ImageFilePickerAdapter) imageList.getAdapter()).setEdit();
            }
        }
    }

    //校验提交次数
    private boolean checkSubmitLimit() {
        // Type "U" is blocked at two or more this month and "V" at three or more, with a toast
        // shown. For example, a "V" count of 2 passes and 3 blocks. Other types, or a null count,
        // are never blocked.
        String exceptionType = cardException.getExceptionTypeNo();
        if ("U".equals(exceptionType)) {
            if (exceptionCount != null && exceptionCount >= 2) {
                Toast.makeText(getActivity(), "本月上班异常申请次数已超过两次，不能提交！", Toast.LENGTH_SHORT).show();
                return true;
            }
        } else if ("V".equals(exceptionType)) {
            if (exceptionCount != null && exceptionCount >= 3) {
                Toast.makeText(getActivity(), "本月下班异常申请次数已超过三次，不能提交！", Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        return false;
    }


    //封装异常类
    public CardException buildException() {
        // Builds a fresh record. Applicant and employee come from the logged-in employee; status,
        // date, shift, type and order number come from the loaded record; attachments, time and
        // reason come from the screen.
        CardException exception = new CardException();

        exception.setApplyEmpNo(employee.getEmpNo());
        exception.setEmpNo(employee.getEmpNo());
        exception.setEmpName(employee.getEmpName());
        exception.setApplyEmpName(employee.getEmpName());
        exception.setApplyDeptNo(employee.getDeptNo());
        exception.setCardExceptApplyStatus(cardException.getCardExceptApplyStatus());
        exception.setExceptionDate(cardException.getExceptionDate());
        exception.setWorkid(cardException.getWorkid());
        exception.setWorkidDesc(cardException.getWorkidDesc());
        exception.setExceptionTypeDesc(cardException.getExceptionTypeDesc());
        if (null != cardException.getCardExceptApplyNo()) {
            exception.setCardExceptApplyNo(cardException.getCardExceptApplyNo());
        }
        // Takes the adapter's current affix number, so newly uploaded photos become part of the
        // saved record.
        if (((ImageFilePickerAdapter) imageList.getAdapter()).getAffixNo() != null) {
            exception.setAffixGroupNo(((ImageFilePickerAdapter) imageList.getAdapter()).getAffixNo());
        }
        // The ids are copied only for a record that already has a body id. A new record is built
        // without them.
        if (bId != null) {
            exception.setCardExceptApplyHId(hId);
            exception.setCardExceptApplyBId(bId);
        }

        String exceptionTypeNo = cardException.getExceptionTypeNo();
        exception.setExceptionTypeNo(exceptionTypeNo);


        // The displayed time must parse in yyyy年MM月dd日 HH时mm分 form. The placeholder or any other
        // text makes this method show a toast and return null.
        Date date = null;
        String cardTimeStr = actualWorkTimeView.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINESE);
        try {
            date = sdf.parse(cardTimeStr);
        } catch (ParseException e) {
            Toast.makeText(getActivity(), "实际时间不能为空", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }

        // The loaded come and go times are copied first as defaults. The parsed time then replaces
        // at most one of them.
        if (actualComeTime != null) {
            exception.setActualComeTime(actualComeTime);
        }
        if (actualGoTime != null) {
            exception.setActualGoTime(actualGoTime);
        }


        // The reason is taken from the edited reason field for every type.
        exception.setExceptionReason(reasonEdit.getText().toString());
        // Type "U" writes the picked time to the come time, and "V" writes it to the go time. Type
        // "Q" keeps only the loaded times. For example, a "V" record keeps its loaded come time
        // and replaces its go time.
        if (date != null && "U".equals(exceptionTypeNo)) {
            exception.setActualComeTime(date);

        } else if (date != null && "V".equals(exceptionTypeNo)) {
            exception.setActualGoTime(date);

        }
        return exception;
    }

    //返回存储后单据更改
    public void putResult(int type) {
        // Packs cardException as fastjson text with a type code under fixed extra keys and sets
        // RESULT_OK without finishing. This class passes 2 after a save and 3 after request code 2
        // returns OK.
        Intent data = new Intent();
        String exceptionStr = JSON.toJSONString(cardException);
        data.putExtra("com.valnovo.fujinfamily.activity.fragment.CardExceptionApplyHFragment.type", type);
        data.putExtra("com.valnovo.fujinfamily.activity.fragment.CardExceptionApplyHFragment.exception", exceptionStr);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    private void saveException(CardException orignialException) {
        final JSONObject jsonObject = new JSONObject();
        // The type is captured before sending so it can be reapplied to the record parsed from the
        // reply.
        final String exceptionTypeNo = orignialException.getExceptionTypeNo();
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        // The record is nested under cardExceptApplyB and posted to the update endpoint with the
        // employee number, using the same Gson date pattern as the insert.
        JsonObject json_orignialException = gson.toJsonTree(orignialException).getAsJsonObject();
        JSONObject json = JSON.parseObject(json_orignialException.toString());
        jsonObject.put("cardExceptApplyB", json);
        HttpRequestUtil.HttpRequestBuilder hb = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        hb.usePost();
        hb.addParam("empNo", employee.getEmpNo());
        hb.setUrl(Urls.updateCardExcept.getValue());
        hb.setJsonBody(jsonObject.toJSONString());
        hb.setLoadingMessage("保存中");
        hb.showLoading();
        hb.setToken(SessionUtil.getToken(getActivity()));
        hb.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
              @Override
              public void callback(boolean isSuccess, String resultMsg, HttpJsonAsyncOptions options) {
                  if (isSuccess) {
                      // The reply's cardExceptApplyB replaces cardException. When that key is
                      // absent, the previous record stays in place.
                      JSONObject responseJson = JSON.parseObject(resultMsg);
                      JSONObject json_updateCardExceptionB = responseJson.getJSONObject("cardExceptApplyB");
                      if (json_updateCardExceptionB != null) {
                          cardException = gson.fromJson(json_updateCardExceptionB.toJSONString(), new TypeToken<CardException>() {
                          }.getType());
                          // The type sent is written back onto the parsed record, so the type
                          // checks below use it.
                          cardException.setExceptionTypeNo(exceptionTypeNo);
                      }
                      /*--------------------------*/
                      if (cardException != null) {
                          //存储后单据状态
                          status = cardException.getCardExceptApplyStatus();
                      }
                      // Redisplays the saved time by type: the go time for "V", the come time for
                      // "U". "Q" keeps its current text.
                      if (null != hId) { //不是新建单据
                          if ("V".equals(cardException.getExceptionTypeNo())) {
                              actualWorkTimeView.setText(new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA).format(cardException.getActualGoTime()));
                          } else if ("U".equals(cardException.getExceptionTypeNo())) {
                              actualWorkTimeView.setText(new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA).format(cardException.getActualComeTime()));
                          }
                          // Order number, reason, attachments and status are refreshed from the
                          // reply, with the same "X" rendering as fillViews.
                          orderNoView.setText(cardException.getCardExceptApplyNo());
                          reasonEdit.setText(cardException.getExceptionReason() != null ? cardException.getExceptionReason() : "");

                          //附件
                          String affixNo = cardException.getAffixGroupNo();
                          if (affixNo != null) {
                              ((ImageFilePickerAdapter) imageList.getAdapter()).setAffixNo(affixNo);
                              attachLayout.setVisibility(View.VISIBLE);
                          }

                          if (!"X".equals(cardException.getCardExceptApplyStatus())) {
                              statusView.setText(StatusUtil.getStatusName(cardException.getCardExceptApplyStatus()));
                          } else {
                              if (cardException.getRejectReason() != null) {
                                  statusView.setText("驳回 (" + cardException.getRejectReason() + ")");
                              } else {
                                  statusView.setText("驳回");
                              }
                          }

                      }

                      // The form now matches the server. The caller gets result type 2 with the
                      // refreshed record, and the buttons follow the new status.
                      saved = true;
                      //更新存储后单据
                      putResult(2);
                      Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                      //改变btn
                      updateButtons();
                  } else {
                      // A failed update marks the form unsaved, so submit asks for a save first.
                      saved = false;
                      Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                  }
              }
          });
        hb.execute();
    }
}
