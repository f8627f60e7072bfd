/*
 * Runs an insurance reimbursement claim form whose fields and option sources depend on the
 * insurance type pType from the arguments. initViews fills the applicant's name and ID and queries
 * dictionary columns of HR_INS_SETTLEMENT, with the reason column suffixed by pType. It also loads
 * a report list for types B and E or a hospital list for G, and sets up the attachment picker.
 * Saving builds an InsuReimburse from the held claim or a fresh one, maps shown labels back
 * through clinicAmountMap and posts it. Submitting is a save whose reply, if it holds a claim, is
 * then moved to state "1" by submitSettle.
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

import androidx.fragment.app.FragmentManager;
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
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.InsuReimburse;
import com.valnovo.macfamily.pubModel.fragment.CityPickerDialogFragment;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuReimburseFragment extends BaseContextFragment implements View.OnClickListener {

    private String jsonStr;
    /**
     * Insurance type from the arguments; it chooses the reason column, the option sources and the
     * attachment demand, and must not be null since it is compared with equals.
     */
    String pType;
    /**
     * Held claim parsed from the arguments; after each successful save it becomes the server's
     * copy.
     */
    InsuReimburse insuReimburse;
    @Bind(R.id.report_no)
    TextView mReportNo;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.id_card)
    TextView mIdCard;
    @Bind(R.id.treat_date)
    TextView mTreatDate;
    @Bind(R.id.treat_reason)
    TextView mTreatReason;
    @Bind(R.id.select_treat_hospital)
    TextView mTreatHospital;
    @Bind(R.id.injured_level)
    TextView mInjuredLevel;
    @Bind(R.id.upload_image)
    RecyclerView mUploadImage;
    @Bind(R.id.remark_txt)
    TextView mRemarkTxt;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Labels for the list dialogs, empty until their queries answer.
     */
    List<String> treatReasons = new ArrayList<>();
    List<String> injuredLevels = new ArrayList<>();
    List<String> hospitals = new ArrayList<>();
    List<String> reportNos = new ArrayList<>();
    /**
     * Maps shown labels back to stored values for the report, reason and injury level; a label
     * without an entry saves as null.
     */
    Map<String, Object> clinicAmountMap = new HashMap<>();
    /**
     * Handed to CityPickerDialogFragment when type D picks its reason.
     */
    Map<String, Object> hospitalAmountMap = new HashMap<>();
    Map<String, InsSetlReport> settlementMap = new HashMap<>();
    /**
     * Built while the fragment is not yet attached, so getActivity gives null here; initListeners
     * replaces it with one made from the attached activity.
     */
    MiscUtils dictLoader = new MiscUtils(getActivity());
    private String affixGroupNo;
    private String remark = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results reach the photo handler.
        if (resultCode != Activity.RESULT_OK)
            return;

        dictLoader.onActivityResultPhotos(requestCode, mUploadImage, data);
    }

    @OnClick({R.id.submit_btn, R.id.save_btn, R.id.report_no, R.id.treat_date, R.id.treat_reason, R.id.select_treat_hospital,
            R.id.injured_level})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                submitReimburse();
                break;
            case R.id.save_btn:
                new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                saveReimburse(false);
                break;
            case R.id.report_no:
                // Report labels are only filled for types B and E, as initViews queries them.
                showOptionDialog(reportNos, mReportNo);
                break;
            case R.id.treat_date:
                // The picker gets the tapped view; saveReimburse later parses mTreatDate's text
                // with DateUtil.
                dictLoader.showDatePicker(getContext(), v);
                break;
            case R.id.treat_reason:
                // Type D chooses its reason through CityPickerDialogFragment with
                // hospitalAmountMap and mode 2; other types use the plain list.
                if ("D".equals(pType)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    CityPickerDialogFragment cityPickerDialogFragment = CityPickerDialogFragment.newInstance(hospitalAmountMap, null, 2);
                    cityPickerDialogFragment.show(fragmentManager, "Dialog");
                } else
                    showOptionDialog(treatReasons, mTreatReason);
                break;
            case R.id.injured_level:
                showOptionDialog(injuredLevels, mInjuredLevel);
                break;
            case R.id.select_treat_hospital:
                // Only type G has a hospital list; for other types the tap does nothing.
                if (pType.equals("G")) {
                    showOptionDialog(hospitals, mTreatHospital);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the form closes while the held claim has no group number, the group built here is
        // removed from the server; a null claim skips this.
        if (affixGroupNo != null && insuReimburse != null) {
            if (insuReimburse.getAffixGroupNo() == null) {
                MiscUtils.removeAllAffix(getActivity(), affixGroupNo);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind sets the bound view fields back to null.
        ButterKnife.unbind(this);
    }

    private void submitReimburse() {
        // Submitting always goes through a save, then the saved claim is submitted. The record is
        // built fresh when it has no settlement id yet.
        if (insuReimburse == null || insuReimburse.getInsSettlementId() == null) {
            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        }
        saveReimburse(true);
    }

    /**
     * Moves the saved claim to state "1" and closes the form; the list behind it reloads on RESULT_OK.
     */
    private void submitSettle() {
        // A GET with the claim id and state "1"; on failure only the builder's error alert reports
        // it, and the screen stays open.
        new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity()).useGet().setUrl(Urls.submitInsuReimburse.getValue())
                .addParam("id", insuReimburse.getInsSettlementId()).addParam("state", "1")
                .setToken(AppUtil2.getToken(getActivity())).enableErrorAlert()
                .setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        if (success) {
                            Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                }).execute();
    }


    /**
     * Returns false after reporting any exception, so callers can tell that the save did not
     * finish. With submit, the saved claim is then submitted.
     */
    private boolean saveReimburse(final boolean submit) {
        try {
            // The held claim is edited in place, so values set here stay on it even if the request
            // fails.
            InsuReimburse record = insuReimburse != null ? insuReimburse : new InsuReimburse();
            record.setEmpNo(AppUtil2.loadLoginUser(getActivity()).getEmpNo());
            // The apply date is set once, on the first save, and kept after that.
            if (record.getApplyDate() == null)
                record.setApplyDate(new java.util.Date());
            record.setInsuranceType(pType);
            // Every save sends status "0", whatever status a loaded claim had.
            record.setStatus("0");
            // the chosen label "reportNo-typeDesc" maps back to its report number
            Object reportNo = clinicAmountMap.get(mReportNo.getText().toString());
            record.setReportNo(reportNo != null ? reportNo.toString() : null);
            String treatDate = mTreatDate.getText().toString();
            // Empty text saves as null; other text goes through DateUtil.parseDate.
            record.setTreatDate("".equals(treatDate) ? null : DateUtil.parseDate(treatDate));
            Object treatReason = clinicAmountMap.get(mTreatReason.getText().toString());
            record.setTreatReason(treatReason != null ? treatReason.toString() : null);
            // The hospital is stored as its shown text, not mapped through clinicAmountMap.
            record.setTreatHospital(mTreatHospital.getText().toString());
            Object injuredLevel = clinicAmountMap.get(mInjuredLevel.getText().toString());
            record.setInjuredLevel(injuredLevel != null ? injuredLevel.toString() : null);
            // The adapter's group number is taken only while no group is known.
            if (affixGroupNo == null || "".equals(affixGroupNo))
                affixGroupNo = ((ImageFilePickerAdapter) mUploadImage.getAdapter()).getAffixNo();
            // An empty group is sent as null.
            record.setAffixGroupNo("".equals(affixGroupNo) ? null : affixGroupNo);

            JSONObject jsonObject = new JSONObject();
            // Dates go out as yyyy-MM-dd'T'HH:mm:ss inside an "insSettlement" object.
            jsonObject.put("insSettlement", JSON.parseObject(JSON.toJSONStringWithDateFormat(record, "yyyy-MM-dd'T'HH:mm:ss")));
            HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
            builder.usePost();
            builder.setUrl(Urls.saveInsuReimburse.getValue());
            builder.setToken(AppUtil2.getToken(getActivity()));
            builder.setJsonData(jsonObject.toJSONString());
            builder.enableErrorAlert();
            builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                    if (!success) {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The reply's claim replaces the held one so that submitSettle has its
                    // settlement id; a reply without the key keeps the old object.
                    JSONObject saved = JSON.parseObject(result).getJSONObject("insSettlement");
                    if (saved != null)
                        insuReimburse = JSON.parseObject(saved.toJSONString(), InsuReimburse.class);
                    // the list behind this form changed
                    getActivity().setResult(Activity.RESULT_OK);
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    if (submit && insuReimburse != null)
                        submitSettle();
                }
            });
            builder.execute();
            // true only means the request was started; the server's answer arrives in the
            // callback.
            return true;
        } catch (Exception e) {
            SystemUtil.reportException(getActivity(), e);
            return false;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ssh_insu_reimburse_fragment, container, false);
    }

    @Override
    protected void initData() {
        // getArguments must not be null, and pType must be present for the equals calls in
        // initViews.
        jsonStr = getArguments().getString("jsonStr");
        pType = getArguments().getString("pType");
        insuReimburse = JSON.parseObject(jsonStr, InsuReimburse.class);
        // "" marks that no attachment group is known yet.
        affixGroupNo = "";
    }

    @Override
    protected void initViews() {
        if (AppUtil2.loadLoginUser(getActivity()) != null) {
            String empNo = AppUtil2.loadLoginUser(getActivity()).getEmpNo() != null
                    ? AppUtil2.loadLoginUser(getActivity()).getEmpNo() : "";
            if (AppUtil2.loadLoginUser(getActivity()).getEmpName() != null) {
                AppUtil2.loadLoginUser(getActivity()).getEmpName();
            }
            if (empNo != null) {
                // Shows "empNo-empName"; empNo 1001 with no name gives "1001-".
                mUserName.setText(empNo + "-" + (AppUtil2.loadLoginUser(getActivity()).getEmpName() != null
                        ? AppUtil2.loadLoginUser(getActivity()).getEmpName() : ""));
            }
            if (AppUtil2.loadLoginUser(getActivity()).getIdNumber() != null) {
                AppUtil2.loadLoginUser(getActivity()).getIdNumber();
            }
            mIdCard.setText(AppUtil2.loadLoginUser(getActivity()).getIdNumber() != null
                    ? AppUtil2.loadLoginUser(getActivity()).getIdNumber() : "");
        }
        // Dictionary queries run asynchronously and may answer in any order; the reason column is
        // per type, so type B reads "TREAT_REASON_B".
        MiscUtils.queryColumnDesc(getContext(), "HR_INS_SETTLEMENT", "CLINIC_SETL_AMOUNT", new ColumnAliasACallback(this));
        MiscUtils.queryColumnDesc(getContext(), "HR_INS_SETTLEMENT", "HOSPT_SETL_AMOUNT", new ColumnAliasBCallback(this));
        MiscUtils.queryColumnDesc(getContext(), "HR_INS_SETTLEMENT", "TREAT_REASON_" + pType, new TreatReasonCallback(this));
        MiscUtils.queryColumnDesc(getContext(), "HR_INS_SETTLEMENT", "INJURED_LEVEL", new ColumnListCallback(this));
        // Types B and E load their report list with a GET filtered by insuranceType, type G loads
        // hospitals by site, and other types load neither.
        if (pType.equals("B") || pType.equals("E")) {
            String queryNoReportUrl = Urls.queryInsuReimburseOverSettle.getValue();
            HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
            taskBuilder.useGet();
            taskBuilder.setUrl(queryNoReportUrl);
            taskBuilder.addParam("insuranceType", (Object) pType);
            taskBuilder.setToken(AppUtil2.getToken(getActivity()));
            taskBuilder.setCallback(new ReportListCallback(this));
            taskBuilder.execute();
        } else if (pType.equals("G")) {
            MiscUtils.queryColumnDescBySiteno(getContext(), "HR_INS_SETTLEMENT", "TREAT_HOSPITAL", new ValueListCallback(this));
        }

        // The attachment demand is also per type, for example "HR_INS_SETTLEMENT_G" for type G.
        MiscUtils.loadAffixDemand(getActivity(), "HR_INS_SETTLEMENT_" + pType, mUploadImage, mRemarkTxt, true);

        // Horizontal with reverseLayout true, so items start from the right edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        mUploadImage.setLayoutManager(linearLayoutManager);
        mUploadImage.setHasFixedSize(false);
        // Starts with an empty file list; its affix number is read in saveReimburse when no group
        // is known.
        ImageFilePickerAdapter imageFilePickerAdapter = new ImageFilePickerAdapter(InsuReimburseFragment.this, getActivity(), new ArrayList<FileBean>());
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

        // a loaded record shows its values; the report label follows once the report list is in
        if (insuReimburse != null) {
            mReportNo.setText(insuReimburse.getReportNo());
            if (insuReimburse.getTreatDate() != null)
                mTreatDate.setText(DateUtil.formatDate(insuReimburse.getTreatDate()));
            // Descriptions are shown for reason and level; a save maps them back through
            // clinicAmountMap.
            mTreatReason.setText(insuReimburse.getTreatReasonDesc());
            mTreatHospital.setText(insuReimburse.getTreatHospital());
            mInjuredLevel.setText(insuReimburse.getInjuredLevelDesc());
            // Keeping the record's group number means saveReimburse sends it instead of the
            // adapter's.
            if (insuReimburse.getAffixGroupNo() != null && !"".equals(insuReimburse.getAffixGroupNo())) {
                affixGroupNo = insuReimburse.getAffixGroupNo();
                imageFilePickerAdapter.setAffixNo(affixGroupNo);
            }
        }
    }


    @Override
    protected void initListeners() {
        // Binding, and a dictLoader made with the attached activity, are set up here before
        // initViews uses them.
        ButterKnife.bind(this, getRootView());
        dictLoader = new MiscUtils(getActivity());
    }

    /**
     * Writes the chosen label into textView and changes nothing else.
     */
    private void showOptionDialog(List<String> options, TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] objects = options.toArray(new String[0]);
        builder.setItems(objects, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                String itme = (String) ((AlertDialog) dialog).getListView().getAdapter().getItem(i);
                textView.setText(itme);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
