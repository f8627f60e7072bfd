/*
 * Shows and edits one medical-insurance filing record (InsSetlReport) for a given form type, with
 * attached photos, and sends it to the server to save or submit. initData reads the form type and
 * any existing report from the arguments and builds the item arrays for the date wheels. initViews
 * starts a report query, the option-list loads and the attachment requirements; their callbacks
 * fill the shared lists and valueByDesc later. Save checks the fields, posts the record and keeps
 * the returned copy in report, and submit then sends that report's id. Form types "B" and "E"
 * decide which hospital picker is used and whether injured part and time are required.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.InsSetlReport;
import com.valnovo.macfamily.pubModel.fragment.CityPickerDialogFragment;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.valnovo.macfamily.view.wheel.StrericWheelAdapter;
import com.valnovo.macfamily.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 医保档案Fragment
 */
public class ReimburseArchiveFragment extends BaseContextFragment implements View.OnClickListener {

    /**
     * The form type comes from the arguments. It picks option sets by suffix (REPORT_TYPE_ plus
     * the type), the hospital source and the required fields, and it is written into every saved
     * record.
     */
    private String formType;
    private String reimburseJson;
    /**
     * Holds the current record: parsed from the arguments, then replaced by the server's copy
     * after a save. Null means nothing is saved yet, which decides what save fills in and what
     * onDestroy removes.
     */
    InsSetlReport report;
    List<InsSetlReport> reports;
    /**
     * The list callbacks fill these picker texts asynchronously, so a picker opened before its
     * reply arrives shows fewer items or none.
     */
    List<String> reportTypes = new ArrayList<>();
    /**
     * Index i here matches checked[i]; InjuredPartCallback fills both in one pass.
     */
    List<String> injuredParts = new ArrayList<>();
    List<String> hospitals = new ArrayList<>();
    /**
     * Maps descriptions to codes for the list callbacks; save looks up the report-type code here
     * by the text shown.
     */
    Map<String, Object> valueByDesc = new HashMap<>();
    /**
     * Handed to the city picker for form type "B"; as a TreeMap it iterates its keys in sorted
     * order.
     */
    TreeMap<String, Object> sortedValues = new TreeMap<>();
    /**
     * The attachment group number, taken from a loaded report or from the upload adapter on the
     * first save. onDestroy removes its files when no saved report refers to a group.
     */
    private String affixGroup;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.id_card)
    TextView mIdCard;
    @Bind(R.id.report_type)
    TextView mReportType;
    @Bind(R.id.report_hospital)
    TextView mReportHospital;
    @Bind(R.id.injured_part)
    TextView mInjuredPart;
    @Bind(R.id.injured_time)
    TextView mInjuredTime;
    @Bind(R.id.submit_btn)
    View mSubmitBtn;
    @Bind(R.id.upload_image)
    RecyclerView mUploadImage;
    @Bind(R.id.remark_txt)
    TextView mRemarkTxt;

    /**
     * checked holds one flag per injured part, and the multi-choice dialog both reads and updates
     * it. checkedCount is raised only when InjuredPartCallback pre-checks a part.
     */
    int checkedCount;
    boolean[] checked;

    /**
     * initData builds these wheel items. They are static, so every instance shares them and
     * rebuilds them.
     */
    public static String[] years, months, days, hours, minutes;
    /**
     * Field initialisation runs before the fragment is attached, so initListeners replaces this
     * helper with one built from the attached activity.
     */
    MiscUtils resultHelper = new MiscUtils(getActivity());

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ssh_reimburse_archive_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored; other results go to the photo helper together with the
        // upload view.
        if (resultCode != Activity.RESULT_OK) return;
        resultHelper.onActivityResultPhotos(requestCode, mUploadImage, data);
    }

    @OnClick({R.id.report_type, R.id.report_hospital, R.id.injured_part, R.id.injured_time, R.id.save_btn, R.id.submit_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_type:
                showOptionDialog(reportTypes, mReportType);
                break;
            case R.id.report_hospital:
                // type "B" picks an area, then one of its hospitals
                if ("B".equals(formType))
                    CityPickerDialogFragment.newInstance(sortedValues, mReportHospital, 2).show(getActivity().getSupportFragmentManager(), "Dialog");
                else
                    showOptionDialog(hospitals, mReportHospital);
                break;
            case R.id.injured_part:
                // the dialog keeps checked up to date itself; the parts are written out on confirm
                new AlertDialog.Builder(getActivity()).setMultiChoiceItems(injuredParts.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the checked parts with commas in list order: parts
                        // "Head","Arm","Leg" with flags true,false,true give "Head,Leg", the form
                        // InjuredPartCallback matches on reload.
                        StringBuilder parts = new StringBuilder();
                        for (int i = 0; i < injuredParts.size(); i++)
                            if (checked[i])
                                parts.append(parts.length() > 0 ? "," : "").append(injuredParts.get(i));
                        mInjuredPart.setText(parts);
                    }
                }).show();
                break;
            case R.id.injured_time:
                showTimePicker();
                break;
            case R.id.save_btn:
                saveReport();
                break;
            case R.id.submit_btn:
                submitReport();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a record from the texts shown and posts it. The server's copy in the reply becomes
     * report, and that decides whether Submit is enabled.
     */
    private void saveReport() {
        String reportType = mReportType.getText().toString();
        String hospital = mReportHospital.getText().toString();
        String injuredPart = mInjuredPart.getText().toString();
        String injuredTime = mInjuredTime.getText().toString();
        // Only the first missing field is reported. Report type and hospital are required for
        // every type; injured part and time are required only for form type "E".
        String missing = "".equals(reportType) ? "请选择备案类别" : "".equals(hospital) ? "请选择备案医院"
                : "E".equals(formType) && "".equals(injuredPart) ? "请选择受伤部位"
                : "E".equals(formType) && "".equals(injuredTime) ? "请选择受伤时间" : null;
        if (missing != null) {
            Toast.makeText(getActivity(), missing, Toast.LENGTH_SHORT).show();
            return;
        }
        // The record starts from the loaded report when there is one. Only a new record gets the
        // logged-in user's employee number and the current date as apply date.
        InsSetlReport record = report != null ? new InsSetlReport(report) : new InsSetlReport();
        if (report == null) {
            record.setEmpNo(AppUtil2.loadLoginUser(getActivity()).getEmpNo());
            record.setApplyDate(new Date());
        }
        record.setInsuranceType(formType);
        // Every save resets the status to "0"; submitReport later sends state "1".
        record.setStatus("0");
        // The code is looked up by the text shown, so text that is not in valueByDesc yet, such as
        // a loaded description whose list has not arrived, gives a null code.
        Object reportTypeValue = valueByDesc.get(reportType);
        record.setReportType(reportTypeValue != null ? reportTypeValue.toString() : null);
        record.setReportTypeDesc(reportType);
        record.setReportHospital(hospital);
        record.setInjuredPart("".equals(injuredPart) ? null : injuredPart);
        // Empty fields are stored as null; otherwise DateUtil.parseDateTime parses the picker's
        // "yyyy-MM-dd HH:mm" text.
        record.setInjuredTime("".equals(injuredTime) ? null : DateUtil.parseDateTime(injuredTime));
        // The group number is read from the adapter only while none is kept. Later saves and
        // onDestroy then reuse it.
        if (affixGroup == null || "".equals(affixGroup))
            affixGroup = ((ImageFilePickerAdapter) mUploadImage.getAdapter()).getAffixNo();
        record.setAffixGroupNo("".equals(affixGroup) ? null : affixGroup);

        JSONObject jsonObject = new JSONObject();
        // The record goes through JSON with the server's date pattern and back into a JSONObject,
        // so it nests under "insSetlReport" as an object and not as a string.
        jsonObject.put("insSetlReport", JSON.parseObject(JSON.toJSONStringWithDateFormat(record, "yyyy-MM-dd'T'HH:mm:ss")));
        new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity()).usePost().setUrl(Urls.saveReport.getValue())
                .setToken(AppUtil2.getToken(getActivity())).setJsonData(jsonObject.toJSONString()).enableErrorAlert()
                .setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        if (!success) {
                            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A reply without insSetlReport keeps the previous report, so a new form's
                        // Submit stays disabled.
                        JSONObject saved = JSON.parseObject(result).getJSONObject("insSetlReport");
                        if (saved != null)
                            report = JSON.parseObject(saved.toJSONString(), InsSetlReport.class);
                        // the list behind this form reloads on RESULT_OK
                        getActivity().setResult(Activity.RESULT_OK);
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                        mSubmitBtn.setEnabled(report != null);
                    }
                }).execute();
    }

    /**
     * Moves the saved report to state "1"; Submit is enabled only once a saved report is known.
     */
    private void submitReport() {
        // Sends id and state as GET parameters. On success the activity closes with RESULT_OK; on
        // failure the form stays open.
        new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity()).useGet().setUrl(Urls.submitReport.getValue())
                .addParam("id", report.getInsSetlReportId()).addParam("state", "1")
                .setToken(AppUtil2.getToken(getActivity())).enableErrorAlert()
                .setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        if (success) {
                            Toast.makeText(getActivity(), "备案已提交！", Toast.LENGTH_SHORT).show();
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                }).execute();
    }

    /**
     * Injured time from the year, month, day, hour and minute wheels, as "yyyy-MM-dd HH:mm".
     */
    private void showTimePicker() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.day_timepicker, null);
        // ids and items pair by index, so the wheels run year, month, day, hour, minute.
        int[] ids = {R.id.yearwheel, R.id.monthwheel, R.id.daywheel, R.id.hourwheel, R.id.minutewheel};
        String[][] items = {years, months, days, hours, minutes};
        final WheelView[] wheels = new WheelView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            wheels[i] = (WheelView) view.findViewById(ids[i]);
            wheels[i].setAdapter(new StrericWheelAdapter(items[i]));
            // The wheels are cyclic, so scrolling past the last item wraps to the first; the day
            // wheel offers 01–31 for every month.
            wheels[i].setCyclic(true);
        }
        new AlertDialog.Builder(getActivity()).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Wheels showing year, "03", "07", "09", "05" give "year-03-07 09:05", the same
                // pattern initViews uses to show a saved time.
                mInjuredTime.setText(wheels[0].getCurrentItemValue() + "-" + wheels[1].getCurrentItemValue() + "-"
                        + wheels[2].getCurrentItemValue() + " " + wheels[3].getCurrentItemValue() + ":" + wheels[4].getCurrentItemValue());
            }
        }).show();
    }

    /**
     * Shows the options and writes the chosen text into the given view.
     */
    private void showOptionDialog(List<String> options, TextView textView) {
        // ListItemClickListener never reads the transfer fragment it is built with
        new AlertDialog.Builder(getActivity()).setItems(options.toArray(new String[0]), new ListItemClickListener(null, textView)).show();
    }

    /**
     * Deletes uploaded attachments that no saved record refers to, that is, when a group exists
     * but report is null or carries no group number.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (affixGroup != null && !"".equals(affixGroup)) {
            if (report == null || (report.getAffixGroupNo() == null || "".equals(report.getAffixGroupNo()))) {
                MiscUtils.removeAllAffix(getActivity(), affixGroup);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initListeners binds the views; unbinding here releases the view fields when the view
        // goes away.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initData() {
        // Argument keys are prefixed with the class name; the report argument is JSON and is
        // parsed into report.
        formType = getArguments().getString("ReimburseArchiveFragment.FormType");
        reimburseJson = getArguments().getString("ReimburseArchiveFragment.Reimburse");
        report = JSON.parseObject(reimburseJson, InsSetlReport.class);

        // Years from 2013 up to and including the current year.
        int yearCount = Calendar.getInstance().get(Calendar.YEAR) - 2013 + 1;
        years = new String[yearCount];
        for (int i=0; i<yearCount; i++) {
            years[i] = String.valueOf(i+2013);
        }
        months = new String[12];
        for (int i=0; i<12; i++) {
            months[i] = String.valueOf(i+1);
            // Months, days, hours and minutes are zero-padded to two digits, so 3 becomes "03" and
            // the composed time fits the "yyyy-MM-dd HH:mm" pattern. Months and days start at 1,
            // hours and minutes at 0.
            if (months[i].length() < 2) {
                months[i] = new StringBuilder("0").append(months[i]).toString();
            }
        }
        days = new String[31];
        for (int i=0; i<31; i++) {
            days[i] = String.valueOf(i+1);
            if (days[i].length() < 2) {
                days[i] = new StringBuilder("0").append(days[i]).toString();
            }
        }
        hours = new String[24];
        for (int i=0; i<24; i++) {
            hours[i] = String.valueOf(i);
            if (hours[i].length() < 2) {
                hours[i] = new StringBuilder("0").append(hours[i]).toString();
            }
        }
        minutes = new String[60];
        for (int i=0; i<60; i++) {
            minutes[i] = String.valueOf(i);
            if (minutes[i].length() < 2) {
                minutes[i] = new StringBuilder("0").append(minutes[i]).toString();
            }
        }

    }

    @Override
    protected void initViews() {
        // Each request here answers through a callback, so the option lists are still empty when
        // this method returns.
        String url = Urls.queryInsuReimburseOverSettle.getValue();
        HttpJsonTask.HttpJsonAsyncTaskBuilder httpJsonAsyncTaskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        httpJsonAsyncTaskBuilder.useGet().setUrl(url)
                .addParam("insuranceType", formType).setToken(AppUtil2.getToken(getActivity())).setCallback(new ReimburseReportCallback(ReimburseArchiveFragment.this)).execute();
        String siteNo;
        String insAccountId;

        if (AppUtil2.loadLoginUser(getActivity()) != null) {
            // The user line shows employee number and name joined by "-", with empty text for a
            // missing part; the ID card line shows the ID number.
            siteNo = AppUtil2.loadLoginUser(getActivity()).getEmpNo() != null ? AppUtil2.loadLoginUser(getActivity()).getEmpNo() : "";
            insAccountId = AppUtil2.loadLoginUser(getActivity()).getEmpName() != null ? AppUtil2.loadLoginUser(getActivity()).getEmpName() : "";
            if (siteNo != null) {
                mUserName.setText(siteNo + "-" + insAccountId);
            }
            insAccountId = AppUtil2.loadLoginUser(getActivity()).getIdNumber() != null ? AppUtil2.loadLoginUser(getActivity()).getIdNumber() : "";
            mIdCard.setText(insAccountId);
        }
        // Report types come from a column named after the form type: type "E" reads
        // "REPORT_TYPE_E".
        MiscUtils.queryColumnDesc(getContext(), "HR_INS_SETL_REPORT", new StringBuilder("REPORT_TYPE_").append(formType).toString(), new ReportTypeListCallback(ReimburseArchiveFragment.this));

        // Type "B" loads hospital areas for the city picker and type "E" a flat hospital list.
        // Other types load neither, so their hospital picker stays empty.
        if ("B".equals(formType)) {
            MiscUtils.queryColumnDescBySiteno(getContext(), "HR_INS_SETL_REPORT", "REPORT_HOSPITAL_AREA", new HospitalAreaCallback(ReimburseArchiveFragment.this));
        } else if ("E".equals(formType)) {
            MiscUtils.queryColumnDescBySiteno(getContext(), "HR_INS_SETL_REPORT", "REPORT_HOSPITAL", new HospitalListCallback(ReimburseArchiveFragment.this));
        }
        // Attachment requirements are keyed by "HR_INS_SETL_REPORT_" plus the form type and shown
        // through the upload view and the remark text.
        MiscUtils.loadAffixDemand(getActivity(), new StringBuilder("HR_INS_SETL_REPORT_").append(formType).toString(), mUploadImage, mRemarkTxt, true);
        if ("E".equals(formType)) {
            MiscUtils.queryColumnDesc(getContext(), "HR_INS_SETL_REPORT", "INJURED_PART", new InjuredPartCallback(ReimburseArchiveFragment.this));
        }
        // Horizontal, with reverseLayout true, so the items are laid out from the right edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        mUploadImage.setLayoutManager(linearLayoutManager);
        mUploadImage.setHasFixedSize(false);
        // The adapter must be in place before save reads its group number and before a loaded
        // group is handed to it below.
        ImageFilePickerAdapter imageFilePickerAdapter = new ImageFilePickerAdapter(ReimburseArchiveFragment.this, getActivity(), new ArrayList<FileBean>());
        imageFilePickerAdapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        imageFilePickerAdapter.setQueryImgUrl(Urls.queryAffix.getValue());
        imageFilePickerAdapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        imageFilePickerAdapter.setDir("insurance");
        imageFilePickerAdapter.setIsGroup("Y");
        imageFilePickerAdapter.setIsStoreFjf("N");
        imageFilePickerAdapter.setIsHaveMSImg("N");
        imageFilePickerAdapter.setPickerMode("photo");
        imageFilePickerAdapter.setEdit();
        mUploadImage.setAdapter(imageFilePickerAdapter);
        // a loaded report shows its values and attachments
        if (report != null) {
            mReportType.setText(report.getReportTypeDesc());
            mReportHospital.setText(report.getReportHospital());
            mInjuredPart.setText(report.getInjuredPart());
            if (report.getInjuredTime() != null)
                mInjuredTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(report.getInjuredTime()));
        }
        // A loaded group is handed to the adapter and kept in affixGroup, so save reuses it and
        // onDestroy leaves its files alone.
        if (report != null && report.getAffixGroupNo() != null && !"".equals(report.getAffixGroupNo())) {
            affixGroup = report.getAffixGroupNo();
            imageFilePickerAdapter.setAffixNo(affixGroup);
        }
        // Submit needs a server id, so a new form stays disabled until saveReport gets a report
        // back.
        mSubmitBtn.setEnabled(report != null && report.getInsSetlReportId() != null);
    }

    @Override
    protected void initListeners() {
        // The @Bind view fields stay null until this bind runs. The helper is rebuilt here because
        // the activity is now attached.
        ButterKnife.bind(this, getRootView());
        resultHelper = new MiscUtils(getActivity());
    }

}
