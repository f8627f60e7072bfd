/*
 * Drives a form for applying about a card punch exception. In "add" mode it prefills the applicant
 * from the logged-in user, builds the date and time wheel values and starts four lookup requests;
 * otherwise it loads an existing form by its flow number. Each server call posts a JSON envelope,
 * an ApiName name plus a bodyJson string, to one web service URL with the user's token. Pickers
 * and dialogs write their choices into the shared formData object, fillForm copies formData onto
 * the views, and submitForm checks formData field by field before posting all of it.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.FileUploadAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.valnovo.macfamily.view.wheel.StrericWheelAdapter;
import com.valnovo.macfamily.view.wheel.WheelView;
import droidninja.filepicker.FilePickerConst;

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
 * Its state is kept in public fields so that the callback and listener objects built with this
 * fragment as their argument can reach it. The three lookup arrays feed the picker dialogs, and
 * approveNodes feeds the sign list in fillForm.
 */
public class CardExceptionApplyFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Rows listed by unusualReason through their codedesc value. It starts empty, so the dialog
     * shows no items until rows are added.
     */
    public JSONArray reasonList = new JSONArray();
    /**
     * Rows listed by selectClass through their clsCname value.
     */
    public JSONArray classList = new JSONArray();
    /**
     * Rows listed by selectArea through their codedesc value.
     */
    public JSONArray areaList = new JSONArray();
    /**
     * Rows read by fillForm through aPPROVE_LEVEL and emp_Name. When it is null or empty, the sign
     * list is hidden.
     */
    public JSONArray approveNodes = new JSONArray();
    public FormViewHolder viewHolder = new FormViewHolder();
    /**
     * Reassigned each time selectDay or selectTime inflates a picker, so they always point at the
     * wheels of the most recently built dialog. As fields they outlive the method that opened that
     * dialog.
     */
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    /**
     * Static, so every instance shares them and sees the values built last. They are built only in
     * the "add" branch of onCreateView, and both pickers pass them to their wheel adapters.
     */
    public static String[] yearValues;
    public static String[] monthValues;
    public static String[] dayValues;
    public static String[] hourValues;
    public static String[] minuteValues;
    /**
     * Created in setupViews and limited to one file preview.
     */
    public FileUploadAdapter adapter;


    /**
     * Every key starts as an empty string. The checks in submitForm, onClick and fillForm compare
     * against "" rather than null, so a key that is cleared should be set back to "", as the
     * attachment listener does.
     */
    public JSONObject formData = new JSONObject(){{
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
    }};

    /**
     * The real view is built in onCreateView below. These BaseFragment hooks are left empty.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles results from the photo picker and from request code 0, which carries one file path
     * under "scan". Each path turns into a single attachment upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK returns before anything else runs, including the super call at
        // the end.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // photo picker result
            case FilePickerConst.REQUEST_CODE_PHOTO:
                if (data != null) {
                    // The picker lists the chosen paths under "SELECTED_PHOTOS". All of them
                    // become File objects, but only the first one is uploaded.
                    ArrayList<String> paths=data.getStringArrayListExtra("SELECTED_PHOTOS");
                    data.getStringExtra("tag");
                    int fileSize=paths.size();
                    File[]files=new File[fileSize];
                    for (int i = 0; i < paths.size(); i++) {
                        String path=paths.get(i);
                        File file=new File(path);
                        files[i]=file;
                    }
                    // An empty selection uploads nothing. Uploading one file matches the adapter's
                    // maxCount of 1.
                    if(fileSize>0) uploadAttachment(files[0]);
                }
                break;
            // Request code 0 reads a single path from the "scan" extra and uploads that file.
            case 0:
                File[]files_map=new File[1];
                if (data != null) {
                  String ddd = data.getStringExtra("scan");
                    File file=new File(ddd);
                    files_map[0]=file;
                    uploadAttachment(files_map[0]);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's title each time the fragment is created.
        getActivity().setTitle("刷卡异常申请");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews has to run before setupViews, because setupViews uses the view fields that
        // bindViews fills.
        View view = inflater.inflate(R.layout.fragment_card_exception_apply_b_new, container, false);
        viewHolder.bindViews(view);
        viewHolder.setupViews();
        // The intent extra "type" picks the mode. "add" starts a new form; any other value, or a
        // missing extra, loads an existing one.
        if ("add".equals(getActivity().getIntent().getStringExtra("type"))) {
            LoginUser user = AppUtil2.getLoginUser(getActivity());
            formData.put("empNo", user.getEmpNo());
            formData.put("empName", user.getEmpName());
            // Department description and number are joined with no separator, so "Sales" and "D01"
            // become "SalesD01".
            formData.put("ownerDept", user.getDeptDesc() + user.getDeptNo());
            formData.put("createUser", user.getEmpNo());
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // Three years centred on the current one: for year Y the values are Y-1, Y and Y+1.
            // Both pickers select index 1, the current year.
            yearValues = new String[3];
            yearValues[0] = (currentYear - 1) + "";
            yearValues[1] = currentYear + "";
            yearValues[2] = (currentYear + 1) + "";
            monthValues = new String[12];
            for (int i = 0; i < monthValues.length; i++) {
                monthValues[i] = (i + 1) + "";
                // Zero-pads to two digits: i=0 gives "1" and then "01", while i=11 gives "12"
                // unchanged. Index i therefore holds month i+1.
                if (monthValues[i].length() < 2) monthValues[i] = "0" + monthValues[i];
            }
            dayValues = new String[31];
            for (int i = 0; i < dayValues.length; i++) {
                dayValues[i] = (i + 1) + "";
                if (dayValues[i].length() < 2) dayValues[i] = "0" + dayValues[i];
            }

            hourValues = new String[24];
            for (int i = 0; i < hourValues.length; i++) {
                // Hours start at 0, so index equals the hour: index 8 holds "08". Minutes below
                // follow the same scheme, "00" to "59".
                hourValues[i] = i + "";
                if (hourValues[i].length() < 2) hourValues[i] = "0" + hourValues[i];
            }
            minuteValues = new String[60];
            for (int i = 0; i < minuteValues.length; i++) {
                minuteValues[i] = i + "";
                if (minuteValues[i].length() < 2) minuteValues[i] = "0" + minuteValues[i];
            }

            // First lookup is a base-code query. Its response goes to ResultArrayCallback, which
            // is built with this fragment.
            String token = AppUtil2.getToken(getContext());
            JSONObject requestBody = new JSONObject();
            JSONObject requestData = new JSONObject();
            requestData.put("codetype", 26);
            requestBody.put("name", ApiName.GET_BASE_CODE.getName());
            requestBody.put("bodyJson", requestData.toJSONString());
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebServiceApi.getValue(), requestBody, token, new ResultArrayCallback(this));
            HttpJsonTask.launch(getContext(), options);

            // Second lookup is the work-class query. Its bodyJson is an empty object, "{}".
            String token1 = AppUtil2.getToken(getContext());
            JSONObject requestBody1 = new JSONObject();
            JSONObject requestData1 = new JSONObject();
            requestBody1.put("name", ApiName.GET_ATTE_WORK_CLASS.getName());
            requestBody1.put("bodyJson", requestData1.toJSONString());
            HttpJsonAsyncOptions options1 = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebServiceApi.getValue(), requestBody1, token1, new ResultCallback(this));
            HttpJsonTask.launch(getContext(), options1);

            // Third lookup is another base-code query with a different codetype. Its response is
            // handled by ResultArrayCallback2.
            String token2 = AppUtil2.getToken(getContext());
            JSONObject requestBody2 = new JSONObject();
            JSONObject requestData2 = new JSONObject();
            requestData2.put("codetype", 47978);
            requestBody2.put("name", ApiName.GET_BASE_CODE.getName());
            requestBody2.put("bodyJson", requestData2.toJSONString());
            HttpJsonAsyncOptions options2 = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebServiceApi.getValue(), requestBody2, token2, new ResultArrayCallback2(this));
            HttpJsonTask.launch(getContext(), options2);

            // Fourth lookup is the sign-node query for the current user's employee number, with
            // fixed sign, formId and per values. Its response goes to FormDataCallback.
            String token3 = AppUtil2.getToken(getContext());
            JSONObject requestBody3 = new JSONObject();
            JSONObject requestData3 = new JSONObject();
            requestData3.put("empNo", AppUtil2.getLoginUser(getActivity()).getEmpNo());
            requestData3.put("sign", 2);
            requestData3.put("formId", 1355);
            requestData3.put("per", "Y");
            requestBody3.put("name", ApiName.GET_SIGN_NODE_APPROVE.getName());
            requestBody3.put("bodyJson", requestData3.toJSONString());
            HttpJsonAsyncOptions options3 = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebServiceApi.getValue(), requestBody3, token3, new FormDataCallback(this));
            HttpJsonTask.launch(getContext(), options3);
            // Shows the prefilled applicant fields and the placeholder texts at once. Nothing
            // waits for the lookups started above.
            fillForm();
        } else {
            // Existing forms put the attachment adapter into edit mode before their detail is
            // requested. The query is keyed by the formCode and empNo intent extras.
            adapter.editMode = true;
            String token = AppUtil2.getToken(getContext());
            JSONObject bodyJson = new JSONObject();
            JSONObject queryJson = new JSONObject();
            queryJson.put("flowno", getActivity().getIntent().getStringExtra("formCode"));
            queryJson.put("empno", getActivity().getIntent().getStringExtra("empNo"));
            // A missing batchFormCode extra is sent as "" rather than null.
            queryJson.put("batchflowno", getActivity().getIntent().getStringExtra("batchFormCode") == null ? "" : getActivity().getIntent().getStringExtra("batchFormCode"));
            bodyJson.put("name", ApiName.QUERY_CARD_EXCEPTION_DETAIL.getName());
            bodyJson.put("bodyJson", queryJson.toJSONString());
            // This longer constructor also carries a loading message shown while the detail is
            // fetched.
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载详情中..", false, RequestType.POST, Urls.queryWebServiceApi.getValue(), bodyJson, token,
                    new LeaveDetailCallback(this));
            HttpJsonTask.launch(getContext(), options);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Clicks are handled by the view holder.
    @Override
    public void onClick(View view) {
    }

    /**
     * Binds the form's views and routes their clicks. It is an inner class, so it reads formData
     * and calls the fragment's picker and submit methods directly.
     */
    class FormViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView orderNoText;
        public TextView empNoText;
        public TextView empNameText;
        public TextView ownerDeptText;
        public LinearLayout selectDayBox;
        public TextView selectDayText;
        public LinearLayout selectReasonBox;
        public TextView selectReasonText;
        public LinearLayout selectTimeBox;
        public LinearLayout selectTimeInBox;
        public TextView selectTimeText;
        public LinearLayout selectClassBox;
        public LinearLayout selectClassInBox;
        public TextView selectClassText;
        public LinearLayout selectAreaBox;
        public LinearLayout selectAreaInBox;
        public TextView selectAreaText;
        public EditText otherDescEdit;
        public LinearLayout signListLayout;
        public RecyclerView uploadRecycler;
        Button submitButton;
        AbsoluteLayout loadingLayout;
        private LinearLayout eaeOffdutyTimeBox;
        private TextView eaeOffdutyTimeText;


        @Override
        public void onClick(View v) {
            // Once eaeno holds a value, every tap is ignored, so a form that already has an order
            // number can't be changed or resubmitted from here. New forms start with eaeno set to
            // "".
            if(!"".equals(formData.getString("eaeno"))) return;
            switch (v.getId()) {
                case R.id.select_day_in_box:
                    selectDay();
                    break;
                case R.id.select_reason_in_box:
                    unusualReason();
                    break;
                case R.id.select_time_in_box:
                    selectTime();
                    break;
                case R.id.select_class_in_box:
                    selectClass();
                    break;
                case R.id.select_area_in_box:
                    selectArea();
                    break;
                // Submit falls through into default, which only breaks.
                case R.id.submit_btn:
                    submitForm();
                default:
                    break;
            }
        }

        /**
         * The casts must match the view types in the layout. For time, class and area there is an
         * outer box, used to show or hide the row, and an inner box that takes the clicks.
         */
        public void bindViews(View view) {
            rootView = view;
            orderNoText = (TextView) view.findViewById(R.id.apply_order_no);
            empNoText = (TextView) view.findViewById(R.id.apply_empno);
            empNameText = (TextView) view.findViewById(R.id.apply_empname);
            ownerDeptText = (TextView) view.findViewById(R.id.apply_ownerdept);
            selectDayBox = (LinearLayout) view.findViewById(R.id.select_day_in_box);
            selectDayText = (TextView) view.findViewById(R.id.select_day);
            selectReasonBox = (LinearLayout) view.findViewById(R.id.select_reason_in_box);
            selectReasonText = (TextView) view.findViewById(R.id.select_reason);
            selectTimeBox = (LinearLayout) view.findViewById(R.id.select_time_box);
            selectTimeInBox = (LinearLayout) view.findViewById(R.id.select_time_in_box);
            selectTimeText = (TextView) view.findViewById(R.id.select_time);
            selectClassBox = (LinearLayout) view.findViewById(R.id.select_class_box);
            selectClassInBox = (LinearLayout) view.findViewById(R.id.select_class_in_box);
            selectClassText = (TextView) view.findViewById(R.id.select_class);
            selectAreaBox = (LinearLayout) view.findViewById(R.id.select_area_box);
            selectAreaInBox = (LinearLayout) view.findViewById(R.id.select_area_in_box);
            selectAreaText = (TextView) view.findViewById(R.id.select_area);
            otherDescEdit = (EditText) view.findViewById(R.id.other_desc);
            signListLayout = (LinearLayout) view.findViewById(R.id.sign_list);
            uploadRecycler = (RecyclerView) view.findViewById(R.id.upload_image);
            submitButton = (Button) view.findViewById(R.id.submit_btn);
            loadingLayout = (AbsoluteLayout) view.findViewById(R.id.loading_layout);
            eaeOffdutyTimeBox=(LinearLayout)view.findViewById(R.id.eaeoffdutytime_box);
            eaeOffdutyTimeText=(TextView)view.findViewById(R.id.eaeoffdutytime);
        }

        public void setupViews() {
            // Horizontal list for the attachment preview. Its size is not fixed, because the item
            // count changes when a file is added or removed.
            uploadRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            uploadRecycler.setHasFixedSize(false);
            ArrayList<FileBean> uploadList = new ArrayList<>();
            adapter = new FileUploadAdapter(getActivity(), getContext(), rootView, uploadList);
            // At most one attachment is shown; each upload replaces the previous preview.
            adapter.maxCount=1;
            adapter.setAffixChangeListener(new FileUploadAdapter.AffixChangeListener(){

                @Override
                public void onAffixNoChanged() {
                    // Removing the attachment clears its id, so submitForm asks for a new upload.
                    formData.put("attachmentId", "");
                }
             });
            uploadRecycler.setAdapter(adapter);

            // The listener goes on the inner clickable boxes; for day and reason, those inner
            // boxes are the fields bound as selectDayBox and selectReasonBox.
            selectDayBox.setOnClickListener(this);
            selectReasonBox.setOnClickListener(this);
            selectTimeInBox.setOnClickListener(this);
            selectClassInBox.setOnClickListener(this);
            selectAreaInBox.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            SpannableString hintText = new SpannableString("内容应力求简明");
            // The true flag makes the 14 a size in dip, applied across the whole hint text.
            AbsoluteSizeSpan textSize = new  AbsoluteSizeSpan(14 , true);
            hintText.setSpan(textSize, 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            otherDescEdit.setHint(hintText);
            otherDescEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Copies the whole text into formData on every change. It reads the EditText
                    // through viewHolder rather than using s. fillForm's setText also fires this,
                    // which keeps otherDesc in step.
                    formData.put("otherDesc", viewHolder.otherDescEdit.getText().toString());
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failing one with a toast. The server is
     * contacted only when all of them pass. Which time, class or area field is required depends on
     * the chosen reason code.
     */
    public void submitForm() {
        if("".equals(formData.getString("empNo"))) {
            showToast("工号数据有误");
            return;
        }
        if("".equals(formData.getString("workDate"))) {
            showToast("请选择异常日期");
            return;
        }
        if("".equals(formData.getString("unusualReason"))) {
            showToast("请选择异常原因");
            return;
        }
        String val = formData.getString("unusualReason");
        // Only the reason codes listed here require a punch card time; other reasons may leave it
        // empty.
        if(("2901".equals(val) || "2902".equals(val) || "2903".equals(val) || "2904".equals(val) || "27207".equals(val)) && "".equals(formData.getString("punchCardTime"))) {
            showToast("请选择实际刷卡时间");
            return;
        }
        // The next two checks each tie one reason code to one required field: a work class for the
        // first, an attendance area for the second.
        if("47974".equals(val) && "".equals(formData.getString("actualWorktime"))) {
            showToast("请选择实际班别");
            return;
        }
        if("26769".equals(val) && "".equals(formData.getString("actualWorkarea"))) {
            showToast("请选择考勤区域");
            return;
        }
        if("".equals(formData.getString("createUser"))) {
            showToast("创建人数据有误");
            return;
        }
        if("".equals(formData.getString("assign"))) {
            showToast("签核节点有误");
            return;
        }
        if("".equals(formData.getString("personnel"))) {
            showToast("人事核查有误");
            return;
        }
        if("".equals(formData.getString("otherDesc"))) {
            showToast("请填写备注");
            return;
        }
        if("".equals(formData.getString("attachmentId"))) {
            showToast("请上传附件");
            return;
        }

        String token = AppUtil2.getToken(getContext());
        JSONObject requestJson = new JSONObject();
        requestJson.put("name", ApiName.PROCESS_ATTEXCEPTION.getName());
        // All of formData is sent, including display-only keys such as reasonName and empName.
        requestJson.put("bodyJson", formData.toJSONString());

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
                Urls.queryWebServiceApi.getValue(), requestJson, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback(){

            @Override
            public void callback(boolean isSuccess, String data, HttpJsonAsyncOptions options) {
                // The result handling is queued through a Handler bound to the looper of the
                // thread that runs this callback.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        if(isSuccess) {
                            // The response body is JSON whose "objects" entry is itself a JSON
                            // string, holding success and, on failure, errorDesc.
                            JSONObject resultJson =  JSON.parseObject(JSON.parseObject(data).getString("objects"));
                            if(resultJson.getBoolean("success")) {
                                showToast("提交成功");
                                // The one-second delay lets the success toast appear before the
                                // screen closes. The null check covers a fragment that has been
                                // detached by the time the delay ends.
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        Activity activity = getActivity();
                                        if (activity != null) activity.finish();
                                    }
                                }, 1000);
                            }else {
                                showToast(resultJson.getString("errorDesc"));
                            }
                        }else {
                            // On a transport failure the raw data string is shown as the message.
                            showToast(data);
                        }
                    }
                });
            }
        });
        HttpJsonTask.launch(getContext(), options);
    }

    /**
     * Copies formData onto the views and rebuilds the sign list. It can be called repeatedly,
     * because each call overwrites the texts and removes the old sign rows.
     */
    public void fillForm() {
        viewHolder.orderNoText.setText(formData.getString("eaeno"));
        viewHolder.empNoText.setText(formData.getString("empNo"));
        viewHolder.empNameText.setText(formData.getString("empName"));
        viewHolder.ownerDeptText.setText(formData.getString("ownerDept"));
        // An empty field shows a prompt instead of a blank value. The prompt is only display text;
        // formData keeps "".
        viewHolder.selectDayText.setText("".equals(formData.getString("workDate"))? "请选择异常日期": formData.getString("workDate"));
        viewHolder.selectReasonText.setText("".equals(formData.getString("reasonName"))? "请选择异常原因": formData.getString("reasonName"));
        viewHolder.selectTimeText.setText("".equals(formData.getString("punchCardTime"))? "请选择实际时间": formData.getString("punchCardTime"));
        viewHolder.selectClassText.setText("".equals(formData.getString("actualWorktime"))? "请选择实际排班": formData.getString("actualWorktime"));
        viewHolder.selectAreaText.setText("".equals(formData.getString("actualWorkarea"))? "请选择考勤区域": formData.getString("actualWorkarea"));
        viewHolder.otherDescEdit.setText(formData.getString("otherDesc"));
        viewHolder.eaeOffdutyTimeText.setText(formData.getString("eaeoffdutytime"));
        // The off-duty time row is visible only when eaeoffdutytime holds a value.
        viewHolder.eaeOffdutyTimeBox.setVisibility("".equals(formData.getString("eaeoffdutytime"))? View.GONE : View.VISIBLE);
        if(approveNodes != null && approveNodes.size() > 0) {
            viewHolder.signListLayout.setVisibility(View.VISIBLE);
            // Old rows are removed first, so repeated calls don't stack duplicates. Two nodes give
            // two TextViews, each reading "level: name".
            viewHolder.signListLayout.removeAllViews();
            for(int i=0; i< approveNodes.size(); i++){
                JSONObject row = approveNodes.getJSONObject(i);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f);
                textView.setText(row.getString("aPPROVE_LEVEL") + ": " + row.getString("emp_Name"));
                textView.setTextSize(14);
                // setMargins takes pixels, so the 25 px gap varies with screen density, while the
                // text size of 14 is in scaled pixels.
                params.setMargins(0,25,0,0);
                textView.setLayoutParams(params);
                viewHolder.signListLayout.addView(textView);
            }
        }else {
            viewHolder.signListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog items follow reasonList's order, so the listener's clicked index maps straight back
     * to the same row.
     */
    public void unusualReason() {
        List<String> reasonStrList = new ArrayList<>();
        for(int i=0; i<reasonList.size(); i++){
            reasonStrList.add(reasonList.getJSONObject(i).getString("codedesc"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择异常原因");
        builder.setItems(reasonStrList.toArray(new String[reasonStrList.size()]), new UnusualReasonDialogListener(this));
        builder.create().show();
    }

    /**
     * Opens the shared date-time picker preset from punchCardTime, or from the current time when
     * that is empty. The listener builds the value from the wheels when the user confirms.
     */
    public void selectTime() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dayTimeLayout = layoutInflater.inflate(R.layout.day_timepicker, null);

        Calendar nowCalendar = Calendar.getInstance();
        // The stored value must match "yyyy/MM/dd HH:mm". If parsing fails, the date stays at the
        // current time and the wheels show now.
        if(!"".equals(formData.getString("punchCardTime"))) {
            nowCalendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
            Date date = new Date();
            try {
                date = sdf.parse (formData.getString("punchCardTime"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            nowCalendar.setTime(date);
        }
        // The year always starts at index 1, the current year, whatever year was stored. The
        // minute always starts at "00". For a stored time on March 15 at 08:40, the month index is
        // 2 ("03"), the day index is 14 ("15") and the hour index is 8 ("08").
        int selectedYearIndex = 1;
        int selectedMonthIndex=nowCalendar.get(Calendar.MONTH) + 1;
        int selectedDayIndex =nowCalendar.get(Calendar.DATE);
        int selectedHourIndex =nowCalendar.get(Calendar.HOUR_OF_DAY);
        int selectedMinuteIndex = 0;

        yearWheel = (WheelView) dayTimeLayout.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) dayTimeLayout.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) dayTimeLayout.findViewById(R.id.daywheel);
        hourWheel = (WheelView) dayTimeLayout.findViewById(R.id.hourwheel);
        minuteWheel = (WheelView) dayTimeLayout.findViewById(R.id.minutewheel);


        // Both titles are looked up here, but in this picker they and their wheels stay visible.
        TextView hourTitle = (TextView) dayTimeLayout.findViewById(R.id.title_hour);
        TextView minuteTitle = (TextView) dayTimeLayout.findViewById(R.id.title_minute);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dayTimeLayout);

        yearWheel.setAdapter(new StrericWheelAdapter(yearValues));
        yearWheel.setCurrentItem(selectedYearIndex);
        // Cyclic wheels wrap around, so scrolling past "31" on the day wheel lands on "01".
        yearWheel.setCyclic(true);
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

        monthWheel.setAdapter(new StrericWheelAdapter(monthValues));
        monthWheel.setCurrentItem(selectedMonthIndex - 1);
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

        dayWheel.setAdapter(new StrericWheelAdapter(dayValues));
        dayWheel.setCurrentItem(selectedDayIndex - 1);
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

        hourWheel.setAdapter(new StrericWheelAdapter(hourValues));
        hourWheel.setCurrentItem(selectedHourIndex);
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());

        minuteWheel.setAdapter(new StrericWheelAdapter(minuteValues));
        minuteWheel.setCurrentItem(selectedMinuteIndex);
        minuteWheel.setCyclic(true);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());

        builder.setTitle("选择异常日期");
        // Only a confirm button is set. Dismissing the dialog any other way leaves punchCardTime
        // unchanged.
        builder.setPositiveButton("确定", new PunchCardTimeListener(this));
        builder.show();
    }

    /**
     * Shows the actual-time row and hides the class and area rows.
     */
    public void showDayOnlyLayout() {
        viewHolder.selectTimeBox.setVisibility(View.VISIBLE);
        viewHolder.selectClassBox.setVisibility(View.GONE);
        viewHolder.selectAreaBox.setVisibility(View.GONE);
    }

    /**
     * Uses the same picker layout as selectTime but hides the hour and minute wheels and their
     * titles. The stored value is therefore parsed as "yyyy/MM/dd", and the listener writes
     * workDate when the user confirms.
     */
    public void selectDay() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dayTimeLayout = layoutInflater.inflate(R.layout.day_timepicker, null);

        Calendar nowCalendar = Calendar.getInstance();
        if(!"".equals(formData.getString("workDate"))) {
            nowCalendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            Date date = new Date();
            try {
                date = sdf.parse (formData.getString("workDate"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            nowCalendar.setTime(date);
        }
        // Same presets as selectTime: the current year at index 1, and the month and day from the
        // parsed or current date, each shifted down by one to give a zero-based index.
        int selectedYearIndex = 1;
        int selectedMonthIndex=nowCalendar.get(Calendar.MONTH) + 1;
        int selectedDayIndex =nowCalendar.get(Calendar.DATE);

        yearWheel = (WheelView) dayTimeLayout.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) dayTimeLayout.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) dayTimeLayout.findViewById(R.id.daywheel);
        hourWheel = (WheelView) dayTimeLayout.findViewById(R.id.hourwheel);
        minuteWheel = (WheelView) dayTimeLayout.findViewById(R.id.minutewheel);

        TextView hourTitle = (TextView) dayTimeLayout.findViewById(R.id.title_hour);
        TextView minuteTitle = (TextView) dayTimeLayout.findViewById(R.id.title_minute);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dayTimeLayout);

        yearWheel.setAdapter(new StrericWheelAdapter(yearValues));
        yearWheel.setCurrentItem(selectedYearIndex);
        yearWheel.setCyclic(true);
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

        monthWheel.setAdapter(new StrericWheelAdapter(monthValues));
        monthWheel.setCurrentItem(selectedMonthIndex - 1);
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

        dayWheel.setAdapter(new StrericWheelAdapter(dayValues));
        dayWheel.setCurrentItem(selectedDayIndex - 1);
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

        hourWheel.setVisibility(View.GONE);
        minuteWheel.setVisibility(View.GONE);
        hourTitle.setVisibility(View.GONE);
        minuteTitle.setVisibility(View.GONE);

        builder.setTitle("选择异常日期");
        builder.setPositiveButton("确定", new WorkDateSetListener(this));
        builder.show();
    }

    /**
     * Lists areaList by codedesc. The clicked index is passed to WorkareaDialogClickListener.
     */
    public void selectArea() {
        List<String> areaStrList = new ArrayList<>();
        for(int i=0; i<areaList.size(); i++){
            areaStrList.add(areaList.getJSONObject(i).getString("codedesc"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择异常原因");
        builder.setItems(areaStrList.toArray(new String[areaStrList.size()]), new WorkareaDialogClickListener(this));
        builder.create().show();
    }

    /**
     * Lists classList by clsCname. Despite the local variable's name, the rows come from
     * classList, and the clicked index goes to WorkareaSelectListener.
     */
    public void selectClass() {
        List<String> areaStrList = new ArrayList<>();
        for(int i=0; i<classList.size(); i++){
            areaStrList.add(classList.getJSONObject(i).getString("clsCname"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择异常原因");
        builder.setItems(areaStrList.toArray(new String[areaStrList.size()]), new WorkareaSelectListener(this));
        builder.create().show();
    }

    /**
     * Reads the file into memory, Base64-encodes it and posts it under the fixed file name
     * "img.jpg", with the user's employee number as userName. On success the returned id becomes
     * attachmentId and the preview shows the encoded data.
     */
    public void uploadAttachment(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // DEFAULT flags insert line breaks into the encoded text. The same string is kept for
            // the preview below.
            final String encoded = Base64.encodeToString(buffer, Base64.DEFAULT);
            String token = AppUtil2.getToken(getContext());
            LoginUser user = AppUtil2.getLoginUser(getActivity());
            JSONObject requestBody = new JSONObject();
            JSONObject requestData = new JSONObject();
            requestData.put("fileName", "img.jpg");
            requestData.put("userName", user.getEmpNo());
            requestData.put("files", encoded);
            requestBody.put("name", ApiName.ATTACHMENT_UPLOAD.getName());
            requestBody.put("bodyJson", requestData.toJSONString());
            // The loading overlay is shown before launch and hidden in the callback, whatever the
            // outcome.
            viewHolder.loadingLayout.setVisibility(View.VISIBLE);
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "上传附件中..", false, RequestType.POST,
                    Urls.queryWebServiceApi.getValue(), requestBody, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean isSuccess, String data, HttpJsonAsyncOptions options) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.loadingLayout.setVisibility(View.GONE);
                            if(isSuccess) {
                                JSONObject result = JSON.parseObject(JSON.parseObject(data).getString("objects"));
                                // The "Result" entry of the nested "objects" JSON is the
                                // attachment id that submitForm checks for.
                                String attachId = result.getString("Result");
                                formData.put("attachmentId", attachId);
                                FileUploadAdapter adapter = (FileUploadAdapter) viewHolder.uploadRecycler.getAdapter();
                                // Clearing before adding keeps a single preview, in line with
                                // maxCount 1.
                                adapter.fileList.clear();
                                FileBean fileBean = new FileBean("", "", encoded);
                                adapter.fileList.add(fileBean);
                                adapter.refreshData();
                            }
                        }
                    });
                }
            });
            HttpJsonTask.launch(getContext(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the stored attachment of a loaded form, fetched by its id, in the attachment row. */
    public void downAttachmentById(String attachmentId) {
        // A null or empty id returns without making a request.
        if (attachmentId == null || "".equals(attachmentId)) {
            return;
        }
        JSONObject requestBody = new JSONObject();
        JSONObject requestData = new JSONObject();
        requestData.put("attachmentId", attachmentId);
        requestBody.put("name", ApiName.GET_ATTACHMENT.getName());
        requestBody.put("bodyJson", requestData.toJSONString());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebServiceApi.getValue(), requestBody,
                AppUtil2.getToken(getContext()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isSuccess, String data, HttpJsonAsyncOptions options) {
                // A failed fetch leaves the current preview as it is.
                if (isSuccess) {
                    // The attachment comes back Base64-encoded, the form the preview keeps after an upload.
                    String encoded = JSON.parseObject(JSON.parseObject(data).getString("objects")).getString("Result");
                    FileUploadAdapter adapter = (FileUploadAdapter) viewHolder.uploadRecycler.getAdapter();
                    adapter.fileList.clear();
                    adapter.fileList.add(new FileBean("", "", encoded));
                    adapter.refreshData();
                }
            }
        });
        HttpJsonTask.launch(getContext(), options);
    }

    /**
     * The toast is created with empty text and then given the message.
     */
    private void showToast(String msg){
        Toast toast=Toast.makeText(getContext(), "",Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }
}
