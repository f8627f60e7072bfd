/*
 * Shows one certificate application form, either an existing application passed in as JSON through
 * the fragment arguments or a blank new one. Dropdown choices arrive asynchronously from a
 * column-description service, and each entry pairs display text with a stored code. Text watchers,
 * option dialogs and date pickers set per-field "1"/"0" flag strings and then call
 * updateSubmitButton. That method decides whether saving is allowed from those flags, or by
 * comparing a freshly built CertificateApplyB with the stored one. Saving inserts or updates on
 * the server and reloads the returned copy into the widgets; submitting hands the saved
 * application to the workflow screen. onCreate must parse the arguments before onCreateView
 * chooses read-only or editable mode.
 */
package com.valnovo.macfamily.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.OpenPDFBySrcActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.CertificateApplyB;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.InputMethodUtil;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import droidninja.filepicker.FilePickerConst;

import text.JsonHelper;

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
 * Acts as the single click listener for every tappable field, so onClick dispatches on view id.
 * Fields below hold the widgets, the loaded option lists, the cached codes and the completion
 * flags that the listeners share.
 */
public class EmployeeInfoFragment extends BaseContextFragment implements View.OnClickListener {
    TextView userName, mobileText, weChatText, corpInfo, pageHint;
    private TextView formNo, marryStatus, marryDate, certificateType, childSex, receiver,
            idType, incomeRegion, stampType, childBirthday, pdfLink;
    private EditText reason, partnerName, partnerIdNumber, partnerDepartment, childName, idNumber, subReceiverName, subReceiverNo;
    /**
     * Display-text lists handed to showOptionDialog. All except sexOptions and idTypeOptions start
     * empty and are filled by loadColumnDesc callbacks. A dialog opened before its load finishes
     * therefore shows whatever has arrived so far.
     */
    private List<String> leaveTypes, companyLeaveTypes, incomeIntervalOptions, sexOptions, idTypeOptions, reasonOptions, marryOptions,
            receiverOptions, stampOptions, employeeNames;
    private Button reasonButton, saveButton, submitButton;
    private TextView progressView;
    private FileDownloader looperThread;
    /**
     * Used by the submit flow to finish the host activity one second after the success toast.
     */
    public Handler uiHandler = new Handler();
    private TextView partnerNameError, partnerIdError, partnerDeptError, childNameError, childIdError, statusText;
    private MiscUtils dataLoader;

    private CertificateApplyB certificateApply;
    private Menu optionsMenu;
    Employee employee;

    String empName, mobileNo, weChatNo, corpNo, deptNo, empNo;
    private String certTypeNo, applyJson;
    private LinearLayout marryLayout, childLayout, incomeRegionLayout, stampLayout, receiverLayout, attachmentLayout, subReceiverNameLayout, subReceiverNoLayout, proLayout, saveLayout;
    private RecyclerView uploadList;
    /**
     * Flag strings written as "1" or "0" by the listeners. A null value means the field was never
     * touched, and the completeness checks treat it like "0" because "1".equals(null) is false.
     */
    private String savedReason, reasonEdited, partnerFilled, partnerIdValid, partnerDeptFilled, childNameFilled, childIdFilled, attachmentsSet, marryDateSet, reasonSelected;
    /**
     * Each TableColumnDesc pairs a display text (getValueDesc) with the stored code
     * (getColumnValue). Pickers look up the code by matching the chosen text against these lists.
     */
    private List<TableColumnDesc> certTypeColumns, reasonColumns, marryColumns, incomeColumns, receiverColumns, stampColumns;
    List<TableColumnDesc> corporationColumns;
    String partnerSexFlag;
    private String applyStatus;
    /**
     * receiverType, stampTypeNo and incomeInterval hold stored codes sent by
     * buildCertificateApply. The remaining names are more "1"/"0" completion flags of the same
     * kind as above.
     */
    private String receiverType, stampTypeNo, incomeInterval, typeSelected, incomeRegionSet, companyTypeSet, stampSet, subReceiverFilled, subReceiverValid, childSexSet, childDateSet;
    /**
     * canSubmit is set by the save callbacks and by checkChanged, and the submit flow opens the
     * workflow only when it is true. hasSaved is set after a successful insert.
     */
    public boolean canSubmit, hasSaved;
    /**
     * Server ids of the loaded or saved application. A non-null applyHId routes the save button to
     * updateApply instead of insertApply.
     */
    private Long applyHId, applyBId;
    /**
     * Application last built by insertApply. updateApply uses it as the comparison baseline when
     * certificateApply is still null.
     */
    private CertificateApplyB pendingApply;

    /**
     * Returns "2" when the type text is still the placeholder "请点击进行获取" and the reason check
     * passes, otherwise "1". Because | binds tighter than && and both bind tighter than ?:, the
     * two reason tests are combined first and then joined with the placeholder test. For example,
     * a placeholder type with an empty reason gives "2", while any chosen type gives "1" whatever
     * the reason holds.
     */
    public String getCheckFlag() {
        return JsonHelper.textEquals(certificateType, "请点击进行获取") && JsonHelper.textEquals(reason, "") | reason.getText().toString() == null ? "2" : "1";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result returns here, before super.onActivityResult runs, so cancelled picks
        // and cancelled submits are ignored entirely.
        if (resultCode != Activity.RESULT_OK)
            return;
        else if (requestCode == 65) {    // 提交成功
            // Request code 65 is the one the submit flow passes to startActivityForResult for the
            // workflow screen. When that screen returns OK, the host is marked OK and closed.
            FragmentActivity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (data != null) {
                // The picker returns absolute paths, and each is wrapped in a File in the same
                // order before the batch goes to the attachment adapter.
                ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                String tag = data.getStringExtra("tag");
                int length = list.size();
                File[] files = new File[length];
                for (int i = 0; i < list.size(); i++) {
                    String path = list.get(i);
                    files[i] = new File(path);
                }
                // An empty selection skips the upload. A non-empty one is sent in a single upload
                // call, and the adapter then reports the new attachment group through the
                // OnAffixNoChanged listener set in onCreateView.
                if (length > 0) {
                    ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadList.getAdapter();
                    adapter.upload(files);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The int passed to showOptionDialog picks the branch in its item handler: 0 reason, 1
        // marriage status, 3 child sex, 4 certificate type, 5 id type, 6 income interval, 7 stamp
        // type, 8 receiver. These numbers differ from the loadColumnDesc indexes; income options,
        // for instance, load under index 4 but open with dialog type 6.
        switch (view.getId()) {
            case R.id.detail_zhengjiantype:
                showOptionDialog(idTypeOptions, 5);
                break;
            case R.id.income_region:
                showOptionDialog(incomeIntervalOptions, 6);
                break;
            case R.id.detail_yuanyintxt:
                showOptionDialog(reasonOptions, 0);
                break;
            case R.id.detail_hunyinqingkuang:
                showOptionDialog(marryOptions, 1);
                break;
            case R.id.detail_qingjialeixing:
                // When AppUtil2.isAccountEnabled is true, only the subset collected in
                // companyLeaveTypes is offered, that is, the types whose stored code is "2" or
                // "G". Otherwise the full certificate-type list is shown.
                if (AppUtil2.isAccountEnabled(getActivity()))
                    showOptionDialog(companyLeaveTypes, 4);
                else {
                    showOptionDialog(leaveTypes, 4);
                }
                break;
            case R.id.detail_childsex:
                showOptionDialog(sexOptions, 3);
                break;
            case R.id.detail_jiehundate:
                showDatePicker("marry");
                break;
            case R.id.detail_childchusrq:
                showDatePicker("child");
                break;
            case R.id.signet_type:
                showOptionDialog(stampOptions, 7);
                break;
            case R.id.text_pdf:
                // Opens the PDF viewer with a fixed server-relative path. The extra key is the
                // viewer class name, so the viewer must read it under that exact key.
                Intent pdfIntent = new Intent(getActivity(), OpenPDFBySrcActivity.class);
                pdfIntent.putExtra("com.valnovo.macfamily.activity.OpenPDFBySrcActivity", "jcsc/ccf/certificatePDF/certificateDiscussion.pdf");
                startActivity(pdfIntent);
                break;
            case R.id.get_people:
                showOptionDialog(receiverOptions, 8);
                break;
            case R.id.save_btn:
                // Saving requires a chosen certificate type, so the placeholder text falls through
                // to the "select a category" dialog instead.
                if (!JsonHelper.textEquals(certificateType, "请点击进行获取")) {
                    // Save is disabled up front so a second tap cannot start a second request. The
                    // insert and update failure callbacks, and the "no change" dialog in
                    // updateApply, turn it back on.
                    saveButton.setEnabled(false);
                    // A known header id means the application already exists on the server, so the
                    // save becomes an update; otherwise a new record is inserted.
                    if (applyHId != null) {
                        if (JsonHelper.textEquals(certificateType, "婚育證明") || JsonHelper.textEquals(certificateType, "婚育证明")) {
                            // For the marriage certificate type, the adapter's isValid() result
                            // decides whether attachments are acceptable. When it returns true,
                            // the photo reminder dialog is shown and the break leaves onClick
                            // without saving.
                            if (((ImageFilePickerAdapter) uploadList.getAdapter()).isValid()) {
                                new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("     请上传本人厂牌、结婚证、户口本本人页、身份证照片！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                break;
                            } else {
                                updateApply();
                            }
                        } else {
                            updateApply();
                        }
                    } else {
                        if (JsonHelper.textEquals(certificateType, "婚育證明") || JsonHelper.textEquals(certificateType, "婚育证明")) {
                            if (((ImageFilePickerAdapter) uploadList.getAdapter()).isValid()) {
                                new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("     请上传本人厂牌、结婚证、户口本本人页、身份证照片！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                break;
                            } else {
                                insertApply();
                            }
                        } else {
                            insertApply();
                        }
                    }
                    // The host is marked RESULT_OK as soon as a save request has been started,
                    // before its response arrives.
                    getActivity().setResult(Activity.RESULT_OK);
                } else {
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请选择证明类别！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    break;
                }
                if (JsonHelper.textEquals(certificateType, "请点击进行获取")) {
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请选择证明类别！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
                break;
            case R.id.detail_jindu:
                // Opens the workflow screen read-only for the loaded application, so
                // certificateApply must be non-null here. onCreateView makes this view visible for
                // a loaded application whose status is neither "0" nor "X".
                String employeeJson = JSON.toJSONString(employee);
                Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                intent.putExtra("OrderNo", certificateApply.getCertificateFormNo());
                intent.putExtra("FormNo", "PU008-FJZJ");
                intent.putExtra("EmployeeStr", employeeJson);
                intent.putExtra("HId", certificateApply.getCertificateApplyHId().toString());
                intent.putExtra("status", certificateApply.getCertificateApplyStatus());
                startActivity(intent);
                break;
            case R.id.submit_btn:
                // canSubmit is refreshed first. checkChanged only changes it when certificateApply
                // exists, so for a form that was never saved it keeps its earlier value, false by
                // default.
                checkChanged();
                // Submitting first asks for the SIGN_TYPE column descriptions. Whether that list
                // is empty decides between the workflow path and an immediate finish.
                HashMap<String, Object> colunms = new HashMap<>();
                colunms.put("tableName", "HR_CERTIFICATE_APPLY_B");
                colunms.put("columnName", "SIGN_TYPE");
                HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "加载中...", true, RequestType.POST,
                        Urls.queryColumnDescBySiteno.getValue(), colunms, AppUtil2.getToken(getActivity()),
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @SuppressLint("ResourceAsColor")
                            @Override
                            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                                if (success){
                                    JSONObject jsonObject = JSON.parseObject(result);
                                    // A non-empty list opens the workflow with the state-update
                                    // URL and request code 65, which onActivityResult turns into
                                    // closing this screen. An unsaved or since-edited form only
                                    // gets the "save first" toast.
                                    if (jsonObject.getJSONArray("types").size() > 0){
                                        if (canSubmit){
                                            String empStr = JSON.toJSONString(employee);
                                            Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                                            intent.putExtra("OrderNo", certificateApply.getCertificateFormNo());
                                            intent.putExtra("FormNo", "PU008-FJZJ");
                                            intent.putExtra("EmployeeStr", empStr);
                                            intent.putExtra("Url", Urls.updateWomanApplyHState.getValue());
                                            intent.putExtra("HId", certificateApply.getCertificateApplyHId().toString());
                                            startActivityForResult(intent, 65);
                                            saveButton.setEnabled(false);
                                        } else
                                            Toast.makeText(getActivity(), "请先保存再提交", Toast.LENGTH_SHORT).show();
                                    }else {
                                            // With no sign types configured, the submit counts as
                                            // done without the workflow screen. The success toast
                                            // shows and the activity finishes after a 1000 ms
                                            // delay posted on uiHandler.
                                            Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getActivity().finish();
                                                }
                                            }, 1000);
                                    }
                                }
                            }
                        }));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the option lists and certificateApply are ready when the
        // view code reads them.
        getActivity().setTitle("证明开立申请");
        dataLoader = new MiscUtils(getActivity());
        setHasOptionsMenu(true);
        leaveTypes = new ArrayList<>();
        companyLeaveTypes = new ArrayList<>();
        incomeIntervalOptions = new ArrayList<>();
        reasonOptions = new ArrayList<>();
        receiverOptions = new ArrayList<>();
        stampOptions = new ArrayList<>();
        marryOptions = new ArrayList<>();
        idTypeOptions = new ArrayList<>();
        // The id-type and child-sex choices are fixed lists, while every other option list waits
        // for its loadColumnDesc callback.
        idTypeOptions.add("身份证");
        idTypeOptions.add("准生证");
        sexOptions = new ArrayList<>();
        sexOptions.add("男");
        sexOptions.add("女");
        // The application arrives as a JSON string under this argument key. A null
        // certificateApply afterwards means the screen creates a new application.
        applyJson = getArguments().getString("com.valnovo.macfamily.activity.fragment.ProveOpenDetailFragment.CertificateApplyBstr");
        certificateApply = JSON.parseObject(applyJson, CertificateApplyB.class);
        if (certificateApply != null) {
            certificateApply.getCertificateFormNo();
            applyStatus = certificateApply.getCertificateApplyStatus();
            applyHId = certificateApply.getCertificateApplyHId();
            applyBId = certificateApply.getCertificateApplyBId();
            certificateApply.getCertificateReason();
        }
        // The options menu is offered for a new form and for applications in status "0" or "X". In
        // any other status it is hidden, so the edit toggle cannot reach setEditable.
        if (applyHId != null) {
            if ("0".equals(applyStatus) || "X".equals(applyStatus))
                setHasOptionsMenu(true);
            else
                setHasOptionsMenu(false);
        } else
            setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The first menu item is the edit/cancel toggle. onOptionsItemSelected, confirmDiscard and
        // confirmExit compare its title with the literal texts "编辑" and "取消", so R.string.bianji
        // and R.string.quxiao must resolve to exactly those texts.
        inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.bianji_menu, menu);
        optionsMenu = menu;
        // A new form opens editable, so the toggle starts as cancel. A loaded application opens
        // read-only, so the toggle starts as edit.
        if (applyHId == null)
            menu.getItem(0).setTitle(R.string.quxiao);
        else
            menu.getItem(0).setTitle(R.string.bianji);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds every widget, configures the attachment adapter, starts the lookups, attaches the
        // listeners and finally chooses read-only or editable mode. The mode must come last
        // because it reads and changes the widgets bound above.
        View view = inflater.inflate(R.layout.fragment_proveopendetail, container, false);
        attachmentLayout = (LinearLayout) view.findViewById(R.id.fujian);
        marryLayout = (LinearLayout) view.findViewById(R.id.hunyin_linear);
        childLayout = (LinearLayout) view.findViewById(R.id.child_linear);
        formNo = (TextView) view.findViewById(R.id.detail_danhao);
        userName = (TextView) view.findViewById(R.id.detail_yonghu);
        mobileText = (TextView) view.findViewById(R.id.detail_shoujihao);
        weChatText = (TextView) view.findViewById(R.id.detail_weinxinhao);
        statusText = (TextView) view.findViewById(R.id.detail_zhuangtai);
        corpInfo = (TextView) view.findViewById(R.id.detail_fareninfo);
        certificateType = (TextView) view.findViewById(R.id.detail_qingjialeixing);
        reason = (EditText) view.findViewById(R.id.detail_yuanyin);
        reasonButton = (Button) view.findViewById(R.id.detail_yuanyintxt);
        saveLayout = (LinearLayout) view.findViewById(R.id.save_layout);
        saveButton = (Button) view.findViewById(R.id.save_btn);
        submitButton = (Button) view.findViewById(R.id.submit_btn);
        progressView = (TextView) view.findViewById(R.id.detail_jindu);
        incomeRegionLayout = view.findViewById(R.id.incomeregion_layout);
        incomeRegion = (TextView) view.findViewById(R.id.income_region);
        stampLayout = view.findViewById(R.id.signettype_layout);
        stampType = view.findViewById(R.id.signet_type);
        receiverLayout = view.findViewById(R.id.getpeople_layout);
        receiver = view.findViewById(R.id.get_people);
        pageHint = view.findViewById(R.id.page_hint);
        pdfLink = view.findViewById(R.id.text_pdf);
        proLayout = view.findViewById(R.id.pro_layout);
        subReceiverNameLayout = view.findViewById(R.id.get_people_name_layout);
        subReceiverNoLayout = view.findViewById(R.id.get_people_no_layout);
        subReceiverName = view.findViewById(R.id.detail_get_people_name);
        subReceiverNo = view.findViewById(R.id.detail_get_people_no);
        marryStatus = (TextView) view.findViewById(R.id.detail_hunyinqingkuang);
        marryDate = (TextView) view.findViewById(R.id.detail_jiehundate);
        partnerName = (EditText) view.findViewById(R.id.detail_peiouname);
        partnerIdNumber = (EditText) view.findViewById(R.id.detail_peiouid);
        partnerDepartment = (EditText) view.findViewById(R.id.detail_peiouplace);
        partnerNameError = view.findViewById(R.id.yanzhengempname);
        partnerIdError = view.findViewById(R.id.yanzhengidcard);
        partnerDeptError = view.findViewById(R.id.yanzhengworkplace);
        childNameError = view.findViewById(R.id.yanzhengchildname);
        childIdError = view.findViewById(R.id.yanzhengchildcard);
        childName = (EditText) view.findViewById(R.id.detail_childname);
        childSex = (TextView) view.findViewById(R.id.detail_childsex);
        idType = (TextView) view.findViewById(R.id.detail_zhengjiantype);
        idNumber = (EditText) view.findViewById(R.id.detail_zhengjianno);
        childBirthday = (TextView) view.findViewById(R.id.detail_childchusrq);
        uploadList = (RecyclerView) view.findViewById(R.id.upload_image);
        // The horizontal layout manager is created with reverseLayout set to true, so attachment
        // thumbnails are laid out from the right edge.
        uploadList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        uploadList.setHasFixedSize(false);
        FragmentActivity activity = getActivity();
        ArrayList<FileBean> sources = new ArrayList<>();
        // The adapter is built in edit mode with an empty source list. fillForm later points it at
        // an existing attachment group through setAffixNo.
        ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(EmployeeInfoFragment.this, activity, sources);
        adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        adapter.setDir("proveopenrecord");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setPickerMode("photo");
        adapter.setEdit();
        // Any change to the attachment group marks attachments as provided and re-runs the save
        // check. The flag is not reset when attachments are removed.
        adapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
            @Override
            public void onAffixNoChanged() {
                attachmentsSet = "1";
                updateSubmitButton();
            }
        });
        uploadList.setAdapter(adapter);

        // These four loads run asynchronously and in parallel. Until the index 0 callback fills
        // certTypeColumns, choosing a certificate type cannot resolve its code.
        loadColumnDesc("HR_CERTIFICATE_APPLY_B", "CERTIFICATE_TYPE_NO", 0);
        loadColumnDesc("PD_EMPLOYEE", "CORPORATION", 1);
        loadColumnDesc("HR_CERTIFICATE_APPLY_B", "CERTIFICATE_REASON", 2); //加载证明开立原因
        loadColumnDesc("HR_CERTIFICATE_APPLY_B", "RECEIVER_TYPE", 6);

        // The user-information request goes out with a progress message, and its result is handled
        // by LoginUserInfoCallback, which receives this fragment.
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "个人信息正在加载中", true, RequestType.GET,
                Urls.queryUserInfo.getValue(), AppUtil2.getToken(getActivity()),
                new LoginUserInfoCallback(EmployeeInfoFragment.this)));

        reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty reason disables the save button directly. Otherwise saving is allowed
                // unless updateSubmitButton() finds the form incomplete.
                if (s.toString() == null || "".equals(s.toString())) {
                    reasonEdited = "0";
                    saveButton.setEnabled(false);
                } else {
                    reasonEdited = "1";
                    saveButton.setEnabled(true);
                    updateSubmitButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // count counts the characters inserted by this change. Typing marks the name filled, while
        // a deletion marks it unfilled only when the field is left empty. For example, deleting
        // one character from a two-character name keeps the flag at "1".
        partnerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    partnerFilled = "1";
                    partnerNameError.setVisibility(View.GONE);
                } else {
                    if (JsonHelper.textEquals(partnerName, "")) {
                        partnerNameError.setVisibility(View.VISIBLE);
                        partnerFilled = "0";
                    }
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        partnerIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole trimmed text must match 15 digits, 18 digits, or 17 digits followed by
                // X or x. For example, seventeen digits plus "x" is valid, and sixteen digits is
                // invalid and shows the error.
                if (partnerIdNumber.getText().toString().trim().matches("(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))")) {
                    partnerIdValid = "1";
                    partnerIdError.setVisibility(View.GONE);
                } else {
                    partnerIdValid = "0";
                    partnerIdError.setVisibility(View.VISIBLE);
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Uses the same typed-versus-emptied rule as the partner name watcher.
        partnerDepartment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    partnerDeptFilled = "1";
                    partnerDeptError.setVisibility(View.GONE);
                } else if (JsonHelper.textEquals(partnerDepartment, "")) {
                    partnerDeptError.setVisibility(View.VISIBLE);
                    partnerDeptFilled = "0";
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        childName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    childNameError.setVisibility(View.GONE);
                    childNameFilled = "1";
                } else {
                    if (JsonHelper.textEquals(childName, "")) {
                        childNameError.setVisibility(View.VISIBLE);
                        childNameFilled = "0";
                    }
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The child id watcher validates against whichever id type label is currently shown.
        // Changing the id type later does not re-run this check.
        idNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change that only deletes characters (count 0) marks the number invalid and
                // shows the error, whatever text remains. A type label matching neither pair of
                // texts leaves the flag unchanged.
                if (count > 0) {
                    if (JsonHelper.textEquals(idType, "准生證") || JsonHelper.textEquals(idType, "准生证")) {
                        // Birth-permit numbers must be at least six characters from the character
                        // class shown. Identity-card numbers use the same 15/18/17+X rule as the
                        // partner id.
                        if (idNumber.getText().toString().matches("[a-zA-z0-9]{6,}")) {
                            childIdFilled = "1";
                            childIdError.setVisibility(View.GONE);
                        } else {
                            childIdFilled = "0";
                            childIdError.setVisibility(View.VISIBLE);
                        }
                    } else if (JsonHelper.textEquals(idType, "身份證") || JsonHelper.textEquals(idType, "身份证")) {
                        if (idNumber.getText().toString().matches("(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))")) {
                            childIdFilled = "1";
                            childIdError.setVisibility(View.GONE);
                        } else {
                            childIdFilled = "0";
                            childIdError.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    childIdFilled = "0";
                    childIdError.setVisibility(View.VISIBLE);
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Unfocused text is right-aligned. A focused empty field switches to left alignment so
        // typing starts at the left edge. The partner, child and id fields below follow the same
        // pattern and also reveal their error label when focused while empty.
        reason.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    reason.setGravity(Gravity.RIGHT);
                } else {
                    if (JsonHelper.textOf(reason) == null || "".equals(reason.getText().toString().trim())) {
                        reason.setGravity(Gravity.LEFT);
                    } else
                        reason.setGravity(Gravity.RIGHT);
                }
            }
        });

        // Tapping the container makes it focusable and takes focus, which removes focus from any
        // EditText and fires its focus listener, such as the sub-receiver lookup. Returning false
        // lets the touch continue to the touched child.
        proLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                proLayout.setFocusable(true);
                proLayout.setFocusableInTouchMode(true);
                proLayout.requestFocus();
                return false;
            }
        });

        // The sub-receiver name is resolved to an employee number only when the field loses focus,
        // not while typing.
        subReceiverName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    subReceiverName.setGravity(Gravity.LEFT);
                } else {
                    subReceiverName.setGravity(Gravity.RIGHT);
                    String subName = JsonHelper.textOf(subReceiverName);
                    if (subName != null && !"".equals(subName)) {
                        // A name equal to the logged-in user's name is rejected. The dialog clears
                        // the name and restores the number hint, and the return skips the lookup.
                        if (subName.equals(AppUtil2.getLoginUser(getActivity()).getEmpName())) {
                            new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("   代理人不能是自己，请重新输入！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    subReceiverName.setText("");
                                    subReceiverNo.setHint("将由姓名获得");
                                    dialog.dismiss();
                                }
                            }).create().show();
                            return;
                        }
                        // Any other non-empty name triggers an asynchronous lookup whose callback
                        // fills the number or opens a choice list.
                        searchEmployee(subName);
                    } else {
                        // An emptied name clears both proxy fields. The subReceiver flags keep
                        // their previous values.
                        subReceiverNo.setText("");
                        subReceiverName.setText("");
                        updateSubmitButton();
                    }
                }
            }
        });

        partnerName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    partnerName.setGravity(Gravity.RIGHT);
                } else {
                    if (JsonHelper.textOf(partnerName) == null || "".equals(partnerName.getText().toString().trim())) {
                        partnerName.setGravity(Gravity.LEFT);
                        partnerNameError.setVisibility(View.VISIBLE);
                    } else
                        partnerName.setGravity(Gravity.RIGHT);
                }
            }
        });

        partnerIdNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    partnerIdNumber.setGravity(Gravity.RIGHT);
                } else {
                    if (JsonHelper.textOf(partnerIdNumber) == null || "".equals(partnerIdNumber.getText().toString().trim())) {
                        partnerIdNumber.setGravity(Gravity.LEFT);
                        partnerIdError.setVisibility(View.VISIBLE);
                    } else
                        partnerIdNumber.setGravity(Gravity.RIGHT);
                }
            }
        });

        partnerDepartment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    partnerDepartment.setGravity(Gravity.RIGHT);
                } else {
                    if (JsonHelper.textOf(partnerDepartment) == null || "".equals(partnerDepartment.getText().toString().trim())) {
                        partnerDepartment.setGravity(Gravity.LEFT);
                        partnerDeptError.setVisibility(View.VISIBLE);
                    } else
                        partnerDepartment.setGravity(Gravity.RIGHT);
                }
            }
        });

        childName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    childName.setGravity(Gravity.RIGHT);
                } else {
                    if (JsonHelper.textOf(childName) == null || "".equals(childName.getText().toString().trim())) {
                        childName.setGravity(Gravity.LEFT);
                        childNameError.setVisibility(View.VISIBLE);
                    } else
                        childName.setGravity(Gravity.RIGHT);
                }
            }
        });

        idNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    idNumber.setGravity(Gravity.RIGHT);
                } else {
                    if (JsonHelper.textOf(idNumber) == null || "".equals(idNumber.getText().toString().trim())) {
                        idNumber.setGravity(Gravity.LEFT);
                        childIdError.setVisibility(View.VISIBLE);
                    } else
                        idNumber.setGravity(Gravity.RIGHT);
                }
            }
        });
        // The reason EditText is registered as well, but onClick has no branch for its id, so
        // tapping it only focuses it for typing.
        progressView.setOnClickListener(this);
        certificateType.setOnClickListener(this);
        childSex.setOnClickListener(this);
        reason.setOnClickListener(this);
        incomeRegion.setOnClickListener(this);
        stampType.setOnClickListener(this);
        pdfLink.setOnClickListener(this);
        receiver.setOnClickListener(this);
        reasonButton.setOnClickListener(this);
        marryStatus.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        marryDate.setOnClickListener(this);
        childBirthday.setOnClickListener(this);
        idType.setOnClickListener(this);

        // setReadOnly hides the save area, so for editable statuses "0" and "X" it is shown again
        // afterwards with save disabled and submit enabled. Reversing these steps would leave the
        // buttons hidden.
        if (certificateApply != null) {
            fillForm();
            setReadOnly();
            if ("0".equals(applyStatus) || "X".equals(applyStatus)) {
                saveLayout.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);
                submitButton.setEnabled(true);
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
        } else {
            // A new form starts editable with both buttons off; updateSubmitButton turns save on
            // once the required fields are complete.
            setEditable();
            saveButton.setEnabled(false);
            submitButton.setEnabled(false);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle switches by comparing the visible title text. Cancelling restores the loaded
        // values through fillForm, or the placeholders through resetFields when nothing was
        // loaded.
        if (item.getItemId() == R.id.menu_item_bianji) {
            if (item.getTitle().equals("编辑")) {
                item.setTitle(R.string.quxiao);
                setEditable();
            } else if (item.getTitle().equals("取消")) {
                item.setTitle(R.string.bianji);
                setReadOnly();
                if (certificateApply != null) {
                    fillForm();
                } else {
                    resetFields();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an application purely from the current widget text and the cached codes.
     * checkChanged, updateApply and updateSubmitButton compare the result with the stored
     * application using CertificateApplyB.equals, so every field set here takes part in change
     * detection.
     */
    private CertificateApplyB buildCertificateApply() {
        CertificateApplyB certificateApplyB = new CertificateApplyB();
        certificateApplyB.setEmpNo(empNo);
        certificateApplyB.setApplyEmpNo(empNo);
        certificateApplyB.setEmpName(empName);
        certificateApplyB.setMobilePhone(mobileNo);
        certificateApplyB.setWeChatNo(weChatNo);
        certificateApplyB.setCertificateType(certTypeNo);
        certificateApplyB.setCorpNo(corpNo);
        certificateApplyB.setCertificateTypeDesc(certificateType.getText().toString());

        // The stamp type is sent only for employment and income certificates, and the income
        // interval only for income certificates. The "證"/"证" pairs accept both traditional and
        // simplified spellings of each label.
        if (JsonHelper.textEquals(certificateType, "在職證明") || JsonHelper.textEquals(certificateType, "在职证明")) {
            certificateApplyB.setStampType(stampTypeNo);
            certificateApplyB.setStampTypeDesc(stampType.getText().toString());
        } else if (JsonHelper.textEquals(certificateType, "收入證明") || JsonHelper.textEquals(certificateType, "收入证明")) {
            certificateApplyB.setStampType(stampTypeNo);
            certificateApplyB.setStampTypeDesc(stampType.getText().toString());
            certificateApplyB.setIncomeInterval(incomeInterval);
            certificateApplyB.setIncomeIntervalDesc(incomeRegion.getText().toString());
        }

        certificateApplyB.setCertificateReason(reason.getText().toString());
        certificateApplyB.setReceiverType(receiverType);
        certificateApplyB.setReceiverTypeDesc(receiver.getText().toString());
        // The proxy's number and name are copied only when the receiver is the proxy option,
        // trimmed of surrounding spaces.
        if (JsonHelper.textEquals(receiver, "代領") || JsonHelper.textEquals(receiver, "代领")) {
            certificateApplyB.setSubReceiver(subReceiverNo.getText().toString().trim());
            certificateApplyB.setSubReceiverName(subReceiverName.getText().toString().trim());
        }

        if (reason.getText().toString() != null && !JsonHelper.textEquals(reason, "")) {
            certificateApplyB.setCertificateReason(reason.getText().toString());

            // Marriage details are included only for the one-child or two-child reasons. Other
            // reasons leave those fields unset, even if the marriage section still shows values.
            if (JsonHelper.textEquals(reason, "辦理一孩證件使用") || JsonHelper.textEquals(reason, "办理一孩证件使用") || JsonHelper.textEquals(reason, "辦理二孩證件使用") || JsonHelper.textEquals(reason, "办理二孩证件使用")) {
                certificateApplyB.setAffixNo(((ImageFilePickerAdapter) uploadList.getAdapter()).getAffixNo());
                // Turns the displayed marriage status back into its code by matching display
                // texts. When the texts do not match or marryColumns has not loaded yet, the
                // marriage condition stays unset.
                if (marryColumns != null && marryColumns.size() > 0) {
                    for (int i = 0; i < marryColumns.size(); i++) {
                        if (marryStatus.getText().toString().equals(marryColumns.get(i).getValueDesc())) {
                            certificateApplyB.setMarryCondition(marryColumns.get(i).getColumnValue());
                            break;
                        }
                    }
                }

                // parseDate returns the current time when the text is not a date, for example
                // while the placeholder is still showing.
                certificateApplyB.setRegistDate(parseDate(marryDate.getText().toString()));
                certificateApplyB.setPartnerName(partnerName.getText().toString());
                certificateApplyB.setPartnerDepartment(partnerDepartment.getText().toString());
                certificateApplyB.setPartnerIdNumber(partnerIdNumber.getText().toString());
                // The partner sex code is the opposite of partnerSexFlag: "0" becomes "1" and "1"
                // becomes "0". Any other flag value leaves the partner sex unset.
                if ("0".equals(partnerSexFlag))
                    certificateApplyB.setPartnerSex("1");
                else if ("1".equals(partnerSexFlag)) {
                    certificateApplyB.setPartnerSex("0");
                }
                if (JsonHelper.textEquals(reason, "辦理二孩證件使用") || JsonHelper.textEquals(reason, "办理二孩证件使用")) {
                    certificateApplyB.setChildBirthday(parseDate(childBirthday.getText().toString()));
                    certificateApplyB.setChildName(childName.getText().toString());
                    // The child's number goes into the birth-permit field or the identity-card
                    // field according to the id type label. fillForm reads it back from whichever
                    // of the two is filled.
                    if (JsonHelper.textEquals(idType, "准生證") || JsonHelper.textEquals(idType, "准生证")) {
                        certificateApplyB.setChildBirthNo(idNumber.getText().toString());
                    } else if (JsonHelper.textEquals(idType, "身份證") || JsonHelper.textEquals(idType, "身份证")) {
                        certificateApplyB.setChildIdNumber(idNumber.getText().toString());
                    }

                    // Child sex is encoded "1" for 男 and "0" for 女, matching the reverse mapping
                    // in fillForm. The placeholder leaves it unset.
                    if (JsonHelper.textEquals(childSex, "男")) {
                        certificateApplyB.setChildSex("1");
                    } else if (JsonHelper.textEquals(childSex, "女")) {
                        certificateApplyB.setChildSex("0");
                    }
                }
            }
        }
        return certificateApplyB;
    }

    /**
     * Copies certificateApply into the widgets, setting section visibility by certificate type and
     * reason. It runs after loading, after each successful save and when edits are discarded.
     */
    private void fillForm() {
        // The form number is written only while the field is empty, so a later reload keeps the
        // number already shown.
        if (formNo.getText().toString() == null | JsonHelper.textEquals(formNo, ""))
            formNo.setText(certificateApply.getCertificateFormNo() == null ? "" : certificateApply.getCertificateFormNo());
        certificateType.setText(certificateApply.getCertificateTypeDesc());
        applyStatus = certificateApply.getCertificateApplyStatus();
        // Maps the status code to its label. "X" adds the rejection reason in parentheses, so a
        // reject reason "abc" shows "驳回 (abc)". An unrecognised code leaves the previous label,
        // and a null status clears it.
        if (applyStatus != null) {
            if ("0".equals(applyStatus)) {
                statusText.setText("开立");
            } else if ("1".equals(applyStatus)) {
                statusText.setText("确认");
            } else if ("2".equals(applyStatus)) {
                statusText.setText("待接单");
            } else if ("3".equals(applyStatus)) {
                statusText.setText("待领取");
            } else if ("4".equals(applyStatus)) {
                statusText.setText("结案");
            } else if ("S".equals(applyStatus)) {
                statusText.setText("审核中");
            } else if ("X".equals(applyStatus)) {
                if (certificateApply.getRejectReason() != null) {
                    statusText.setText(JsonHelper.builderOf("驳回 (").append(certificateApply.getRejectReason()).append(")").toString());
                } else
                    statusText.setText("驳回");
            }
        } else
            statusText.setText("");

        if ("婚育證明".equals(certificateApply.getCertificateTypeDesc()) || "婚育证明".equals(certificateApply.getCertificateTypeDesc())) {
            attachmentLayout.setVisibility(View.VISIBLE);
            reason.setText(certificateApply.getCertificateReason());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            // Option lists are loaded lazily here because a loaded application may never pass
            // through setEditable.
            if (reasonOptions.size() == 0)
                loadColumnDesc("HR_CERTIFICATE_APPLY_B", "CERTIFICATE_REASON", 2);

            if (marryOptions.size() == 0)
                loadColumnDesc("HR_CERTIFICATE_APPLY_B", "MARRY_CONDITION", 3);
            // The marriage status text can be resolved now only when marryColumns is already
            // loaded. If it is not, the index 3 callback in loadColumnDesc performs the same
            // lookup once the list arrives.
            if (certificateApply != null && marryColumns != null && marryColumns.size() > 0) {
                if (certificateApply.getMarryCondition() != null) {
                    for (int i = 0; i < marryColumns.size(); i++) {
                        if (certificateApply.getMarryCondition().equals(marryColumns.get(i).getColumnValue())) {
                            marryStatus.setText(marryColumns.get(i).getValueDesc());
                            break;
                        }
                    }
                }
            }
            marryLayout.setVisibility(View.VISIBLE);
            if (certificateApply.getRegistDate() != null) {
                marryDate.setText(sdf.format(certificateApply.getRegistDate())); //结婚日期
            }
            partnerName.setText(certificateApply.getPartnerName());
            partnerIdNumber.setText(certificateApply.getPartnerIdNumber());
            partnerDepartment.setText(certificateApply.getPartnerDepartment());   //配偶姓名、配偶身份证号、配偶工作单位

            // Pointing the adapter at the stored attachment group number lets it show the existing
            // attachments.
            String affixNo = certificateApply.getAffixNo();
            if (affixNo != null) {
                ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadList.getAdapter();
                adapter.setAffixNo(affixNo);
            }

            if ("辦理二孩證件使用".equals(certificateApply.getCertificateReason()) || "办理二孩证件使用".equals(certificateApply.getCertificateReason())) {
                childLayout.setVisibility(View.VISIBLE);
                childName.setText(certificateApply.getChildName());
                // A non-empty birth-permit number takes priority. The identity-card number is used
                // only when no birth-permit number is stored.
                if (certificateApply.getChildBirthNo() != null && !"".equals(certificateApply.getChildBirthNo())) {
                    idNumber.setText(certificateApply.getChildBirthNo());
                    idType.setText("准生证");
                } else if (certificateApply.getChildIdNumber() != null && !"".equals(certificateApply.getChildIdNumber())) {
                    idNumber.setText(certificateApply.getChildIdNumber());
                    idType.setText("身份证");
                }
                // Restoring the birth date and sex also sets their completion flags. Without these
                // flags the two-child save check could not pass without re-entering them.
                Date day = certificateApply.getChildBirthday();
                childBirthday.setText(day != null ? sdf.format(day) : ""); //出生日期
                if (day != null)
                    childDateSet = "1";
                // "0" is shown as 女 and "1" as 男, the inverse of buildCertificateApply.
                if ("0".equals(certificateApply.getChildSex())) {
                    childSex.setText("女");
                    childSexSet = "1";
                } else if ("1".equals(certificateApply.getChildSex())) {
                    childSex.setText("男");
                    childSexSet = "1";
                }
            }
        } else {
            reason.setText(certificateApply.getCertificateReason());
        }

        // Each certificate type shows its own optional sections and asks queryPageHint for its own
        // hint key. TextSetCallback receives the result.
        if ("收入證明".equals(certificateApply.getCertificateTypeDesc()) || "收入证明".equals(certificateApply.getCertificateTypeDesc())) {
            incomeRegionLayout.setVisibility(View.VISIBLE);
            stampLayout.setVisibility(View.VISIBLE);
            incomeRegion.setText(certificateApply.getIncomeIntervalDesc());
            stampType.setText(certificateApply.getStampTypeDesc());
            dataLoader.queryPageHint(getActivity(), new TextSetCallback(this), "M005031");

        } else if ("在職證明".equals(certificateApply.getCertificateTypeDesc()) || "在职证明".equals(certificateApply.getCertificateTypeDesc())) {
            incomeRegionLayout.setVisibility(View.GONE);
            stampLayout.setVisibility(View.VISIBLE);
            stampType.setText(certificateApply.getStampTypeDesc());
            dataLoader.queryPageHint(getActivity(), new TextSetCallback(this), "M005032");

        } else if ("勞動合同複印".equals(certificateApply.getCertificateTypeDesc()) || "劳动合同复印".equals(certificateApply.getCertificateTypeDesc())) {
            incomeRegionLayout.setVisibility(View.GONE);
            stampLayout.setVisibility(View.GONE);
            dataLoader.queryPageHint(getActivity(), new TextSetCallback(this), "M005033");
        }

        // The reason is set again here whichever type branch ran above.
        reason.setText(certificateApply.getCertificateReason());
        receiver.setText(certificateApply.getReceiverTypeDesc());
        // Only the proxy receiver shows and fills the sub-receiver number and name; every other
        // value hides both rows.
        if ("代領".equals(certificateApply.getReceiverTypeDesc()) || "代领".equals(certificateApply.getReceiverTypeDesc())) {
            subReceiverNoLayout.setVisibility(View.VISIBLE);
            subReceiverNameLayout.setVisibility(View.VISIBLE);
            subReceiverNo.setText(certificateApply.getSubReceiver());
            subReceiverName.setText(certificateApply.getSubReceiverName());
        } else {
            // This hides the sub-receiver layouts, the same ones the show branch toggles.
            subReceiverNoLayout.setVisibility(View.GONE);
            subReceiverNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One-child marriage case: all eight flags must be "1". reasonSelected is set by the
     * marriage-status dialog, not by the reason dialog.
     */
    private boolean isBasicComplete() {
        return "1".equals(typeSelected) && "1".equals(reasonEdited) && "1".equals(partnerFilled) &&
                "1".equals(partnerIdValid) && "1".equals(partnerDeptFilled) && "1".equals(attachmentsSet) &&
                "1".equals(marryDateSet) && "1".equals(reasonSelected);
    }

    /**
     * Two-child marriage case: the same eight flags plus child name, child id, child sex and child
     * birth date, twelve flags in all.
     */
    private boolean isChildComplete() {
        return "1".equals(typeSelected) && "1".equals(reasonEdited) && "1".equals(partnerFilled) &&
                "1".equals(partnerIdValid) && "1".equals(partnerDeptFilled) && "1".equals(attachmentsSet) &&
                "1".equals(childNameFilled) && "1".equals(childIdFilled) && "1".equals(marryDateSet) &&
                "1".equals(reasonSelected) && "1".equals(childSexSet) && "1".equals(childDateSet);
    }

    private boolean isReceiverComplete() {
        // && binds tighter than ||, so "本人" passes on its own, and the proxy option passes only
        // when both sub-receiver flags are "1". For example, the proxy with subReceiverFilled "1"
        // but subReceiverValid null returns false. Any other receiver text returns false.
        if (JsonHelper.textEquals(receiver, "本人") || (JsonHelper.textEquals(receiver, "代領") || JsonHelper.textEquals(receiver, "代领")) && ("1".equals(subReceiverFilled) && "1".equals(subReceiverValid)))
            return true;
        else
            return false;
    }

    /**
     * Greys out and disables the editable fields, switches the attachment adapter out of edit mode
     * and hides the save area. onCreateView and the cancel toggle rely on that last step.
     */
    @SuppressLint("ResourceAsColor")
    public void setReadOnly() {
        certificateType.setClickable(false);
        reason.setEnabled(false);
        certificateType.setEnabled(false);
        certificateType.setTextColor(getResources().getColor(R.color.grey_8));

        incomeRegion.setClickable(false);
        incomeRegion.setTextColor(getResources().getColor(R.color.grey_8));
        incomeRegion.setEnabled(false);

        stampType.setClickable(false);
        stampType.setTextColor(getResources().getColor(R.color.grey_8));
        stampType.setEnabled(false);

        receiver.setClickable(false);
        receiver.setTextColor(getResources().getColor(R.color.grey_8));
        receiver.setEnabled(true);
        subReceiverName.setEnabled(false);

        marryStatus.setTextColor(getResources().getColor(R.color.grey_8));
        marryDate.setTextColor(getResources().getColor(R.color.grey_8));
        partnerName.setTextColor(getResources().getColor(R.color.grey_8));
        partnerIdNumber.setTextColor(getResources().getColor(R.color.grey_8));
        partnerDepartment.setTextColor(getResources().getColor(R.color.grey_8));
        reasonButton.setTextColor(getResources().getColor(R.color.grey_8));
        reasonButton.setEnabled(false);
        marryStatus.setEnabled(false);
        marryDate.setEnabled(false);
        partnerName.setEnabled(false);
        partnerIdNumber.setEnabled(false);
        partnerDepartment.setEnabled(false);

        childName.setTextColor(getResources().getColor(R.color.grey_8));
        childSex.setTextColor(getResources().getColor(R.color.grey_8));
        idType.setTextColor(getResources().getColor(R.color.grey_8));
        idNumber.setTextColor(getResources().getColor(R.color.grey_8));
        childBirthday.setTextColor(getResources().getColor(R.color.grey_8));
        childName.setEnabled(false);
        childSex.setEnabled(false);
        idType.setEnabled(false);
        idNumber.setEnabled(false);
        childBirthday.setEnabled(false);

        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadList.getAdapter();
        adapter.cancelEdit();
        saveLayout.setVisibility(View.GONE);
    }

    /**
     * canSubmit becomes true only when the widgets rebuild into an application equal to the stored
     * one, meaning nothing has changed since the last save or load. It is left untouched while no
     * application exists.
     */
    public void checkChanged() {
        if (certificateApply != null) {
            if (certificateApply.equals(buildCertificateApply()))
                canSubmit = true;
            else
                canSubmit = false;
        }
    }

    /**
     * Stays null until onCreateOptionsMenu runs. confirmDiscard and confirmExit read its first
     * item, so they need the menu to exist.
     */
    public Menu getOptionsMenu() {
        return optionsMenu;
    }

    // insert
    public void insertApply() {
        // The application is serialised with Gson using the date pattern below and re-parsed by
        // fastjson, so it can be nested under "cerB" in the request body. deptNo and empNo go in
        // the separate parameter map.
        String url = Urls.insertCashgiftApply.getValue();
        String token = AppUtil2.getToken(getActivity());
        Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The built application is kept in pendingApply so updateApply has a baseline even if the
        // server copy never arrives.
        pendingApply = buildCertificateApply();
        HashMap<String, Object> colunms = new HashMap<>();
        colunms.put("deptNo", deptNo);
        colunms.put("empNo", empNo);
        JSONObject jsonData = new JSONObject();
        jsonData.put("cerB", JSON.parse(gson.toJsonTree(pendingApply).getAsJsonObject().toString()));
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "正在插入新数据，请稍候", true,
                RequestType.POST, url, colunms, jsonData, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    CertificateApplyB certificateApplyB = JSON.parseObject(jsonObject.getString("cerB"), CertificateApplyB.class);
                    // The server's copy replaces the local state and is redrawn by fillForm. After
                    // this, updateSubmitButton follows the existing-application branch and
                    // compares edits against this copy.
                    certificateApply = certificateApplyB;
                    fillForm();
                    // Keeping the returned ids sends the next save to updateApply instead of
                    // inserting a second record.
                    applyHId = certificateApplyB.getCertificateApplyHId();
                    applyBId = certificateApplyB.getCertificateApplyBId();
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    // After a successful insert, submit becomes available and save waits for the
                    // next edit. canSubmit is set directly because the form matches what was just
                    // saved.
                    submitButton.setEnabled(true);
                    saveButton.setEnabled(false);
                    hasSaved = true;
                    canSubmit = true;
                } else {
                    // On failure, save is enabled again so the user can retry, and submission is
                    // blocked.
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    canSubmit = false;
                    saveButton.setEnabled(true);
                }
            }
        }));
    }

    @SuppressLint("ResourceAsColor")
    public void setEditable() {
        // Stamp and income options are fetched only if not loaded yet. Their callbacks append to
        // the lists, so loading twice would duplicate the entries.
        if (stampOptions.size() == 0)
            loadColumnDesc("HR_CERTIFICATE_APPLY_B", "STAMP_TYPE", 7);
        if (incomeIntervalOptions.size() == 0)
            loadColumnDesc("HR_CERTIFICATE_APPLY_B", "INCOME_INTERVAL", 4);

        certificateType.setClickable(true);
        reason.setEnabled(true);
        certificateType.setTextColor(getResources().getColor(R.color.black));
        certificateType.setEnabled(true);

        incomeRegion.setClickable(true);
        incomeRegion.setTextColor(getResources().getColor(R.color.black));
        incomeRegion.setEnabled(true);

        stampType.setClickable(true);
        stampType.setTextColor(getResources().getColor(R.color.black));
        stampType.setEnabled(true);

        receiver.setClickable(true);
        receiver.setTextColor(getResources().getColor(R.color.black));
        receiver.setEnabled(true);
        subReceiverName.setEnabled(true);

        marryStatus.setTextColor(getResources().getColor(R.color.black));
        reasonButton.setTextColor(getResources().getColor(R.color.black));
        marryDate.setTextColor(getResources().getColor(R.color.black));
        partnerName.setTextColor(getResources().getColor(R.color.black));
        partnerIdNumber.setTextColor(getResources().getColor(R.color.black));
        partnerDepartment.setTextColor(getResources().getColor(R.color.black));

        marryStatus.setEnabled(true);
        reasonButton.setEnabled(true);
        marryDate.setEnabled(true);
        partnerName.setEnabled(true);
        partnerIdNumber.setEnabled(true);
        partnerDepartment.setEnabled(true);

        childName.setTextColor(getResources().getColor(R.color.black));
        childSex.setTextColor(getResources().getColor(R.color.black));
        idType.setTextColor(getResources().getColor(R.color.black));
        idNumber.setTextColor(getResources().getColor(R.color.black));
        childBirthday.setTextColor(getResources().getColor(R.color.black));
        childName.setEnabled(true);
        childSex.setEnabled(true);
        idType.setEnabled(true);
        idNumber.setEnabled(true);
        childBirthday.setEnabled(true);

        // The attachment adapter goes back into edit mode, and the save area that setReadOnly hid
        // is shown again.
        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadList.getAdapter();
        adapter.setEdit();
        saveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The discard choice restores the loaded values or the placeholders. The keep-editing choice
     * sets the toggle title back to the literal "取消" and re-enables the fields.
     */
    public void confirmDiscard() {
        new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("       是否放弃编辑内容？").setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (certificateApply != null) {
                    fillForm();
                } else {
                    resetFields();
                }
                dialog.dismiss();
            }
        }).setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                optionsMenu.getItem(0).setTitle("取消");
                setEditable();
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Restores placeholders and hints for a form that has no loaded application. The reason text
     * stays as it is and only its hint is replaced; the completion flags are not reset.
     */
    public void resetFields() {
        certificateType.setText(getResources().getString(R.string.pleaselect));
        incomeRegion.setText(getResources().getString(R.string.pleaselect));
        stampType.setText(getResources().getString(R.string.pleaselect));
        receiver.setText(getResources().getString(R.string.pleaselect));
        reason.setHint(getResources().getString(R.string.sqyuanyin_hint));
        childLayout.setVisibility(View.GONE);
        childName.setText("");
        childName.setHint("请输入小孩姓名");
        childSex.setText(getResources().getString(R.string.pleaselect));
        idType.setText("准生证");
        idNumber.setText("");
        idNumber.setHint("请输入证件号码");
        childBirthday.setText(getResources().getString(R.string.pleaselect));
        marryLayout.setVisibility(View.GONE);
        marryStatus.setText(getResources().getString(R.string.pleaselect));
        marryDate.setText(getResources().getString(R.string.pleaselect));
        partnerName.setText("");
        partnerName.setHint("请输入配偶姓名");
        partnerIdNumber.setText("");
        partnerIdNumber.setHint("请输入配偶身份证号");
        partnerDepartment.setText("");
        partnerDepartment.setHint("请输入配偶工作单位");

        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadList.getAdapter();
        // Attachments are removed only when the adapter's isValid() is false, the same condition
        // the one-child reason choice uses.
        if (!adapter.isValid()) {
            adapter.removeAllFile();
        }
        attachmentLayout.setVisibility(View.GONE);
    }

    // 修改申请信息
    public void updateApply() {
        // Compares the edited form with the server copy, or with pendingApply when no server copy
        // is held. An unchanged form is not sent, and the dialog's OK button re-enables save.
        CertificateApplyB beforeEdit;
        final Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (certificateApply == null)
            beforeEdit = pendingApply;
        else
            beforeEdit = certificateApply;

        // The rebuilt form carries no ids, so they are copied from applyHId and applyBId
        // afterwards. Comparing before the ids are set keeps them out of the equality check.
        final CertificateApplyB afterEdit = buildCertificateApply();
        if (afterEdit.equals(beforeEdit)) {
            new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("         请修改信息后再做保存！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveButton.setEnabled(true);
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            afterEdit.setCertificateApplyHId(applyHId);
            afterEdit.setCertificateApplyBId(applyBId);
            JSONObject jsonData = new JSONObject();
            // The body nests the application under "cerB", in the same format insertApply uses.
            jsonData.put("cerB", JSON.parse(gson.toJsonTree(afterEdit).getAsJsonObject().toString()));
            HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
            taskBuilder.usePost();
            taskBuilder.setUrl(Urls.updateCertificateApply.getValue());
            taskBuilder.setToken(AppUtil2.getToken(getActivity()));
            taskBuilder.setJsonData(jsonData.toJSONString());
            // Unlike the other requests here, this one is sent through the task builder, with the
            // builder's error alert enabled.
            taskBuilder.enableErrorAlert();
            taskBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                    if (success) {
                        JSONObject response = JSON.parseObject(result);
                        JSON cerB = response.getJSONObject("cerB");
                        // A success response without "cerB" returns without touching the form or
                        // the buttons.
                        if (cerB == null)
                            return;
                        // The reply is decoded with the same Gson date format used to send it. The
                        // result becomes the new comparison baseline, and its reason is stored in
                        // savedReason.
                        CertificateApplyB certificateApplyB = gson.fromJson(cerB.toJSONString(), new TypeToken<CertificateApplyB>() {
                        }.getType());
                        savedReason = certificateApplyB.getCertificateReason();
                        certificateApply = certificateApplyB;
                        fillForm();
                        submitButton.setEnabled(true);
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                        canSubmit = true;
                    } else {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                        canSubmit = false;
                        saveButton.setEnabled(true);
                    }
                }
            });
            taskBuilder.execute();
        }
    }

    /**
     * Reads dates in the "yyyy年MM月dd日" form written by showDatePicker and fillForm. Because the
     * month and day fields are separated by literal characters, values without zero padding also
     * parse. On a parse failure the exception is printed and the current time, set before the try,
     * is returned.
     */
    private Date parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date day = new Date();
        try {
            day = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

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
        looperThread = new FileDownloader(new Handler());
        looperThread.start();
        looperThread.getLooper();
    }

    /**
     * The toggle's title tells which mode is active. "编辑" means read-only, so the screen closes at
     * once. "取消" means editing, so a dialog asks first and a discard restores the fields before
     * finishing. Any other title does nothing.
     */
    public void confirmExit() {
        if (optionsMenu.getItem(0).getTitle().equals("编辑")) {
            getActivity().finish();
        } else if (optionsMenu.getItem(0).getTitle().equals("取消")) {
            new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("           是否放弃编辑内容？").setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (certificateApply != null) {
                        fillForm();
                    } else {
                        resetFields();
                    }
                    dialog.dismiss();
                    getActivity().finish();
                }
            }).setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * Opens on today's date, and setMaxDate prevents picking a future date. The tag decides which
     * field and flag receive the choice.
     */
    private void showDatePicker(final String tag) {
        final Calendar calendar = Calendar.getInstance();// 获取系统的日期
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new CustomerDaterPickerDialog(
                getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datePicker, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so one is added: a picked month index 0 is
                        // written as "1月". No zero padding is added, and parseDate still reads the
                        // result.
                        String s = JsonHelper.builderOfNumber(year, "年").append((monthOfYear + 1)).append("月").append(dayOfMonth).append("日").toString();
                        if ("marry".equals(tag)) {
                            marryDate.setText(s);
                            marryDateSet = "1";
                        } else if ("child".equals(tag)) {
                            childBirthday.setText(s);
                            childDateSet = "1";
                        }
                        updateSubmitButton();
                    }
                }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Fetches the display/code pairs for one table column. The index selects where they go: 0
     * certificate types, 1 corporations, 2 reasons, 3 marriage conditions, 4 income intervals, 6
     * receiver types, 7 stamp types. Results are appended, never replaced, so callers check
     * size()==0 before reloading a list.
     */
    public void loadColumnDesc(String tableName, String columnName, final int i) {
        HashMap<String, Object> params = JsonHelper.mapOfTwo("tableName", tableName, "columnName", columnName);
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "加载中...", true, RequestType.POST,
                Urls.queryColumnDescBySiteno.getValue(), params, AppUtil2.getToken(getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        if (success) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            JSON types = jsonObject.getJSONArray("types");
                            if (types != null) {
                                // For a loaded application, each callback also seeds the cached
                                // code from the stored record, such as certTypeNo or
                                // incomeInterval. buildCertificateApply then sends the original
                                // code until the user picks a new value.
                                if (i == 0) {
                                    certTypeColumns = gson.fromJson(types.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                                    }.getType());
                                    for (int i2 = 0; i2 < certTypeColumns.size(); i2++) {
                                        leaveTypes.add(certTypeColumns.get(i2).getValueDesc());
                                        // Every type goes into the full list. Only codes "2" or
                                        // "G" go into the subset shown when the account check in
                                        // onClick passes.
                                        if ("2".equals(certTypeColumns.get(i2).getColumnValue()) | "G".equals(certTypeColumns.get(i2).getColumnValue()))
                                            companyLeaveTypes.add(certTypeColumns.get(i2).getValueDesc());
                                    }
                                    if (certificateApply != null)
                                        certTypeNo = certificateApply.getCertificateType();
                                } else if (i == 1) {
                                    corporationColumns = gson.fromJson(types.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                                    }.getType());
                                } else if (i == 2) {
                                    reasonColumns = gson.fromJson(types.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                                    }.getType());
                                    for (int i2 = 0; i2 < reasonColumns.size(); i2++) {
                                        reasonOptions.add(reasonColumns.get(i2).getValueDesc());
                                    }
                                    if (certificateApply != null) {
                                        savedReason = certificateApply.getCertificateReason();
                                    }
                                } else if (i == 3) {
                                    marryColumns = gson.fromJson(types.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                                    }.getType());
                                    for (int j = 0; j < marryColumns.size(); j++) {
                                        marryOptions.add(marryColumns.get(j).getValueDesc());
                                    }
                                    // Repeats fillForm's marriage lookup, because fillForm may
                                    // have run before this list arrived.
                                    if (certificateApply != null && marryColumns.size() > 0) {
                                        if (certificateApply.getMarryCondition() != null) {
                                            for (int k = 0; k < marryColumns.size(); k++) {
                                                if (certificateApply.getMarryCondition().equals(marryColumns.get(k).getColumnValue())) {
                                                    marryStatus.setText(marryColumns.get(k).getValueDesc());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else if (i == 4) {
                                    incomeColumns = gson.fromJson(types.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                                    }.getType());
                                    for (int i2 = 0; i2 < incomeColumns.size(); i2++) {
                                        incomeIntervalOptions.add(incomeColumns.get(i2).getValueDesc());
                                    }
                                    if (certificateApply != null)
                                        incomeInterval = certificateApply.getIncomeInterval();
                                } else if (i == 6) {
                                    receiverColumns = gson.fromJson(types.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                                    }.getType());
                                    for (int i2 = 0; i2 < receiverColumns.size(); i2++) {
                                        receiverOptions.add(receiverColumns.get(i2).getValueDesc());
                                    }
                                    if (certificateApply != null)
                                        receiverType = certificateApply.getReceiverType();
                                } else if (i == 7) {
                                    stampColumns = gson.fromJson(types.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                                    }.getType());
                                    for (int i2 = 0; i2 < stampColumns.size(); i2++) {
                                        stampOptions.add(stampColumns.get(i2).getValueDesc());
                                    }
                                    if (certificateApply != null)
                                        stampTypeNo = certificateApply.getStampType();
                                }
                            }
                        } else {
                            // Any failed lookup shows the same toast, whichever column was
                            // requested.
                            Toast.makeText(getActivity(), "证明类别无法获得", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Enables or disables the save button and is called after every field change. An existing
     * application enables save only when the rebuilt form differs from the stored one and the
     * fields its type needs are complete. A new form is judged from the completion flags instead,
     * and only while canSubmit is false.
     */
    private void updateSubmitButton() {
        if (certificateApply != null) {
            // An unchanged form disables save. Changing the type away from the marriage
            // certificate enables it at once, without further checks.
            if (buildCertificateApply().equals(certificateApply))
                saveButton.setEnabled(false);
            else if (!("婚育證明".equals(buildCertificateApply().getCertificateTypeDesc()) || "婚育证明".equals(buildCertificateApply().getCertificateTypeDesc())) &&
                    ("婚育證明".equals(certificateApply.getCertificateTypeDesc()) || "婚育证明".equals(certificateApply.getCertificateTypeDesc())))
                saveButton.setEnabled(true);
            else if (("婚育證明".equals(buildCertificateApply().getCertificateTypeDesc()) || "婚育证明".equals(buildCertificateApply().getCertificateTypeDesc())) &&
                    (!"婚育證明".equals(certificateApply.getCertificateTypeDesc()) && !"婚育证明".equals(certificateApply.getCertificateTypeDesc()))) {
                // Reached when the type changed to the marriage certificate. Save then depends on
                // the full flag set for the chosen reason, and a reason other than these two
                // leaves the button as it was.
                if (JsonHelper.textEquals(reason, "辦理一孩證件使用") || JsonHelper.textEquals(reason, "办理一孩证件使用")) {
                    if (isBasicComplete()) {
                        saveButton.setEnabled(true);
                    } else
                        saveButton.setEnabled(false);
                } else if (JsonHelper.textEquals(reason, "辦理二孩證件使用") || JsonHelper.textEquals(reason, "办理二孩证件使用")) {
                    if (isChildComplete()) {
                        saveButton.setEnabled(true);
                    } else
                        saveButton.setEnabled(false);
                }
            } else if (("婚育證明".equals(buildCertificateApply().getCertificateTypeDesc()) || "婚育证明".equals(buildCertificateApply().getCertificateTypeDesc())) &&
                    ("婚育證明".equals(certificateApply.getCertificateTypeDesc()) || "婚育证明".equals(certificateApply.getCertificateTypeDesc()))) {
                // both the saved and the edited form are marriage certificates
                if (JsonHelper.textEquals(reason, "辦理一孩證件使用") || JsonHelper.textEquals(reason, "办理一孩证件使用")) {
                    // When both the saved and edited forms are marriage certificates, the
                    // one-child reason enables save directly. The two-child reason needs only the
                    // four child flags, because the partner fields were already saved.
                    saveButton.setEnabled(true);
                } else if (JsonHelper.textEquals(reason, "辦理二孩證件使用") || JsonHelper.textEquals(reason, "办理二孩证件使用")) {
                    if ("1".equals(childIdFilled) && "1".equals(childNameFilled) && "1".equals(childSexSet) && "1".equals(childDateSet)) {
                        saveButton.setEnabled(true);
                    } else
                        saveButton.setEnabled(false);
                }
            } else if ("收入證明".equals(buildCertificateApply().getCertificateTypeDesc()) || "收入证明".equals(buildCertificateApply().getCertificateTypeDesc())) {
                // Income certificate with the reason unchanged: save needs the income, stamp or
                // receiver text to differ from the stored value and not be the placeholder or
                // empty, checked in that order, plus a complete receiver. With a changed reason,
                // only receiver completeness matters.
                String left = certificateApply.getCertificateReason();
                if (JsonHelper.textEquals(reason, left)) {
                    String type;
                    if (certificateApply.getIncomeInterval() != null)
                        type = certificateApply.getIncomeInterval();
                    else
                        type = "请点击进行获取";
                    if (!JsonHelper.textEquals(incomeRegion, type) && !JsonHelper.textEquals(incomeRegion, "")) {
                        if (isReceiverComplete())
                            saveButton.setEnabled(true);
                        else
                            saveButton.setEnabled(false);
                    } else {
                        String type3;
                        if (certificateApply.getStampType() != null)
                            type3 = certificateApply.getStampType();
                        else
                            type3 = "";
                        if (!JsonHelper.textEquals(stampType, type3) && !JsonHelper.textEquals(stampType, "请点击进行获取")) {
                            if (isReceiverComplete())
                                saveButton.setEnabled(true);
                            else
                                saveButton.setEnabled(false);
                        } else {
                            String type2 = certificateApply.getReceiverType();
                            if (!JsonHelper.textEquals(receiver, type2) && !JsonHelper.textEquals(receiver, "请点击进行获取")) {
                                if (isReceiverComplete())
                                    saveButton.setEnabled(true);
                                else
                                    saveButton.setEnabled(false);
                            } else
                                saveButton.setEnabled(false);
                        }
                    }
                } else {
                    if (isReceiverComplete())
                        saveButton.setEnabled(true);
                    else
                        saveButton.setEnabled(false);
                }
            } else if ("在職證明".equals(buildCertificateApply().getCertificateTypeDesc()) || "在职证明".equals(buildCertificateApply().getCertificateTypeDesc())) {
                // Employment certificate: the same cascade as income without the income-interval
                // step.
                String left = certificateApply.getCertificateReason();
                if (JsonHelper.textEquals(reason, left)) {
                    String type3;
                    if (certificateApply.getStampType() != null)
                        type3 = certificateApply.getStampType();
                    else
                        type3 = "";
                    if (!JsonHelper.textEquals(stampType, type3) && !JsonHelper.textEquals(stampType, "请点击进行获取")) {
                        if (isReceiverComplete())
                            saveButton.setEnabled(true);
                        else
                            saveButton.setEnabled(false);
                    } else {
                        String type2 = certificateApply.getReceiverType();
                        if (!JsonHelper.textEquals(receiver, type2) && !JsonHelper.textEquals(receiver, "请点击进行获取")) {
                            if (isReceiverComplete())
                                saveButton.setEnabled(true);
                            else
                                saveButton.setEnabled(false);
                        } else
                            saveButton.setEnabled(false);
                    }
                } else {
                    if (isReceiverComplete())
                        saveButton.setEnabled(true);
                    else
                        saveButton.setEnabled(false);
                }
            } else if ("勞動合同複印".equals(buildCertificateApply().getCertificateTypeDesc()) || "劳动合同复印".equals(buildCertificateApply().getCertificateTypeDesc())) {
                // Labour-contract copy: only the receiver is compared when the reason is
                // unchanged.
                String left = certificateApply.getCertificateReason();
                if (JsonHelper.textEquals(reason, left)) {
                    String type2 = certificateApply.getReceiverType();
                    if (!JsonHelper.textEquals(receiver, type2) && !JsonHelper.textEquals(receiver, "请点击进行获取")) {
                        if (isReceiverComplete())
                            saveButton.setEnabled(true);
                        else
                            saveButton.setEnabled(false);
                    } else
                        saveButton.setEnabled(false);
                } else {
                    if (isReceiverComplete())
                        saveButton.setEnabled(true);
                    else
                        saveButton.setEnabled(false);
                }
            }
        } else if (!canSubmit) {
            // For a new form, companyTypeSet is the flag set by the receiver dialog. Income needs
            // income, receiver, reason and stamp flags; employment drops income; contract copy
            // needs receiver and reason only. Each also needs a complete receiver.
            if (JsonHelper.textEquals(certificateType, "婚育證明") || JsonHelper.textEquals(certificateType, "婚育证明")) {
                if (JsonHelper.textEquals(reason, "辦理一孩證件使用") || JsonHelper.textEquals(reason, "办理一孩证件使用")) {
                    if (isBasicComplete()) {
                        saveButton.setEnabled(true);
                    } else
                        saveButton.setEnabled(false);
                } else if (JsonHelper.textEquals(reason, "辦理二孩證件使用") || JsonHelper.textEquals(reason, "办理二孩证件使用")) {
                    if (isChildComplete()) {
                        saveButton.setEnabled(true);
                    } else
                        saveButton.setEnabled(false);
                } else
                    saveButton.setEnabled(false);
            } else if (JsonHelper.textEquals(certificateType, "收入證明") || JsonHelper.textEquals(certificateType, "收入证明")) {
                if ("1".equals(incomeRegionSet) && "1".equals(companyTypeSet) && "1".equals(reasonEdited) && "1".equals(stampSet)) {
                    if (isReceiverComplete())
                        saveButton.setEnabled(true);
                    else
                        saveButton.setEnabled(false);
                } else
                    saveButton.setEnabled(false);
            } else if (JsonHelper.textEquals(certificateType, "在職證明") || JsonHelper.textEquals(certificateType, "在职证明")) {
                if ("1".equals(companyTypeSet) && "1".equals(reasonEdited) && "1".equals(stampSet)) {
                    if (isReceiverComplete())
                        saveButton.setEnabled(true);
                    else
                        saveButton.setEnabled(false);
                } else
                    saveButton.setEnabled(false);
            } else if (JsonHelper.textEquals(certificateType, "勞動合同複印") || JsonHelper.textEquals(certificateType, "劳动合同复印")) {
                if ("1".equals(companyTypeSet) && "1".equals(reasonEdited)) {
                    if (isReceiverComplete())
                        saveButton.setEnabled(true);
                    else
                        saveButton.setEnabled(false);
                } else
                    saveButton.setEnabled(false);
            } else {
                // Any other type enables save once a type and a reason are given. This branch
                // never disables the button.
                if (("1".equals(typeSelected) && "1".equals(reasonEdited)))
                    saveButton.setEnabled(true);
            }
        }
    }


    /**
     * Shows a plain list dialog. The chosen text is read back from the dialog's own adapter, and
     * type selects which field, flag and code lookup it updates.
     */
    private void showOptionDialog(List<String> list, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The items are copied from the list at the moment the dialog opens, so entries that
        // arrive later do not appear in an already open dialog.
        String[] array = list.toArray(new String[0]);
        builder.setItems(array, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                ListView lv = alertDialog.getListView();
                Object o = lv.getAdapter().getItem(which);
                if (type == 0) {
                    reason.setText((String) o);
                    // Switching to the one-child reason hides and clears the child section back to
                    // placeholders. Attachments are removed when the adapter's isValid() is false.
                    if ("辦理一孩證件使用".equals((String) o) || "办理一孩证件使用".equals((String) o)) {
                        childLayout.setVisibility(View.GONE);
                        childName.setText("");
                        childName.setHint("请输入小孩姓名");
                        childSex.setText("请点击进行获取");
                        idType.setText("准生证");
                        idNumber.setText("");
                        idNumber.setHint("请输入证件号码");
                        childBirthday.setText("请点击进行获取");
                        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadList.getAdapter();
                        if (!adapter.isValid()) {
                            adapter.removeAllFile();
                        }
                    } else if ("辦理二孩證件使用".equals((String) o) || "办理二孩证件使用".equals((String) o)) {
                        // The two-child reason shows the child section with its errors hidden
                        // until the fields are edited.
                        childLayout.setVisibility(View.VISIBLE);
                        childNameError.setVisibility(View.GONE);
                        childIdError.setVisibility(View.GONE);
                    }
                    reasonEdited = "1";
                    updateSubmitButton();
                } else if (type == 1) {
                    marryStatus.setText((String) o);
                    // The marriage status choice is what sets reasonSelected, one of the flags the
                    // marriage completeness checks require.
                    reasonSelected = "1";
                    updateSubmitButton();
                } else if (type == 3) {
                    childSex.setText((String) o);
                    childSexSet = "1";
                    updateSubmitButton();
                } else if (type == 4) {
                    // Choosing a type rebuilds the visible sections, loads missing option lists,
                    // requests the page hint and resolves the type code. Leaving the marriage type
                    // clears the marriage fields back to placeholders.
                    typeSelected = "1";
                    certificateType.setText((String) o);
                    if (JsonHelper.textEquals(certificateType, "婚育證明") || JsonHelper.textEquals(certificateType, "婚育证明")) {
                        if (marryOptions.size() == 0)
                            loadColumnDesc("HR_CERTIFICATE_APPLY_B", "MARRY_CONDITION", 3);
                        if (!JsonHelper.textEquals(reason, ""))
                            reason.setHint("(不超过100字)");
                        attachmentLayout.setVisibility(View.VISIBLE);
                        partnerNameError.setVisibility(View.GONE);
                        partnerDeptError.setVisibility(View.GONE);
                        partnerIdError.setVisibility(View.GONE);
                        marryLayout.setVisibility(View.VISIBLE);
                    } else {
                        attachmentLayout.setVisibility(View.GONE);
                        marryLayout.setVisibility(View.GONE);
                        childLayout.setVisibility(View.GONE);
                        marryStatus.setText("请点击进行获取");
                        marryDate.setText("请点击进行获取");
                        partnerName.setText("");
                        partnerName.setHint("请输入配偶姓名");
                        partnerIdNumber.setText("");
                        partnerIdNumber.setHint("请输入配偶身份证号");
                        partnerDepartment.setText("");
                        partnerDepartment.setHint("请输入配偶工作单位");
                    }

                    // For the income type of a loaded application, the stored reason is written
                    // back into the reason field.
                    if ("收入證明".equals((String) o) || "收入证明".equals((String) o)) {
                        incomeRegionLayout.setVisibility(View.VISIBLE);
                        stampLayout.setVisibility(View.VISIBLE);
                        if (certificateApply != null)
                            reason.setText(certificateApply.getCertificateReason());
                        dataLoader.queryPageHint(getActivity(), new TextSetCallback(EmployeeInfoFragment.this), "M005031");
                        if (incomeIntervalOptions.size() == 0) {
                            loadColumnDesc("HR_CERTIFICATE_APPLY_B", "INCOME_INTERVAL", 4);
                        }
                        if (stampOptions.size() == 0) {
                            loadColumnDesc("HR_CERTIFICATE_APPLY_B", "STAMP_TYPE", 7);
                        }
                    } else if ("在職證明".equals((String) o) || "在职证明".equals((String) o)) {
                        incomeRegionLayout.setVisibility(View.GONE);
                        stampLayout.setVisibility(View.VISIBLE);
                        if (stampOptions.size() == 0) {
                            loadColumnDesc("HR_CERTIFICATE_APPLY_B", "STAMP_TYPE", 7);
                        }
                        dataLoader.queryPageHint(getActivity(), new TextSetCallback(EmployeeInfoFragment.this), "M005032");
                    } else if ("勞動合同複印".equals((String) o) || "劳动合同复印".equals((String) o)) {
                        incomeRegionLayout.setVisibility(View.GONE);
                        stampLayout.setVisibility(View.GONE);
                        dataLoader.queryPageHint(getActivity(), new TextSetCallback(EmployeeInfoFragment.this), "M005033");
                    }

                    // Scans every entry, so a later entry with the same display text wins. Text
                    // that matches nothing keeps the previous code. The scan needs certTypeColumns
                    // from the index 0 load.
                    for (int i = 0; i < certTypeColumns.size(); i++) {
                        if (certificateType.getText().toString().equals(certTypeColumns.get(i).getValueDesc()))
                            certTypeNo = certTypeColumns.get(i).getColumnValue();
                    }
                    updateSubmitButton();
                } else if (type == 5) {
                    // Changing the id type only swaps the error message text. The number is not
                    // re-validated until it is edited.
                    idType.setText((String) o);
                    if ("准生證".equals((String) o) || "准生证".equals((String) o)) {
                        childIdError.setText(getResources().getString(R.string.cashgiftyanzheng));
                    } else if ("身份證".equals((String) o) || "身份证".equals((String) o)) {
                        childIdError.setText(getResources().getString(R.string.cashgiftyanzhengidcard));
                    }
                } else if (type == 6) {
                    // The income choice records its flag and resolves its stored code by matching
                    // display texts, as the stamp and receiver branches below do.
                    incomeRegionSet = "1";
                    incomeRegion.setText((String) o);
                    for (int i = 0; i < incomeColumns.size(); i++) {
                        if (incomeRegion.getText().toString().equals(incomeColumns.get(i).getValueDesc()))
                            incomeInterval = incomeColumns.get(i).getColumnValue();
                    }
                    updateSubmitButton();
                } else if (type == 7) {
                    stampSet = "1";
                    stampType.setText((String) o);
                    for (int i = 0; i < stampColumns.size(); i++) {
                        if (stampType.getText().toString().equals(stampColumns.get(i).getValueDesc()))
                            stampTypeNo = stampColumns.get(i).getColumnValue();
                    }
                    updateSubmitButton();
                } else if (type == 8) {
                    // Picking a receiver sets companyTypeSet, which the new-form save rules check.
                    // Only the proxy option shows the sub-receiver rows.
                    companyTypeSet = "1";
                    receiver.setText((String) o);
                    if ("代領".equals((String) o) || "代领".equals((String) o)) {
                        subReceiverNoLayout.setVisibility(View.VISIBLE);
                        subReceiverNameLayout.setVisibility(View.VISIBLE);
                    } else {
                        subReceiverNoLayout.setVisibility(View.GONE);
                        subReceiverNameLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < receiverColumns.size(); i++) {
                        if (receiver.getText().toString().equals(receiverColumns.get(i).getValueDesc()))
                            receiverType = receiverColumns.get(i).getColumnValue();
                    }
                    updateSubmitButton();
                } else if (type == 9) {
                    // Entries come from searchEmployee as "number-name-department", and the text
                    // before the first "-" is taken as the employee number. For example,
                    // "A1-Lee-Ops" gives "A1".
                    String s = (String) o;
                    String num = s.substring(0, s.indexOf("-"));
                    // A non-empty number fills the field and marks the proxy valid. An empty one
                    // marks it invalid and clears the number field if it had text.
                    if (!num.equals("")) {
                        subReceiverNo.setText(num);
                        subReceiverValid = "1";
                        subReceiverFilled = "1";
                    } else {
                        subReceiverValid = "0";
                        subReceiverFilled = "0";
                        if (subReceiverNo.getText().toString() == null || JsonHelper.textEquals(subReceiverNo, "")) {
                        } else {
                            subReceiverNo.setHint("将由姓名获得");
                            subReceiverNo.setText("");
                        }
                    }
                    updateSubmitButton();
                }
                // The dialog is dismissed after every choice, whatever its type.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Looks up employees by the typed name and resolves the proxy's employee number. This request
     * passes false and null instead of a progress message.
     */
    public void searchEmployee(String name) {
        // The choice list is replaced on each search, so only the latest results are offered.
        employeeNames = new ArrayList<>();
        RequestType requestType = RequestType.POST;
        String url = Urls.queryDepartEmpListByName.getValue();
        String token = AppUtil2.getToken(getActivity());
        final HashMap<String, Object> params = JsonHelper.mapOfOne("userName", name);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, requestType, url,
                params, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray jsonArray = jsonObject.getJSONArray("members");
                    List<Employee> memberArray = null;
                    // A missing or empty "members" array clears the number, shows the no-data
                    // toast and returns before updateSubmitButton. The subReceiver flags keep
                    // their previous values.
                    if (jsonArray != null && jsonArray.size() != 0) {
                        memberArray = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<Employee>>() {
                        }.getType());
                        if (memberArray != null && memberArray.size() > 0) {
                            // A single match fills the number directly. Several matches open a
                            // type 9 choice list and hide the keyboard so the list is not covered.
                            if (memberArray.size() == 1) {
                                String s = memberArray.get(0).getEmpNo();
                                // A single match with an empty employee number clears the field
                                // and marks the proxy invalid, but only when the field already had
                                // text; otherwise the flags stay as they were.
                                if (!s.equals("")) {
                                    subReceiverNo.setText(s);
                                    subReceiverValid = "1";
                                    subReceiverFilled = "1";
                                } else {
                                    if (subReceiverNo.getText().toString() == null || JsonHelper.textEquals(subReceiverNo, "")) {
                                    } else {
                                        subReceiverNo.setHint("将由姓名获得");
                                        subReceiverNo.setText("");
                                        subReceiverValid = "0";
                                        subReceiverFilled = "0";
                                    }
                                }
                            } else {
                                for (int i = 0; i < memberArray.size(); i++) {
                                    employeeNames.add(memberArray.get(i).getEmpNo() + "-" +
                                            memberArray.get(i).getEmpName() + "-" + memberArray.get(i).getDeptDesc());
                                }
                                showOptionDialog(employeeNames, 9);
                                InputMethodUtil.getInstance(getActivity()).hideKeyboard();
                            }
                        } else {
                            // Reached when the array was non-empty but Gson produced no employees.
                            // The proxy is marked invalid and the number cleared.
                            subReceiverValid = "0";
                            subReceiverFilled = "0";
                            subReceiverNo.setHint("将由姓名获得");
                            subReceiverNo.setText("");
                        }

                    } else {
                        memberArray = new ArrayList<>();
                        subReceiverNo.setText("");
                        subReceiverNo.setHint("将由姓名获得");
                        Toast.makeText(getActivity(), "查询无数据！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Runs after a failed request and after any result handled above, except the
                // empty-array case, which returned earlier. For the multiple-match case, the later
                // choice triggers its own check.
                updateSubmitButton();
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }
}
