/*
 * Collects and submits a card-swipe exception application. The fragment's formData object holds
 * every field as a string, with an empty string meaning "not yet chosen", and the inner FormViews
 * binds the widgets and turns taps into pickers that feed formData. onCreateView inflates the
 * layout and binds FormViews, then takes one of two branches: a new application (login-user
 * fields, wheel item arrays, four lookup requests, refreshViews) or, for any other intent type,
 * read-only attachments plus a request for an existing record's detail. Picker and network
 * callback objects are handed the fragment and share its public arrays and formData, while
 * refreshViews copies formData back onto the widgets. Attachments arrive through onActivityResult
 * and are uploaded as Base64; the returned id goes into formData, which submit validates and posts
 * as one JSON string.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.adapter.AffixAdapter;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.valnovo.macfamily.view.wheel.StrericWheelAdapter;
import com.valnovo.macfamily.view.wheel.WheelView;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 刷卡异常申请
 */
public class CardExceptionApplyBNewFragment extends BaseToolbarFragment implements View.OnClickListener {


    /**
     * Created in FormViews.initViews with an empty file list; uploadAttachment later replaces its
     * contents through the RecyclerView's adapter, and the detail branch of onCreateView sets
     * readOnly on it.
     */
    public AffixAdapter affixAdapter;
    /**
     * Created with the fragment, but its widget fields stay null until onCreateView calls
     * bindViews, so refreshViews and showTimeBoxOnly must not run before that.
     */
    public FormViews formViews = new FormViews();

    /**
     * Static, so shared by every instance of this fragment; they are only built in the add branch
     * of onCreateView and are passed straight to StrericWheelAdapter by the picker dialogs.
     * Entries are zero-padded strings, e.g. month index 2 holds "03".
     */
    public static String[] yearItems, monthItems, dayItems, hourItems, minuteItems;
    /**
     * Reassigned each time a picker dialog opens, so after a dialog is shown these refer to its
     * wheels rather than to those of an earlier dialog.
     */
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    /**
     * Lookup lists that start empty; the pickers build their labels from them in index order, so
     * an empty array yields a dialog with no items. approveNodes drives the sign list in
     * refreshViews.
     */
    public JSONArray reasonCodes = new JSONArray();
    public JSONArray classCodes = new JSONArray();
    public JSONArray areaCodes = new JSONArray();
    public JSONArray approveNodes = new JSONArray();

    /**
     * Anonymous subclass whose instance initializer seeds each listed key with an empty string, so
     * getString on these keys yields "" rather than null until a value is stored; the checks in
     * onClick, submit and refreshViews all compare against "". The whole object is serialized as
     * the request body in submit.
     */
    public JSONObject formData = new JSONObject() {
        {
            put("eaeno", "");
            put("empNo", "");
            put("empName", "");
            put("ownerDept", "");
            put("workDate", "");
            put("reasonName", "");
            put("unusualReason", "");
            put("punchCardTime", "");
            put("actualWorktime", "");
            put("actualWorkarea", "");
            put("createUser", "");
            put("assign", "");
            put("personnel", "");
            put("eaeoffdutytime", "");
            put("otherDesc", "");
            put("attachmentId", "");
        }
    };

    /**
     * Holds the form widgets and is the click listener for the picker boxes and the submit button;
     * bindViews must run before initViews because initViews dereferences the looked-up views.
     */
    class FormViews implements View.OnClickListener {
        public TextView orderNoText, empNoText, empNameText, ownerDeptText,
                dayText, reasonText, timeText, classText, areaText;
        public EditText otherDescEdit;
        public LinearLayout dayBox, reasonBox, timeBox, timeInBox, classBox, classInBox, areaBox, areaInBox, signList;
        public RecyclerView uploadRecycler;
        Button submitBtn;
        private LinearLayout eaeOffdutyBox;
        private TextView eaeOffdutyText;
        private AbsoluteLayout loadingLayout;
        public View rootView;

        /**
         * Looks each widget up under the inflated root and keeps the root for AffixAdapter; an id
         * missing from the layout leaves the matching field null.
         */
        public void bindViews(View parent) {
            rootView = parent;
            orderNoText = parent.findViewById(R.id.apply_order_no);
            empNoText = parent.findViewById(R.id.apply_empno);
            empNameText = parent.findViewById(R.id.apply_empname);
            ownerDeptText = parent.findViewById(R.id.apply_ownerdept);
            dayBox = parent.findViewById(R.id.select_day_in_box);
            dayText = parent.findViewById(R.id.select_day);
            reasonBox = parent.findViewById(R.id.select_reason_in_box);
            reasonText = parent.findViewById(R.id.select_reason);
            timeBox = parent.findViewById(R.id.select_time_box);
            timeInBox = parent.findViewById(R.id.select_time_in_box);
            timeText = parent.findViewById(R.id.select_time);
            classBox = parent.findViewById(R.id.select_class_box);
            classInBox = parent.findViewById(R.id.select_class_in_box);
            classText = parent.findViewById(R.id.select_class);
            areaBox = parent.findViewById(R.id.select_area_box);
            areaInBox = parent.findViewById(R.id.select_area_in_box);
            areaText = parent.findViewById(R.id.select_area);
            otherDescEdit = parent.findViewById(R.id.other_desc);
            signList = parent.findViewById(R.id.sign_list);
            uploadRecycler = parent.findViewById(R.id.upload_image);
            submitBtn = parent.findViewById(R.id.submit_btn);
            loadingLayout = parent.findViewById(R.id.loading_layout);
            eaeOffdutyBox = parent.findViewById(R.id.eaeoffdutytime_box);
            eaeOffdutyText = parent.findViewById(R.id.eaeoffdutytime);
        }

        public void initViews() {


            // Attachments scroll horizontally, and setHasFixedSize(false) lets the list's size
            // follow its content as files are added or removed.
            uploadRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            uploadRecycler.setHasFixedSize(false);
            affixAdapter = new AffixAdapter(getActivity(), getContext(), rootView, new ArrayList<FileBean>());
            affixAdapter.mode = 1;
            // When the adapter invokes this callback the stored attachment id is cleared, so
            // submit refuses again until uploadAttachment stores a new one.
            affixAdapter.setAffixListener(new AffixAdapter.AffixListener() {
                @Override
                public void onAffixNoChanged() {
                    formData.put("attachmentId", "");
                }
            });
            uploadRecycler.setAdapter(affixAdapter);

            // Listeners sit on the inner boxes, while the outer time, class and area boxes are
            // only shown or hidden; all clicks route to onClick below.
            dayBox.setOnClickListener(this);
            reasonBox.setOnClickListener(this);
            timeInBox.setOnClickListener(this);
            classInBox.setOnClickListener(this);
            areaInBox.setOnClickListener(this);
            submitBtn.setOnClickListener(this);

            // The hint is wrapped in an AbsoluteSizeSpan of 14 with dip set to true, so the hint
            // renders at 14dp independently of the typed text size.
            SpannableString ss = new SpannableString("内容应力求简明");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            otherDescEdit.setHint(ss);

            otherDescEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Copies the full current text on every change rather than using the callback
                    // arguments; the setText in refreshViews also fires this, writing the same
                    // value back.
                    formData.put("otherDesc", formViews.otherDescEdit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @Override
        public void onClick(View view) {
            // Every action, submit included, is ignored once eaeno holds a value, so a form that
            // has an order number cannot be edited or resubmitted from here.
            if ("".equals(formData.getString("eaeno"))) {
                Calendar cal;
                int m, d;
                switch (view.getId()) {
                    case R.id.select_day_in_box: {
                        View timepickerview = ((LayoutInflater) getActivity()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.day_timepicker, null);
                        // Defaults to now; a stored workDate replaces that, and a workDate that
                        // fails to parse as yyyy/MM/dd falls back to the current time because date
                        // starts as new Date().
                        cal = Calendar.getInstance();

                        if (!"".equals(formData.getString("workDate"))) {
                            cal = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                            Date date = new Date();
                            try {
                                date = sdf.parse(formData.getString("workDate"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            cal.setTime(date);
                        }
                        // Calendar months are zero-based, so m is the 1-based month and the wheels
                        // take m - 1 and d - 1; e.g. a March date gives m 3, index 2, label "03",
                        // and day 15 gives index 14.
                        m = cal.get(Calendar.MONTH) + 1;
                        d = cal.get(Calendar.DAY_OF_MONTH);

                        yearWheel = timepickerview.findViewById(R.id.yearwheel);
                        monthWheel = timepickerview.findViewById(R.id.monthwheel);
                        dayWheel = timepickerview.findViewById(R.id.daywheel);
                        hourWheel = timepickerview.findViewById(R.id.hourwheel);
                        minuteWheel = timepickerview.findViewById(R.id.minutewheel);
                        TextView title_hour = timepickerview.findViewById(R.id.title_hour);
                        TextView title_minute = timepickerview.findViewById(R.id.title_minute);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setView(timepickerview);

                        yearWheel.setAdapter(new StrericWheelAdapter(yearItems));
                        // Index 1 is the middle of the three yearItems entries, which is the
                        // current year as built in onCreateView.
                        yearWheel.setCurrentItem(1);
                        yearWheel.setCyclic(true);
                        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
                        monthWheel.setAdapter(new StrericWheelAdapter(monthItems));
                        monthWheel.setCurrentItem(m - 1);
                        monthWheel.setCyclic(true);
                        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
                        dayWheel.setAdapter(new StrericWheelAdapter(dayItems));
                        dayWheel.setCurrentItem(d - 1);
                        dayWheel.setCyclic(true);
                        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
                        // The same layout serves the time picker, so the hour and minute wheels
                        // and their titles are hidden to make this a date-only picker.
                        hourWheel.setVisibility(View.GONE);
                        minuteWheel.setVisibility(View.GONE);
                        title_hour.setVisibility(View.GONE);
                        title_minute.setVisibility(View.GONE);

                        builder.setTitle("选择异常日期");
                        // The dialog has only a positive button, and its listener receives the
                        // fragment rather than the picked values.
                        builder.setPositiveButton("确定", new DayPickConfirmListener(CardExceptionApplyBNewFragment.this));
                        builder.show();
                        break;
                    }
                    case R.id.select_reason_in_box: {
                        // Labels are the codedesc of each reason in array order, so the clicked
                        // item index equals that reason's position in reasonCodes.
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < reasonCodes.size(); i++) {
                            list.add(reasonCodes.getJSONObject(i).getString("codedesc"));
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("选择异常原因");
                        builder.setItems(list.toArray(new String[list.size()]), new ReasonPickListener(CardExceptionApplyBNewFragment.this));
                        builder.create().show();
                        break;
                    }
                    case R.id.select_time_in_box:
                        View timepickerview = ((LayoutInflater) getActivity()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.day_timepicker, null);
                        // Same defaulting as the day picker, but it parses yyyy/MM/dd HH:mm from
                        // punchCardTime and uses the current time if parsing fails.
                        cal = Calendar.getInstance();

                        if (!"".equals(formData.getString("punchCardTime"))) {
                            cal = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
                            Date date = new Date();
                            try {
                                date = sdf.parse(formData.getString("punchCardTime"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            cal.setTime(date);
                        }
                        m = cal.get(Calendar.MONTH) + 1;
                        d = cal.get(Calendar.DAY_OF_MONTH);
                        // HOUR_OF_DAY runs 0 to 23, matching hourItems indexes directly, e.g.
                        // 08:00 selects index 8, label "08".
                        int h = cal.get(Calendar.HOUR_OF_DAY);

                        yearWheel = (WheelView) timepickerview.findViewById(R.id.yearwheel);
                        monthWheel = (WheelView) timepickerview.findViewById(R.id.monthwheel);
                        dayWheel = (WheelView) timepickerview.findViewById(R.id.daywheel);
                        hourWheel = (WheelView) timepickerview.findViewById(R.id.hourwheel);
                        minuteWheel = (WheelView) timepickerview.findViewById(R.id.minutewheel);
                        TextView title_hour1 = (TextView) timepickerview.findViewById(R.id.title_hour);
                        TextView title_minute1 = (TextView) timepickerview.findViewById(R.id.title_minute);

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setView(timepickerview);

                        yearWheel.setAdapter(new StrericWheelAdapter(yearItems));
                        yearWheel.setCurrentItem(1);
                        yearWheel.setCyclic(true);
                        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

                        monthWheel.setAdapter(new StrericWheelAdapter(monthItems));
                        monthWheel.setCurrentItem(m - 1);
                        monthWheel.setCyclic(true);
                        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
                        dayWheel.setAdapter(new StrericWheelAdapter(dayItems));
                        dayWheel.setCurrentItem(d - 1);
                        dayWheel.setCyclic(true);
                        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
                        hourWheel.setAdapter(new StrericWheelAdapter(hourItems));
                        hourWheel.setCurrentItem(h);
                        hourWheel.setCyclic(true);
                        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
                        minuteWheel.setAdapter(new StrericWheelAdapter(minuteItems));
                        // The minute wheel always opens at "00", not at the stored minute.
                        minuteWheel.setCurrentItem(0);
                        minuteWheel.setCyclic(true);

                        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());

                        builder1.setTitle("选择异常日期");
                        builder1.setPositiveButton("确定", new TimePickConfirmListener(CardExceptionApplyBNewFragment.this));
                        builder1.show();
                        break;
                    // Class labels come from clsCname instead of codedesc, in classCodes order.
                    case R.id.select_class_in_box: {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < classCodes.size(); i++) {
                            list.add(classCodes.getJSONObject(i).getString("clsCname"));
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("选择异常原因");
                        builder.setItems(list.toArray(new String[list.size()]), new ClassPickListener(CardExceptionApplyBNewFragment.this));
                        builder.create().show();
                        break;
                    }
                    // Area labels use codedesc in areaCodes order, so the clicked index is the
                    // position in areaCodes.
                    case R.id.select_area_in_box: {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < areaCodes.size(); i++) {
                            list.add(areaCodes.getJSONObject(i).getString("codedesc"));
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("选择异常原因");
                        builder.setItems(list.toArray(new String[list.size()]), new AreaPickListener(CardExceptionApplyBNewFragment.this));
                        builder.create().show();
                        break;
                    }
                    // This is the last case, so no break is needed; ids not listed pass through
                    // the switch doing nothing.
                    case R.id.submit_btn:
                        submit();
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Returns null; the layout is inflated in onCreateView instead.
        return null;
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

    /**
     * No-op: every listener set in initViews points at formViews, not at this handler.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Shows the actual-time box and hides the class and area boxes; bindViews must have run first.
     */
    public void showTimeBoxOnly() {
        formViews.timeBox.setVisibility(View.VISIBLE);
        formViews.classBox.setVisibility(View.GONE);
        formViews.areaBox.setVisibility(View.GONE);
    }

    /**
     * Checks required fields in a fixed order and shows a toast for the first missing one, so the
     * user sees one error at a time; the request is sent only when every check passes.
     */
    public void submit() {
        if ("".equals(formData.getString("empNo"))) {
            showToast("工号数据有误");
            return;
        }
        if ("".equals(formData.getString("workDate"))) {
            showToast("请选择异常日期");
            return;
        }
        if ("".equals(formData.getString("unusualReason"))) {
            showToast("请选择异常原因");
            return;
        }
        // The extra required field depends on the reason code: the five codes listed need
        // punchCardTime, 47974 needs actualWorktime and 26769 needs actualWorkarea; any other code
        // needs none of the three.
        String unusualReason = formData.getString("unusualReason");
        if (("2901".equals(unusualReason) ||
                "2902".equals(unusualReason) ||
                "2903".equals(unusualReason) ||
                "2904".equals(unusualReason) ||
                "27207".equals(unusualReason)) && "".equals(formData.getString("punchCardTime"))) {
            showToast("请选择实际刷卡时间");
            return;
        }
        if ("47974".equals(unusualReason) && "".equals(formData.getString("actualWorktime"))) {
            showToast("请选择实际班别");
            return;
        }
        if ("26769".equals(unusualReason) && "".equals(formData.getString("actualWorkarea"))) {
            showToast("请选择考勤区域");
            return;
        }
        if ("".equals(formData.getString("createUser"))) {
            showToast("创建人数据有误");
            return;
        }
        if ("".equals(formData.getString("assign"))) {
            showToast("签核节点有误");
            return;
        }
        if ("".equals(formData.getString("personnel"))) {
            showToast("人事核查有误");
            return;
        }
        if ("".equals(formData.getString("otherDesc"))) {
            showToast("请填写备注");
            return;
        }
        if ("".equals(formData.getString("attachmentId"))) {
            showToast("请上传附件");
            return;
        }
        // The request carries the API name, plus formData serialized to a JSON string under
        // bodyJson, so every seeded key is sent, empty ones as "", together with the session
        // token.
        String token = SessionUtil.getSessionId(getContext());
        JSONObject jsonData = new JSONObject();
        jsonData.put("name", ApiName.PROCESS_ATTEXCEPTION.getName());
        jsonData.put("bodyJson", formData.toJSONString());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
                Urls.queryWebServiceApi.getValue(), jsonData, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(final boolean ok, final String result, HttpJsonAsyncOptions options) {
                // The result is handled in a Runnable posted through a new Handler, which binds to
                // the Looper of the thread running the callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // The success flag inside objects decides the outcome: true shows a
                            // toast and finishes the host activity after 1000 ms if the fragment
                            // is still attached, and false shows errorDesc. A failed request shows
                            // the raw result text.
                            JSONObject jsonObject = JSON.parseObject(result).getJSONObject("objects");
                            if (jsonObject.getBoolean("success")) {
                                showToast("提交成功");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Activity activity = getActivity();
                                        if (activity != null) activity.finish();
                                    }
                                }, 1000);
                            } else {
                                showToast(jsonObject.getString("errorDesc"));
                            }
                        } else {
                            showToast(result);
                        }
                    }
                });
            }
        });
        HttpRequestUtil.request(getContext(), options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's title as soon as the fragment is created.
        getActivity().setTitle("刷卡异常申请");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding and initViews must happen before either branch, because both branches touch
        // formViews and affixAdapter.
        View view = inflater.inflate(R.layout.fragment_card_exception_apply_b_new, container, false);
        formViews.bindViews(view);
        formViews.initViews();

        // The intent extra type "add" selects a new application; any other value, or none, opens
        // an existing record read-only.
        if ("add".equals(getActivity().getIntent().getStringExtra("type"))) {
            LoginUser loginUser = UserUtil.getLoginUser();
            formData.put("empNo", loginUser.getEmpNo());
            formData.put("empName", loginUser.getEmpName());
            // Department description and number are concatenated without a separator, and
            // createUser is the applicant's own employee number.
            formData.put("ownerDept", loginUser.getDeptDesc() + loginUser.getDeptNo());
            formData.put("createUser", loginUser.getEmpNo());

            // Year choices span the previous, current and next year, e.g. current year Y gives
            // [Y-1, Y, Y+1].
            int y = Calendar.getInstance().get(Calendar.YEAR);
            yearItems = new String[3];
            yearItems[0] = (y - 1) + "";
            yearItems[1] = y + "";
            yearItems[2] = (y + 1) + "";
            // Month, day, hour and minute labels are zero-padded to two digits. Month (1 to 12)
            // and day (1 to 31) start at 1, while hour (0 to 23) and minute (0 to 59) start at 0,
            // so only month and day need 1 added to an index to get their value.
            monthItems = new String[12];
            for (int i = 0; i < monthItems.length; i++) {
                monthItems[i] = i + 1 + "";
                if (monthItems[i].length() < 2) {
                    monthItems[i] = "0" + monthItems[i];
                }
            }
            dayItems = new String[31];
            for (int i = 0; i < dayItems.length; i++) {
                dayItems[i] = i + 1 + "";
                if (dayItems[i].length() < 2) {
                    dayItems[i] = "0" + dayItems[i];
                }
            }
            hourItems = new String[24];
            for (int i = 0; i < hourItems.length; i++) {
                hourItems[i] = i + "";
                if (hourItems[i].length() < 2) {
                    hourItems[i] = "0" + hourItems[i];
                }
            }
            minuteItems = new String[60];
            for (int i = 0; i < minuteItems.length; i++) {
                minuteItems[i] = i + "";
                if (minuteItems[i].length() < 2) {
                    minuteItems[i] = "0" + minuteItems[i];
                }
            }

            // Four lookup requests follow, each with its own callback object given the fragment;
            // this first one asks GET_BASE_CODE for codetype 26.
            String token = SessionUtil.getSessionId(getContext());
            JSONObject jsonData = new JSONObject();
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("codetype", 26);
            jsonData.put("name", ApiName.GET_BASE_CODE.getName());
            jsonData.put("bodyJson", jsonBody.toJSONString());
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
                    Urls.queryWebServiceApi.getValue(), jsonData, token, new ReasonCodeCallback(this));
            HttpRequestUtil.request(getContext(), options);

            token = SessionUtil.getSessionId(getContext());
            JSONObject jsonData2 = new JSONObject();
            JSONObject jsonBody2 = new JSONObject();
            // The work-class lookup sends an empty JSON body.
            jsonData2.put("name", ApiName.GET_ATTE_WORK_CLASS.getName());
            jsonData2.put("bodyJson", jsonBody2.toJSONString());
            HttpJsonAsyncOptions options2 = new HttpJsonAsyncOptions(RequestType.POST,
                    Urls.queryWebServiceApi.getValue(), jsonData2, token, new WorkClassCallback(this));
            HttpRequestUtil.request(getContext(), options2);

            token = SessionUtil.getSessionId(getContext());
            JSONObject jsonData3 = new JSONObject();
            jsonBody = new JSONObject();
            // A second base-code lookup, for codetype 47978, reuses the jsonBody variable after
            // replacing it with a fresh object.
            jsonBody.put("codetype", 47978);
            jsonData3.put("name", ApiName.GET_BASE_CODE.getName());
            jsonData3.put("bodyJson", jsonBody.toJSONString());
            HttpJsonAsyncOptions options3 = new HttpJsonAsyncOptions(RequestType.POST,
                    Urls.queryWebServiceApi.getValue(), jsonData3, token, new ShiftCodeCallback(this));
            HttpRequestUtil.request(getContext(), options3);

            token = SessionUtil.getSessionId(getContext());
            JSONObject jsonData4 = new JSONObject();
            JSONObject jsonBody4 = new JSONObject();
            // The sign-node lookup is for the logged-in employee, with sign 2 and per "Y".
            jsonBody4.put("empNo", UserUtil.getLoginUser().getEmpNo());
            jsonBody4.put("sign", 2);
            jsonBody4.put("per", "Y");
            jsonData4.put("name", ApiName.GET_SIGN_NODE_APPROVE.getName());
            jsonData4.put("bodyJson", jsonBody4.toJSONString());
            HttpJsonAsyncOptions options4 = new HttpJsonAsyncOptions(RequestType.POST,
                    Urls.queryWebServiceApi.getValue(), jsonData4, token, new SignNodeCallback(this));
            HttpRequestUtil.request(getContext(), options4);

            // Runs right after the requests are issued, so it shows whatever formData and
            // approveNodes hold at this moment.
            refreshViews();
        }   else {
            // Existing records open with attachments read-only.
            affixAdapter.readOnly = true;
            String batchFormCode = "";
            String token = SessionUtil.getSessionId(getContext());
            JSONObject jsonData = new JSONObject();
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("flowno", getActivity().getIntent().getStringExtra("formCode"));
            jsonBody.put("empno", getActivity().getIntent().getStringExtra("empNo"));
            // batchflowno falls back to an empty string when the intent has no batchFormCode
            // extra.
            jsonBody.put("batchflowno", getActivity().getIntent().getStringExtra("batchFormCode") != null ? getActivity().getIntent().getStringExtra("batchFormCode") : batchFormCode);
            jsonData.put("name", ApiName.QUERY_CARD_EXCEPTION_DETAIL.getName());
            jsonData.put("bodyJson", jsonBody.toJSONString());
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载详情中..", false, RequestType.POST,
                    Urls.queryWebServiceApi.getValue(), jsonData, token, new DetailCallback(this));
            HttpRequestUtil.request(getContext(), options);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Pushes formData onto the widgets, substituting a prompt for each empty selectable field;
     * e.g. an empty workDate shows the select-date prompt instead of a blank.
     */
    public void refreshViews() {
        formViews.orderNoText.setText(formData.getString("eaeno"));
        formViews.empNoText.setText(formData.getString("empNo"));
        formViews.empNameText.setText(formData.getString("empName"));
        formViews.ownerDeptText.setText(formData.getString("ownerDept"));
        formViews.dayText.setText("".equals(formData.getString("workDate")) ? "请选择异常日期" : formData.getString("workDate"));
        formViews.reasonText.setText("".equals(formData.getString("reasonName")) ? "请选择异常原因" : formData.getString("reasonName"));
        formViews.timeText.setText("".equals(formData.getString("punchCardTime")) ? "请选择实际时间" : formData.getString("punchCardTime"));
        formViews.classText.setText("".equals(formData.getString("actualWorktime")) ? "请选择实际排班" : formData.getString("actualWorktime"));
        formViews.areaText.setText("".equals(formData.getString("actualWorkarea")) ? "请选择考勤区域" : formData.getString("actualWorkarea"));
        formViews.otherDescEdit.setText(formData.getString("otherDesc"));
        formViews.eaeOffdutyText.setText(formData.getString("eaeoffdutytime"));
        // The off-duty row is visible only when eaeoffdutytime is non-empty.
        formViews.eaeOffdutyBox.setVisibility("".equals(formData.getString("eaeoffdutytime")) ? View.GONE : View.VISIBLE);

        // Each approval node becomes one TextView reading "level: name" with a 25 px top margin.
        // removeAllViews runs first so repeated refreshes do not stack duplicate rows, and a null
        // or empty approveNodes hides the list.
        if (approveNodes != null && approveNodes.size() > 0) {
            formViews.signList.setVisibility(View.VISIBLE);
            formViews.signList.removeAllViews();
            for (int i = 0; i < approveNodes.size(); i++) {
                JSONObject object = approveNodes.getJSONObject(i);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                textView.setText(object.getString("aPPROVE_LEVEL") + ": " + object.getString("emp_Name"));
                textView.setTextSize(14);
                tv.setMargins(0, 25, 0, 0);
                textView.setLayoutParams(tv);
                formViews.signList.addView(textView);
            }
        } else {
            formViews.signList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early, in which case super.onActivityResult is not
        // called.
        if (resultCode != Activity.RESULT_OK)
            return;
        File[] files;
        List<String> photoList;
        int picNum;
        // 处理多图选择的结果。
        if (requestCode == 233) {
            // Several photos may come back, but only the first is uploaded, since uploadAttachment
            // keeps a single attachment; an empty selection uploads nothing.
            if (data != null) {
                photoList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                data.getStringExtra("tag");
                picNum = photoList.size();
                files = new File[picNum];
                for (int i = 0; i < photoList.size(); i++) {
                    String photo = photoList.get(i);
                    files[i] = new File(photo);
                }
                if (picNum > 0)
                    uploadAttachment(files[0]);
            }
        } else if (requestCode == 0) {
            // Request code 0 carries one file path under "scan", which is uploaded directly.
            files = new File[1];
            if (data != null) {
                String scan = data.getStringExtra("scan");
                files[0] = new File(scan);
                uploadAttachment(files[0]);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the whole file into memory with a buffer sized from available() and Base64-encodes it;
     * Base64.DEFAULT inserts line breaks into the output. Any exception while reading or building
     * the request is only printed, leaving the form unchanged.
     */
    public void uploadAttachment(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            final String base64 = Base64.encodeToString(bytes, Base64.DEFAULT); // base64Img
            String token = SessionUtil.getSessionId(getContext());
            LoginUser loginUser = UserUtil.getLoginUser();
            JSONObject jsonData = new JSONObject();
            JSONObject jsonBody = new JSONObject();
            // The file name sent is always img.jpg, whatever the picked file is called, and
            // userName is the employee number.
            jsonBody.put("fileName", "img.jpg");
            jsonBody.put("userName", loginUser.getEmpNo());
            jsonBody.put("files", base64);
            jsonData.put("name", ApiName.ATTACHMENT_UPLOAD.getName());
            jsonData.put("bodyJson", jsonBody.toJSONString());

            // The loading overlay is shown before the request and hidden in the callback on both
            // outcomes; a failed upload leaves attachmentId and the adapter unchanged.
            formViews.loadingLayout.setVisibility(View.VISIBLE);
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "上传附件中..", false, RequestType.POST,
                    Urls.queryWebServiceApi.getValue(), jsonData, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(final boolean ok, final String result, HttpJsonAsyncOptions options1) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            formViews.loadingLayout.setVisibility(View.GONE);
                            if (ok) {
                                // objects arrives as a string and is parsed again; its Result
                                // value becomes the attachment id that submit requires.
                                JSONObject resultJsonObject = JSON.parseObject(JSON.parseObject(result).getString("objects"));
                                String attachmentId = resultJsonObject.getString("Result");

                                formData.put("attachmentId", attachmentId);

                                // The adapter's list is replaced by a single entry built from the
                                // same Base64 text, so a new upload supersedes the previous
                                // preview.
                                AffixAdapter adapter = (AffixAdapter) formViews.uploadRecycler.getAdapter();
                                adapter.files.clear();
                                FileBean fileBean = new FileBean("", "", base64);
                                adapter.files.add(fileBean);
                                adapter.refreshData();

                            }
                        }
                    });
                }
            });
            HttpRequestUtil.request(getContext(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String msg) {
        // The toast is created with an empty message and then given msg through setText.
        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }
}
