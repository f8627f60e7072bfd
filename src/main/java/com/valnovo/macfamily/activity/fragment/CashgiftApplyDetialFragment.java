/*
 * Shows a marriage or childbirth cash gift application for the signed-in employee, either as a new
 * form or filled from an application passed as JSON in the activity intent, and lets the user
 * edit, save and submit it. onCreateView wires the views, starts the personal-info and performance
 * requests and calls loadEmployeeInfo, which polls every 100 ms until the employee field is set
 * and then fills the form. While the user types, listeners set string flags ("1" meaning valid)
 * that updateSaveButton combines to enable Save. Save runs the Saripaar validator;
 * onValidationSucceeded then posts either an insert or an update. Submit opens the workflow
 * activity, whose result closes the screen.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.CashgiftApplyDetialShuomActivity;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.file.adapter.UploadImageAdapter;
import com.valnovo.macfamily.util.AffixLoader;
import com.valnovo.macfamily.util.DialogHelper;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Past;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks for its own views and receives Saripaar results. The field cashgift decides the
 * mode: null means a new application, non-null means a loaded one, which starts read-only.
 */
public class CashgiftApplyDetialFragment extends BaseToolbarFragment implements View.OnClickListener, Validator.ValidationListener {
    /**
     * Holds the Save and Submit buttons. It is shown for a new form, and for a loaded one only
     * when status is "0", or "X" on a non-tablet.
     */
    private LinearLayout btnContainer;
    @NotEmpty(emptyText = "请点击进行获取", message = "孩子出生日期不能为空", sequence = 1, trim = true)
    @Order(7)
    TextView childBirthDateText;
    @NotEmpty(emptyText = "请输入小孩姓名", message = "孩子姓名不能为空", sequence = 1, trim = true)
    @Order(8)
    EditText childNameText;
    /**
     * The regex needs at least six characters from the class. For example, "AB1234" passes and
     * "AB12" fails.
     */
    @NotEmpty(emptyText = "请输入生育证号", message = "生育证号不能为空", sequence = 1, trim = true)
    @Order(9)
    @Pattern(message = "请输入6位以上的生育证号", regex = "[a-zA-z0-9]{6,}", sequence = 1)
    EditText bearCardNoText;
    /**
     * Shows "是" or "否", or a placeholder. Several methods compare its text with these literal
     * strings to decide which spouse fields are required.
     */
    TextView companyClientText;
    private RecyclerView uploadImageView; //附件
    Button saveBtn;
    Button submitBtn;
    /**
     * Status code of the loaded application. The codes "0", "X", "1", "2" and "S" are handled in
     * loadEmployeeInfo.
     */
    private String applyStatus;
    /**
     * Form number of the loaded application, sent as "OrderNo" when submitting.
     */
    String orderNo;
    /**
     * Header id of the loaded application. When it is non-null, save performs an update instead of
     * an insert.
     */
    Long cashgiftApplyHId;
    Long cashgiftApplyBId;
    /**
     * Performance level copied as-is into each application built by buildCashgiftApply.
     */
    String prePerformance;
    /**
     * Set to "I1" when a new form is filled.
     */
    private String operateFlag;
    /**
     * The application last built for an insert. onValidationSucceeded uses it as the no-change
     * baseline when cashgift is null.
     */
    private CashgiftApplyB insertedCashgift;
    /**
     * Application parsed from the intent extra "fragment.cashgift"; null for a new form.
     */
    CashgiftApplyB cashgift;
    /**
     * The signed-in employee's record. buildCashgiftApply, checkUnchanged, onCashTypeSelected and
     * the date picker dereference it, and loadEmployeeInfo waits until it is non-null.
     */
    Employee employee;
    /**
     * Built in onCreate over this fragment's annotated fields and run in BURST mode, so every
     * failing rule is reported in a single onValidationFailed call.
     */
    private Validator validator;
    /**
     * Choices shown in the company-client dialog, index 0 "是" and index 1 "否".
     */
    private String[] arr;
    /**
     * True for a loaded application in any status other than "0". onCreateView shows the progress
     * link only when it is true.
     */
    private boolean isNew;
    /**
     * Result of the last checkUnchanged call. Submit proceeds only when it is true.
     */
    public boolean unchanged;
    /**
     * While true, updateSaveButton leaves the Save button untouched on a new form.
     */
    public boolean saveLocked;
    private TextView explainText;
    TextView childNameTip;
    TextView bearCardNoTip;
    TextView partnerEmpNoTip;
    private TextView formNoText;
    private TextView partnerNameTip;
    private TextView createrText;
    private TextView partnerIdCardTip;
    private TextView groupDateText;
    private TextView birthDateText;
    /**
     * The *Valid string fields act as flags for updateSaveButton: "1" means the field passed its
     * check, while null or "0" means it has not.
     */
    private String partnerNameValid;
    private TextView applyAgeText;
    private String partnerIdCardValid;
    private TextView ziWeiText;
    private String childNameValid;
    private TextView groupAgeText;
    private String bearCardNoValid;
    /**
     * Phone number must be exactly 11 characters.
     */
    @Length(max = 11, message = "手机号码为11位", min = 11, sequence = 1)
    @Order(1)
    private TextView telNoText;
    private String marryDateValid;
    private TextView weixinNoText;
    private String childBirthDateValid;
    private TextView progressText;
    /**
     * Only ever set to "1", once the upload adapter reports an attachment number change.
     */
    private String affixValid;
    TextView cashgiftTypeText;
    /**
     * Shows the confirmation dialog before a submit starts the workflow.
     */
    private AffixLoader mAdapter;
    private TextView statusText;
    View rootView;
    /**
     * Filled from the "cash" value that loadCashAmount receives.
     */
    @NotEmpty(message = "礼金金额不能为空", sequence = 1)
    @Order(2)
    private TextView cashAmountText;
    /**
     * Kept so that the first item's title can switch between "编辑" and "取消". handleBackPress reads
     * that title to decide whether to ask before closing.
     */
    private Menu menu;
    private LinearLayout marryContainer;
    /**
     * Type-selection popup, built on the first click and reused afterwards.
     */
    PopupWindow popupWindow;
    private LinearLayout marryExtraContainer;
    LinearLayout registDateLayout;
    private LinearLayout affixLayout;
    LinearLayout partnerEmpNoLayout;
    LinearLayout noCompanyLayout;
    /**
     * Partner employee number: 3 to 9 characters, matched case-insensitively as letters or digits
     * followed by at least two digits. For example, "AB12" passes and "A1" fails on length.
     */
    @Length(max = 9, message = "工号长度超出限制", min = 3, sequence = 1)
    @NotEmpty(emptyText = "请输入配偶工号", message = "配偶工号不能为空", sequence = 1, trim = true)
    @Order(3)
    @Pattern(caseSensitive = false, message = "工号格式不正确，请重新输入", regex = "[A-Z0-9]+\\d{2,}")
    EditText partnerEmpNoText;
    @NotEmpty(emptyText = "请输入配偶姓名", message = "配偶姓名不能为空", sequence = 1, trim = true)
    @Order(4)
    EditText partnerNameText;
    /**
     * Accepts 15 digits, 18 digits, or 17 digits followed by X or x.
     */
    @NotEmpty(emptyText = "请输入配偶身份证号", message = "配偶身份证号不能为空", sequence = 1, trim = true)
    @Order(5)
    @Pattern(message = "身份证格式不正确", regex = "(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))", sequence = 2)
    EditText partnerIdCardNoText;
    @NotEmpty(emptyText = "请点击进行获取", message = "结婚日期不能为空", sequence = 1, trim = true)
    @Order(6)
    @Past(dateFormat = "yyyy年MM月dd日", message = "日期格式不对", sequence = 2)
    private TextView marryDateText;
    LinearLayout childContainer;
    /**
     * Starts as "1" and is not reassigned in this class, so the employee-number condition in
     * updateSaveButton holds.
     */
    private String empNoValid = "1"; // 判断工号是否有效

    // 放弃编辑时恢复已有申请的数据，新申请则清空表单
    static void resetForm(CashgiftApplyDetialFragment fragment) {
        // A loaded application is refilled from cashgift by loadEmployeeInfo after its 100 ms
        // delay, not immediately.
        if (fragment.cashgift != null) {
            fragment.loadEmployeeInfo();
        } else {
            fragment.cashgiftTypeText.setText("请选择");
            fragment.cashAmountText.setText("");
            // The date and company-client fields go back to the R.string.pleaselect resource text
            // rather than an empty string.
            int select = R.string.pleaselect;
            fragment.companyClientText.setText(select);
            fragment.partnerEmpNoText.setText("");
            fragment.partnerNameText.setText("");
            fragment.partnerIdCardNoText.setText("");
            fragment.marryDateText.setText(select);
            fragment.childBirthDateText.setText(select);
            fragment.childNameText.setText("");
            fragment.bearCardNoText.setText("");
            // Uploaded files are cleared only when the adapter's isValid() returns false.
            if (!((UploadImageAdapter) fragment.uploadImageView.getAdapter()).isValid()) {
                ((UploadImageAdapter) fragment.uploadImageView.getAdapter()).removeAllFile();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new AffixLoader(getActivity());
        arr = new String[]{"是", "否"};
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String newValue = intent.getStringExtra("fragment.cashgift");
            this.cashgift = JSON.parseObject(newValue, CashgiftApplyB.class);
            // Copies the ids, status and form number out of the parsed application. These fields
            // stay null for a new form.
            if (cashgift != null) {
                this.applyStatus = cashgift.getStatus();
                this.cashgiftApplyHId = cashgift.getCashgiftApplyHId();
                this.cashgiftApplyBId = cashgift.getCashgiftApplyBId();
                this.orderNo = cashgift.getFormNo();
                cashgift.getApplyLongevityId();
            }
        }

        // The options menu is shown for a new form, for status "0", and for "X" on a non-tablet.
        // Other statuses are view-only.
        if (cashgiftApplyHId != null) {
            if ("0".equals(applyStatus) || ("X".equals(applyStatus) && !UserUtil.isTablet(getActivity()))) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);
            }
            // For example, status "S" gives isNew true, which later shows the progress link.
            if ("0".equals(applyStatus)) {
                isNew = false;
            } else {
                isNew = true;
            }
        } else {
            setHasOptionsMenu(true);
        }
        // Created here because Validator scans this fragment's annotated fields. The listener is
        // attached in onCreateView.
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.BURST);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with a fresh MenuInflater from the activity, not with the inflater
        // passed in.
        MenuInflater menuInflater = new MenuInflater(getActivity());
        menuInflater.inflate(R.menu.bianji_menu, menu);
        this.menu = menu;
        // A new form offers "取消" and a loaded one offers "编辑". loadEmployeeInfo sets the same
        // title again once the data is filled.
        if (cashgiftApplyHId == null) {
            menu.getItem(0).setTitle(new DialogHelper().translate("取消"));
        } else {
            menu.getItem(0).setTitle(new DialogHelper().translate("编辑"));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cashgift_apply_detail, container, false);

        // Tip views sit next to their inputs and are hidden when the field's check passes.
        childNameTip = (TextView) rootView.findViewById(R.id.yanzheng);
        bearCardNoTip = (TextView) rootView.findViewById(R.id.yanzhengtwo);
        partnerEmpNoTip = (TextView) rootView.findViewById(R.id.yanzhengempno);
        partnerNameTip = (TextView) rootView.findViewById(R.id.yanzhengempname);
        partnerIdCardTip = (TextView) rootView.findViewById(R.id.yanzhengidcard);

        formNoText = (TextView) rootView.findViewById(R.id.formNoText);
        createrText = (TextView) rootView.findViewById(R.id.createrText);
        groupDateText = (TextView) rootView.findViewById(R.id.groupDateText);
        birthDateText = (TextView) rootView.findViewById(R.id.BirthDateText);
        applyAgeText = (TextView) rootView.findViewById(R.id.applyAgeText);
        ziWeiText = (TextView) rootView.findViewById(R.id.ziWeiText);
        groupAgeText = (TextView) rootView.findViewById(R.id.groupAgeText);
        telNoText = (TextView) rootView.findViewById(R.id.telNoText);
        weixinNoText = (TextView) rootView.findViewById(R.id.weixinNoText);
        btnContainer = (LinearLayout) rootView.findViewById(R.id.btnContainer);
        cashgiftTypeText = (TextView) rootView.findViewById(R.id.cashgiftTypeText);
        companyClientText = (TextView) rootView.findViewById(R.id.iscompanyclient);
        cashAmountText = (TextView) rootView.findViewById(R.id.cashgifPayText);
        statusText = (TextView) rootView.findViewById(R.id.statusText);
        affixLayout = (LinearLayout) rootView.findViewById(R.id.fujian);
        marryContainer = (LinearLayout) rootView.findViewById(R.id.marryCasgiftContainer);
        marryExtraContainer = (LinearLayout) rootView.findViewById(R.id.marryCasgiftContainerss);
        registDateLayout = (LinearLayout) rootView.findViewById(R.id.lingzhengdate);
        noCompanyLayout = (LinearLayout) rootView.findViewById(R.id.nocompany);
        partnerEmpNoText = (EditText) rootView.findViewById(R.id.partnerEmpNoText);
        partnerNameText = (EditText) rootView.findViewById(R.id.partnerNameText);
        partnerIdCardNoText = (EditText) rootView.findViewById(R.id.partnerIdCardNoText);
        marryDateText = (TextView) rootView.findViewById(R.id.marryDateText);

        childContainer = (LinearLayout) rootView.findViewById(R.id.childCashgiftContainer);
        partnerEmpNoLayout = (LinearLayout) rootView.findViewById(R.id.partnerEmpNoLinear);
        childBirthDateText = (TextView) rootView.findViewById(R.id.childDateateOfBirthText);
        childNameText = (EditText) rootView.findViewById(R.id.childNameText);
        bearCardNoText = (EditText) rootView.findViewById(R.id.bearCardNoText);

        saveBtn = (Button) rootView.findViewById(R.id.saveBtn);
        submitBtn = (Button) rootView.findViewById(R.id.submitBtn);
        progressText = (TextView) rootView.findViewById(R.id.detail_jindu);

        explainText = (TextView) rootView.findViewById(R.id.detail_shuom);
        //详情界面添加多张图片
        uploadImageView = (RecyclerView) rootView.findViewById(R.id.upload_image);
        // Horizontal list with reverseLayout set to true, so items are laid out from the end side.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        uploadImageView.setLayoutManager(manager);
        uploadImageView.setHasFixedSize(false);

        // The upload adapter gets its upload, query and delete endpoints, the "cashgift" directory
        // and grouped photo mode, and starts in edit mode. disableEditing later calls cancelEdit
        // on it.
        UploadImageAdapter imageAdapter = new UploadImageAdapter(this, getActivity(), new ArrayList());
        imageAdapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        imageAdapter.setQueryImgUrl(Urls.queryAffix.getValue());
        imageAdapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        imageAdapter.setDir("cashgift");
        imageAdapter.setIsGroup("Y");
        imageAdapter.setIsStoreFjf("N");
        imageAdapter.setIsHaveMSImg("N");
        imageAdapter.setFileType("photo");
        imageAdapter.setEdit();
        // Any attachment-number change marks the attachment requirement as met and re-evaluates
        // Save.
        imageAdapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
            @Override
            public void onAffixNoChanged() {
                affixValid = "1";
                updateSaveButton(CashgiftApplyDetialFragment.this);
            }
        });
        uploadImageView.setAdapter(imageAdapter);

        explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CashgiftApplyDetialShuomActivity.class);
                startActivity(intent);
            }
        });

        // On focus the tip is shown and the text is aligned left for a new form. On leaving,
        // non-blank text marks the name valid; blank text leaves the flag unchanged.
        childNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    childNameTip.setVisibility(View.VISIBLE);
                    if (cashgift != null) {
                        childNameText.setGravity(Gravity.RIGHT);
                    } else {
                        childNameText.setGravity(Gravity.LEFT);
                    }
                } else {
                    childNameText.setGravity(Gravity.RIGHT);
                    if (childNameText.getText().toString() != null && !"".equals(childNameText.getText().toString().trim())) {
                        childNameValid = "1";
                        childNameTip.setVisibility(View.GONE);
                    }
                    updateSaveButton(CashgiftApplyDetialFragment.this);
                }

            }
        });

        childNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, not the total length. Any
                // deletion therefore sets the flag to "0" until the next insertion or until focus
                // leaves.
                if (count > 0) {
                    childNameValid = "1";
                    childNameTip.setVisibility(View.GONE);
                } else {
                    childNameTip.setVisibility(View.VISIBLE);
                    childNameValid = "0";
                }
                updateSaveButton(CashgiftApplyDetialFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // On focus the tip is shown. On leaving, the whole text is re-checked against the pattern
        // and the flag is set to "1" or "0".
        bearCardNoText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bearCardNoTip.setVisibility(View.VISIBLE);
                    if (null != bearCardNoText.getText().toString() && !"".equals(bearCardNoText.getText().toString().trim())) {
                        bearCardNoText.setGravity(Gravity.RIGHT);
                    } else {
                        bearCardNoText.setGravity(Gravity.LEFT);
                    }

                } else {
                    bearCardNoText.setGravity(Gravity.RIGHT);
                    // For example, "AB1234" sets "1" and hides the tip, while "AB12" sets "0".
                    if (bearCardNoText.getText().toString().matches("[a-zA-z0-9]{6,}")) {
                        bearCardNoValid = "1";
                        bearCardNoTip.setVisibility(View.GONE);
                    } else {
                        bearCardNoValid = "0";
                    }
                    updateSaveButton(CashgiftApplyDetialFragment.this);
                }
            }
        });

        bearCardNoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the name watcher, this one checks the full current text, so deletions are
                // judged by what remains.
                if (bearCardNoText.getText().toString().matches("[a-zA-z0-9]{6,}")) {
                    bearCardNoValid = "1";
                    bearCardNoTip.setVisibility(View.GONE);

                } else {
                    bearCardNoTip.setVisibility(View.VISIBLE);
                    bearCardNoValid = "0";
                }
                updateSaveButton(CashgiftApplyDetialFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only adjusts the tip and alignment. The employee number's validity is decided by the
        // text watcher and the server lookup.
        partnerEmpNoText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    if (null != partnerEmpNoText.getText().toString() && !"".equals(partnerEmpNoText.getText().toString().trim())) {
                        partnerEmpNoTip.setVisibility(View.GONE);
                        partnerEmpNoText.setGravity(Gravity.RIGHT);
                    } else {
                        partnerEmpNoTip.setVisibility(View.VISIBLE);
                        partnerEmpNoText.setGravity(Gravity.LEFT);
                    }
                } else {
                    partnerEmpNoText.setGravity(Gravity.RIGHT);
                }
            }
        });
        partnerEmpNoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uppercasing and lookup happen only while the spouse is marked as a company
                // employee ("是").
                if (companyClientText.getText().toString().equals("是")) {
                    String currentText = s.toString().toUpperCase(Locale.getDefault());
                    // setText re-enters this watcher with the uppercased text, which then matches
                    // and skips this branch. The cursor is moved to the end.
                    if (!s.toString().equals(currentText)) {
                        partnerEmpNoText.setText(currentText.trim());
                        partnerEmpNoText.setSelection(s.length());
                    }

                    // Two shapes trigger a server lookup: letters followed by exactly seven
                    // digits, such as "AB1234567", or exactly five digits, such as "12345".
                    // Anything else shows the tip and re-evaluates Save.
                    if (currentText.matches("[A-Z]+\\d{7}") || currentText.matches("\\d{5}")) {
                        partnerEmpNoTip.setVisibility(View.GONE);
                        checkPartnerEmpNo(partnerEmpNoText.getText().toString().trim());
                    } else {
                        partnerEmpNoTip.setVisibility(View.VISIBLE);
                        updateSaveButton(CashgiftApplyDetialFragment.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        partnerNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (null != partnerNameText.getText().toString() && !"".equals(partnerNameText.getText().toString().trim())) {
                        partnerNameText.setGravity(Gravity.RIGHT);
                        partnerNameTip.setVisibility(View.GONE);
                    } else {
                        partnerNameTip.setVisibility(View.VISIBLE);
                        partnerNameText.setGravity(Gravity.LEFT);
                    }
                } else {
                    partnerNameText.setGravity(Gravity.RIGHT);
                    if (null != partnerNameText.getText().toString() && !"".equals(partnerNameText.getText().toString().trim())) {
                        partnerNameValid = "1";
                        partnerNameTip.setVisibility(View.GONE);
                    } else {
                        partnerNameValid = "0";
                    }
                    updateSaveButton(CashgiftApplyDetialFragment.this);
                }
            }
        });
        partnerNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    // Typing a name while the spouse is a company employee but no employee number
                    // is entered opens a dialog. Its button clears the name, which re-enters this
                    // watcher with count 0 and sets the flag to "0".
                    if (companyClientText.getText().toString().equals("是") && partnerEmpNoText.getText().toString().equals("")) {
                        CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("   请先输入配偶工号！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                partnerNameText.setText("");
                                dialog.dismiss();
                            }
                        }).create();
                        dialog.show();
                    } else {
                        partnerNameValid = "1";
                        partnerNameTip.setVisibility(View.GONE);
                    }
                } else {
                    partnerNameTip.setVisibility(View.VISIBLE);
                    partnerNameValid = "0";
                }
                updateSaveButton(CashgiftApplyDetialFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        partnerIdCardNoText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (null != partnerIdCardNoText.getText().toString() && !"".equals(partnerIdCardNoText.getText().toString().trim())) {
                        partnerIdCardTip.setVisibility(View.GONE);
                        partnerIdCardNoText.setGravity(Gravity.RIGHT);
                    } else {
                        partnerIdCardTip.setVisibility(View.VISIBLE);
                        partnerIdCardNoText.setGravity(Gravity.LEFT);
                    }
                } else {
                    partnerIdCardNoText.setGravity(Gravity.RIGHT);
                    String trim = partnerIdCardNoText.getText().toString().trim();
                    if (trim.matches("(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))")) {
                        partnerIdCardValid = "1";
                        partnerIdCardTip.setVisibility(View.GONE);
                    } else {
                        partnerIdCardValid = "0";
                    }
                    updateSaveButton(CashgiftApplyDetialFragment.this);
                }

            }
        });
        partnerIdCardNoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only insertions are checked here. Deleting characters changes neither the flag
                // nor the tip until focus leaves.
                if (count > 0) {
                    if (companyClientText.getText().toString().equals("是") && partnerEmpNoText.getText().toString().equals("")) {
                        CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("   请先输入配偶工号！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                partnerIdCardNoText.setText("");
                                dialog.dismiss();
                            }
                        }).create();
                        dialog.show();
                    } else {
                        // For example, "12345678901234567X" (17 digits and X) sets "1", while a
                        // 16-digit string sets "0" and shows the tip.
                        if (partnerIdCardNoText.getText().toString().trim().matches("(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))")) {
                            partnerIdCardValid = "1";
                            partnerIdCardTip.setVisibility(View.GONE);
                        } else {
                            partnerIdCardTip.setVisibility(View.VISIBLE);
                            partnerIdCardValid = "0";
                        }
                        updateSaveButton(CashgiftApplyDetialFragment.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Requests the signed-in user's personal info with a loading message and hands the
        // response to PersonalInfoCallback with this fragment.
        HttpRequestUtil.HttpRequestBuilder request = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        request.get();
        request.url(Urls.queryPersonalInfo.getValue());
        request.token(SessionUtil.getAuthorization((Context) getActivity()));
        request.loading("个人信息加载中");
        request.json();
        request.callback(new PersonalInfoCallback(this));
        request.execute();

        // 获取绩效等级
        HttpRequestUtil.HttpRequestBuilder request1 = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        request1.get();
        request1.url(Urls.queryPrePerformanceByEmpNo.getValue());
        request1.token(SessionUtil.getAuthorization((Context) getActivity()));
        request1.json();
        request1.callback(new PrePerformanceCallback(this));
        request1.execute();

        // Queues the first fill. It keeps retrying until employee is non-null, so it does not
        // depend on the order in which the two requests answer.
        loadEmployeeInfo();

        cashgiftTypeText.setOnClickListener(this);
        companyClientText.setOnClickListener(this);
        marryDateText.setOnClickListener(this);
        childBirthDateText.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        progressText.setOnClickListener(this);
        validator.setValidationListener(this);
        // A loaded application starts read-only, and a second fill is queued. When the buttons are
        // shown, Save starts disabled and Submit enabled.
        if (cashgift != null) {
            disableEditing();
            this.loadEmployeeInfo();
            if ("0".equals(applyStatus) || ("X".equals(this.applyStatus) && !UserUtil.isTablet(getActivity()))) {
                btnContainer.setVisibility(View.VISIBLE);
                saveBtn.setEnabled(false);
                submitBtn.setEnabled(true);

            } else {
                btnContainer.setVisibility(View.GONE);
            }
            // The progress link is shown only when isNew is true, that is for statuses other than
            // "0".
            if (isNew) {
                progressText.setVisibility(View.VISIBLE);
            } else {
                progressText.setVisibility(View.GONE);
            }
        } else {
            // On a new form both buttons start disabled. Save is turned on later by
            // updateSaveButton.
            btnContainer.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(false);
            submitBtn.setEnabled(false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        DialogHelper.init(getActivity());
        DialogHelper.GuideBuilder b = new DialogHelper.GuideBuilder();
        JSONObject jsonObject1 = DialogHelper.GuideBuilder.item("此项将由系统自动生成", rootView
                .findViewById(R.id.formNoText));
        b.items.add(jsonObject1);
        JSONObject jsonObject3 = DialogHelper.GuideBuilder.item("暂无数据", rootView
                .findViewById(R.id.weixinNoText));
        b.items.add(jsonObject3);
        JSONObject jsonObject4 = DialogHelper.GuideBuilder.item("注:结婚礼金申请需上传结婚证；生育礼金申请需上传结婚证、出生证、准生证。", rootView
                .findViewById(R.id.cl_n));
        b.items.add(jsonObject4);

        JSONObject jsonObject15 = DialogHelper.GuideBuilder.item("礼金申请", new CashgiftTitleCallback(this));
        b.items.add(jsonObject15);

        JSONObject jsonObject5 = DialogHelper.GuideBuilder.item("请输入配偶姓名", new PartnerNameHintCallback(this));
        b.items.add(jsonObject5);
        JSONObject jsonObject6 = DialogHelper.GuideBuilder.item("请输入配偶身份证号", new PartnerIdCardHintCallback(this));
        b.items.add(jsonObject6);


        b.show();
        // On API 24 and above, every view under rootView except cl_n is collected and passed to
        // translateViews.
        int[] ignoreViewIds = {R.id.cl_n};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray ignoreViews = new JSONArray();

            DialogHelper.collectViews(rootView, ignoreViews, ignoreViewIds);
            DialogHelper.translateViews(ignoreViews, 50);
        }
    }

    @Override
    public void onClick(View v) {

        // One handler serves every clickable view registered in onCreateView, chosen by view id.
        switch (v.getId()) {
            case R.id.cashgiftTypeText:
                // The popup's width is taken from the type field when the popup is first built, so
                // it keeps that width on later openings.
                if (popupWindow == null) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View popupWindowView = inflater.inflate(R.layout.window_sort, null);

                    ListView listView = (ListView) popupWindowView.findViewById(R.id.listView);
                    // The list order is "生育" first and "结婚" second, matching the index meaning
                    // that onCashTypeSelected expects.
                    String[] categories = new String[]{
                            new DialogHelper().translate("生育"),
                            new DialogHelper().translate("结婚")
                    };
                    listView.setAdapter(new SelectOptionAdapter(getActivity(), categories));
                    listView.setDividerHeight(0);

                    listView.setOnItemClickListener(new PopupOptionClickListener(this, categories));

                    popupWindow = new PopupWindow(popupWindowView);
                    popupWindow.setWidth(cashgiftTypeText.getWidth());
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    popupWindow.update();
                }
                popupWindow.showAsDropDown(cashgiftTypeText);
                break;
            case R.id.childDateateOfBirthText:
                showDatePicker(childBirthDateText.getText().toString());
                break;
            // Reads cashgift, which is non-null only for a loaded application, and opens the
            // workflow view for its form number and header id.
            case R.id.detail_jindu: {
                String jsonStr = JSON.toJSONString(employee);
                Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                intent.putExtra("OrderNo", cashgift.getFormNo());
                intent.putExtra("FormNo", "HRM038-FJZJ-NEW");
                intent.putExtra("EmployeeStr", jsonStr);
                intent.putExtra("HId", cashgift.getCashgiftApplyHId().toString());
                intent.putExtra("status", cashgift.getStatus());
                startActivity(intent);
                break;
            }
            // Offers "是" or "否". The choice is handled by CompanyClientItemListener.
            case R.id.iscompanyclient: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(arr, new CompanyClientItemListener(this));
                builder.create().show();
                break;
            }
            case R.id.marryDateText:
                showDatePicker(this.marryDateText.getText().toString());
                break;
            // A loaded application goes straight to Saripaar. A new form first checks that the
            // date for the chosen type has been picked, and shows a prompt when the type is still
            // "请选择".
            case R.id.saveBtn:
                if (cashgift != null) {
                    validator.validate();
                } else if (cashgiftTypeText.getText().toString().equals("结婚")) {
                    // The placeholder "请点击进行获取" means no marriage date has been picked yet.
                    if (!marryDateText.getText().toString().equals("请点击进行获取")) {
                        validateForm();
                    } else {
                        Dialog positive = new CustomDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("请选择结婚日期").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        positive.show();
                    }
                } else if (cashgiftTypeText.getText().toString().equals("生育")) {
                    if (!childBirthDateText.getText().toString().equals("请点击进行获取")) {
                        validateForm();
                    } else {
                        Dialog positive = new CustomDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("请选择生育日期").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        positive.show();
                    }
                } else if (cashgiftTypeText.getText().toString().equals("请选择")) {
                    Dialog positive = new CustomDialog.Builder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage("         请选择礼金类别!")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }).create();
                    positive.show();
                }
                break;
            // Submit requires the form to match the loaded application (unchanged true); otherwise
            // the user is told to save first. With cashgift null, checkUnchanged leaves the flag
            // as it was.
            case R.id.submitBtn:
                checkUnchanged();
                if (unchanged) {
                    UploadImageAdapter uploadImageAdapter = (UploadImageAdapter) uploadImageView.getAdapter();
                    // When the adapter reports isValid, the R.string.lijinzhu notice is shown
                    // instead of submitting.
                    if (uploadImageAdapter.isValid()) {

                        CustomDialog lijinzhu = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage(new StringBuilder().append("      ").append(getResources().getString(R.string.lijinzhu)).toString()).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        lijinzhu.show();

                    } else {
                        // After the AffixLoader confirmation, the workflow activity is started
                        // with the header id, the state-update URL and request code 3.
                        mAdapter
                                .confirm(getActivity(), new AffixLoader.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object result) {
                                        String jsonStr = JSON.toJSONString(employee);
                                        Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                                        intent.putExtra("OrderNo", orderNo);
                                        intent.putExtra("FormNo", "HRM038-FJZJ-NEW");

                                        intent.putExtra("EmployeeStr", jsonStr);
                                        intent.putExtra("Url", Urls.updateCashgiftApplyHState.getValue());
                                        intent.putExtra("IdName", "cashgiftApplyHId");
                                        intent.putExtra("HId", cashgiftApplyHId + "");
                                        CashgiftApplyDetialFragment.this.startActivityForResult(intent, 3);
                                    }
                                });
                    }

                } else {
                    Dialog positive1 = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("请先保存再提交！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    positive1.show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Code 3 means the workflow finished. Setting -1 (RESULT_OK) and finishing closes this
        // screen and reports success to the caller.
        if (requestCode == 3) {
            this.getActivity().setResult(-1);
            this.getActivity().finish();
        } else if (requestCode == 233 && data != null) {
            List<String> picks = data.getStringArrayListExtra("SELECTED_PHOTOS");
            data.getStringExtra("tag");
            int size = picks.size();
            File[] files = new File[size];
            for (int i = 0; i < picks.size(); i++) {
                String tmpName = picks.get(i);
                File file = new File(tmpName);
                files[i] = file;
            }
            if (size > 0) {
                UploadImageAdapter imageAdapter = (UploadImageAdapter) uploadImageView.getAdapter();
                imageAdapter.upload(files);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // EditText is tested before TextView because EditText is a subclass and would otherwise
        // fall into the TextView branch. Only the first error in the list gets focus.
        for (ValidationError error : errors) {
            View view = error.getView();
            if (view instanceof EditText) {
                String message = error.getCollatedErrorMessage(getActivity());
                EditText editText = (EditText) error.getView();
                editText.setError(message);
                if (errors.indexOf(error) == 0) {
                    editText.requestFocus();
                }
            } else if (view instanceof TextView) {
                String message = error.getCollatedErrorMessage(getActivity());
                TextView textView = (TextView) error.getView();
                textView.setError(message);
                if (errors.indexOf(error) == 0) {
                    textView.requestFocus();
                }
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        HttpRequestUtil.HttpRequestBuilder request;
        // With a header id the form is updated. The baseline for "nothing changed" is cashgift, or
        // insertedCashgift after an earlier insert.
        if (this.cashgiftApplyHId != null) {
            // Gson writes dates as "yyyy-MM-dd'T'HH:mm:ss". Re-parsing its output with fastjson
            // keeps those strings inside the "cashgiftB" object of the body.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

            CashgiftApplyB cashgiftApplyB = cashgift;
            if (cashgiftApplyB == null) {
                cashgiftApplyB = insertedCashgift;
            }
            CashgiftApplyB newCashgiftApplyB = buildCashgiftApply();

            // An equal rebuilt application shows a no-change prompt and stops without any request.
            if (newCashgiftApplyB.equals(cashgiftApplyB)) {
                new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("        请修改信息后再做保存！")
                        .setNegativeButton("确定", new NoChangeDialogListener(this)).create().show();
                return;
            }

            // buildCashgiftApply never sets the ids, so they are copied in here for the update.
            newCashgiftApplyB.setCashgiftApplyHId(this.cashgiftApplyHId);
            newCashgiftApplyB.setCashgiftApplyBId(this.cashgiftApplyBId);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cashgiftB", JSON.parse(gson.toJsonTree(newCashgiftApplyB).getAsJsonObject().toString()));

            request = new HttpRequestUtil.HttpRequestBuilder(getActivity());
            request.post();
            request.url(Urls.updateCashgift.getValue());
            request.token(SessionUtil.getAuthorization((Context) getActivity()));
            request.body(jsonObject.toJSONString());
            request.json();
            request.loading("信息修改中");
            request.callback(new UpdateCashgiftCallback(this, gson));
            request.execute();
        } else {
            // Insert path: the built application is kept in insertedCashgift before the request.
            // The department number from employee goes as a query parameter.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            CashgiftApplyB newCashgiftApplyB = buildCashgiftApply();
            insertedCashgift = newCashgiftApplyB;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cashgiftB", JSON.parse(gson.toJsonTree(newCashgiftApplyB).getAsJsonObject().toString()));
            request = new HttpRequestUtil.HttpRequestBuilder(getActivity());
            request.post();
            request.url(Urls.insertCashgift.getValue());
            request.token(SessionUtil.getAuthorization((Context) getActivity()));
            request.param("deptNo", employee.getDeptNo());
            request.loading("信息新增中");
            request.body(jsonObject.toJSONString());
            request.json();
            request.callback(new InsertCashgiftCallback(this, gson));
            request.execute();
        }
    }

    /**
     * Reads the form into a new CashgiftApplyB with today's apply date. The ids are left unset,
     * and only the fields for the chosen type are filled.
     */
    private CashgiftApplyB buildCashgiftApply() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);


        // getInfoLongevity and getIdLongevity are stored as the application's longevity and
        // longevity id respectively.
        String idLongevity = employee.getInfoLongevity();
        String applyLongevityId = employee.getIdLongevity();
        String cashType = cashgiftTypeText.getText().toString();
        String telNo = telNoText.getText().toString();
        String spouseEmpNo = partnerEmpNoText.getText().toString();
        String spouseName = partnerNameText.getText().toString();
        String spouseIdNo = partnerIdCardNoText.getText().toString();

        String spouseWedDate = marryDateText.getText().toString();
        String childrenName = childNameText.getText().toString();
        String childrenBirthNo = bearCardNoText.getText().toString();
        String childrenDateBirth = childBirthDateText.getText().toString();

        CashgiftApplyB cashgiftApplyB = new CashgiftApplyB();
        cashgiftApplyB.setApplyDate(new Date());

        // An empty age text, as for an application stored without an age, is taken as "0".
        String appltAge = applyAgeText.getText().length() > 0 ? applyAgeText.getText().toString() : "0";
        // parseFloat throws NumberFormatException if the age text is not a number.
        cashgiftApplyB.setApplyAge(Float.parseFloat(appltAge));
        cashgiftApplyB.setAppendix(((UploadImageAdapter) uploadImageView.getAdapter()).getAffixNo());

        if (employee.getDatGroup() != null) {
            // The division is long by long, so whole 365-day years are kept before formatting. For
            // example, 800 days gives 1, then "1.00", then 1.0.
            cashgiftApplyB.setApplyJobAge(Float.parseFloat(new DecimalFormat("##0.00").format((new Date().getTime() - employee.getDatGroup().getTime()) / 31536000000L)));
        } else {
            cashgiftApplyB.setApplyJobAge(null);
        }
        cashgiftApplyB.setEmpName(this.employee.getEmpName());
        cashgiftApplyB.setEmpSex(this.employee.getEmpSex());
        cashgiftApplyB.setMobilePhone(telNo);
        cashgiftApplyB.setApplyLongevity(idLongevity);
        cashgiftApplyB.setApplyLongevityId(applyLongevityId);
        // This overwrites the job age set above, so the value sent is whatever groupAgeText shows;
        // an empty text keeps the one set above. Float.valueOf throws if the text is not a number.
        cashgiftApplyB.setApplyJobAge(groupAgeText.getText().length() > 0 ? Float.valueOf(groupAgeText.getText().toString()) : cashgiftApplyB.getApplyJobAge());

        cashgiftApplyB.setPrePerformance(prePerformance);
        String weChatNo = employee.getWeChatNo() != null ? employee.getWeChatNo() : "";
        cashgiftApplyB.setWeChatNo(weChatNo);
        // The spouse employee number is sent only when the spouse is marked "是"; otherwise it
        // stays unset.
        if (companyClientText.getText().toString().equals("是")) {
            cashgiftApplyB.setSpouseEmpNo(spouseEmpNo);
        }
        cashgiftApplyB.setSpouseName(spouseName);
        cashgiftApplyB.setSpouseId(spouseIdNo);
        // Type codes are "1" for 结婚 and "2" for 生育. For any other type text, neither code nor
        // type-specific fields are set.
        if ("结婚".equals(cashType)) {
            cashgiftApplyB.setCashType("1");
            try {
                // The pattern accepts the picker's unpadded text such as "…年5月3日". A placeholder
                // fails to parse, leaving the date unset and printing the stack trace.
                cashgiftApplyB.setRegistDate(simpleDateFormat.parse(spouseWedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if ("生育".equals(cashType)) {
            cashgiftApplyB.setCashType("2");
            cashgiftApplyB.setChildrenName(childrenName);
            try {
                cashgiftApplyB.setChildrenBirthDate(simpleDateFormat.parse(childrenDateBirth));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cashgiftApplyB.setChildrenBirthno(childrenBirthNo);
        }
        return cashgiftApplyB;
    }

    /**
     * Same notice rule as Submit: when the adapter reports isValid, the lijinzhu notice is shown
     * and validation does not run.
     */
    private void validateForm() {
        UploadImageAdapter uploadImageAdapter = (UploadImageAdapter) uploadImageView.getAdapter();
        if (uploadImageAdapter.isValid()) {

            CustomDialog lijinzhu = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage(new StringBuilder().append("      ").append(getResources().getString(R.string.lijinzhu)).toString()).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            lijinzhu.show();
        } else {
            validator.validate();
        }
    }

    /**
     * 员工信息，员工资料尚未载入时每100毫秒重试
     */
    final void loadEmployeeInfo() {
        // The Handler is created on the calling thread, here the main thread, so the fill runs
        // there after 100 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-posts itself every 100 ms with no limit until employee is non-null.
                if (employee == null) {
                    CashgiftApplyDetialFragment.this.loadEmployeeInfo();
                    return;
                }

                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
                final String idLongevity = employee.getInfoLongevity();
                final Date datBir = employee.getDatBir();
                final Date datGroup = employee.getDatGroup();
                final String telNo = employee.getMobilePhone();
                // Loaded application: the read-only header fields are filled from cashgift, and
                // the phone number from employee.
                if (CashgiftApplyDetialFragment.this.cashgift != null) {
                    String formNo = CashgiftApplyDetialFragment.this.cashgift.getFormNo();
                    String applyEmpNo = CashgiftApplyDetialFragment.this.cashgift.getApplyEmpNo();
                    String weChatNo = CashgiftApplyDetialFragment.this.cashgift.getWeChatNo();
                    String cashType = CashgiftApplyDetialFragment.this.cashgift.getCashType();
                    String status = CashgiftApplyDetialFragment.this.cashgift.getStatus();
                    String applyLongevity = CashgiftApplyDetialFragment.this.cashgift.getApplyLongevity();
                    Float applyAge = CashgiftApplyDetialFragment.this.cashgift.getApplyAge();
                    Float applyJobAge = CashgiftApplyDetialFragment.this.cashgift.getApplyJobAge();
                    String affixNo = CashgiftApplyDetialFragment.this.cashgift.getAppendix();
                    // Binding the attachment number makes the adapter query the linked pictures.
                    if (affixNo != null) {
                        // 绑定附件编号，查询关联图片
                        UploadImageAdapter uploadImageAdapter = (UploadImageAdapter) uploadImageView.getAdapter();
                        uploadImageAdapter.setAffixNo(affixNo);
                    }
                    birthDateText.setText(datBir != null ? simpleDateFormat.format(datBir) : "");
                    groupDateText.setText(datGroup != null ? simpleDateFormat.format(datGroup) : "暂无数据");
                    formNoText.setText(formNo == null ? "" : formNo);
                    createrText.setText(applyEmpNo != null ? new StringBuilder().append(applyEmpNo).append("-").append(CashgiftApplyDetialFragment.this.cashgift.getApplyEmpName()).toString() : "");
                    applyAgeText.setText(applyAge != null ? applyAge.toString() : "");
                    groupAgeText.setText(applyJobAge != null ? applyJobAge.toString() : "");
                    telNoText.setText(telNo == null ? "" : telNo);
                    weixinNoText.setText(weChatNo != null ? weChatNo : "暂无数据");
                    ziWeiText.setText(applyLongevity);
                    String str;
                    // Status codes map to labels: "0" 开立 and "X" 驳回 enable editing, "1" 确认, "2" 核准
                    // and "S" 签核中 disable it, and any other code is shown raw. For example, "X"
                    // with reason "R" becomes "驳回 (R)" before translation.
                    if ("0".equals(status)) {
                        enableEditing();
                        str = "开立";
                    } else if ("X".equals(status)) {
                        str = CashgiftApplyDetialFragment.this.cashgift.getRejectReason() != null ? new StringBuilder().append("驳回 (").append(CashgiftApplyDetialFragment.this.cashgift.getRejectReason()).append(")").toString() : "驳回";
                        enableEditing();
                    } else if ("1".equals(status)) {
                        CashgiftApplyDetialFragment.this.disableEditing();
                        str = "确认";
                    } else if ("2".equals(status)) {
                        CashgiftApplyDetialFragment.this.disableEditing();
                        str = "核准";
                    } else if ("S".equals(status)) {
                        CashgiftApplyDetialFragment.this.disableEditing();
                        str = "签核中";
                    } else {
                        str = status;
                    }
                    statusText.setText(new DialogHelper().translate(str));
                    String spouseEmpNo = CashgiftApplyDetialFragment.this.cashgift.getSpouseEmpNo();
                    String spouseName = CashgiftApplyDetialFragment.this.cashgift.getSpouseName();
                    String spouseId = CashgiftApplyDetialFragment.this.cashgift.getSpouseId();
                    // A stored spouse employee number marks the spouse as a company employee and
                    // shows that section.
                    if (spouseEmpNo != null) {
                        CashgiftApplyDetialFragment.this.companyClientText.setText("是");
                        CashgiftApplyDetialFragment.this.noCompanyLayout.setVisibility(View.VISIBLE);
                        CashgiftApplyDetialFragment.this.partnerEmpNoText.setText(spouseEmpNo);
                    } else {
                        CashgiftApplyDetialFragment.this.companyClientText.setText("否");
                        CashgiftApplyDetialFragment.this.noCompanyLayout.setVisibility(View.GONE);
                        CashgiftApplyDetialFragment.this.partnerEmpNoText.setText("");

                    }
                    CashgiftApplyDetialFragment.this.partnerIdCardNoText.setText(spouseId == null ? "" : spouseId);
                    CashgiftApplyDetialFragment.this.partnerNameText.setText(spouseName == null ? "" : spouseName);
                    String cashTypeStr = cashType;
                    // "1" and "2" also request the amount for the employee's getIdLongevity value.
                    // Any other code is shown as its raw text.
                    if ("1".equals(cashType)) {
                        CashgiftApplyDetialFragment.this.loadCashAmount("1", CashgiftApplyDetialFragment.this.employee.getIdLongevity());
                        CashgiftApplyDetialFragment.this.childContainer.setVisibility(View.GONE);
                        Date registDate = CashgiftApplyDetialFragment.this.cashgift.getRegistDate();
                        CashgiftApplyDetialFragment.this.marryDateText.setText(registDate != null ? simpleDateFormat.format(registDate) : "");
                        cashTypeStr = "结婚";
                    } else if ("2".equals(cashType)) {
                        CashgiftApplyDetialFragment.this.loadCashAmount("2", CashgiftApplyDetialFragment.this.employee.getIdLongevity());
                        String childrenName = CashgiftApplyDetialFragment.this.cashgift.getChildrenName();
                        Date childrenBirthDate = CashgiftApplyDetialFragment.this.cashgift.getChildrenBirthDate();
                        String childrenBirthno = CashgiftApplyDetialFragment.this.cashgift.getChildrenBirthno();
                        CashgiftApplyDetialFragment.this.childContainer.setVisibility(View.VISIBLE);
                        CashgiftApplyDetialFragment.this.childNameText.setText(childrenName == null ? "" : childrenName);
                        CashgiftApplyDetialFragment.this.childBirthDateText.setText(childrenBirthDate != null ? simpleDateFormat.format(childrenBirthDate) : "");
                        CashgiftApplyDetialFragment.this.bearCardNoText.setText(childrenBirthno != null ? childrenBirthno : "");
                        cashTypeStr = "生育";
                    }
                    cashgiftTypeText.setText(cashTypeStr);

                    if (CashgiftApplyDetialFragment.this.cashgift.getAppendix() != null) {
                        // 绑定附件编号，查询关联图片
                        UploadImageAdapter uploadImageAdapter = (UploadImageAdapter) uploadImageView.getAdapter();
                        uploadImageAdapter.setAffixNo(affixNo);
                    }
                    // Runs after the status branches, so the loaded form ends read-only even when
                    // the status enabled editing; the 编辑 menu item then unlocks it.
                    CashgiftApplyDetialFragment.this.disableEditing();

                    if (menu != null) {
                        menu.getItem(0).setTitle(new DialogHelper().translate("编辑"));
                    }

                } else {
                    final String phone = telNo;
                    new DialogHelper().translateAll(new DialogHelper.DialogCallback() {
                        @Override
                        public void onResult(JSONObject jsonObject) {
                            CashgiftApplyDetialFragment.this.operateFlag = "I1";
                            CashgiftApplyDetialFragment.this.telNoText.setText(phone == null ? "" : phone);
                            formNoText.setText(DialogHelper.getText(jsonObject, "此项将由系统自动生成"));
                            createrText.setText(employee.getEmpNo());
                            statusText.setText(DialogHelper.getText(jsonObject, "开立"));
                            cashgiftTypeText.setText(new DialogHelper().translate("请选择"));
                            childContainer.setVisibility(View.GONE);
                            weixinNoText.setText(employee.getWeChatNo() != null ? employee.getWeChatNo() : new DialogHelper().translate("暂无数据"));
                            birthDateText.setText(datBir != null ? simpleDateFormat.format(datBir) : "");
                            partnerEmpNoText.setText(employee.getPartnerEmpNo() != null ? employee.getPartnerEmpNo() : "");
                            partnerIdCardNoText.setText(employee.getPartnerIdNumber() != null ? employee.getPartnerIdNumber() : "");
                            partnerNameText.setText(employee.getPartnerName() != null ? employee.getPartnerName() : "");
                            String partnerEmpNo = employee.getPartnerEmpNo() != null ? employee.getPartnerEmpNo() : "";
                            // A spouse employee number on record marks "是" and shows the number
                            // row and tip; otherwise "否" hides them.
                            if (partnerEmpNo != null && !"".equals(partnerEmpNo)) {
                                companyClientText.setText(new DialogHelper().translate("是"));
                                partnerEmpNoLayout.setVisibility(View.VISIBLE);
                                partnerEmpNoTip.setVisibility(View.VISIBLE);
                            } else {
                                companyClientText.setText(new DialogHelper().translate("否"));
                                partnerEmpNoLayout.setVisibility(View.GONE);
                                partnerEmpNoTip.setVisibility(View.GONE);
                            }

                            groupDateText.setText(datGroup != null ? simpleDateFormat.format(datGroup) : new DialogHelper().translate("暂无数据"));
                            ziWeiText.setText(idLongevity != null ? idLongevity : "");
                            // Age in whole years: the year difference is reduced by one when this
                            // year's birthday has not come yet. For example, birth month 7 and
                            // current month 2 give months = -5, so one is subtracted; in the same
                            // month, day 10 against birth day 15 gives days = -5, also minus one.
                            if (datBir != null) {
                            // 按出生日期计算周岁
                            int years = new Date().getYear() - datBir.getYear();
                            int months = new Date().getMonth() - datBir.getMonth();
                            int days = new Date().getDate() - datBir.getDate();
                            applyAgeText.setText(months > 0 ? years + ""
                                    : months < 0 ? (years - 1) + ""
                                    : days >= 0 ? years + "" : (years - 1) + "");
                            }
                            // The new form opens editable, and the menu's first item becomes "取消".
                            enableEditing();
                            if (menu != null) {
                                menu.getItem(0).setTitle(new DialogHelper().translate("取消"));
                            }
                        }
                    }, "此项将由系统自动生成", "开立", "暂无数据", "是", "否", "取消");
                }

            }
        }, 100);
    }

    /**
     * Returns "2" only when no type has been chosen ("请选择") and the adapter reports isValid;
     * otherwise "1".
     */
    public String getCashgiftKind() {
        return cashgiftTypeText.getText().toString().equals("请选择") && ((UploadImageAdapter) uploadImageView.getAdapter()).isValid() ? "2" : "1";
    }

    /**
     * Enables the date, type and child fields, but only recolors the spouse and company-client
     * fields. It also shows the attachment area and puts the adapter back into edit mode.
     */
    public void enableEditing() {
        childBirthDateText.setEnabled(true);
        childBirthDateText.setTextColor(Color.BLACK);
        marryDateText.setEnabled(true);
        marryDateText.setTextColor(Color.BLACK);
        companyClientText.setTextColor(Color.BLACK);
        cashgiftTypeText.setEnabled(true);
        cashgiftTypeText.setTextColor(Color.BLACK);
        childNameText.setEnabled(true);
        childNameText.setTextColor(Color.BLACK);
        bearCardNoText.setEnabled(true);
        bearCardNoText.setTextColor(Color.BLACK);
        partnerEmpNoText.setTextColor(Color.BLACK);
        partnerNameText.setTextColor(Color.BLACK);
        partnerIdCardNoText.setTextColor(Color.BLACK);

        affixLayout.setVisibility(View.VISIBLE);

        ((UploadImageAdapter) uploadImageView.getAdapter()).setEdit();
    }

    /**
     * Translates the dialog texts first, then asks. Discard resets the form and closes the
     * activity; continue re-enables editing, restores the "取消" title and re-evaluates Save.
     */
    public void confirmDiscardEdit() {
        new DialogHelper().translateAll(new DialogHelper.DialogCallback() {
            @Override
            public void onResult(final JSONObject viewTag) {
                CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle(DialogHelper.getText(viewTag, "提示")).setMessage(DialogHelper.getText(viewTag, "是否放弃编辑内容？")).setNegativeButton(DialogHelper.getText(viewTag, "放弃"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetForm(CashgiftApplyDetialFragment.this);
                        dialog.dismiss();
                        CashgiftApplyDetialFragment.this.getActivity().finish();
                    }
                }).setPositiveButton(DialogHelper.getText(viewTag, "继续编辑"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        menu.getItem(0).setTitle(DialogHelper.getText(viewTag, "取消"));
                        enableEditing();
                        dialog.dismiss();
                        //检查保存按钮是否可用
                        updateSaveButton(CashgiftApplyDetialFragment.this);
                    }
                }).create();
                dialog.show();
            }
        }, "提示", "是否放弃编辑内容？", "放弃", "继续编辑", "取消");
    }

    /**
     * A "编辑" title means nothing is being edited, so the screen closes at once. A "取消" title asks
     * first, and any other title does nothing.
     */
    public void handleBackPress() {
        if (menu.getItem(0).getTitle().equals("编辑")) {
            getActivity().finish();
        } else if (menu.getItem(0).getTitle().equals("取消")) {
            Dialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("           是否放弃编辑内容？").setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetForm(CashgiftApplyDetialFragment.this);
                    dialog.dismiss();
                    CashgiftApplyDetialFragment.this.getActivity().finish();
                }
            }).setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    enableEditing();
                    dialog.dismiss();
                }
            }).create();
            dialog.show();
        }
    }

    /**
     * Counterpart of enableEditing. It also disables Save and takes the adapter out of edit mode,
     * but leaves the attachment area visible.
     */
    public void disableEditing() {
        childBirthDateText.setEnabled(false);
        int grey8 = ContextCompat.getColor(getActivity(), R.color.grey_8);
        childBirthDateText.setTextColor(grey8);

        marryDateText.setEnabled(false);
        marryDateText.setTextColor(grey8);

        companyClientText.setTextColor(grey8);
        cashgiftTypeText.setEnabled(false);
        cashgiftTypeText.setTextColor(grey8);

        childNameText.setEnabled(false);
        bearCardNoText.setEnabled(false);
        childNameText.setTextColor(grey8);
        bearCardNoText.setTextColor(grey8);

        partnerEmpNoText.setTextColor(grey8);
        partnerNameText.setTextColor(grey8);
        partnerIdCardNoText.setTextColor(grey8);

        saveBtn.setEnabled(false);

        ((UploadImageAdapter) uploadImageView.getAdapter()).cancelEdit();
    }


    /**
     * Builds a partial application (name, sex, type, spouse, dates, child) and compares it with
     * cashgift. The result therefore depends on how CashgiftApplyB.equals treats the fields not
     * set here. Nothing changes when cashgift is null.
     */
    public void checkUnchanged() {
        CashgiftApplyB cashgiftApplyB = cashgift;
        if (cashgiftApplyB != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            String cashboxText = cashgiftTypeText.getText().toString();
            String partnerName = partnerNameText.getText().toString();
            String partnerIdCardNo = partnerIdCardNoText.getText().toString();
            String marryDate = marryDateText.getText().toString();
            String childName = childNameText.getText().toString();
            String bearCardNo = bearCardNoText.getText().toString();
            String childBirthday = childBirthDateText.getText().toString();
            CashgiftApplyB newValue = new CashgiftApplyB();
            newValue.setEmpName(employee.getEmpName());
            newValue.setEmpSex(employee.getEmpSex());
            if ("结婚".equals(cashboxText)) {
                newValue.setCashType("1");
                newValue.setSpouseName(partnerName);
                newValue.setSpouseId(partnerIdCardNo);
                try {
                    newValue.setRegistDate(simpleDateFormat.parse(marryDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if ("生育".equals(cashboxText)) {
                newValue.setSpouseName(partnerName);
                newValue.setSpouseId(partnerIdCardNo);
                newValue.setCashType("2");
                newValue.setChildrenName(childName);
                try {
                    newValue.setChildrenBirthDate(simpleDateFormat.parse(childBirthday));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                newValue.setChildrenBirthno(bearCardNo);
            }
            if (cashgiftApplyB.equals(newValue)) {
                unchanged = true;
            } else {
                unchanged = false;
            }
        }
    }

    public Menu getOptionsMenu() {
        return menu;
    }

    /**
     * Starts the picker on the field's current date. A placeholder fails to parse, so the calendar
     * stays on today.
     */
    private void showDatePicker(String time) {
        Calendar c = Calendar.getInstance();
        if (time != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            try {
                Date date = simpleDateFormat.parse(time);
                c.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new CustomerDaterPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month + 1 is displayed. For example, month
                // 4 and day 3 give "…年5月3日", which matches the parse pattern.
                String str = new StringBuilder().append(year).append("年").append(month + 1).append("月").append(dayOfMonth).append("日").toString();
                // The picked date only goes into the field for the current type. For the other
                // type text, nothing is stored.
                if (cashgiftTypeText.getText().toString().equals("结婚")) {
                    marryDateValid = "1";
                    updateSaveButton(CashgiftApplyDetialFragment.this);
                    marryDateText.setText(str);
                    DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                    Date date = new Date();
                    // setYear counts from 1900, so year - 1900 is passed. The time of day stays at
                    // the current time.
                    date.setYear(year - 1900);
                    date.setMonth(month);
                    date.setDate(dayOfMonth);
                    // Job age at the picked date, in 365-day years, computed as float division.
                    // Example: 547.5 days after datGroup gives 1.50. Without a join date the job
                    // age is left as it is.
                    if (employee.getDatGroup() != null) {
                        Float jobAge = Float.valueOf(date.getTime() - employee.getDatGroup().getTime());
                        String s = decimalFormat.format(Float.valueOf(jobAge / (float) 31536000000l));
                        groupAgeText.setText(s != null ? s : "");
                    }
                } else if (cashgiftTypeText.getText().toString().equals("生育")) {
                    childBirthDateText.setText(str);
                    DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                    Date date = new Date();
                    date.setYear(year - 1900);
                    date.setMonth(month);
                    date.setDate(dayOfMonth);
                    if (employee.getDatGroup() != null) {
                        Float jobAge = Float.valueOf(date.getTime() - employee.getDatGroup().getTime());
                        String s = decimalFormat.format(Float.valueOf(jobAge / (float) 31536000000l));
                        groupAgeText.setText(s != null ? s : "");
                    }
                    childBirthDateValid = "1";
                    updateSaveButton(CashgiftApplyDetialFragment.this);
                }
            }
        }, year, month, day);
        // Future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    // 新申请按各栏位校验结果控制保存按钮，已有申请则在内容有变动时才可保存
    static void updateSaveButton(CashgiftApplyDetialFragment fragment) {
        // Loaded application: Save is enabled exactly when the rebuilt application differs from
        // cashgift.
        CashgiftApplyB cashgiftApplyB = fragment.cashgift;
        if (cashgiftApplyB != null) {
            CashgiftApplyB newCashgiftApplyB = fragment.buildCashgiftApply();
            if (newCashgiftApplyB.equals(cashgiftApplyB)) {
                fragment.saveBtn.setEnabled(false);
            } else {
                fragment.saveBtn.setEnabled(true);
            }
        } else {
            // New form: each combination of type and company client needs its own set of flags to
            // equal "1". For example, 结婚 with "否" needs the spouse name, spouse ID, marriage date
            // and attachment. If the texts match no combination, the button is left as it is.
            if (!fragment.saveLocked) {
                if (fragment.cashgiftTypeText.getText().toString().equals("结婚")) {
                    if (fragment.companyClientText.getText().toString().equals("是")) {
                        if (("1".equals(fragment.partnerNameValid)) && ("1".equals(fragment.partnerIdCardValid))
                                && ("1".equals(fragment.empNoValid)) && ("1".equals(fragment.marryDateValid)) && ("1".equals(fragment.affixValid))) {
                            fragment.saveBtn.setEnabled(true);
                        } else {
                            fragment.saveBtn.setEnabled(false);
                        }
                    } else if (fragment.companyClientText.getText().toString().equals("否")) {
                        if (("1".equals(fragment.partnerNameValid)) && ("1".equals(fragment.partnerIdCardValid)) && ("1".equals(fragment.marryDateValid)) && ("1".equals(fragment.affixValid))) {
                            fragment.saveBtn.setEnabled(true);
                        } else {
                            fragment.saveBtn.setEnabled(false);
                        }
                    }
                } else if (fragment.cashgiftTypeText.getText().toString().equals("生育")) {
                    if (fragment.companyClientText.getText().toString().equals("是")) {
                        if (("1".equals(fragment.childNameValid)) && ("1".equals(fragment.bearCardNoValid))
                                && ("1".equals(fragment.partnerNameValid)) && ("1".equals(fragment.partnerIdCardValid))
                                && ("1".equals(fragment.empNoValid)) && ("1".equals(fragment.affixValid))) {
                            fragment.saveBtn.setEnabled(true);
                        } else {
                            fragment.saveBtn.setEnabled(false);
                        }
                    } else if (fragment.companyClientText.getText().toString().equals("否")) {
                        if (("1".equals(fragment.childNameValid)) && ("1".equals(fragment.bearCardNoValid)) && ("1".equals(fragment.partnerNameValid)) && ("1".equals(fragment.partnerIdCardValid)) && ("1".equals(fragment.affixValid))) {
                            fragment.saveBtn.setEnabled(true);
                        } else {
                            fragment.saveBtn.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rejects the user's own number, then looks up the partner employee number on the server and
     * fills the spouse fields from the answer.
     */
    public void checkPartnerEmpNo(final String partnerEmpNo) {
        // createrText holds the bare employee number only on a new form. A loaded form shows
        // "number-name", so this check matches only there.
        if (((this.createrText)).getText().toString().equals(partnerEmpNo)) {
            Dialog positive = new CustomDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("      输入的工号不能是当前用户工号！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }).create();
            positive.show();
            // Clearing the field re-enters the text watcher, which shows the tip again.
            partnerEmpNoText.setText("");
            return;
        }

        // The lookup sends the typed number together with the current user's sex.
        HashMap map = new HashMap();
        map.put("empNo", partnerEmpNo);
        map.put("sex", employee.getEmpSex());
        final HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null,
                true, RequestType.GET, Urls.queryPersonalInfoByEmpNo.getValue(),
                map, SessionUtil.getAuthorization((Context) getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions requestOptions) {
                if (success) {

                    JSONObject objectA = JSON.parseObject(result);
                    JSONObject objectAs = objectA.getJSONObject("emp");
                    // A response without "emp" changes nothing, and a failed request is ignored as
                    // well.
                    if (objectAs == null || "".equals(objectAs)) {
                        return;
                    }
                    String empname = objectAs.getString("empName");
                    String idNumber = objectAs.getString("idNumber");
                    String empPartnerNo = objectAs.getString("partnerEmpNo");
                    // A returned name fills the spouse name and ID and marks both valid. The
                    // returned partnerEmpNo then decides between "是" and "否".
                    if (empname != null && !"".equals(empname)) {
                        CashgiftApplyDetialFragment.this.partnerNameTip.setVisibility(View.GONE);
                        CashgiftApplyDetialFragment.this.partnerIdCardTip.setVisibility(View.GONE);
                        CashgiftApplyDetialFragment.this.partnerNameValid = "1";
                        CashgiftApplyDetialFragment.this.partnerIdCardValid = "1";
                        CashgiftApplyDetialFragment.this.partnerNameText.setText(empname);
                        CashgiftApplyDetialFragment.this.partnerIdCardNoText.setText(idNumber == null ? "" : idNumber);

                        if (empPartnerNo != null && !"".equals(empPartnerNo)) {
                            CashgiftApplyDetialFragment.this.companyClientText.setText("是");
                            CashgiftApplyDetialFragment.this.partnerEmpNoLayout.setVisibility(View.VISIBLE);
                            CashgiftApplyDetialFragment.this.partnerEmpNoTip.setVisibility(View.VISIBLE);
                        } else {
                            CashgiftApplyDetialFragment.this.companyClientText.setText("否");
                            CashgiftApplyDetialFragment.this.partnerEmpNoLayout.setVisibility(View.GONE);
                            CashgiftApplyDetialFragment.this.partnerEmpNoTip.setVisibility(View.GONE);
                        }
                        updateSaveButton(CashgiftApplyDetialFragment.this);
                        partnerEmpNoText.setSelection(partnerEmpNo.length());
                    } else {
                        updateSaveButton(CashgiftApplyDetialFragment.this);
                        CashgiftApplyDetialFragment.this.partnerEmpNoTip.setVisibility(View.VISIBLE);

                    }

                }
            }
        });

        HttpRequestUtil.request(getActivity(), options);
    }

    // 礼金类别选中后刷新表单，index 0 为生育，1 为结婚
    static void onCashTypeSelected(CashgiftApplyDetialFragment fragment, int index) {
        // A missing marital flag counts as "0" and opens the prompt. The form is still updated
        // below either way.
        LoginUser user = UserUtil.getLoginUser(fragment.getActivity());
        if ("0".equals(user.getIsMarried() != null ? user.getIsMarried() : "0")) {
            new CustomDialog.Builder(fragment.getActivity()).setTitle("提示")
                    .setMessage("请先至个人信息修改页面维护婚否信息！")
                    .setNegativeButton("确定", new MaritalInfoDialogListener(fragment)).create().show();
        }
        // Index 1 (结婚) shows the registration date and requests amount type "1". Index 0 (生育)
        // resets and shows the child fields and requests type "2". Any other index only refreshes
        // the spouse fields.
        if (index != 0) {
            if (index == 1) {
                fragment.companyClientText.setText("请点击进行获取");
                fragment.registDateLayout.setVisibility(View.VISIBLE);
                fragment.noCompanyLayout.setVisibility(View.GONE);
                fragment.childContainer.setVisibility(View.GONE);
                fragment.loadCashAmount("1", fragment.employee.getIdLongevity());
            }
        } else {
            fragment.registDateLayout.setVisibility(View.GONE);
            fragment.childContainer.setVisibility(View.VISIBLE);
            fragment.companyClientText.setText("请点击进行获取");
            fragment.childBirthDateText.setText(R.string.pleaselect);
            fragment.childNameText.setText("");
            fragment.bearCardNoText.setText("");
            fragment.childNameTip.setVisibility(View.GONE);
            fragment.bearCardNoTip.setVisibility(View.GONE);
            fragment.loadCashAmount("2", fragment.employee.getIdLongevity());
        }
        // Spouse fields are prefilled from the employee record. A recorded spouse employee number
        // overrides the placeholder just set with "是".
        String partnerEmpNo;
        if (fragment.employee.getPartnerEmpNo() != null) {
            partnerEmpNo = fragment.employee.getPartnerEmpNo();
        } else {
            partnerEmpNo = "";
        }
        String partnerName = fragment.employee.getPartnerName() != null ? fragment.employee.getPartnerName() : "";
        String partnerIdNumber = fragment.employee.getPartnerIdNumber() != null ? fragment.employee.getPartnerIdNumber() : "";
        if (partnerEmpNo != null && !"".equals(partnerEmpNo)) {
            fragment.companyClientText.setText("是");
            fragment.noCompanyLayout.setVisibility(View.VISIBLE);
            fragment.partnerEmpNoLayout.setVisibility(View.VISIBLE);
            fragment.partnerEmpNoTip.setVisibility(View.VISIBLE);
        } else {
            fragment.companyClientText.setText("否");
            fragment.partnerEmpNoLayout.setVisibility(View.GONE);
            fragment.partnerEmpNoTip.setVisibility(View.GONE);
        }
        // Reads the type text as it stands when this method runs, to set the registration-date row
        // again.
        if (fragment.cashgiftTypeText.getText().toString().equals("结婚")) {
            fragment.registDateLayout.setVisibility(View.VISIBLE);
        } else if (fragment.cashgiftTypeText.getText().toString().equals("生育")) {
            fragment.registDateLayout.setVisibility(View.GONE);
        }
        fragment.partnerEmpNoText.setText(partnerEmpNo);
        fragment.partnerNameText.setText(partnerName);
        fragment.partnerIdCardNoText.setText(partnerIdNumber);
    }

    /**
     * Queries the amount for a type code and longevity value. Only a successful response with a
     * "cash" value replaces the shown amount.
     */
    public void loadCashAmount(String cashType, String longevity) {
        HttpRequestUtil.HttpRequestBuilder request = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        request.get();
        request.url(Urls.queryCashByLongevity.getValue());
        request.param("cashType", cashType);
        request.param("idLongevity", longevity);
        request.json();
        request.loading("查询礼金金额");
        request.token(SessionUtil.getAuthorization((Context) getActivity()));
        request.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String cash = jsonObject.getString("cash");
                    if (cash != null) {
                        cashAmountText.setText(cash);
                    }
                }
            }
        });
        request.execute();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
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
     * Row adapter for the type popup. Resource 0 is passed because getView inflates its own row
     * layout.
     */
    public class SelectOptionAdapter extends ArrayAdapter<String> {

        public SelectOptionAdapter(Context context, String[] categories) {
            super(context, 0, categories);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given, and inflates list_item_textview only when
            // there is none.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_textview, parent, false);
            }

            ViewHolder viewHolder = ViewHolder.get(convertView);
            TextView textView = (TextView) viewHolder.getView(R.id.textview);
            String category = getItem(position);
            textView.setText(category);
            textView.setGravity(Gravity.LEFT);
            return convertView;
        }
    }
}
