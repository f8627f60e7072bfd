/*
 * Runs a cash-gift application form for marriage or childbirth. On creation it reads any existing
 * application from the host intent as JSON, then loads the employee's personal info and prior
 * performance over HTTP; fillFormData waits until employee is set before filling the views. Field
 * listeners write "1"/"0" validity flags, and updateSaveButtonState combines them, or compares
 * against the loaded application, to enable saving. Saving runs Saripaar validation; on success a
 * CashgiftApplyB built from the views is posted as an insert or an update, depending on whether a
 * header id exists. Submitting starts FragmentWorkflowActivity and finishes the host when it
 * returns OK.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.CashgiftApplyDetialShuomActivity;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Past;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import common.helper.text.util.TextHelper;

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

public class MaritalInfoFragment extends BaseContextFragment implements View.OnClickListener, Validator.ValidationListener {

    /**
     * Hint beside the child name field. It is shown when that field gains focus and hidden once a
     * non-empty name is entered.
     */
    TextView verifyText;

    /**
     * Hint beside the birth card number field. It is hidden only when the text matches the same
     * six-or-more character pattern that sets childCardValid.
     */
    TextView verifyTwoText;

    /**
     * Hint for the partner employee number. The live format check in the text watcher, the partner
     * lookup result and the yes/no choice all switch it on or off.
     */
    TextView empNoVerifyText;

    private TextView empNameVerifyText;

    private TextView idCardVerifyText;

    private TextView formNoText;

    TextView cashgiftTypeText;

    private TextView applyAgeText;

    private TextView groupDateText;

    private TextView longevityText;

    private TextView birthDateText;

    private TextView groupAgeText;

    /**
     * Row for the certificate date. onCashTypeSelected shows it for the marriage type and hides it
     * for childbirth.
     */
    LinearLayout certDateLayout;

    private LinearLayout marryContainer;

    private LinearLayout marryContainerExtra;

    private LinearLayout buttonContainer;

    /**
     * Child fields block. It is visible only while the childbirth type is chosen, or when a loaded
     * application has cash type "2".
     */
    LinearLayout childContainer;

    /**
     * Created in onCreate. The submit path uses it to query the sign-off department map before it
     * launches the workflow screen.
     */
    private MiscUtils workflowHelper;

    private LinearLayout attachmentLayout;

    private TextView statusText;

    private TextView createrText;

    TextView companyClientText;

    /**
     * Partner-is-employee section. It is shown when the loaded application or the employee record
     * carries a partner employee number, and hidden otherwise.
     */
    LinearLayout noCompanyLayout;

    LinearLayout partnerEmpNoLayout;

    /**
     * Checked only when validator.validate() runs, never while typing. Example: "ab12" passes,
     * because the pattern ignores case, "AB" fills [A-Z0-9]+ and "12" fills \d{2,}, and the length
     * of 4 is within 3 to 9.
     */
    @Length(min = 3, max = 9, sequence = 1, message = "工号长度超出限制")
    @Pattern(regex = "[A-Z0-9]+\\d{2,}", message = "工号格式不正确，请重新输入", caseSensitive = false)
    @NotEmpty(message = "配偶工号不能为空", sequence = 1, trim = true, emptyText = "请输入配偶工号")
    @Order(3)
    EditText partnerEmpNoText;

    @NotEmpty(message = "配偶姓名不能为空", sequence = 1, trim = true, emptyText = "请输入配偶姓名")
    @Order(4)
    EditText partnerNameText;

    /**
     * Accepts 15 digits, 18 digits, or 17 digits followed by X or x. The focus and text listeners
     * apply the same regex to set partnerIdValid live.
     */
    @NotEmpty(message = "配偶身份证号不能为空", sequence = 1, trim = true, emptyText = "请输入配偶身份证号")
    @Pattern(regex = "(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))", sequence = 2, message = "身份证格式不正确")
    @Order(5)
    EditText partnerIdCardNoText;

    /**
     * Past parses the text with the same "yyyy年MM月dd日" pattern that showDatePicker writes and that
     * buildApplyBean parses. The placeholder text fails the parse, so an unpicked date fails
     * validation.
     */
    @NotEmpty(message = "结婚日期不能为空", sequence = 1, trim = true, emptyText = "请点击进行获取")
    @Past(dateFormat = "yyyy年MM月dd日", sequence = 2, message = "日期格式不对")
    @Order(6)
    private TextView marryDateText;

    @NotEmpty(message = "孩子出生日期不能为空", sequence = 1, trim = true, emptyText = "请点击进行获取")
    @Order(7)
    TextView childBirthDateText;

    @NotEmpty(message = "孩子姓名不能为空", sequence = 1, trim = true, emptyText = "请输入小孩姓名")
    @Order(8)
    EditText childNameText;

    /**
     * Same pattern that the child card focus and text listeners test live. Example: "AB1234" (six
     * characters) passes, and "AB123" fails.
     */
    @Pattern(regex = "[a-zA-z0-9]{6,}", sequence = 1, message = "请输入6位以上的生育证号")
    @NotEmpty(message = "生育证号不能为空", sequence = 1, trim = true, emptyText = "请输入生育证号")
    @Order(9)
    EditText childCardNoText;

    private RecyclerView uploadImageList;

    private Menu optionsMenu;

    /**
     * Order(1) puts this rule first. In BURST mode every failing field is reported in one
     * onValidationFailed call, and the focus then goes to whichever error comes first.
     */
    @Length(min = 11, max = 11, sequence = 1, message = "手机号码为11位")
    @Order(1)
    private TextView telNoText;

    private TextView weixinNoText;

    Button saveButton;

    Button submitButton;

    private TextView progressText;

    private TextView shuomLinkText;

    /**
     * Filled from the "cash" field returned by queryCashAmount. It can therefore be empty until
     * that request finishes, and validation fails in the meantime.
     */
    @NotEmpty(message = "礼金金额不能为空", sequence = 1)
    @Order(2)
    private TextView payAmountText;

    /**
     * Built in BURST mode in onCreate. Its listener is attached in onCreateView, so validate()
     * must not run before the view exists.
     */
    private Validator validator;

    /**
     * Null until the personal-info request fills it. fillFormData keeps re-posting until it is
     * set, while buildApplyBean, checkUnchanged, onCashTypeSelected and the date picker
     * dereference it without a check.
     */
    Employee employee;

    /**
     * Existing application parsed from the "fragment.cashgift" intent extra. When null the screen
     * is a new form, and most branches in this class switch on that.
     */
    CashgiftApplyB applyBean;

    /**
     * Created on the first tap of the type field and reused afterwards. Its width is taken from
     * the type field's width at that first tap.
     */
    PopupWindow cashTypePopup;

    private String[] yesNoOptions;

    private String modeFlag;

    /**
     * True for any existing application whose status is not "0". It decides whether the progress
     * link is shown.
     */
    private boolean locked;

    private String statusCode;

    /**
     * Header id of a saved application. When it is non-null, saving updates instead of inserting,
     * and submit passes it to the workflow screen as "HId".
     */
    Long applyHId;

    Long applyBId;

    String formNo;

    /**
     * Bean last sent for insertion. onValidationSucceeded compares against it when applyHId is set
     * but no applyBean was loaded.
     */
    private CashgiftApplyB pendingBean;

    /**
     * Starts at "1", so the marriage-certificate condition in updateSaveButtonState is already met
     * for new forms.
     */
    private String marriageCertValid = "1";

    /**
     * This and the flags below hold "1" for valid and "0" for invalid. They stay null until a
     * listener writes them, and updateSaveButtonState treats null as not valid because it compares
     * each with "1".
     */
    private String partnerNameValid;

    private String partnerIdValid;

    private String childNameValid;

    private String childCardValid;

    private String marryDateValid;

    private String childBirthValid;

    private String photoValid;

    /**
     * Written by checkUnchanged and read by the submit button. It keeps its previous value when
     * checkUnchanged returns early because there is no applyBean.
     */
    public boolean isUnchanged;

    /**
     * When true, updateSaveButtonState leaves the save button alone for new forms.
     */
    public boolean skipValidation;

    /**
     * Copied as-is into every bean that buildApplyBean creates.
     */
    String prePerformance;

    /**
     * Kept so that onResume can look up the views to translate.
     */
    View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // 选择图片返回
            case 233:
                if (data != null) {
                    // Paths chosen in the photo picker. They become a File array for the upload
                    // adapter, and an empty selection skips the upload.
                    List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    data.getStringExtra("tag");
                    int size = photos.size();
                    File[] files = new File[size];
                    for (int i = 0; i < photos.size(); i++) {
                        String imgPath = photos.get(i);
                        files[i] = new File(imgPath);
                    }
                    if (size > 0) {
                        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
                        adapter.upload(files);
                    }
                }
                break;
            // 签核流程提交返回
            case 3: {
                // Request 3 is the workflow screen started by the submit button. An OK result
                // there ends this screen with OK as well, so the caller can refresh.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Dispatches taps for the views registered in onCreateView. The type dropdown, the date
        // fields, the progress link, the partner yes/no dialog, submit and save each take their
        // own branch.
        switch (v.getId()) {
            case R.id.cashgiftTypeText: {
                if (cashTypePopup == null) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View view = inflater.inflate(R.layout.window_sort, null);
                    ListView listView = (ListView) view.findViewById(R.id.listView);
                    // Position 0 is childbirth and position 1 is marriage, the order that
                    // onCashTypeSelected's comment describes.
                    String[] data = new String[]{new LanguageTranslator().translate("生育"), new LanguageTranslator().translate("结婚")};
                    listView.setAdapter(new ChoiceAdapter(getActivity(), data));
                    listView.setDividerHeight(0);
                    listView.setOnItemClickListener(new DropdownItemClickListener(this, data));
                    cashTypePopup = new PopupWindow(view);
                    cashTypePopup.setWidth(cashgiftTypeText.getWidth());
                    cashTypePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    cashTypePopup.setOutsideTouchable(true);
                    cashTypePopup.setFocusable(true);
                    cashTypePopup.setTouchable(true);
                    // A background drawable is set because PopupWindow needs one on older
                    // platforms to dismiss on outside touches.
                    cashTypePopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
                    cashTypePopup.update();
                }
                cashTypePopup.showAsDropDown(cashgiftTypeText);
            }
            break;
            case R.id.marryDateText: {
                // The picker is seeded with the current text. Placeholder text fails to parse, so
                // the picker opens on today.
                String marryDateStr = marryDateText.getText().toString();
                showDatePicker(marryDateStr);
            }
            break;
            case R.id.childDateateOfBirthText: {
                String birthDate = childBirthDateText.getText().toString();
                showDatePicker(birthDate);
            }
            break;
            // Opens the workflow history for the loaded application. Because the link is visible
            // only when locked, applyBean is present whenever this runs.
            case R.id.detail_jindu: {
                String empStr = JSON.toJSONString(employee);
                Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                intent.putExtra("OrderNo", applyBean.getFormNo());
                intent.putExtra("FormNo", "HRM038-FJZJ-NEW");
                intent.putExtra("EmployeeStr", empStr);
                intent.putExtra("HId", applyBean.getCashgiftApplyHId().toString());
                intent.putExtra("status", applyBean.getStatus());
                startActivity(intent);
            }
            break;
            case R.id.iscompanyclient: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // MaritalChoiceListener receives the "是"/"否" options.
                builder.setItems(yesNoOptions, new MaritalChoiceListener(this));
                builder.create().show();

            }
            break;
            case R.id.submitBtn:
                // Rebuilds a reduced bean from the views and compares it with applyBean. Any
                // unsaved edit therefore sends the user to the "save first" dialog instead of the
                // workflow.
                checkUnchanged();
                if (isUnchanged) {
                    ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
                    // When the adapter reports valid, only the lijinzhu notice is shown. The
                    // workflow screen is launched only on the other branch.
                    if (adapter.isValid()) {
                        CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage(TextHelper.newBuilder("      ").append(getResources().getString(R.string.lijinzhu)).toString()).setNegativeButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        dialog.show();
                    } else {
                        // The workflow screen starts only after the department-map query calls
                        // back. It uses request code 3 so that onActivityResult can finish this
                        // screen.
                        workflowHelper.queryHeadSignDeptMap(getActivity(), new MiscUtils.ResultCallback() {

                            @Override
                            public void onResult(Object result) {
                                String empStr = JSON.toJSONString(employee);
                                Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                                intent.putExtra("OrderNo", formNo);
                                intent.putExtra("FormNo", "HRM038-FJZJ-NEW");
                                intent.putExtra("EmployeeStr", empStr);
                                intent.putExtra("Url", Urls.updateCashgiftApplyHState.getValue());
                                intent.putExtra("IdName", "cashgiftApplyHId");
                                // applyHId is boxed. String.valueOf turns a null id into the text
                                // "null" rather than throwing.
                                intent.putExtra("HId", "" + String.valueOf(applyHId));
                                startActivityForResult(intent, 3);
                            }
                        });
                    }
                } else {
                    CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("请先保存再提交！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    dialog.show();
                }
                break;
            case R.id.saveBtn:
                // An existing application goes straight to Saripaar validation. New forms first
                // have to pass the type and date checks below.
                if (applyBean != null)
                    validator.validate();
                else {
                    if (TextHelper.textEquals(cashgiftTypeText, "结婚")) {
                        // This placeholder means no marriage date has been picked yet, so saving
                        // stops with a prompt instead of validating.
                        if (TextHelper.textEquals(marryDateText, "请点击进行获取")) {
                            CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("请选择结婚日期").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                            dialog.show();
                        } else {
                            validateAndSubmit();
                        }
                    } else if (TextHelper.textEquals(cashgiftTypeText, "生育")) {
                        if (TextHelper.textEquals(childBirthDateText, "请点击进行获取")) {
                            CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("请选择生育日期").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                            dialog.show();
                        } else {
                            validateAndSubmit();
                        }
                    } else if (TextHelper.textEquals(cashgiftTypeText, "请选择")) {
                        CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("         请选择礼金类别!").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        dialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState2) {
        super.onCreate(savedInstanceState2);
        // Needs the host activity, which is available by the time onCreate runs.
        workflowHelper = new MiscUtils(getActivity());

        yesNoOptions = new String[]{"是", "否"};

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String applyBeanJson = intent.getStringExtra("fragment.cashgift");
            // The existing application arrives as a JSON string. The status, ids and form number
            // are cached from it for the menu, locking and save decisions below.
            applyBean = JSON.parseObject(applyBeanJson, CashgiftApplyB.class);
            if (applyBean != null) {
                statusCode = applyBean.getStatus();
                applyHId = applyBean.getCashgiftApplyHId();
                applyBId = applyBean.getCashgiftApplyBId();
                formNo = applyBean.getFormNo();
                applyBean.getApplyLongevityId();
            }
        }

        // 如果申请主表id存在，才可选择编辑选项
        if (applyHId != null) {
            // The menu is offered for open ("0") forms, and for rejected ("X") forms only when
            // isAccountEnabled returns false. New forms always get the menu.
            if ("0".equals(statusCode) || ("X".equals(statusCode) && !AppUtil2.isAccountEnabled(getActivity())))
                setHasOptionsMenu(true);
            else
                setHasOptionsMenu(false);
            // Only status "0" leaves an existing application unlocked. Any other code, including
            // "X", sets locked.
            if ("0".equals(statusCode))
                locked = false;
            else
                locked = true;
        } else {
            setHasOptionsMenu(true);
        }

        validator = new Validator(this);
        // BURST makes Saripaar collect every failing rule in one pass instead of stopping at the
        // first.
        validator.setValidationMode(Validator.Mode.BURST);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The first item's title decides what handleMenuClick does. "取消" asks before discarding
        // edits on a new form, and "编辑" finishes the activity for an existing one.
        MenuInflater menuInflater = new MenuInflater(getActivity());
        menuInflater.inflate(R.menu.bianji_menu, menu);
        // Kept so that fillFormData and showDiscardDialog can retitle the first item later. It
        // stays null until the platform builds the menu.
        optionsMenu = menu;
        if (applyHId == null)
            optionsMenu.getItem(0).setTitle(new LanguageTranslator().translate("取消"));
        else
            optionsMenu.getItem(0).setTitle(new LanguageTranslator().translate("编辑"));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState2) {
        // Every view is looked up here, before the listeners and the fill. The listeners and
        // fillFormData dereference these fields.
        rootView = inflater.inflate(R.layout.fragment_cashgift_apply_detail, container, false);
        verifyText = (TextView) rootView.findViewById(R.id.yanzheng);
        verifyTwoText = (TextView) rootView.findViewById(R.id.yanzhengtwo);
        empNoVerifyText = (TextView) rootView.findViewById(R.id.yanzhengempno);
        empNameVerifyText = (TextView) rootView.findViewById(R.id.yanzhengempname);
        idCardVerifyText = (TextView) rootView.findViewById(R.id.yanzhengidcard);
        formNoText = (TextView) rootView.findViewById(R.id.formNoText);
        createrText = (TextView) rootView.findViewById(R.id.createrText);
        groupDateText = (TextView) rootView.findViewById(R.id.groupDateText);
        birthDateText = (TextView) rootView.findViewById(R.id.BirthDateText);
        applyAgeText = (TextView) rootView.findViewById(R.id.applyAgeText);
        longevityText = (TextView) rootView.findViewById(R.id.ziWeiText);
        groupAgeText = (TextView) rootView.findViewById(R.id.groupAgeText);
        telNoText = (TextView) rootView.findViewById(R.id.telNoText);
        weixinNoText = (TextView) rootView.findViewById(R.id.weixinNoText);
        buttonContainer = (LinearLayout) rootView.findViewById(R.id.btnContainer);
        cashgiftTypeText = (TextView) rootView.findViewById(R.id.cashgiftTypeText);
        companyClientText = (TextView) rootView.findViewById(R.id.iscompanyclient);
        payAmountText = (TextView) rootView.findViewById(R.id.cashgifPayText);
        statusText = (TextView) rootView.findViewById(R.id.statusText);
        attachmentLayout = (LinearLayout) rootView.findViewById(R.id.fujian);
        marryContainer = (LinearLayout) rootView.findViewById(R.id.marryCasgiftContainer);
        marryContainerExtra = (LinearLayout) rootView.findViewById(R.id.marryCasgiftContainerss);
        certDateLayout = (LinearLayout) rootView.findViewById(R.id.lingzhengdate);
        noCompanyLayout = (LinearLayout) rootView.findViewById(R.id.nocompany);
        partnerEmpNoText = (EditText) rootView.findViewById(R.id.partnerEmpNoText);
        partnerNameText = (EditText) rootView.findViewById(R.id.partnerNameText);
        partnerIdCardNoText = (EditText) rootView.findViewById(R.id.partnerIdCardNoText);
        marryDateText = (TextView) rootView.findViewById(R.id.marryDateText);
        childContainer = (LinearLayout) rootView.findViewById(R.id.childCashgiftContainer);
        partnerEmpNoLayout = (LinearLayout) rootView.findViewById(R.id.partnerEmpNoLinear);
        childBirthDateText = (TextView) rootView.findViewById(R.id.childDateateOfBirthText);
        childNameText = (EditText) rootView.findViewById(R.id.childNameText);
        childCardNoText = (EditText) rootView.findViewById(R.id.bearCardNoText);
        saveButton = (Button) rootView.findViewById(R.id.saveBtn);
        submitButton = (Button) rootView.findViewById(R.id.submitBtn);
        progressText = (TextView) rootView.findViewById(R.id.detail_jindu);
        shuomLinkText = (TextView) rootView.findViewById(R.id.detail_shuom);

        uploadImageList = (RecyclerView) rootView.findViewById(R.id.upload_image);

        // Horizontal and reversed, so the newest thumbnails sit at the start edge.
        uploadImageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        uploadImageList.setHasFixedSize(false);


        // The adapter uploads into the "cashgift" directory in group mode. It stays the single
        // adapter that the rest of the class casts back from uploadImageList.
        ImageFilePickerAdapter adapter2 = new ImageFilePickerAdapter(this, getActivity(), new ArrayList<FileBean>());
        adapter2.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter2.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter2.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        adapter2.setDir("cashgift");
        adapter2.setIsGroup("Y");
        adapter2.setIsStoreFjf("N");
        adapter2.setIsHaveMSImg("N");
        adapter2.setPickerMode("photo");
        adapter2.setEdit();
        adapter2.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
            @Override
            public void onAffixNoChanged() {
                // Any change in the attachment number counts as a valid photo, whether files were
                // added or removed.
                photoValid = "1";
                updateSaveButtonState();
            }
        });
        uploadImageList.setAdapter(adapter2);

        shuomLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CashgiftApplyDetialShuomActivity.class);
                startActivity(intent);
            }
        });


        // Gravity moves to the left while typing into an empty field on a new form, and back to
        // the right on blur. Leaving the field with text marks the name valid.
        childNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    verifyText.setVisibility(View.VISIBLE);
                    if (applyBean != null) {
                        childNameText.setGravity(Gravity.RIGHT);
                    } else {
                        childNameText.setGravity(Gravity.LEFT);
                    }
                } else {
                    childNameText.setGravity(Gravity.RIGHT);
                    if (null != childNameText.getText().toString() && !"".equals(childNameText.getText().toString().trim())) {
                        childNameValid = "1";
                        verifyText.setVisibility(View.GONE);
                    }
                    updateSaveButtonState();
                }
            }
        });
        childNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag follows the last edit only. Any insertion sets "1", while a deletion
                // (count 0) sets "0" and shows the hint, whatever text remains.
                if (count > 0) {
                    childNameValid = "1";
                    verifyText.setVisibility(View.GONE);
                } else {
                    verifyText.setVisibility(View.VISIBLE);
                    childNameValid = "0";
                }
                updateSaveButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        childCardNoText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    verifyTwoText.setVisibility(View.VISIBLE);
                    if (TextHelper.textOf(childCardNoText) != null && !"".equals(childCardNoText.getText().toString().trim())) {
                        childCardNoText.setGravity(Gravity.RIGHT);
                    } else {
                        childCardNoText.setGravity(Gravity.LEFT);
                    }
                } else {
                    childCardNoText.setGravity(Gravity.RIGHT);
                    // The full text is checked on blur. Example: "A12345" sets "1" and hides the
                    // hint, and "A1234" sets "0".
                    if (childCardNoText.getText().toString().matches("[a-zA-z0-9]{6,}")) {
                        childCardValid = "1";
                        verifyTwoText.setVisibility(View.GONE);
                    } else {
                        childCardValid = "0";
                    }
                    updateSaveButtonState();
                }
            }
        });
        childCardNoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher tests the whole current text on every change, not just the edited
                // part, so deleting back below six characters clears validity.
                if (childCardNoText.getText().toString().matches("[a-zA-z0-9]{6,}")) {
                    childCardValid = "1";
                    verifyTwoText.setVisibility(View.GONE);
                } else {
                    verifyTwoText.setVisibility(View.VISIBLE);
                    childCardValid = "0";
                }
                updateSaveButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        partnerEmpNoText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On focus the hint shows only when the field is empty.
                    if (null != TextHelper.textOf(partnerEmpNoText) && !"".equals(partnerEmpNoText.getText().toString().trim())) {
                        empNoVerifyText.setVisibility(View.GONE);
                        partnerEmpNoText.setGravity(Gravity.RIGHT);
                    } else {
                        empNoVerifyText.setVisibility(View.VISIBLE);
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
                // Normalising and looking up happen only when the partner is marked as an employee
                // ("是"). For other values the text is left as typed.
                if (TextHelper.textEquals(companyClientText, "是")) {
                    // 工号统一转为大写
                    String empNoStr = s.toString().toUpperCase(Locale.getDefault());
                    // setText re-enters this watcher. On the second pass the text is already upper
                    // case, so it does not loop, and the cursor is moved back to the end.
                    if (!s.toString().equals(empNoStr)) {
                        partnerEmpNoText.setText(empNoStr.trim());
                        partnerEmpNoText.setSelection(partnerEmpNoText.getText().length());
                    }

                    // A lookup is triggered for letters followed by seven digits, or for exactly
                    // five digits. Example: typing "ab1234567" becomes "AB1234567", which matches,
                    // so queryPartnerByEmpNo runs.
                    if (empNoStr.matches("[A-Z]+\\d{7}") | empNoStr.matches("\\d{5}")) {
                        empNoVerifyText.setVisibility(View.GONE);
                        queryPartnerByEmpNo(partnerEmpNoText.getText().toString().trim());
                    } else {
                        empNoVerifyText.setVisibility(View.VISIBLE);
                        updateSaveButtonState();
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
                    if (TextHelper.textOf(partnerNameText) != null && !"".equals(partnerNameText.getText().toString().trim())) {
                        partnerNameText.setGravity(Gravity.RIGHT);
                        empNameVerifyText.setVisibility(View.GONE);
                    } else {
                        empNameVerifyText.setVisibility(View.VISIBLE);
                        partnerNameText.setGravity(Gravity.LEFT);
                    }
                } else {
                    partnerNameText.setGravity(Gravity.RIGHT);
                    if (TextHelper.textOf(partnerNameText) != null && !"".equals(partnerNameText.getText().toString().trim())) {
                        partnerNameValid = "1";
                        empNameVerifyText.setVisibility(View.GONE);
                    } else {
                        partnerNameValid = "0";
                    }
                    updateSaveButtonState();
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
                    // When the partner is marked as an employee, the name must come from the
                    // employee-number lookup. Typing it first opens a dialog that clears the field
                    // on confirm.
                    if (TextHelper.textEquals(companyClientText, "是") && TextHelper.textEquals(partnerEmpNoText, "")) {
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
                        empNameVerifyText.setVisibility(View.GONE);
                    }
                } else {
                    empNameVerifyText.setVisibility(View.VISIBLE);
                    partnerNameValid = "0";
                }
                updateSaveButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        partnerIdCardNoText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextHelper.textOf(partnerIdCardNoText) != null && !"".equals(partnerIdCardNoText.getText().toString().trim())) {
                        idCardVerifyText.setVisibility(View.GONE);
                        partnerIdCardNoText.setGravity(Gravity.RIGHT);
                    } else {
                        idCardVerifyText.setVisibility(View.VISIBLE);
                        partnerIdCardNoText.setGravity(Gravity.LEFT);
                    }
                } else {
                    partnerIdCardNoText.setGravity(Gravity.RIGHT);
                    // The identity regex is tested on blur. Example: 17 digits followed by "x"
                    // sets partnerIdValid to "1".
                    if (partnerIdCardNoText.getText().toString().trim().matches("(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))")) {
                        partnerIdValid = "1";
                        idCardVerifyText.setVisibility(View.GONE);
                    } else {
                        partnerIdValid = "0";
                    }
                    updateSaveButtonState();
                }
            }
        });
        partnerIdCardNoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deletions (count 0) skip this branch entirely, so erasing characters leaves
                // partnerIdValid and the hint as they were.
                if (count > 0) {
                    if (TextHelper.textEquals(companyClientText, "是") && TextHelper.textEquals(partnerEmpNoText, "")) {
                        CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("   请先输入配偶工号！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                partnerIdCardNoText.setText("");
                                dialog.dismiss();
                            }
                        }).create();
                        dialog.show();
                    } else {
                        if (partnerIdCardNoText.getText().toString().trim().matches("(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))")) {
                            partnerIdValid = "1";
                            idCardVerifyText.setVisibility(View.GONE);
                        } else {
                            idCardVerifyText.setVisibility(View.VISIBLE);
                            partnerIdValid = "0";
                        }
                        updateSaveButtonState();
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Personal info and prior performance load in parallel, and their callbacks receive this
        // fragment. fillFormData below does not depend on which one finishes first, because it
        // waits only for employee.
        HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        taskBuilder.useGet();
        taskBuilder.setUrl(Urls.queryPersonalInfo.getValue());
        taskBuilder.setToken(AppUtil2.getToken(getActivity()));
        taskBuilder.setMaskMessage("个人信息加载中");
        taskBuilder.enableErrorAlert();
        taskBuilder.setCallback(new EmployeeInfoCallback5(this));
        taskBuilder.execute();

        HttpJsonTask.HttpJsonAsyncTaskBuilder getPreTaskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        getPreTaskBuilder.useGet();
        getPreTaskBuilder.setUrl(Urls.queryPrePerformanceByEmpNo.getValue());
        getPreTaskBuilder.setToken(AppUtil2.getToken(getActivity()));
        getPreTaskBuilder.enableErrorAlert();
        getPreTaskBuilder.setCallback(new PrePerformanceCallback(this));
        getPreTaskBuilder.execute();

        // Schedules the delayed fill. It returns at once and does the real work later on the main
        // thread.
        fillFormData();

        cashgiftTypeText.setOnClickListener(this);
        companyClientText.setOnClickListener(this);
        marryDateText.setOnClickListener(this);
        childBirthDateText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        progressText.setOnClickListener(this);

        validator.setValidationListener(this);

        if (applyBean != null) {
            // An existing application is locked, then filled again. Button state then depends on
            // its status: open or permitted rejected forms can submit, and save stays off until
            // something changes.
            disableEditing();
            fillFormData();
            if ("0".equals(statusCode) || ("X".equals(statusCode) && !AppUtil2.isAccountEnabled(getActivity()))) {
                buttonContainer.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);
                submitButton.setEnabled(true);
            } else
                buttonContainer.setVisibility(View.GONE);
            // The progress link shows workflow history, so it appears only for applications past
            // the open state.
            if (locked) {
                progressText.setVisibility(View.VISIBLE);
            } else {
                progressText.setVisibility(View.GONE);
            }
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            // New forms start with both buttons disabled. updateSaveButtonState enables save once
            // the flags for the chosen type are all "1".
            saveButton.setEnabled(false);
            submitButton.setEnabled(false);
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
        // Each batch item pairs a source text with a target view or callback. flush sends them
        // together, so the title and partner hints are set once the batch returns.
        LanguageTranslator.of(getActivity());
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        batch.items.add(LanguageTranslator.TranslationBatch.createItem(
                "此项将由系统自动生成", ((TextView) rootView.findViewById(R.id.formNoText))));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem(
                "暂无数据", ((TextView) rootView.findViewById(R.id.weixinNoText))));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem(
                "注:结婚礼金申请需上传结婚证；生育礼金申请需上传结婚证、出生证、准生证。", ((TextView) rootView.findViewById(R.id.cl_n))));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem(
                "礼金申请", new SetTitleCallback(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem(
                "请输入配偶姓名", new PartnerHintListener(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem(
                "请输入配偶身份证号", new PartnerIdCardHintCallback(this)));

        batch.flush();
        int[] ids = {R.id.cl_n};
        // The view-tree text collection runs only on API 24 and above. R.id.cl_n, already covered
        // by the batch above, is passed as the ids argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray srcs = new JSONArray();
            LanguageTranslator.collectTexts(rootView, srcs, ids);
            LanguageTranslator.partition(srcs, 50);
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            // EditText is tested before TextView because every EditText is also a TextView. The
            // order keeps the EditText branch reachable.
            if (error.getView() instanceof EditText) {
                String message = error.getCollatedErrorMessage(getActivity());
                EditText invalidValue = (EditText) error.getView();
                invalidValue.setError(message);
                // Focus goes only to the first error in the list, so in BURST mode the cursor
                // lands on the lowest-order failing field.
                if (errors.indexOf(error) == 0)
                    invalidValue.requestFocus();
            } else if (error.getView() instanceof TextView) {
                String message = error.getCollatedErrorMessage(getActivity());
                TextView invalidValue = (TextView) error.getView();
                invalidValue.setError(message);
                if (errors.indexOf(error) == 0)
                    invalidValue.requestFocus();
            }
        }

    }

    @Override
    public void onValidationSucceeded() {
        // A header id means the record already exists on the server, so this branch sends an
        // update, and the else branch sends an insert.
        if (applyHId != null) {
            // Gson writes dates as "yyyy-MM-dd'T'HH:mm:ss". The result is reparsed with fastjson
            // so it can be nested under "cashgiftB" in the request body.
            Gson gson = TextHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            CashgiftApplyB baseBean;
            if (applyBean != null) {
                baseBean = applyBean;
            } else
                baseBean = pendingBean;
            final CashgiftApplyB buildBean = buildApplyBean();

            // Equality is whatever CashgiftApplyB.equals defines. When it reports no difference,
            // only a prompt is shown and no request is sent.
            if (buildBean.equals(baseBean)) {
                CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("        请修改信息后再做保存！").setNegativeButton("确定", new DismissEnableListener(this)).create();
                dialog.show();
            } else {
                // The fresh bean carries no ids, so both are copied in to tell the server which
                // header and line to update.
                buildBean.setCashgiftApplyHId(applyHId);
                buildBean.setCashgiftApplyBId(applyBId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cashgiftB", JSON.parse(gson.toJsonTree(buildBean).getAsJsonObject().toString()));
                HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
                taskBuilder.usePost();
                taskBuilder.setUrl(Urls.updateCashgift.getValue());
                taskBuilder.setToken(AppUtil2.getToken(getActivity()));
                taskBuilder.setJsonData(jsonObject.toJSONString());
                taskBuilder.enableErrorAlert();
                taskBuilder.setMaskMessage("信息修改中");
                taskBuilder.setCallback(new CashgiftSaveCallback2(this, gson));
                taskBuilder.execute();
            }
        } else {
            Gson gson = TextHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            JSONObject jsonObject = new JSONObject();
            // Stored before the request, so that later saves on this screen can compare against
            // what was sent.
            pendingBean = buildApplyBean();
            jsonObject.put("cashgiftB", JSON.parse(gson.toJsonTree(pendingBean).getAsJsonObject().toString()));
            HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
            taskBuilder.usePost();
            taskBuilder.setUrl(Urls.insertCashgift.getValue());
            taskBuilder.setToken(AppUtil2.getToken(getActivity()));
            // The department number goes as a separate request parameter, outside the JSON body.
            taskBuilder.addParam("deptNo", (Object) employee.getDeptNo());
            taskBuilder.setMaskMessage("信息新增中");
            taskBuilder.setJsonData(jsonObject.toJSONString());
            taskBuilder.enableErrorAlert();
            taskBuilder.setCallback(new CashgiftSaveCallback(this, gson));
            taskBuilder.execute();
        }
    }


    /**
     * Assembles a bean from the current views plus employee data. The type text picks cash type
     * "1" (marriage) or "2" (childbirth) and decides which dates and child fields are filled; any
     * other type leaves them unset.
     */
    private CashgiftApplyB buildApplyBean() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日",
                Locale.CHINA);

        String ziWei = employee.getInfoLongevity();
        String ziWeiId = employee.getIdLongevity();

        String cashgiftType = cashgiftTypeText.getText().toString();
        String applyTel = telNoText.getText().toString();
        String partnerEmpNoStr = partnerEmpNoText.getText().toString();
        String partnerNameStr = partnerNameText.getText().toString();
        String partnerIdCardNoStr = partnerIdCardNoText.getText().toString();
        String marryDateStr = marryDateText.getText().toString();
        String childrenNameStr = childNameText.getText().toString();
        String childrenCardNo = childCardNoText.getText().toString();
        String childrenBirthDateStr = childBirthDateText.getText().toString();

        CashgiftApplyB bean1 = new CashgiftApplyB();
        bean1.setApplyDate(new Date());
        // An empty age text becomes 0. Non-numeric text would make Float.parseFloat throw
        // NumberFormatException.
        bean1.setApplyAge(Float.parseFloat(applyAgeText.getText().length() > 0 ? applyAgeText.getText().toString() : "0"));
        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
        bean1.setAppendix(adapter.getAffixNo());
        if (employee.getDatGroup() != null) {
            DecimalFormat df = new DecimalFormat("##0.00");
            // Long division by a 365-day year in milliseconds truncates to whole years before
            // formatting. Example: 700 days since datGroup gives 1, formatted as "1.00".
            bean1.setApplyJobAge(Float.parseFloat(df.format((new Date().getTime() - employee.getDatGroup().getTime()) / (365 * 24 * 60 * 60 * 1000L))));
        } else {
            bean1.setApplyJobAge(null);
        }

        bean1.setEmpName(employee.getEmpName());
        bean1.setEmpSex(employee.getEmpSex());
        bean1.setMobilePhone(applyTel);
        bean1.setApplyLongevity(ziWei);
        bean1.setApplyLongevityId(ziWeiId);
        // A non-empty job-age text from the date picker overrides the value computed above, so the
        // picker's two-decimal figure is the one that is saved.
        bean1.setApplyJobAge(groupAgeText.getText().length() > 0 ? Float.valueOf(groupAgeText.getText().toString()) : bean1.getApplyJobAge());
        bean1.setPrePerformance(prePerformance);
        bean1.setWeChatNo((null != employee.getWeChatNo()) ? employee.getWeChatNo() : "");
        // The spouse employee number is recorded only when the partner is marked as an employee.
        // Name and identity number are always copied.
        if (TextHelper.textEquals(companyClientText, "是")) {
            bean1.setSpouseEmpNo(partnerEmpNoStr);
        }
        bean1.setSpouseName(partnerNameStr);
        bean1.setSpouseId(partnerIdCardNoStr);

        if ("结婚".equals(cashgiftType)) {
            bean1.setCashType("1");
            try {
                // On a parse failure, such as the placeholder text, the exception is only printed
                // and the date stays unset.
                bean1.setRegistDate(dateFormat.parse(marryDateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if ("生育".equals(cashgiftType)) {
            bean1.setCashType("2");
            bean1.setChildrenName(childrenNameStr);
            try {
                bean1.setChildrenBirthDate(dateFormat.parse(childrenBirthDateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            bean1.setChildrenBirthno(childrenCardNo);
        }
        return bean1;
    }

    private void validateAndSubmit() {
        // This is the same adapter gate that submit uses. A valid adapter shows the lijinzhu
        // notice, and only the other branch reaches validation.
        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
        if (adapter.isValid()) {
            CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage(TextHelper.newBuilder("      ").append(getResources().getString(R.string.lijinzhu)).toString()).setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            dialog.show();
        } else {
            validator.validate();
        }
    }

    /**
     * Fills the form either from the loaded application, locking it by status, or from employee
     * defaults for a new form. The new-form defaults are applied inside a translation callback, so
     * they land after the translated labels are ready.
     */
    final void fillFormData() {
        // The form is filled on a 100 ms delay and re-posts itself each time until the employee
        // field has been set, so the lookups below can rely on employee data. Each call schedules
        // only one further run, and if employee is never set the runnable keeps re-posting only
        // while the fragment's view exists.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 员工信息尚未加载完成时延时重试
                if (employee == null) {
                    if (getView() != null)
                        fillFormData();
                    return;
                }

                // Same pattern that the date fields, Saripaar's Past rule and buildApplyBean use,
                // so the text shown here can be parsed back.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);

                String ziWeiStr = employee.getInfoLongevity();
                Date datbir = employee.getDatBir();
                Date datGroup = employee.getDatGroup();
                String mobilePhoneStr = employee.getMobilePhone();
                if (applyBean != null) {

                    String formNoStr = applyBean.getFormNo();
                    String createrEmpNoStr = applyBean.getApplyEmpNo();
                    String weixinNoStr2 = applyBean.getWeChatNo();
                    String cashgiftType = applyBean.getCashType();
                    String statusStr = applyBean.getStatus();
                    String ziweiStr = applyBean.getApplyLongevity();
                    Float age = applyBean.getApplyAge();
                    Float jobAge = applyBean.getApplyJobAge();
                    String appendixStr = applyBean.getAppendix();

                    // Pointing the adapter at the stored attachment number lets it load the files
                    // that were already uploaded.
                    if (null != appendixStr) {
                        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
                        adapter.setAffixNo(appendixStr);
                    }

                    birthDateText.setText(datbir != null ? simpleDateFormat.format(datbir) : "");
                    groupDateText.setText(datGroup != null ? simpleDateFormat.format(datGroup) : "暂无数据");

                    formNoText.setText(formNoStr == null ? "" : formNoStr);
                    createrText.setText(createrEmpNoStr != null ? TextHelper.joinBuilder(createrEmpNoStr, "-").append(applyBean.getApplyEmpName()).toString() : "");
                    applyAgeText.setText(age != null ? age.toString() : "");
                    groupAgeText.setText(jobAge != null ? jobAge.toString() : "");
                    telNoText.setText(mobilePhoneStr == null ? "" : mobilePhoneStr);
                    weixinNoText.setText(weixinNoStr2 == null ? "暂无数据" : weixinNoStr2);
                    longevityText.setText(ziweiStr);


                    // Status codes map to display labels. "0" is open and "X" is rejected, with
                    // the reason appended when present; both enable editing. "1", "2" and "S"
                    // disable it. Any other code is shown as is.
                    if ("0".equals(statusStr)) {
                        enableEditing();
                        statusStr = "开立";
                    } else if ("X".equals(statusStr)) {
                        statusStr = applyBean.getRejectReason() != null ? TextHelper.newBuilder("驳回 (").append(applyBean.getRejectReason()).append(")").toString() : "驳回";
                        enableEditing();
                    } else if ("1".equals(statusStr)) {
                        disableEditing();
                        statusStr = "确认";
                    } else if ("2".equals(statusStr)) {
                        disableEditing();
                        statusStr = "核准";
                    } else if ("S".equals(statusStr)) {
                        disableEditing();
                        statusStr = "签核中";
                    }
                    statusText.setText(new LanguageTranslator().translate(statusStr));


                    String partnerEmpNoStr = applyBean.getSpouseEmpNo();
                    String partnerNameStr = applyBean.getSpouseName();
                    String partnerIdCardNoStr = applyBean.getSpouseId();

                    // Any stored spouse employee number, even an empty one, marks the partner as
                    // an employee here.
                    if (null != partnerEmpNoStr) {
                        companyClientText.setText("是");
                        noCompanyLayout.setVisibility(View.VISIBLE);
                        partnerEmpNoText.setText(partnerEmpNoStr);
                    } else {
                        companyClientText.setText("否");
                        noCompanyLayout.setVisibility(View.GONE);
                        partnerEmpNoText.setText("");
                    }


                    partnerIdCardNoText.setText(partnerIdCardNoStr == null ? "" : partnerIdCardNoStr);
                    partnerNameText.setText(partnerNameStr == null ? "" : partnerNameStr);

                    // The stored cash type selects both the amount query and which date fields are
                    // filled. The code is then replaced by its label for the type text.
                    if ("1".equals(cashgiftType)) {
                        queryCashAmount("1", employee.getIdLongevity());
                        childContainer.setVisibility(View.GONE);
                        Date registDate = applyBean.getRegistDate();
                        marryDateText.setText(registDate != null ? simpleDateFormat.format(registDate) : "");
                        cashgiftType = "结婚";
                    } else if ("2".equals(cashgiftType)) {
                        queryCashAmount("2", employee.getIdLongevity());
                        String childrenName = applyBean.getChildrenName();
                        Date childrenBirthDate = applyBean.getChildrenBirthDate();
                        String childrenBirthno = applyBean.getChildrenBirthno();

                        childContainer.setVisibility(View.VISIBLE);
                        childNameText.setText(childrenName == null ? "" : childrenName);
                        childBirthDateText.setText(childrenBirthDate != null ? simpleDateFormat.format(childrenBirthDate) : "");
                        childCardNoText.setText(childrenBirthno != null ? childrenBirthno : "");
                        cashgiftType = "生育";
                    }
                    cashgiftTypeText.setText(cashgiftType);


                    if (applyBean.getAppendix() != null) {
                        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
                        adapter.setAffixNo(appendixStr);
                    }

                    // This runs after the status branch, so every loaded application ends
                    // read-only whatever its status, until the menu or a dialog re-enables
                    // editing.
                    disableEditing();
                    if (optionsMenu != null)
                        optionsMenu.getItem(0).setTitle(new LanguageTranslator().translate("编辑"));

                } else {
                    new LanguageTranslator().translateBatch(new LanguageTranslator.BatchResultCallback() {
                        @Override
                        public void onResult(JSONObject translations) {
                            modeFlag = "I1";
                            telNoText.setText(mobilePhoneStr == null ? "" : mobilePhoneStr);
                            formNoText.setText(LanguageTranslator.getStringOrEmpty(translations, "此项将由系统自动生成"));
                            // For a new form the creator field holds the user's own employee
                            // number. queryPartnerByEmpNo compares against it to reject
                            // self-entry.
                            createrText.setText(employee.getEmpNo());
                            statusText.setText(LanguageTranslator.getStringOrEmpty(translations, "开立"));
                            cashgiftTypeText.setText(new LanguageTranslator().translate("请选择"));

                            childContainer.setVisibility(View.GONE);
                            weixinNoText.setText(employee.getWeChatNo() != null ? employee.getWeChatNo() : new LanguageTranslator().translate("暂无数据"));
                            birthDateText.setText(datbir != null ? simpleDateFormat.format(datbir) : "");
                            partnerEmpNoText.setText(employee.getPartnerEmpNo() != null ? employee.getPartnerEmpNo() : "");
                            partnerIdCardNoText.setText(employee.getPartnerIdNumber() != null ? employee.getPartnerIdNumber() : "");
                            partnerNameText.setText(employee.getPartnerName() != null ? employee.getPartnerName() : "");
                            String partnerEmpNoStr = "";
                            if (null != employee.getPartnerEmpNo()) {
                                partnerEmpNoStr = employee.getPartnerEmpNo();
                            }
                            // With no partner employee number on record, the partner is marked "否"
                            // and the employee-number row and hint are hidden.
                            if (null == partnerEmpNoStr || "".equals(partnerEmpNoStr)) {
                                companyClientText.setText(new LanguageTranslator().translate("否"));
                                partnerEmpNoLayout.setVisibility(View.GONE);
                                empNoVerifyText.setVisibility(View.GONE);
                            } else {
                                companyClientText.setText(new LanguageTranslator().translate("是"));
                                partnerEmpNoLayout.setVisibility(View.VISIBLE);
                                empNoVerifyText.setVisibility(View.VISIBLE);
                            }
                            groupDateText.setText(datGroup != null ? simpleDateFormat.format(datGroup) : new LanguageTranslator().translate("暂无数据"));
                            longevityText.setText(ziWeiStr == null ? "" : ziWeiStr);

                            // Whole-year age from the deprecated Date getters. When the birthday
                            // has not yet come this year, the -1 offset is used. Example: year
                            // difference 34, birth month index 4 day 20, today month index 2 day
                            // 10 gives a negative month difference, so the -1 variant is used.
                            if (datbir != null) {
                            // 按出生日期计算周岁
                            Date datenow = new Date();
                            int year1 = datenow.getYear();
                            int month1 = datenow.getMonth();
                            int day1 = datenow.getDate();
                            int year2 = datbir.getYear();
                            int month2 = datbir.getMonth();
                            int day2 = datbir.getDate();
                            int age1 = year1 - year2;
                            int age2 = month1 - month2;
                            int age3 = day1 - day2;
                            String age;
                            if (age2 > 0) {
                                age = TextHelper.numberText(age1, "");
                            } else if (age2 < 0) {
                                age = TextHelper.offsetNumberText(age1, -1, new StringBuilder(), "");
                            } else {
                                if (age3 >= 0)
                                    age = TextHelper.numberText(age1, "");
                                else {
                                    age = TextHelper.offsetNumberText(age1, -1, new StringBuilder(), "");
                                }

                            }
                            applyAgeText.setText(age);
                            }

                            enableEditing();
                            if (optionsMenu != null)
                                optionsMenu.getItem(0).setTitle(new LanguageTranslator().translate("取消"));
                        }
                    }, "此项将由系统自动生成",
                            "开立",
                            "暂无数据",
                            "是",
                            "否",
                            "取消"

                    );
                }
            }
        }, 100);
    }

    public String resolveSubmitType() {
        // Returns "2" only while the type is still unselected and the adapter reports valid. Every
        // other case yields "1".
        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
        return TextHelper.textEquals(cashgiftTypeText, "请选择") && adapter.isValid() ? "2" : "1";
    }

    /**
     * Restores black text and enables the date, type and child fields, and puts the attachment
     * adapter back into edit mode. The partner fields and the yes/no text only change color; their
     * enabled state is not touched here.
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
        childCardNoText.setEnabled(true);
        childCardNoText.setTextColor(Color.BLACK);

        partnerEmpNoText.setTextColor(Color.BLACK);
        partnerNameText.setTextColor(Color.BLACK);
        partnerIdCardNoText.setTextColor(Color.BLACK);

        attachmentLayout.setVisibility(View.VISIBLE);

        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
        adapter.setEdit();
    }

    /**
     * The dialog is built inside the translation callback, so every label uses the translated
     * text. Continuing to edit retitles the menu to cancel, re-enables fields and recomputes the
     * save button.
     */
    public void showDiscardDialog() {
        new LanguageTranslator().translateBatch(new LanguageTranslator.BatchResultCallback() {

            @Override
            public void onResult(JSONObject translations) {
                CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle(LanguageTranslator.getStringOrEmpty(translations,
                        "提示")).setMessage(LanguageTranslator.getStringOrEmpty(translations, "是否放弃编辑内容？")).setNegativeButton(LanguageTranslator.getStringOrEmpty(translations,
                        "放弃"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset comes before finish, so an existing application is refilled and a
                        // new form's unsaved attachments are removed first.
                        resetForm();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).setPositiveButton(LanguageTranslator.getStringOrEmpty(translations, "继续编辑"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        optionsMenu.getItem(0).setTitle(LanguageTranslator.getStringOrEmpty(translations, "取消"));
                        enableEditing();
                        dialog.dismiss();
                        updateSaveButtonState();
                    }
                }).create();
                dialog.show();
            }
        }, "提示", "是否放弃编辑内容？", "放弃", "继续编辑", "取消");
    }

    public void handleMenuClick() {
        // The title is compared with the untranslated literals. "编辑" just closes the screen, and
        // "取消" asks whether to discard edits.
        if (optionsMenu.getItem(0).getTitle().equals("编辑")) {
            getActivity().finish();
        } else if (optionsMenu.getItem(0).getTitle().equals("取消"))
            new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("           是否放弃编辑内容？").setNegativeButton("放弃", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetForm();
                    dialog.dismiss();
                    getActivity().finish();
                }
            }).setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    enableEditing();
                    dialog.dismiss();
                }
            }).create().show();
    }

    /**
     * Greys out and disables the date, type and child fields, and stops attachment editing. The
     * save button is turned off too, so a caller has to re-run updateSaveButtonState after
     * re-enabling.
     */
    public void disableEditing() {
        childBirthDateText.setEnabled(false);
        childBirthDateText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));

        marryDateText.setEnabled(false);
        marryDateText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        companyClientText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));

        cashgiftTypeText.setEnabled(false);
        cashgiftTypeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        childNameText.setEnabled(false);
        childCardNoText.setEnabled(false);
        childNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        childCardNoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));

        partnerEmpNoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        partnerNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        partnerIdCardNoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));

        saveButton.setEnabled(false);
        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
        adapter.cancelEdit();
    }

    /**
     * Builds a reduced bean with only the employee name and sex, the spouse fields, the type and
     * its dates, then compares it with applyBean. Without applyBean nothing happens and
     * isUnchanged is left as it was.
     */
    public void checkUnchanged() {
        CashgiftApplyB savedBean = applyBean;
        if (savedBean != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日",
                    Locale.CHINA);

            String cashgiftType = cashgiftTypeText.getText().toString();
            String partnerNameStr = partnerNameText.getText().toString();
            String partnerIdCardNoStr = partnerIdCardNoText.getText().toString();
            String marryDateStr = marryDateText.getText().toString();
            String childrenNameStr = childNameText.getText().toString();
            String childrenCardNo = childCardNoText.getText().toString();
            String childrenBirthDateStr = childBirthDateText.getText().toString();

            CashgiftApplyB bean1 = new CashgiftApplyB();
            bean1.setEmpName(employee.getEmpName());
            bean1.setEmpSex(employee.getEmpSex());

            if ("结婚".equals(cashgiftType)) {
                bean1.setCashType("1");
                bean1.setSpouseName(partnerNameStr);
                bean1.setSpouseId(partnerIdCardNoStr);
                try {
                    bean1.setRegistDate(dateFormat.parse(marryDateStr));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if ("生育".equals(cashgiftType)) {
                bean1.setSpouseName(partnerNameStr);
                bean1.setSpouseId(partnerIdCardNoStr);
                bean1.setCashType("2");
                bean1.setChildrenName(childrenNameStr);
                try {
                    bean1.setChildrenBirthDate(dateFormat.parse(childrenBirthDateStr));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                bean1.setChildrenBirthno(childrenCardNo);
            }

            // The result rests entirely on CashgiftApplyB.equals. Any field it compares but this
            // method leaves unset affects the outcome.
            if (savedBean.equals(bean1))
                isUnchanged = true;
            else
                isUnchanged = false;
        }
    }

    public Menu getOptionsMenu() {
        return optionsMenu;
    }

    private void showDatePicker(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        // The text from a view is never null, so a placeholder simply fails to parse and the
        // calendar stays at today.
        if (dateStr != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日",
                    Locale.CHINA);
            try {
                calendar.setTime(dateFormat.parse(dateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dateTimePicKDialog = new CustomerDaterPickerDialog(
                getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int day_of_month) {
                // Picker months are zero-based, hence the +1. Example: year Y, month index 4, day
                // 9 gives "Y年5月9日" without zero padding, which non-strict SimpleDateFormat parsing
                // still accepts for MM and dd.
                String certDateStr = TextHelper.numberBuilder(year, "年").append(month + 1).append("月")
                        .append(day_of_month).append("日").toString();
                // Which field receives the date follows the current type text, not which field was
                // tapped. With no type chosen, nothing is written.
                if (TextHelper.textEquals(cashgiftTypeText, "结婚")) {
                    marryDateValid = "1";
                    updateSaveButtonState();
                    marryDateText.setText(certDateStr);
                    DecimalFormat df = new DecimalFormat("##0.00");
                    Date date = new Date();
                    // Built from today with the date fields replaced, so the time of day is the
                    // current time. It is compared with datGroup to get job years.
                    date.setYear(year - 1900);
                    date.setMonth(month);
                    date.setDate(day_of_month);
                    // 以所选日期计算入职年资
                    if (employee.getDatGroup() != null) {
                        long diff = date.getTime() - employee.getDatGroup().getTime();
                        // Float division keeps fractions. Example: 547.5 days after datGroup gives
                        // 1.5 years, formatted as "1.50".
                        String groupYears = df.format(((float) diff) / (365 * 24 * 60 * 60 * 1000L));
                        groupAgeText.setText(groupYears != null ? groupYears : "");
                    }
                } else if (TextHelper.textEquals(cashgiftTypeText, "生育")) {
                    childBirthDateText.setText(certDateStr);
                    DecimalFormat df = new DecimalFormat("##0.00");
                    Date date = new Date();
                    date.setYear(year - 1900);
                    date.setMonth(month);
                    date.setDate(day_of_month);
                    if (employee.getDatGroup() != null) {
                        long diff = date.getTime() - employee.getDatGroup().getTime();
                        String groupYears = df.format(((float) diff) / (365 * 24 * 60 * 60 * 1000L));
                        groupAgeText.setText(groupYears != null ? groupYears : "");
                    }
                    childBirthValid = "1";
                    updateSaveButtonState();
                }
            }
        }, year, month, day);
        // The upper bound is today, which matches the Past rule on the marriage date.
        dateTimePicKDialog.getDatePicker().setMaxDate(System.currentTimeMillis());//设置最大日期，当前日期
        dateTimePicKDialog.show();
    }

    private void resetForm() {
        // An existing application is refilled from applyBean. A new form is cleared back to
        // placeholders instead.
        if (applyBean != null) {
            fillFormData();
        } else {
            cashgiftTypeText.setText("请选择");
            payAmountText.setText("");
            companyClientText.setText(R.string.pleaselect);
            partnerEmpNoText.setText("");
            partnerNameText.setText("");
            partnerIdCardNoText.setText("");
            marryDateText.setText(R.string.pleaselect);
            childBirthDateText.setText(R.string.pleaselect);
            childNameText.setText("");
            childCardNoText.setText("");
            ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadImageList.getAdapter();
            // The adapter clears its files only when isValid reports false.
            if (!adapter.isValid())
                adapter.removeAllFile();
        }
    }

    // 已有单据时比对内容是否修改，新单据时按必填项校验结果决定保存按钮是否可用
    void updateSaveButtonState() {
        // For an existing application the save button follows a difference check, not the validity
        // flags. Any field buildApplyBean reads that differs from applyBean enables saving.
        CashgiftApplyB savedBean = applyBean;
        if (savedBean != null) {
            if (buildApplyBean().equals(savedBean)) {
                saveButton.setEnabled(false);
            } else {
                saveButton.setEnabled(true);
            }
        } else if (!skipValidation) {
            // For new forms, each type and partner combination needs its own set of flags. With
            // partner "是", marriageCertValid is also required, and it starts at "1". If the type
            // or the partner choice is unset, the button is left unchanged.
            if (TextHelper.textEquals(cashgiftTypeText, "结婚")) {
                if (TextHelper.textEquals(companyClientText, "是")) {
                    if ("1".equals(partnerNameValid) && "1".equals(partnerIdValid) && "1".equals(marriageCertValid) && "1".equals(marryDateValid)
                            && "1".equals(photoValid)) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                } else if (TextHelper.textEquals(companyClientText, "否")) {
                    if ("1".equals(partnerNameValid) && "1".equals(partnerIdValid) && "1".equals(marryDateValid) && "1".equals(photoValid)) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }
            } else if (TextHelper.textEquals(cashgiftTypeText, "生育")) {
                // Childbirth checks the child and partner flags plus the photo flag. The
                // marriage-date flag is not part of this set.
                if (TextHelper.textEquals(companyClientText, "是")) {
                    if ("1".equals(childNameValid) && "1".equals(childCardValid) && "1".equals(partnerNameValid) && "1".equals(partnerIdValid)
                            && "1".equals(marriageCertValid) && "1".equals(photoValid)) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                } else if (TextHelper.textEquals(companyClientText, "否")) {
                    if ("1".equals(childNameValid) && "1".equals(childCardValid) && "1".equals(partnerNameValid) && "1".equals(partnerIdValid)
                            && "1".equals(photoValid)) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }
            }
        }
    }

    public void queryPartnerByEmpNo(String empNo) {
        // Entering one's own employee number is refused. The field is cleared, which fires the
        // watcher again with empty text.
        if (createrText.getText().toString().equals(empNo)) {
            CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("      输入的工号不能是当前用户工号！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            dialog.show();
            partnerEmpNoText.setText("");
            return;
        }
        HashMap map = TextHelper.mapOf("empNo", empNo);
        // The user's own sex is sent along with the number, so the server can filter the candidate
        // records.
        map.put("sex", employee.getEmpSex());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.GET,
                Urls.queryPersonalInfoByEmpNo.getValue(), map,
                AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject emp = JSON.parseObject(response).getJSONObject("emp");
                    if (emp != null && !"".equals(emp)) {
                        String empName = emp.getString("empName");
                        String idNumber = emp.getString("idNumber");
                        String partnerEmpNo = emp.getString("partnerEmpNo");
                        // A found name fills the partner name and identity number and marks both
                        // valid. The returned partnerEmpNo then decides the yes/no label and the
                        // visibility of the number row.
                        if (empName != null && !"".equals(empName)) {
                            empNameVerifyText.setVisibility(View.GONE);
                            idCardVerifyText.setVisibility(View.GONE);
                            partnerNameValid = "1";
                            partnerIdValid = "1";
                            partnerNameText.setText(empName);
                            partnerIdCardNoText.setText(idNumber == null ? "" : idNumber);

                            if (partnerEmpNo != null && !"".equals(partnerEmpNo)) {
                                companyClientText.setText("是");
                                partnerEmpNoLayout.setVisibility(View.VISIBLE);
                                empNoVerifyText.setVisibility(View.VISIBLE);
                            } else {
                                companyClientText.setText("否");
                                partnerEmpNoLayout.setVisibility(View.GONE);
                                empNoVerifyText.setVisibility(View.GONE);
                            }
                            updateSaveButtonState();
                            // The cursor goes to the end of the number. Setting the name and
                            // identity texts above may already have run their own watchers.
                            partnerEmpNoText.setSelection(empNo.length());
                            return;
                        }
                        // The record has no name, so the number hint stays visible and the save
                        // state is re-evaluated.
                        updateSaveButtonState();
                        empNoVerifyText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    // 选择礼金类别：0 为生育，1 为结婚
    void onCashTypeSelected(int position) {
        // The marriage-status warning is shown when isMarried is missing or "0", but the selection
        // still goes on below.
        LoginUser user = AppUtil2.getLoginUser(getActivity());
        if ("0".equals(user.getIsMarried() != null ? user.getIsMarried() : "0")) {
            new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("请先至个人信息修改页面维护婚否信息！")
                    .setNegativeButton("确定", new MaritalHintDismissListener(this)).create().show();
        }
        // Position 1 sets up marriage and position 0 sets up childbirth. Any other position skips
        // both but still refreshes the partner fields below.
        if (position != 0) {
            if (position == 1) {
                companyClientText.setText("请点击进行获取");
                certDateLayout.setVisibility(View.VISIBLE);
                noCompanyLayout.setVisibility(View.GONE);
                childContainer.setVisibility(View.GONE);
                queryCashAmount("1", employee.getIdLongevity());
            }
        } else {
            certDateLayout.setVisibility(View.GONE);
            childContainer.setVisibility(View.VISIBLE);
            companyClientText.setText("请点击进行获取");
            childBirthDateText.setText(R.string.pleaselect);
            childNameText.setText("");
            childCardNoText.setText("");
            verifyText.setVisibility(View.GONE);
            verifyTwoText.setVisibility(View.GONE);
            queryCashAmount("2", employee.getIdLongevity());
        }
        String partnerEmpNoStr;
        if (employee.getPartnerEmpNo() != null) {
            partnerEmpNoStr = employee.getPartnerEmpNo();
        } else {
            partnerEmpNoStr = "";
        }
        String partnerNameStr = employee.getPartnerName() != null ? employee.getPartnerName() : "";
        String partnerIdCardNoStr = employee.getPartnerIdNumber() != null ? employee.getPartnerIdNumber() : "";
        // The yes/no label set above is replaced here by whether the employee record has a partner
        // employee number.
        if (partnerEmpNoStr != null && !"".equals(partnerEmpNoStr)) {
            companyClientText.setText("是");
            noCompanyLayout.setVisibility(View.VISIBLE);
            partnerEmpNoLayout.setVisibility(View.VISIBLE);
            empNoVerifyText.setVisibility(View.VISIBLE);
        } else {
            companyClientText.setText("否");
            partnerEmpNoLayout.setVisibility(View.GONE);
            empNoVerifyText.setVisibility(View.GONE);
        }
        // The certificate row follows the current type text, so this repeats or corrects the
        // visibility chosen above.
        if (TextHelper.textEquals(cashgiftTypeText, "结婚")) {
            certDateLayout.setVisibility(View.VISIBLE);
        } else if (TextHelper.textEquals(cashgiftTypeText, "生育")) {
            certDateLayout.setVisibility(View.GONE);
        }
        // Setting these texts runs the partner watchers, which may start a partner lookup or open
        // the "enter the employee number first" dialog.
        partnerEmpNoText.setText(partnerEmpNoStr);
        partnerNameText.setText(partnerNameStr);
        partnerIdCardNoText.setText(partnerIdCardNoStr);
    }

    /**
     * Fetches the gift amount for a cash type ("1" marriage, "2" childbirth) and a longevity id. A
     * failed request, or a missing "cash" field, leaves the amount text unchanged.
     */
    public void queryCashAmount(String cashType, String idLongevity) {
        HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        taskBuilder.useGet();
        taskBuilder.setUrl(Urls.queryCashByLongevity.getValue());
        taskBuilder.addParam("cashType", (Object) cashType);
        taskBuilder.addParam("idLongevity", (Object) idLongevity);
        taskBuilder.enableErrorAlert();
        taskBuilder.setMaskMessage("查询礼金金额");
        taskBuilder.setToken(AppUtil2.getToken(getActivity()));
        taskBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if (success) {
                    String cash = JSON.parseObject(response).getString("cash");
                    if (null != cash) {
                        payAmountText.setText(cash);
                    }
                }
            }
        });
        taskBuilder.execute();
    }

    /**
     * Returns null; this class builds its whole layout in onCreateView.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void initListeners() {}

    @Override
    protected void initData() {}

    @Override
    protected void initViews() {}

    /**
     * Adapter for the type dropdown. Resource id 0 is passed because getView inflates its own row
     * layout and reuses convertView when one is given.
     */
    public class ChoiceAdapter extends ArrayAdapter<String> {
        public ChoiceAdapter(Context context, String[] items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_item_textview, parent, false);
            }
            TextView textView = (TextView) ViewHolder.get(convertView).findView(R.id.textview);
            textView.setText((CharSequence) getItem(position));
            textView.setGravity(Gravity.LEFT);
            return convertView;
        }
    }
}
