/*
 * Runs a fund withdrawal application form. It shows the logged-in user's name and ID, fetches
 * option lists and hint text through server queries, and lets the user pick rent dates, bank,
 * withdrawal reason, marital status and image attachments. Saving copies the form into a
 * FundWithdraw, maps shown labels back to stored values, posts it as JSON and keeps the server's
 * reply as the held record. Submitting needs that record to have an id and an attachment group: it
 * saves first when the id is missing, collects a signature through SignNameActivity and uploads
 * the signature file with the record id. initViews uses dictLoader and the bound views, so
 * initListeners must run before it.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.FundWithdraw;
import com.valnovo.macfamily.pubModel.activity.SignNameActivity;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundApplyFragment extends BaseContextFragment implements View.OnClickListener {

    /**
     * JSON of an existing record from the fragment arguments; null means a new application.
     */
    private String jsonStr;
    /**
     * Held record: null for a new form until the first save, then replaced by the server's copy,
     * whose fund id decides whether submitting may go on.
     */
    FundWithdraw fundWithdraw;
    @Bind(R.id.liuchengtxt)
    TextView mLiuChengTxt;
    @Bind(R.id.bank_name)
    TextView mBankName;
    @Bind(R.id.bank_card_no)
    TextView mBankCardNo;
    @Bind(R.id.rent_start_date)
    TextView mRentStartDate;
    @Bind(R.id.rent_end_date)
    TextView mRentEndDate;
    @Bind(R.id.hunyin_linear)
    LinearLayout mMarryLinear;
    @Bind(R.id.detail_peiouname)
    EditText mPeiOuName;
    @Bind(R.id.detail_peiouid)
    EditText mPeiOuId;
    @Bind(R.id.detail_marrylinear)
    LinearLayout mMarryDetailLinear;
    @Bind(R.id.detail_hunyinqingkuang)
    TextView mMarrySituation;
    @Bind(R.id.drew_reason)
    TextView mDrewReason;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.id_card)
    TextView mIdCard;
    @Bind(R.id.upload_image)
    RecyclerView mUploadImage;
    @Bind(R.id.remark_txt)
    TextView mRemarkTxt;

    /**
     * Used both to show rent dates and to parse them back in saveFundWithdraw, so the date views
     * must hold exactly this pattern or the save ends in its catch.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Labels for the option dialogs; marriageOptions is created in initData and the others here,
     * all empty at first, so a dialog opened before its query answers has no items.
     */
    List<String> marriageOptions;
    List<String> drewReasonsOther = new ArrayList<>();
    List<String> drewReasons = new ArrayList<>();
    List<String> bankNames = new ArrayList<>();
    /**
     * Created in initListeners; used for the page hint query and for routing photo results.
     */
    private MiscUtils dictLoader;
    /**
     * Attachment group number: "" from initData, then taken from a loaded record or from the
     * picker adapter on save, and checked by onDestroy.
     */
    private String affixGroupNo;
    /**
     * Marital status value and description pairs; saveFundWithdraw matches the shown description
     * against them, and while this is null the status is saved as null.
     */
    List<TableColumnDesc> columnDescs;

    /**
     * Looks up a stored code by its shown label for the reason and the bank; a label with no entry
     * saves as null.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled signing or photo picking returns here, so data is only read for RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
            return;

        // 1235 is the code onSignFileSelected starts SignNameActivity with; the returned file goes
        // back into it, which then takes the upload branch.
        if (requestCode == 1235) {
            File signFile = (File) data.getSerializableExtra("SignNameFile");
            onSignFileSelected(signFile);
        }

        // Runs for every OK result, the signature one included; the photo handler is given the
        // request code to act on.
        dictLoader.onActivityResultPhotos(requestCode, mUploadImage, data);
    }

    @OnClick({R.id.drew_reason, R.id.detail_hunyinqingkuang, R.id.bank_name, R.id.submit_btn, R.id.save_btn,
            R.id.rent_contract_date, R.id.rent_end_date, R.id.rent_start_date})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rent_start_date:
                // A detached fragment has no activity to host the dialog, so the tap is ignored.
                if (getActivity() == null) break;
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // Built with the fixed start values in the call, then moved to today below.
                DatePickerDialog datePickerDialog = new CustomerDaterPickerDialog(getActivity(),
                        new RentDateSetListener(this, 1), 1970, 0, 1);
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // the rent must have started at least six months ago
                Calendar calendar = Calendar.getInstance();
                // The latest selectable start is today minus six months: a day in August gives the
                // same day in February, and Calendar.add moves the year back when the month passes
                // January.
                calendar.add(Calendar.MONTH, -6);
                datePicker.setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.getDatePicker().updateDate(year, month, day);
                datePickerDialog.show();
                break;
            case R.id.rent_end_date:
                if (getActivity() == null) break;
                Calendar endCal = Calendar.getInstance();
                // The end date has no limit and opens on today.
                new CustomerDaterPickerDialog(getActivity(), new RentDateSetListener(this, 2),
                        endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.bank_name:
                showOptionDialog(bankNames, mBankName, 2);
                break;
            case R.id.drew_reason:
                // Users whose account is not enabled get drewReasonsOther instead of drewReasons;
                // flag 0 makes the choice toggle the rent details.
                if (!AppUtil2.isAccountEnabled(getActivity())) {
                    showOptionDialog(drewReasonsOther, mDrewReason, 0);
                } else {
                    showOptionDialog(drewReasons, mDrewReason, 0);
                }
                break;
            case R.id.detail_hunyinqingkuang:
                showOptionDialog(marriageOptions, mMarrySituation, 1);
                break;
            case R.id.submit_btn:
                // A null file starts the submit chain: save if needed, then signing.
                onSignFileSelected(null);
                break;
            case R.id.save_btn:
                // Plain save: false stops the reply from going on to submit.
                saveFundWithdraw(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the form closes while the held record carries no group number, the group built here
        // is removed from the server; with a null record nothing is removed.
        if (affixGroupNo != null && fundWithdraw != null) {
            if (fundWithdraw.getAffixGroupNo() == null) {
                MiscUtils.removeAllAffix(getActivity(), affixGroupNo);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind sets the bound view fields back to null once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initData() {
        // getArguments must not be null; a missing "jsonStr" leaves the record null and the form
        // empty.
        jsonStr = getArguments().getString("jsonStr");
        fundWithdraw = jsonStr == null ? null : JSON.parseObject(jsonStr, FundWithdraw.class);
        affixGroupNo = "";
        marriageOptions = new ArrayList<>();
    }

    @Override
    protected void initViews() {

        // With no stored user, both fields stay as laid out.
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

        // Page hint text is requested by its key and handled by the callback object.
        dictLoader.queryPageHint(getActivity(), new LiuChengTextCallback(this), "M003109");
        // These dictionary queries run asynchronously and can answer in any order; the marital
        // status one goes through HttpJsonTask with a loading dialog, the others through
        // MiscUtils.
        MiscUtils.queryColumnDesc(getContext(), "HR_FUND_WITHDRAWAL", "DREW_REASON", new DrewReasonListCallback(this));
        Map<String, Object> params = new HashMap<>();
        params.put("tableName", "HR_FUND_WITHDRAWAL");
        params.put("columnName", "IS_MARRIED");
        HttpJsonTask.launch(getActivity(),
                new HttpJsonAsyncOptions(true, "加载中...", true, RequestType.POST, Urls.queryColumnDesc.getValue(),
                        params, AppUtil2.getToken(getActivity()), new MarriageStatusCallback(this)));

        MiscUtils.queryColumnDesc(getContext(), "HR_FUND_WITHDRAWAL", "BANK_NAME", new BankNameListCallback(this));

        // Hands the upload list and remark view to the attachment demand query for
        // HR_FUND_WITHDRAWAL.
        MiscUtils.loadAffixDemand(getActivity(), "HR_FUND_WITHDRAWAL", mUploadImage, mRemarkTxt, true);

        // Horizontal with reverseLayout true, so items start from the right edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        mUploadImage.setLayoutManager(linearLayoutManager);
        mUploadImage.setHasFixedSize(false);
        // Starts with an empty file list; its affix number is what saveFundWithdraw reads when the
        // form has no group yet.
        ImageFilePickerAdapter imageFilePickerAdapter = new ImageFilePickerAdapter(FundApplyFragment.this, getActivity(), new ArrayList<FileBean>());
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

        // a loaded record shows its card, rent dates and attachments
        if (fundWithdraw != null) {
            mBankCardNo.setText(fundWithdraw.getBankCardNo());
            if (fundWithdraw.getRentStartDate() != null)
                mRentStartDate.setText(dateFormat.format(fundWithdraw.getRentStartDate()));
            if (fundWithdraw.getRentEndDate() != null)
                mRentEndDate.setText(dateFormat.format(fundWithdraw.getRentEndDate()));
            // The adapter gets the record's group number, and since affixGroupNo is then no longer
            // empty, saveFundWithdraw keeps it instead of asking the adapter.
            if (fundWithdraw.getAffixGroupNo() != null && !"".equals(fundWithdraw.getAffixGroupNo())) {
                affixGroupNo = fundWithdraw.getAffixGroupNo();
                imageFilePickerAdapter.setAffixNo(affixGroupNo);
            }
        }
    }

    @Override
    protected void initListeners() {
        // Binding happens here, before initViews touches the views, and dictLoader is created here
        // for the same reason.
        ButterKnife.bind(this, getRootView());
        dictLoader = new MiscUtils(getActivity());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ssh_fund_withdraw_fragment, container, false);
    }


    /**
     * Lists the options and writes the chosen one into textView; flag 2, used for the bank, has no
     * further effect.
     */
    private void showOptionDialog(List<String> options, TextView textView, int flag) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] objects = options.toArray(new String[0]);
        builder.setItems(objects, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The label is read back from the dialog's adapter at position i, the same string
                // as options at i.
                String itme = (String) ((AlertDialog) dialog).getListView().getAdapter().getItem(i);
                textView.setText(itme);
                // flag 0 toggles the rent details, flag 1 the spouse fields
                if (flag == 0) {
                    // Only the exact label "租房支取" shows the detail section; any other reason hides
                    // it.
                    if ("租房支取".equals(itme)) {
                        mMarryDetailLinear.setVisibility(View.VISIBLE);
                    } else {
                        mMarryDetailLinear.setVisibility(View.GONE);
                    }
                }
                if (flag == 1) {
                    // Choosing "已婚" shows the spouse fields filled from the login user's partner
                    // data; any other status hides and clears them, so the save sends empty
                    // strings.
                    if ("已婚".equals(itme)) {
                        mMarryLinear.setVisibility(View.VISIBLE);
                        mPeiOuName.setText(AppUtil2.loadLoginUser(getActivity()).getPartnerName());
                        mPeiOuId.setText(AppUtil2.loadLoginUser(getActivity()).getPartnerIdNumber());
                    } else {
                        mMarryLinear.setVisibility(View.GONE);
                        mPeiOuName.setText("");
                        mPeiOuId.setText("");
                    }
                }
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    // 按银行代码查询本人的银行卡号
    void queryBankCardNo(String bankName) {
        // Posts the bank name without a loading dialog; the reply goes to a callback object.
        Map<String, Object> params = new HashMap<>();
        params.put("bankName", bankName);
        HttpJsonTask.launch(getActivity(),
                new HttpJsonAsyncOptions(false, null, true, RequestType.POST, Urls.queryUserBankCardNo.getValue(),
                        params, AppUtil2.getToken(getActivity()), new BankCardNoCallback(this)));
    }

    /**
     * Copies the form into the held record, creating it if needed, and posts it; with submitMark a
     * successful reply continues to onSignFileSelected.
     */
    private void saveFundWithdraw(boolean submitMark) {
        new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        try {
            LoginUser loginUser = AppUtil2.loadLoginUser(getActivity());
            if (fundWithdraw == null)
                fundWithdraw = new FundWithdraw();
            fundWithdraw.setEmpNo(loginUser.getEmpNo());
            // Shown labels are turned into codes through params.
            fundWithdraw.setDrewReason(params.get(mDrewReason.getText().toString()));
            // Reset first so a status that matches no description saves as null; if several
            // descriptions match, the last one wins.
            fundWithdraw.setIsMarried(null);
            if (columnDescs != null) {
                for (TableColumnDesc columnDesc : columnDescs) {
                    if (columnDesc.getValueDesc().equals(mMarrySituation.getText().toString()))
                        fundWithdraw.setIsMarried(columnDesc.getColumnValue());
                }
            }
            fundWithdraw.setPartnerName(mPeiOuName.getText().toString());
            fundWithdraw.setPartnerIdNumber(mPeiOuId.getText().toString());
            fundWithdraw.setBankName(params.get(mBankName.getText().toString()));
            fundWithdraw.setBankCardNo(mBankCardNo.getText().toString());
            String rentStart = mRentStartDate.getText().toString();
            String rentEnd = mRentEndDate.getText().toString();
            // Empty text saves as null; other text is parsed with dateFormat, and a ParseException
            // ends in the catch, so nothing is sent.
            fundWithdraw.setRentStartDate("".equals(rentStart) ? null : dateFormat.parse(rentStart));
            fundWithdraw.setRentEndDate("".equals(rentEnd) ? null : dateFormat.parse(rentEnd));
            // the group number of the first upload stays the record's
            if (affixGroupNo == null || "".equals(affixGroupNo))
                affixGroupNo = ((ImageFilePickerAdapter) mUploadImage.getAdapter()).getAffixNo();
            // An empty group is sent as null.
            fundWithdraw.setAffixGroupNo("".equals(affixGroupNo) ? null : affixGroupNo);

            JSONObject jsonObject = new JSONObject();
            // Dates go out as yyyy-MM-dd'T'HH:mm:ss inside a "fundWithdrawal" object.
            jsonObject.put("fundWithdrawal", JSON.parseObject(JSON.toJSONStringWithDateFormat(fundWithdraw, "yyyy-MM-dd'T'HH:mm:ss")));
            HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
            builder.usePost();
            builder.setUrl(Urls.saveFundWithdraw.getValue());
            builder.setToken(AppUtil2.getToken(getActivity()));
            builder.setJsonData(jsonObject.toJSONString());
            builder.enableErrorAlert();
            builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                    // A failed save leaves the form values already copied into the held record,
                    // with no new id.
                    if (!success) {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The reply's record replaces the held one, giving a new record its id; a
                    // reply without the key keeps the old object.
                    JSONObject saved = JSON.parseObject(result).getJSONObject("fundWithdrawal");
                    if (saved != null)
                        fundWithdraw = JSON.parseObject(saved.toJSONString(), FundWithdraw.class);
                    // the list behind this form changed
                    getActivity().setResult(Activity.RESULT_OK);
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    // a save made for a submit goes on to the submit once the record has its id
                    if (submitMark && fundWithdraw.getFundRrovidentId() != null)
                        onSignFileSelected(null);
                }
            });
            builder.execute();
        } catch (Exception e) {
            // Any exception before execute, such as a missing login user or a bad date, is
            // reported.
            SystemUtil.reportException(getActivity(), e);
            // a form that can't be read is not sent
            try {
                return;
            } catch (Exception e1) {
                SystemUtil.reportException(getActivity(), e1);
                JSONObject params = new JSONObject();
                params.put("fundWithdrawal",
                        JSON.parseObject(JSON.toJSONStringWithDateFormat(null, "yyyy-MM-dd'T'HH:mm:ss")));
                return;
            }
        }
    }

    private void onSignFileSelected(File file) {
        // Without a saved id, the record is saved with submitMark; its reply calls back here once
        // the id exists, and the chain stops if the reply still has none.
        if (fundWithdraw == null || fundWithdraw.getFundRrovidentId() == null) {
            saveFundWithdraw(true);
            return;
        }

        try {
            // A missing group throws so that the catch below can ask for attachments.
            if (fundWithdraw.getAffixGroupNo() == null || "".equals(fundWithdraw.getAffixGroupNo()))
                throw new IllegalStateException("附件不能为空");
            // the applicant signs first; the signature comes back through onActivityResult
            if (file == null) {
                startActivityForResult(new Intent(getActivity(), SignNameActivity.class), 1235);
                return;
            }
            // The signature file goes up under the field "fileInfo", with the record id as a
            // parameter.
            HashMap<String, Object> submitParams = new HashMap<>();
            submitParams.put("fundRrovidentId", fundWithdraw.getFundRrovidentId());
            FileUploadTask2.startUpload(getActivity(), new FileUploadOptions(Urls.submitFundWithdrawSignName.getValue(),
                    file, submitParams, "fileInfo", AppUtil2.getToken(getActivity()),
                    new FileUploadOptions.UploadCallback() {
                        @Override
                        public void onResult(boolean success, String result, FileUploadOptions options) {
                            // On success the screen closes with RESULT_OK so the caller sees a
                            // change.
                            if (success) {
                                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
        } catch (Exception e) {
            SystemUtil.reportException(getActivity(), e);
            // The alert appears only for a null group; any other failure shows the failure toast.
            if (fundWithdraw.getAffixGroupNo() != null) {
                Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
                return;
            }
            new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_info).setTitle("温馨提示").setMessage("附件不能为空，请上传附件后再点击提交。").setNeutralButton("确定", null).create().show();
        }
    }
}
