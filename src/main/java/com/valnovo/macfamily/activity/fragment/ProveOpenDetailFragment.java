/*
 * Drives one certificate application screen: it shows a CertificateApplyB passed in as JSON, or an
 * empty form for a new one, and lets the user edit, save and submit it. onCreate parses the
 * argument, and onCreateView binds the views, starts code-list and user-info lookups, installs
 * watchers, then locks or unlocks the form. Each pick or edit sets a "1"/"0" flag field and calls
 * updateSaveButton, which rebuilds a record with buildApply and compares it to certificateApply.
 * Saving calls insertApply when no header id exists, otherwise saveApply; both replace
 * certificateApply with the server's copy. Submitting needs savedFlag and hands off to
 * FragmentWorkflowActivity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.OpenPDFBySrcActivity;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.CertificateApplyB;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AffixLoader;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.InputMethodUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import outlined.helper.common.util.AndroidHelper;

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
 * Builds its whole layout in onCreateView; the base-class hooks createContentView, initView and
 * initEvent are left empty, and initData only starts the downloader thread.
 */
public class ProveOpenDetailFragment extends BaseToolbarFragment implements View.OnClickListener {

    /**
     * Holds the form number; showApplyInfo writes it only while the view is still empty, so a
     * later reload of certificateApply does not replace a number already shown.
     */
    private TextView formNoView;
    TextView userView;
    TextView phoneView;
    TextView weChatView;
    private TextView statusView;
    TextView employerView;
    private TextView certificateTypeView;
    private EditText reasonEdit;
    private Button reasonButton;
    private LinearLayout saveLayout;
    private Button saveButton;
    private Button submitButton;
    private TextView progressView;
    private LinearLayout attachmentLayout;
    private RecyclerView uploadList;
    private LinearLayout marryLayout;
    private LinearLayout childLayout;
    private TextView incomeRegionView;
    private LinearLayout incomeLayout;
    private LinearLayout stampLayout;
    private TextView stampTypeView;
    private LinearLayout receiverLayout;
    private TextView receiverView;
    TextView pageHintView;
    private TextView pdfLinkView;
    private LinearLayout formLayout;
    private LinearLayout agentNameLayout;
    private LinearLayout agentNoLayout;
    private EditText agentNameEdit;
    private EditText agentNoEdit;
    private TextView marryStatusView;
    private TextView marryDateView;
    private EditText partnerNameEdit;
    private EditText partnerIdEdit;
    private EditText partnerDeptEdit;
    private TextView empNameHint;
    private TextView idCardHint;
    private TextView workplaceHint;
    private TextView childNameHint;
    private TextView childCardHint;
    private EditText childNameEdit;
    private TextView childSexView;
    private TextView idTypeView;
    private EditText idNumberEdit;
    private TextView childBirthView;
    /**
     * Started in initData; nothing else in this class reads it after start.
     */
    private FileDownloader looperThread;
    private AffixLoader attachmentLoader;
    /**
     * Raw JSON argument exactly as received in onCreate, kept next to the parsed certificateApply.
     */
    private String argJson;
    /**
     * Code value (column value) of the chosen certificate type. It is seeded from the record when
     * the type list arrives and is re-resolved in the type-4 dialog branch by matching the shown
     * description against certificateTypeColumns.
     */
    private String certificateType;
    Employee employee;
    /**
     * The record last loaded or saved, or null for a new application. updateSaveButton,
     * checkChanged and saveApply compare a freshly built record with it to decide whether anything
     * changed. insertApply and saveApply replace it with the server's response.
     */
    private CertificateApplyB certificateApply;
    /**
     * Record built by insertApply just before its request; saveApply compares against it only when
     * certificateApply is still null.
     */
    private CertificateApplyB newApply;
    /**
     * Status code of the shown record. onCreate uses it to decide whether the menu appears, and
     * onCreateView uses it to choose between the progress link and the save/submit buttons.
     */
    private String status;
    private String reason;
    /**
     * Rebuilt on every agent lookup as "empNo-empName-deptDesc" entries; the type-9 dialog branch
     * takes the text before the first '-' as the employee number.
     */
    private List<String> employeeChoices;
    /**
     * Code/description pairs from the column-description service, one list per lookup type; each
     * is filled by loadColumnDescs and stays null until its request succeeds.
     */
    private List<TableColumnDesc> certificateTypeColumns;
    List<TableColumnDesc> corporationColumns;
    private List<TableColumnDesc> incomeIntervalColumns;
    private List<TableColumnDesc> receiverTypeColumns;
    private List<TableColumnDesc> stampTypeColumns;
    private List<TableColumnDesc> reasonColumns;
    private List<TableColumnDesc> marryColumns;

    /**
     * Header and body ids of the stored record. A null header id means the application was never
     * inserted: the save button then calls insertApply, and the menu starts as cancel instead of
     * edit.
     */
    private Long applyHId;
    private Long applyBId;
    /**
     * Descriptions of every certificate type, in the order the service returns them; the filtered
     * list keeps only those whose column value is "2" or "G" and is offered to restricted users.
     */
    private List<String> leaveTypeChoices;
    private List<String> filteredLeaveTypeChoices;
    private List<String> incomeChoices;
    private List<String> reasonChoices;
    private List<String> receiverChoices;
    private List<String> stampChoices;
    /**
     * Fixed choices built in onCreate: 男/女 for child sex and 身份证/准生证 for the child's ID type;
     * buildApply and the ID watcher test these exact strings.
     */
    private List<String> sexChoices;
    private List<String> marryChoices;
    private List<String> idTypeChoices;

    // "1" flags tracking which inputs are filled or valid
    private String typeChosen;
    private String incomeChosen;
    private String receiverChosen;
    private String stampChosen;
    private String reasonFilled;
    private String partnerFilled;
    private String idValid;
    private String marryDateSet;
    private String marryStatusChosen;
    private String workplaceValid;
    private String childNameFilled;
    private String childIdValid;
    private String childTypeChosen;
    private String childBirthSet;
    /**
     * Set to "1" only by the upload adapter's affix-number callback and never set back, so once
     * any attachment changes it stays satisfied for the rest of the fragment's life.
     */
    private String affixChanged;
    /**
     * Set together to "1" when a single agent match, or a picked match, yields a non-empty
     * employee number; isAgentValid needs both whenever the receiver is 代领.
     */
    private String agentFound;
    private String agentValid;

    /**
     * Code values (not descriptions) that buildApply sends. Each is seeded from the record when
     * its list loads and updated when the user picks from the matching dialog.
     */
    private String incomeInterval;
    private String receiverType;
    private String stampType;

    /**
     * Package-private employee details. Within this class they are only read, by buildApply and by
     * insertApply, which also puts deptNo and empNo in the request map; empSex decides the
     * partner's sex code.
     */
    String empName;
    String corpNo;
    String empNo;
    String empSex;
    String mobilePhone;
    String weChatNo;
    String deptNo;

    /**
     * Captured in onCreateOptionsMenu. handleBack and showGiveUpDialog read item 0's title through
     * it, so they need the options menu to have been created first.
     */
    private Menu optionsMenu;
    /**
     * True when the stored record equals the rebuilt form. insertApply, saveApply and checkChanged
     * set it, and the submit path opens the workflow only when it is true.
     */
    public boolean savedFlag;
    /**
     * Becomes true after a successful insert; from then on updateSaveButton skips its branch for
     * never-saved forms.
     */
    public boolean insertedFlag;
    /**
     * Used to delay finishing the activity by 1000 ms after the no-workflow submit toast, so the
     * toast is visible first.
     */
    public Handler uiHandler = new Handler();

    /**
     * Shared by both give-up dialogs: shows the stored record again when one exists, otherwise
     * resets every input to its placeholder.
     */
    static void restoreForm(ProveOpenDetailFragment fragment) {
        if (fragment.certificateApply != null) {
            fragment.showApplyInfo();
        } else {
            fragment.clearForm();
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles two results: the workflow screen started from submit, and a photo picker whose
     * chosen paths arrive in the result intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are dropped completely, including the super call at the
        // end.
        if (resultCode != Activity.RESULT_OK)
            return;

        // 65 is the request code passed to startActivityForResult in the submit path; an OK result
        // from the workflow closes this screen and reports OK to its caller.
        if (requestCode == 65) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            // For request code 233 the "SELECTED_PHOTOS" paths are turned into a File array and
            // passed to the upload adapter; an empty list uploads nothing.
            if (requestCode == 233 && data != null) {
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The "tag" extra is read but its value is not used.
                data.getStringExtra("tag");
                int maxImg = photos.size();
                File[] files = new File[maxImg];
                for (int i = 0; i < photos.size(); i++) {
                    File file = new File(photos.get(i));
                    files[i] = file;
                }
                if (maxImg > 0) {
                    ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadList.getAdapter();
                    adapter.upload(files);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches clicks by view id. Choice views open showChoiceDialog with a type code the
     * dialog's listener switches on: 0 reason, 1 marriage status, 3 child sex, 4 certificate type,
     * 5 ID type, 6 income interval, 7 stamp type, 8 receiver; code 9 is used only by the agent
     * lookup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_qingjialeixing:

                // Restricted users may only pick from the filtered type list built in
                // loadColumnDescs (column values "2" and "G").
                if (UserUtil.isRestrictedUser(getActivity())) {
                    showChoiceDialog(filteredLeaveTypeChoices, 4);
                } else {
                    showChoiceDialog(leaveTypeChoices, 4);
                }
                break;
            case R.id.get_people:
                showChoiceDialog(receiverChoices, 8);
                break;
            case R.id.signet_type:
                showChoiceDialog(stampChoices, 7);
                break;
            case R.id.income_region:
                showChoiceDialog(incomeChoices, 6);
                break;
            case R.id.detail_yuanyintxt:
                showChoiceDialog(reasonChoices, 0);
                break;
            case R.id.detail_hunyinqingkuang:
                showChoiceDialog(marryChoices, 1);
                break;
            case R.id.detail_jiehundate:
                showDatePicker("marry");
                break;
            case R.id.detail_zhengjiantype:
                showChoiceDialog(idTypeChoices, 5);
                break;
            case R.id.detail_childsex:
                showChoiceDialog(sexChoices, 3);
                break;
            case R.id.detail_childchusrq:
                showDatePicker("child");
                break;
            // Opens the workflow screen just to view progress, passing the form number, the fixed
            // form code, the employee as JSON, the header id and the status. It uses
            // certificateApply directly; onCreateView shows this view only for an existing record
            // whose status is neither "0" nor "X".
            case R.id.detail_jindu:

                String employeeStr1 = JSON.toJSONString(employee);

                Intent intent3 = new Intent(getActivity(), FragmentWorkflowActivity.class);
                intent3.putExtra("OrderNo", certificateApply.getCertificateFormNo());
                intent3.putExtra("FormNo", "PU008-FJZJ");
                intent3.putExtra("EmployeeStr", employeeStr1);
                intent3.putExtra("HId", certificateApply.getCertificateApplyHId().toString());
                intent3.putExtra("status", certificateApply.getCertificateApplyStatus());
                startActivity(intent3);

                break;
            case R.id.save_btn:

                // Blocks saving while the type view still shows the 请点击进行获取 placeholder, that is,
                // while no certificate type was picked.
                if (AndroidHelper.textEquals(certificateTypeView, "请点击进行获取")) {
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请选择证明类别！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (AndroidHelper.textEquals(certificateTypeView, "请点击进行获取")) {
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请选择证明类别！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    // Disabled before any request starts so a second tap cannot send a duplicate;
                    // the insert and save callbacks re-enable it when the request fails.
                    saveButton.setEnabled(false);

                    // A known header id means the record exists on the server and is updated
                    // through saveApply; otherwise it is created through insertApply.
                    if (applyHId != null) {
                        // Each label is compared in both its traditional and simplified spelling,
                        // here and throughout the class. Only the marriage-and-childbearing type
                        // (婚育证明) checks attachments before saving.
                        if (AndroidHelper.textEquals(certificateTypeView, "婚育證明") || AndroidHelper.textEquals(certificateTypeView, "婚育证明")) {

                            // When the upload adapter's isValid() returns true, a dialog lists the
                            // photos to upload and nothing is sent.
                            if (((ImageFilePickerAdapter) uploadList.getAdapter()).isValid()) {
                                new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("     请上传本人厂牌、结婚证、户口本本人页、身份证照片！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            } else {
                                saveApply();
                            }
                        } else {
                            saveApply();
                        }
                    } else {

                        if (AndroidHelper.textEquals(certificateTypeView, "婚育證明") || AndroidHelper.textEquals(certificateTypeView, "婚育证明")) {

                            if (((ImageFilePickerAdapter) uploadList.getAdapter()).isValid()) {
                                new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("     请上传本人厂牌、结婚证、户口本本人页、身份证照片！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            } else {
                                insertApply();
                            }
                        } else {
                            insertApply();
                        }
                    }
                    // Marks the host activity's result as OK as soon as a request has been
                    // started; the request's outcome arrives later in its own callback.
                    getActivity().setResult(Activity.RESULT_OK);
                }
                break;
            case R.id.submit_btn:

                // Refreshes savedFlag first, so a form edited after its last save must be saved
                // again before the workflow opens.
                checkChanged();
                // Asks for the SIGN_TYPE column descriptions of HR_CERTIFICATE_APPLY_B; whether
                // that list is empty decides between opening the workflow and finishing directly.
                HashMap<String, Object> params = new HashMap<>();
                params.put("tableName", "HR_CERTIFICATE_APPLY_B");
                params.put("columnName", "SIGN_TYPE");
                HttpRequestUtil.request(getActivity(), new HttpJsonAsyncOptions(true, "加载中...", true, RequestType.POST,
                        Urls.queryColumnDescBySiteno.getValue(), params,
                        SessionUtil.getToken((Context) getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void callback(boolean success, String s, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                        if (success) {
                            JSONArray types = JSON.parseObject(s).getJSONArray("types");
                            // A non-empty list leads to the workflow screen, which needs a saved
                            // record; an empty list shows the success toast and closes the screen
                            // after one second without opening any workflow.
                            if (types.size() > 0) {

                                if (savedFlag) {

                                    String employeeStr = JSON.toJSONString(employee);

                                    Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                                    // Same extras as the progress view plus the status-update URL;
                                    // the header id comes from certificateApply, which exists here
                                    // because savedFlag can only be true after a load or save.
                                    intent.putExtra("OrderNo", certificateApply.getCertificateFormNo());
                                    intent.putExtra("FormNo", "PU008-FJZJ");
                                    intent.putExtra("EmployeeStr", employeeStr);
                                    intent.putExtra("Url", Urls.updateWomanApplyHState.getValue());
                                    intent.putExtra("HId", certificateApply.getCertificateApplyHId().toString());

                                    // Started for a result so that onActivityResult (code 65) can
                                    // finish this screen once the workflow returns OK.
                                    startActivityForResult(intent, 65);
                                    saveButton.setEnabled(false);
                                } else {
                                    Toast.makeText(getActivity(), "请先保存再提交", Toast.LENGTH_SHORT).show();
                                }
                            } else {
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
            // Opens a fixed PDF path in OpenPDFBySrcActivity; the extra's key is that activity's
            // fully qualified class name, which is the key this intent uses.
            case R.id.text_pdf:
                Intent pdfIntent = new Intent(getActivity(), OpenPDFBySrcActivity.class);
                pdfIntent.putExtra("com.valnovo.macfamily.activity.OpenPDFBySrcActivity", "jcsc/ccf/certificatePDF/certificateDiscussion.pdf");
                startActivity(pdfIntent);
                break;

            default:
                break;
        }

    }

    /**
     * Sets the title, creates the affix loader and the empty choice lists, then parses the record
     * passed in the fragment arguments. Choice lists are filled later by the asynchronous lookups
     * in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setTitle("证明开立申请");

        attachmentLoader = new AffixLoader(getActivity());
        setHasOptionsMenu(true);

        leaveTypeChoices = new ArrayList<>();
        filteredLeaveTypeChoices = new ArrayList<>();

        incomeChoices = new ArrayList<>();

        reasonChoices = new ArrayList<>();

        receiverChoices = new ArrayList<>();

        stampChoices = new ArrayList<>();

        marryChoices = new ArrayList<>();

        idTypeChoices = new ArrayList<>();
        idTypeChoices.add("身份证");
        idTypeChoices.add("准生证");

        sexChoices = new ArrayList<>();
        sexChoices.add("男");
        sexChoices.add("女");

        // 申领单里带过来的证明
        String certificateApply1 = getArguments().getString("com.valnovo.macfamily.activity.fragment.ProveOpenDetailFragment.CertificateApplyBstr");
        argJson = certificateApply1;
        // When parsing yields null the fragment works as a new application; otherwise status and
        // both ids are copied out for use before any view exists.
        CertificateApplyB certificateApply = JSON.parseObject(certificateApply1, CertificateApplyB.class);
        this.certificateApply = certificateApply;
        if (certificateApply != null) {
            certificateApply.getCertificateFormNo();
            this.status = this.certificateApply.getCertificateApplyStatus();
            this.applyHId = this.certificateApply.getCertificateApplyHId();
            this.applyBId = this.certificateApply.getCertificateApplyBId();
            this.certificateApply.getCertificateReason();
        }

        // Existing records show the menu only in status "0" or "X" (shown as 开立 and 驳回 by
        // showApplyInfo); any other status hides it, leaving the record read-only. New forms
        // always get the menu.
        if (applyHId != null) {
            if ("0".equals(status) || "X".equals(status)) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);
            }
        } else {
            setHasOptionsMenu(true);
        }

    }

    /**
     * Inflates the edit menu and records it in optionsMenu. onOptionsItemSelected and handleBack
     * test item 0's title against the literals "编辑" and "取消", so R.string.bianji and
     * R.string.quxiao must resolve to exactly those texts.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuInflater menuInflater = new MenuInflater(getActivity());
        menuInflater.inflate(R.menu.bianji_menu, menu);

        this.optionsMenu = menu;
        // A new form starts unlocked, so item 0 offers cancel; an existing record starts locked,
        // so it offers edit.
        if (this.applyHId == null) {
            menu.getItem(0).setTitle(R.string.quxiao);
        } else {
            menu.getItem(0).setTitle(R.string.bianji);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Binds every view, configures the attachment list, starts the first lookups, installs
     * watchers and listeners, and finally shows the record locked or an empty form unlocked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_proveopendetail, container, false);

        attachmentLayout = (LinearLayout) view.findViewById(R.id.fujian);

        marryLayout = (LinearLayout) view.findViewById(R.id.hunyin_linear);
        childLayout = (LinearLayout) view.findViewById(R.id.child_linear);

        formNoView = (TextView) view.findViewById(R.id.detail_danhao);

        userView = (TextView) view.findViewById(R.id.detail_yonghu);
        phoneView = (TextView) view.findViewById(R.id.detail_shoujihao);
        weChatView = (TextView) view.findViewById(R.id.detail_weinxinhao);
        statusView = (TextView) view.findViewById(R.id.detail_zhuangtai);
        employerView = (TextView) view.findViewById(R.id.detail_fareninfo);

        certificateTypeView = (TextView) view.findViewById(R.id.detail_qingjialeixing);

        reasonEdit = (EditText) view.findViewById(R.id.detail_yuanyin);
        reasonButton = (Button) view.findViewById(R.id.detail_yuanyintxt);

        saveLayout = (LinearLayout) view.findViewById(R.id.save_layout);
        saveButton = (Button) view.findViewById(R.id.save_btn);
        submitButton = (Button) view.findViewById(R.id.submit_btn);

        progressView = (TextView) view.findViewById(R.id.detail_jindu);

        incomeLayout = (LinearLayout) view.findViewById(R.id.incomeregion_layout);
        incomeRegionView = (TextView) view.findViewById(R.id.income_region);

        stampLayout = (LinearLayout) view.findViewById(R.id.signettype_layout);
        stampTypeView = (TextView) view.findViewById(R.id.signet_type);

        receiverLayout = (LinearLayout) view.findViewById(R.id.getpeople_layout);
        receiverView = (TextView) view.findViewById(R.id.get_people);

        pageHintView = (TextView) view.findViewById(R.id.page_hint);

        pdfLinkView = (TextView) view.findViewById(R.id.text_pdf);

        formLayout = (LinearLayout) view.findViewById(R.id.pro_layout);
        agentNameLayout = (LinearLayout) view.findViewById(R.id.get_people_name_layout);
        agentNoLayout = (LinearLayout) view.findViewById(R.id.get_people_no_layout);
        agentNameEdit = (EditText) view.findViewById(R.id.detail_get_people_name);
        agentNoEdit = (EditText) view.findViewById(R.id.detail_get_people_no);

        marryStatusView = (TextView) view.findViewById(R.id.detail_hunyinqingkuang);
        marryDateView = (TextView) view.findViewById(R.id.detail_jiehundate);
        partnerNameEdit = (EditText) view.findViewById(R.id.detail_peiouname);
        partnerIdEdit = (EditText) view.findViewById(R.id.detail_peiouid);
        partnerDeptEdit = (EditText) view.findViewById(R.id.detail_peiouplace);

        empNameHint = (TextView) view.findViewById(R.id.yanzhengempname);
        idCardHint = (TextView) view.findViewById(R.id.yanzhengidcard);
        workplaceHint = (TextView) view.findViewById(R.id.yanzhengworkplace);
        childNameHint = (TextView) view.findViewById(R.id.yanzhengchildname);
        childCardHint = (TextView) view.findViewById(R.id.yanzhengchildcard);

        childNameEdit = (EditText) view.findViewById(R.id.detail_childname);
        childSexView = (TextView) view.findViewById(R.id.detail_childsex);
        idTypeView = (TextView) view.findViewById(R.id.detail_zhengjiantype);
        idNumberEdit = (EditText) view.findViewById(R.id.detail_zhengjianno);
        childBirthView = (TextView) view.findViewById(R.id.detail_childchusrq);


        uploadList = (RecyclerView) view.findViewById(R.id.upload_image);
        // Horizontal list laid out in reverse, so the newest item sits at the start edge.
        uploadList.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, true));
        uploadList.setHasFixedSize(false);
        // Attachment adapter: upload, query and delete URLs, the "proveopenrecord" directory and
        // the Y/N options are passed through as given, and it starts in edit mode before lockEdit
        // may cancel that.
        ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(this, this.getActivity(),
                new ArrayList<>());
        adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        adapter.setDir("proveopenrecord");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setPickerMode("photo");
        adapter.setEdit();
        // Any change of the affix number marks attachments as changed and re-evaluates the save
        // button.
        adapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {

            @Override
            public void onAffixNoChanged() {
                affixChanged = "1";
                updateSaveButton(ProveOpenDetailFragment.this);
            }
        });
        uploadList.setAdapter(adapter);


        // Loads certificate types (0), corporations (1), reasons (2) and receiver types (6) up
        // front. These are loadColumnDescs codes, not dialog codes: income is 4 here but 6 in
        // showChoiceDialog, and marriage (3), income (4) and stamp (7) are loaded later, on
        // demand.
        loadColumnDescs("HR_CERTIFICATE_APPLY_B", "CERTIFICATE_TYPE_NO", 0);
        loadColumnDescs("PD_EMPLOYEE", "CORPORATION", 1);
        loadColumnDescs("HR_CERTIFICATE_APPLY_B", "CERTIFICATE_REASON", 2);
        loadColumnDescs("HR_CERTIFICATE_APPLY_B", "RECEIVER_TYPE", 6);

        // Fetches the signed-in user's details through UserInfoCallback, which receives this
        // fragment.
        HttpJsonAsyncOptions options3 = new HttpJsonAsyncOptions(true, "个人信息正在加载中", true,
                RequestType.GET, Urls.queryUserInfo.getValue(), SessionUtil.getToken((Context) getActivity()),
                new UserInfoCallback(this));
        HttpRequestUtil.request(getActivity(), options3);

        // The reason watcher toggles the save button directly instead of calling updateSaveButton,
        // so any non-empty reason, even one set by code, enables saving.
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the empty string counts as unfilled; spaces alone count as filled.
                if (s.toString() == null || "".equals(s.toString())) {
                    reasonFilled = "0";
                    saveButton.setEnabled(false);
                } else {
                    reasonFilled = "1";
                    saveButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        partnerNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted. A deletion gives 0, and the
                // flag is cleared only once the field is fully empty; deleting one letter of a
                // two-letter name leaves the flag at "1".
                if (count > 0) {
                    partnerFilled = "1";
                    empNameHint.setVisibility(View.GONE);
                } else {
                    if (AndroidHelper.textEquals(partnerNameEdit, "")) {
                        empNameHint.setVisibility(View.VISIBLE);
                        partnerFilled = "0";
                    }
                }
                updateSaveButton(ProveOpenDetailFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        partnerIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String cardNum = partnerIdEdit.getText().toString().trim();
                // Accepts 15 digits, 18 digits, or 17 digits followed by a digit or X/x, after
                // trimming; a 16-digit string or 17 digits ending in Y fails and shows the hint.
                String regEx = "(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))";

                if (cardNum.matches(regEx)) {
                    idValid = "1";
                    idCardHint.setVisibility(View.GONE);
                } else {
                    idValid = "0";
                    idCardHint.setVisibility(View.VISIBLE);
                }
                updateSaveButton(ProveOpenDetailFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        partnerDeptEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit that inserts nothing, such as a backspace, sets the flag to "0" and
                // shows the hint even when text remains; the next typed character sets it back to
                // "1".
                if (count > 0) {
                    workplaceValid = "1";
                    workplaceHint.setVisibility(View.GONE);
                } else {
                    workplaceHint.setVisibility(View.VISIBLE);
                    workplaceValid = "0";
                }
                updateSaveButton(ProveOpenDetailFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        childNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    childNameHint.setVisibility(View.GONE);
                    childNameFilled = "1";
                } else if (AndroidHelper.textEquals(childNameEdit, "")) {
                    childNameHint.setVisibility(View.VISIBLE);
                    childNameFilled = "0";
                }
                updateSaveButton(ProveOpenDetailFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The rule depends on the ID type view: for 准生证 the number must be at least six
                // characters from the given character class, for 身份证 it must match the same
                // pattern as the partner ID, and any other type text leaves the flag as it was. A
                // deletion always marks it invalid.
                if (count > 0) {
                    if (!AndroidHelper.textEquals(idTypeView, "准生證")
                            && !AndroidHelper.textEquals(idTypeView, "准生证")) {
                        if (AndroidHelper.textEquals(idTypeView, "身份證")
                                || AndroidHelper.textEquals(idTypeView, "身份证")) {
                            if (idNumberEdit.getText().toString().matches("(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))")) {
                                childIdValid = "1";
                                childCardHint.setVisibility(View.GONE);
                            } else {
                                childIdValid = "0";
                                childCardHint.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (idNumberEdit.getText().toString().matches("[a-zA-z0-9]{6,}")) {
                        childIdValid = "1";
                        childCardHint.setVisibility(View.GONE);
                    } else {
                        childIdValid = "0";
                        childCardHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    childIdValid = "0";
                    childCardHint.setVisibility(View.VISIBLE);
                }
                updateSaveButton(ProveOpenDetailFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The reason is right-aligned except while it has focus and is empty, when it switches to
        // left alignment for typing.
        reasonEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    reasonEdit.setGravity(Gravity.RIGHT);
                } else if (AndroidHelper.textOf(reasonEdit) != null
                        && !"".equals(reasonEdit.getText().toString().trim())) {
                    reasonEdit.setGravity(Gravity.RIGHT);
                } else {
                    reasonEdit.setGravity(Gravity.LEFT);
                }
            }
        });

        // Touching the form background pulls focus onto the container, so the focused field loses
        // focus and its focus listener runs, which is what starts the agent lookup. Returning
        // false lets the touch continue to children.
        formLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                formLayout.setFocusable(true);
                formLayout.setFocusableInTouchMode(true);
                formLayout.requestFocus();
                return false;
            }
        });

        // The agent lookup runs when the name field loses focus. A non-empty name equal to the
        // logged-in user's name shows a dialog that clears it, and an empty name clears both agent
        // fields and re-evaluates saving.
        agentNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    agentNameEdit.setGravity(Gravity.LEFT);
                } else {
                    agentNameEdit.setGravity(Gravity.RIGHT);
                    String agentName = AndroidHelper.textOf(agentNameEdit);
                    if (agentName != null && !"".equals(agentName)) {
                        if (agentName.equals(UserUtil.getUserLogin(getActivity()).getEmpName())) {
                            new CustomDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setMessage("   代理人不能是自己，请重新输入！")
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    agentNameEdit.setText("");
                                    agentNoEdit.setHint("将由姓名获得");
                                    dialog.dismiss();
                                }
                            }).create().show();
                            return;
                        }
                        // Asynchronous; the matched employee number and the agent flags are filled
                        // in by the lookup's callback or by the type-9 dialog.
                        queryAgentByName(agentName);
                    } else {
                        agentNoEdit.setText("");
                        agentNameEdit.setText("");
                        updateSaveButton(ProveOpenDetailFragment.this);
                    }
                }
            }
        });

        // Same alignment rule as the reason field; focusing an empty partner name also shows its
        // validation hint at once.
        partnerNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    partnerNameEdit.setGravity(Gravity.RIGHT);
                } else if (AndroidHelper.textOf(partnerNameEdit) != null
                        && !"".equals(partnerNameEdit.getText().toString().trim())) {
                    partnerNameEdit.setGravity(Gravity.RIGHT);
                } else {
                    partnerNameEdit.setGravity(Gravity.LEFT);
                    empNameHint.setVisibility(View.VISIBLE);
                }
            }
        });

        // Focusing an empty partner ID shows its hint before any typing.
        partnerIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    partnerIdEdit.setGravity(Gravity.RIGHT);
                } else if (AndroidHelper.textOf(partnerIdEdit) != null
                        && !"".equals(partnerIdEdit.getText().toString().trim())) {
                    partnerIdEdit.setGravity(Gravity.RIGHT);
                } else {
                    partnerIdEdit.setGravity(Gravity.LEFT);
                    idCardHint.setVisibility(View.VISIBLE);
                }
            }
        });

        // Focusing an empty workplace shows its hint before any typing.
        partnerDeptEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    partnerDeptEdit.setGravity(Gravity.RIGHT);
                } else if (AndroidHelper.textOf(partnerDeptEdit) != null
                        && !"".equals(partnerDeptEdit.getText().toString().trim())) {
                    partnerDeptEdit.setGravity(Gravity.RIGHT);
                } else {
                    partnerDeptEdit.setGravity(Gravity.LEFT);
                    workplaceHint.setVisibility(View.VISIBLE);
                }
            }
        });

        // Focusing an empty child name shows its hint before any typing.
        childNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    childNameEdit.setGravity(Gravity.RIGHT);
                } else if (AndroidHelper.textOf(childNameEdit) != null
                        && !"".equals(childNameEdit.getText().toString().trim())) {
                    childNameEdit.setGravity(Gravity.RIGHT);
                } else {
                    childNameEdit.setGravity(Gravity.LEFT);
                    childNameHint.setVisibility(View.VISIBLE);
                }
            }
        });

        // Focusing an empty child ID number shows its hint before any typing.
        idNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    idNumberEdit.setGravity(Gravity.RIGHT);
                } else if (AndroidHelper.textOf(idNumberEdit) != null
                        && !"".equals(idNumberEdit.getText().toString().trim())) {
                    idNumberEdit.setGravity(Gravity.RIGHT);
                } else {
                    idNumberEdit.setGravity(Gravity.LEFT);
                    childCardHint.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every clickable input routes to onClick; the agent fields are not registered here and
        // are driven by their focus listener.
        progressView.setOnClickListener(this);
        certificateTypeView.setOnClickListener(this);
        childSexView.setOnClickListener(this);
        reasonEdit.setOnClickListener(this);
        incomeRegionView.setOnClickListener(this);
        stampTypeView.setOnClickListener(this);
        pdfLinkView.setOnClickListener(this);
        receiverView.setOnClickListener(this);
        reasonButton.setOnClickListener(this);
        marryStatusView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        marryDateView.setOnClickListener(this);
        childBirthView.setOnClickListener(this);
        idTypeView.setOnClickListener(this);

        // An existing record is filled and locked. In status "0" or "X" the save/submit row is
        // shown again (lockEdit hides it), otherwise only the progress link appears.
        if (certificateApply != null) {
            showApplyInfo();
            lockEdit();
            if (!"0".equals(status) && !"X".equals(status)) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                saveLayout.setVisibility(View.VISIBLE);
                // Disabled after showApplyInfo because setting the reason text fires its watcher,
                // which would otherwise leave saving enabled on an unchanged record.
                saveButton.setEnabled(false);
                submitButton.setEnabled(true);
                progressView.setVisibility(View.GONE);
            }
        } else {
            // A new form starts editable with both buttons off; watchers and dialogs enable save
            // as inputs are completed, and submit is enabled only after a successful insert.
            unlockEdit();
            saveButton.setEnabled(false);
            submitButton.setEnabled(false);
        }

        return view;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Toggles between viewing and editing by the item's current title: edit unlocks and offers
     * cancel; cancel locks, offers edit again and discards changes by reloading the record or
     * clearing the form.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_bianji) {
            if (item.getTitle().equals("编辑")) {
                item.setTitle(R.string.quxiao);
                unlockEdit();
            } else if (item.getTitle().equals("取消")) {
                item.setTitle(R.string.bianji);
                lockEdit();
                if (certificateApply != null) {
                    showApplyInfo();
                } else {
                    clearForm();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the hint text for a certificate type code through the affix loader; PageHintCallback
     * receives this fragment for the result.
     */
    static void loadPageHint(ProveOpenDetailFragment fragment, String code) {
        fragment.attachmentLoader.load(fragment.getActivity(), new PageHintCallback(fragment), code);
    }

    /**
     * Snapshots the form into a new CertificateApplyB. Its result is both the request body and the
     * value compared with equals in updateSaveButton, checkChanged and saveApply, so any field set
     * here takes part in change detection.
     */
    private CertificateApplyB buildApply() {
        CertificateApplyB certificateApplyB = new CertificateApplyB();
        certificateApplyB.setEmpNo(empNo);
        certificateApplyB.setApplyEmpNo(empNo);
        certificateApplyB.setEmpName(empName);
        certificateApplyB.setMobilePhone(mobilePhone);
        certificateApplyB.setWeChatNo(weChatNo);
        certificateApplyB.setCertificateType(certificateType);
        certificateApplyB.setCorpNo(corpNo);
        certificateApplyB.setCertificateTypeDesc(certificateTypeView.getText().toString());
        // Stamp type goes only with the employment (在职证明) and income (收入证明) types, and the income
        // interval only with income; other types leave these fields null.
        if (!AndroidHelper.textEquals(certificateTypeView, "在職證明") && !AndroidHelper.textEquals(certificateTypeView, "在职证明")) {
            if (AndroidHelper.textEquals(certificateTypeView, "收入證明") || AndroidHelper.textEquals(certificateTypeView, "收入证明")) {
                certificateApplyB.setStampType(stampType);
                certificateApplyB.setStampTypeDesc(stampTypeView.getText().toString());
                certificateApplyB.setIncomeInterval(incomeInterval);
                certificateApplyB.setIncomeIntervalDesc(incomeRegionView.getText().toString());
            }
        } else {
            certificateApplyB.setStampType(stampType);
            certificateApplyB.setStampTypeDesc(stampTypeView.getText().toString());
        }
        certificateApplyB.setCertificateReason(reasonEdit.getText().toString());
        certificateApplyB.setReceiverType(receiverType);
        certificateApplyB.setReceiverTypeDesc(receiverView.getText().toString());
        // Agent number and name are sent only when the receiver is 代领 (collection by someone
        // else); for 本人 they stay null.
        if (AndroidHelper.textEquals(receiverView, "代領") || AndroidHelper.textEquals(receiverView, "代领")) {
            certificateApplyB.setSubReceiver(agentNoEdit.getText().toString().trim());
            certificateApplyB.setSubReceiverName(agentNameEdit.getText().toString().trim());
        }
        if (reasonEdit.getText().toString() != null && !AndroidHelper.textEquals(reasonEdit, "")) {
            certificateApplyB.setCertificateReason(reasonEdit.getText().toString());
            // Marriage data is filled only when the reason text equals one of the two fixed
            // first-child or second-child reasons, whatever the certificate type; the affix number
            // is read from the upload adapter.
            if (AndroidHelper.textEquals(reasonEdit, "辦理一孩證件使用")
                    || AndroidHelper.textEquals(reasonEdit, "办理一孩证件使用")
                    || AndroidHelper.textEquals(reasonEdit, "辦理二孩證件使用")
                    || AndroidHelper.textEquals(reasonEdit, "办理二孩证件使用")) {
                certificateApplyB.setAffixNo(((ImageFilePickerAdapter) uploadList.getAdapter()).getAffixNo());
                // Maps the shown marriage description back to its code; with the list not loaded
                // yet, or no match, the marriage condition stays null.
                List<TableColumnDesc> columns = marryColumns;
                if (columns != null && columns.size() > 0) {
                    for (int i = 0; i < marryColumns.size(); i++) {
                        if (marryStatusView.getText().toString().equals(marryColumns.get(i).getValueDesc())) {
                            certificateApplyB.setMarryCondition(marryColumns.get(i).getColumnValue());
                            break;
                        }
                    }
                }
                // parseDate falls back to the current time, so a date view still showing its
                // placeholder is sent as the moment of this call.
                certificateApplyB.setRegistDate(parseDate(marryDateView.getText().toString()));
                certificateApplyB.setPartnerName(partnerNameEdit.getText().toString());
                certificateApplyB.setPartnerDepartment(partnerDeptEdit.getText().toString());
                certificateApplyB.setPartnerIdNumber(partnerIdEdit.getText().toString());
                // The partner's sex code is the opposite of the employee's: "0" gives "1" and "1"
                // gives "0"; any other value leaves it unset.
                if ("0".equals(empSex)) {
                    certificateApplyB.setPartnerSex("1");
                } else if ("1".equals(empSex)) {
                    certificateApplyB.setPartnerSex("0");
                }
                // Child data is added only for the second-child reason. The number is stored as a
                // birth-permit number for 准生证 or an ID number for 身份证; child sex maps 男 to "1" and
                // 女 to "0", the reverse of showApplyInfo's mapping.
                if (AndroidHelper.textEquals(reasonEdit, "辦理二孩證件使用")
                        || AndroidHelper.textEquals(reasonEdit, "办理二孩证件使用")) {
                    certificateApplyB.setChildBirthday(parseDate(childBirthView.getText().toString()));
                    certificateApplyB.setChildName(childNameEdit.getText().toString());
                    if (!AndroidHelper.textEquals(idTypeView, "准生證") && !AndroidHelper.textEquals(idTypeView, "准生证")) {
                        if (AndroidHelper.textEquals(idTypeView, "身份證") || AndroidHelper.textEquals(idTypeView, "身份证")) {
                            certificateApplyB.setChildIdNumber(idNumberEdit.getText().toString());
                        }
                    } else {
                        certificateApplyB.setChildBirthNo(idNumberEdit.getText().toString());
                    }
                    if (AndroidHelper.textEquals(childSexView, "男")) {
                        certificateApplyB.setChildSex("1");
                    } else if (AndroidHelper.textEquals(childSexView, "女")) {
                        certificateApplyB.setChildSex("0");
                    }
                }
            }
        }
        return certificateApplyB;
    }

    /**
     * Copies certificateApply into the views, shows or hides the sections for its type, and starts
     * the hint load for that type. It dereferences certificateApply, so callers call it only when
     * one exists.
     */
    private void showApplyInfo() {
        String empty = "";
        if (formNoView.getText().toString() == null | AndroidHelper.textEquals(formNoView, "")) {
            formNoView.setText(certificateApply.getCertificateFormNo() == null ? "" : certificateApply.getCertificateFormNo());
        }
        certificateTypeView.setText(certificateApply.getCertificateTypeDesc());
        String applyStatus = certificateApply.getCertificateApplyStatus();
        status = applyStatus;
        // Maps status codes to labels: 0 开立, 1 确认, 2 待接单, 3 待领取, 4 结案, S 审核中, X 驳回 with any reject
        // reason in parentheses; an unknown code leaves the previous label, and null clears it.
        if (applyStatus != null) {
            if ("0".equals(applyStatus)) {
                statusView.setText("开立");
            } else if ("1".equals(status)) {
                statusView.setText("确认");
            } else if ("2".equals(status)) {
                statusView.setText("待接单");
            } else if ("3".equals(status)) {
                statusView.setText("待领取");
            } else if ("4".equals(status)) {
                statusView.setText("结案");
            } else if ("S".equals(status)) {
                statusView.setText("审核中");
            } else if ("X".equals(status)) {
                if (certificateApply.getRejectReason() != null) {
                    statusView.setText(AndroidHelper.newBuilder("驳回 (").append(certificateApply.getRejectReason()).append(")").toString());
                } else {
                    statusView.setText("驳回");
                }
            }
        } else {
            statusView.setText("");
        }
        // Only the marriage-and-childbearing type shows the attachment and marriage sections; the
        // reason and marriage lists are requested here when still empty.
        if (!"婚育證明".equals(certificateApply.getCertificateTypeDesc())
                && !"婚育证明".equals(certificateApply.getCertificateTypeDesc())) {
            reasonEdit.setText(certificateApply.getCertificateReason());
        } else {
            attachmentLayout.setVisibility(View.VISIBLE);
            reasonEdit.setText(certificateApply.getCertificateReason());
            // Same pattern as parseDate. The date picker writes month and day without zero
            // padding, which this pattern still parses because the fields are separated by 年, 月
            // and 日.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            if (reasonChoices.size() == 0) {
                loadColumnDescs("HR_CERTIFICATE_APPLY_B", "CERTIFICATE_REASON", 2);
            }
            if (marryChoices.size() == 0) {
                loadColumnDescs("HR_CERTIFICATE_APPLY_B", "MARRY_CONDITION", 3);
            }
            if (certificateApply != null) {
                List<TableColumnDesc> columns = marryColumns;
                // Fills the marriage description only when the marriage list has already loaded;
                // otherwise the type-3 lookup callback in loadColumnDescs sets it when the list
                // arrives.
                if (columns != null && columns.size() > 0 && certificateApply.getMarryCondition() != null) {
                    for (int i = 0; i < marryColumns.size(); i++) {
                        if (certificateApply.getMarryCondition().equals(marryColumns.get(i).getColumnValue())) {
                            marryStatusView.setText(marryColumns.get(i).getValueDesc());
                            break;
                        }
                    }
                }
            }
            marryLayout.setVisibility(View.VISIBLE);
            if (certificateApply.getRegistDate() != null) {
                marryDateView.setText(format.format(certificateApply.getRegistDate()));
            }
            partnerNameEdit.setText(certificateApply.getPartnerName());
            partnerIdEdit.setText(certificateApply.getPartnerIdNumber());
            partnerDeptEdit.setText(certificateApply.getPartnerDepartment());
            String affixNo = certificateApply.getAffixNo();
            if (affixNo != null) {
                ((ImageFilePickerAdapter) uploadList.getAdapter()).setAffixNo(affixNo);
            }
            // The child section appears only for the second-child reason; a non-empty birth-permit
            // number takes precedence over an ID number when choosing the ID type shown.
            if ("辦理二孩證件使用".equals(certificateApply.getCertificateReason())
                    || "办理二孩证件使用".equals(certificateApply.getCertificateReason())) {
                childLayout.setVisibility(View.VISIBLE);
                childNameEdit.setText(certificateApply.getChildName());
                if (certificateApply.getChildBirthNo() != null && !"".equals(certificateApply.getChildBirthNo())) {
                    idNumberEdit.setText(certificateApply.getChildBirthNo());
                    idTypeView.setText("准生证");
                } else if (certificateApply.getChildIdNumber() != null && !"".equals(certificateApply.getChildIdNumber())) {
                    idNumberEdit.setText(certificateApply.getChildIdNumber());
                    idTypeView.setText("身份证");
                }
                Date childBirthday = certificateApply.getChildBirthday();
                childBirthView.setText(childBirthday != null ? format.format(childBirthday) : empty);
                if ("0".equals(certificateApply.getChildSex())) {
                    childSexView.setText("女");
                } else if ("1".equals(certificateApply.getChildSex())) {
                    childSexView.setText("男");
                }
            }
        }
        // Per-type sections and hint codes: income shows income and stamp rows, employment shows
        // only the stamp row, and the labor contract copy hides both. Any other type leaves both
        // rows as they were.
        if (!"收入證明".equals(certificateApply.getCertificateTypeDesc())
                && !"收入证明".equals(certificateApply.getCertificateTypeDesc())) {
            if (!"在職證明".equals(certificateApply.getCertificateTypeDesc())
                    && !"在职证明".equals(certificateApply.getCertificateTypeDesc())) {
                if ("勞動合同複印".equals(certificateApply.getCertificateTypeDesc())
                        || "劳动合同复印".equals(certificateApply.getCertificateTypeDesc())) {
                    incomeLayout.setVisibility(View.GONE);
                    stampLayout.setVisibility(View.GONE);
                    attachmentLoader.load(getActivity(), new PageHintCallback(this), "M005033");
                }
            } else {
                incomeLayout.setVisibility(View.GONE);
                stampLayout.setVisibility(View.VISIBLE);
                stampTypeView.setText(certificateApply.getStampTypeDesc());
                attachmentLoader.load(getActivity(), new PageHintCallback(this), "M005032");
            }
        } else {
            incomeLayout.setVisibility(View.VISIBLE);
            stampLayout.setVisibility(View.VISIBLE);
            incomeRegionView.setText(certificateApply.getIncomeIntervalDesc());
            stampTypeView.setText(certificateApply.getStampTypeDesc());
            attachmentLoader.load(getActivity(), new PageHintCallback(this), "M005031");
        }
        // Set again for every type, so the reason shown is always the record's, whichever branch
        // ran above.
        reasonEdit.setText(certificateApply.getCertificateReason());
        receiverView.setText(certificateApply.getReceiverTypeDesc());
        // For non-agent receivers the agent rows are hidden.
        if (!"代領".equals(certificateApply.getReceiverTypeDesc()) && !"代领".equals(certificateApply.getReceiverTypeDesc())) {
            agentNoLayout.setVisibility(View.GONE);
            agentNameLayout.setVisibility(View.GONE);
        } else {
            agentNoLayout.setVisibility(View.VISIBLE);
            agentNameLayout.setVisibility(View.VISIBLE);
            agentNoEdit.setText(certificateApply.getSubReceiver());
            agentNameEdit.setText(certificateApply.getSubReceiverName());
        }
    }

    /**
     * Requires the type, reason, all three partner inputs, the attachment change, marriage date
     * and marriage status flags to be "1"; used when the reason is the first-child reason.
     */
    private boolean isStampComplete() {
        return "1".equals(typeChosen) && "1".equals(reasonFilled) && "1".equals(partnerFilled) && "1".equals(idValid)
                && "1".equals(workplaceValid) && "1".equals(affixChanged) && "1".equals(marryDateSet)
                && "1".equals(marryStatusChosen);
    }

    /**
     * The first-child checks plus the four child flags (name, ID, sex and birth date), twelve in
     * all; used for the second-child reason.
     */
    private boolean isChildComplete() {
        return "1".equals(typeChosen) && "1".equals(reasonFilled) && "1".equals(partnerFilled) && "1".equals(idValid)
                && "1".equals(workplaceValid) && "1".equals(affixChanged) && "1".equals(childNameFilled)
                && "1".equals(childIdValid) && "1".equals(marryDateSet) && "1".equals(marryStatusChosen)
                && "1".equals(childTypeChosen) && "1".equals(childBirthSet);
    }

    private boolean isAgentValid() {
        // && binds tighter than ||. "本人" alone passes. "代领" or "代領" passes only when an agent
        // was both found and validated.
        return AndroidHelper.textEquals(receiverView, "本人")
                || (AndroidHelper.textEquals(receiverView, "代领") || AndroidHelper.textEquals(receiverView, "代領"))
                && "1".equals(agentFound) && "1".equals(agentValid);
    }

    /**
     * Greys out and disables the inputs, takes the attachment list out of edit mode and hides the
     * save/submit row; unlockEdit reverses each step.
     */
    @SuppressLint("ResourceAsColor")
    public void lockEdit() {
        certificateTypeView.setClickable(false);
        reasonEdit.setEnabled(false);
        certificateTypeView.setEnabled(false);
        certificateTypeView.setTextColor(getResources().getColor(R.color.grey_8));
        incomeRegionView.setClickable(false);
        incomeRegionView.setTextColor(getResources().getColor(R.color.grey_8));
        incomeRegionView.setEnabled(false);
        stampTypeView.setClickable(false);
        stampTypeView.setTextColor(getResources().getColor(R.color.grey_8));
        stampTypeView.setEnabled(false);
        receiverView.setClickable(false);
        receiverView.setTextColor(getResources().getColor(R.color.grey_8));
        receiverView.setEnabled(true);
        agentNameEdit.setEnabled(false);
        marryStatusView.setTextColor(getResources().getColor(R.color.grey_8));
        marryDateView.setTextColor(getResources().getColor(R.color.grey_8));
        partnerNameEdit.setTextColor(getResources().getColor(R.color.grey_8));
        partnerIdEdit.setTextColor(getResources().getColor(R.color.grey_8));
        partnerDeptEdit.setTextColor(getResources().getColor(R.color.grey_8));
        reasonButton.setTextColor(getResources().getColor(R.color.grey_8));
        reasonButton.setEnabled(false);
        marryStatusView.setEnabled(false);
        marryDateView.setEnabled(false);
        partnerNameEdit.setEnabled(false);
        partnerIdEdit.setEnabled(false);
        partnerDeptEdit.setEnabled(false);
        childNameEdit.setTextColor(getResources().getColor(R.color.grey_8));
        childSexView.setTextColor(getResources().getColor(R.color.grey_8));
        idTypeView.setTextColor(getResources().getColor(R.color.grey_8));
        idNumberEdit.setTextColor(getResources().getColor(R.color.grey_8));
        childBirthView.setTextColor(getResources().getColor(R.color.grey_8));
        childNameEdit.setEnabled(false);
        childSexView.setEnabled(false);
        idTypeView.setEnabled(false);
        idNumberEdit.setEnabled(false);
        childBirthView.setEnabled(false);
        ((ImageFilePickerAdapter) uploadList.getAdapter()).cancelEdit();
        saveLayout.setVisibility(View.GONE);
    }

    /**
     * Updates savedFlag only when a stored record exists; for a never-saved form the flag keeps
     * its value, which starts false.
     */
    public void checkChanged() {
        CertificateApplyB current = this.certificateApply;
        if (current != null) {
            if (current.equals(buildApply())) {
                savedFlag = true;
            } else {
                savedFlag = false;
            }
        }
    }

    public Menu getOptionsMenu() {
        return optionsMenu;
    }

    /**
     * Creates the record: the body is {"cerB": record} and the query map carries deptNo and empNo.
     * On success the server's copy becomes certificateApply, the ids are kept for later updates
     * through saveApply, and submit is enabled.
     */
    public void insertApply() {
        String url = Urls.insertCashgiftApply.getValue();
        String token = SessionUtil.getToken((Context) getActivity());
        Gson gson = AndroidHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        newApply = buildApply();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deptNo", deptNo);
        map.put("empNo", empNo);
        JSONObject object = new JSONObject();
        // Serialized with Gson so dates use the yyyy-MM-dd'T'HH:mm:ss pattern, then reparsed into
        // a fastjson tree so it can sit inside the JSONObject body.
        object.put("cerB", JSON.parse(gson.toJsonTree(newApply).getAsJsonObject().toString()));
        HttpRequestUtil.request(getActivity(), new HttpJsonAsyncOptions(true, "正在插入新数据，请稍候", true,
                RequestType.POST, url, map, object, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if (success) {
                    // The response must carry the created record under "cerB"; showApplyInfo runs
                    // before the ids are copied, but it reads only certificateApply.
                    CertificateApplyB saved = JSON.parseObject(JSON.parseObject(response).getString("cerB"),
                            CertificateApplyB.class);
                    certificateApply = saved;
                    showApplyInfo();
                    applyHId = saved.getCertificateApplyHId();
                    applyBId = saved.getCertificateApplyBId();
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    submitButton.setEnabled(true);
                    saveButton.setEnabled(false);
                    insertedFlag = true;
                    savedFlag = true;
                } else {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    savedFlag = false;
                    saveButton.setEnabled(true);
                }
            }
        }));
    }

    /**
     * Java binds | tighter than && and both tighter than ?:, so this reads placeholder &&
     * (emptyReason | nullReason) ? "2" : "1". It gives "2" only when no type is picked and the
     * reason is empty; picking a type alone gives "1".
     */
    public String getInputState() {
        return AndroidHelper.textEquals(certificateTypeView, "请点击进行获取")
                && AndroidHelper.textEquals(reasonEdit, "") | reasonEdit.getText().toString() == null ? "2" : "1";
    }

    /**
     * Requests the stamp (7) and income (4) lists if still empty, then enables and blackens every
     * input, puts the attachment list in edit mode and shows the save/submit row.
     */
    @SuppressLint("ResourceAsColor")
    public void unlockEdit() {
        if (stampChoices.size() == 0) {
            loadColumnDescs("HR_CERTIFICATE_APPLY_B", "STAMP_TYPE", 7);
        }
        if (incomeChoices.size() == 0) {
            loadColumnDescs("HR_CERTIFICATE_APPLY_B", "INCOME_INTERVAL", 4);
        }
        certificateTypeView.setClickable(true);
        reasonEdit.setEnabled(true);
        certificateTypeView.setTextColor(getResources().getColor(R.color.black));
        certificateTypeView.setEnabled(true);
        incomeRegionView.setClickable(true);
        incomeRegionView.setTextColor(getResources().getColor(R.color.black));
        incomeRegionView.setEnabled(true);
        stampTypeView.setClickable(true);
        stampTypeView.setTextColor(getResources().getColor(R.color.black));
        stampTypeView.setEnabled(true);
        receiverView.setClickable(true);
        receiverView.setTextColor(getResources().getColor(R.color.black));
        receiverView.setEnabled(true);
        agentNameEdit.setEnabled(true);
        marryStatusView.setTextColor(getResources().getColor(R.color.black));
        reasonButton.setTextColor(getResources().getColor(R.color.black));
        marryDateView.setTextColor(getResources().getColor(R.color.black));
        partnerNameEdit.setTextColor(getResources().getColor(R.color.black));
        partnerIdEdit.setTextColor(getResources().getColor(R.color.black));
        partnerDeptEdit.setTextColor(getResources().getColor(R.color.black));
        marryStatusView.setEnabled(true);
        reasonButton.setEnabled(true);
        marryDateView.setEnabled(true);
        partnerNameEdit.setEnabled(true);
        partnerIdEdit.setEnabled(true);
        partnerDeptEdit.setEnabled(true);
        childNameEdit.setTextColor(getResources().getColor(R.color.black));
        childSexView.setTextColor(getResources().getColor(R.color.black));
        idTypeView.setTextColor(getResources().getColor(R.color.black));
        idNumberEdit.setTextColor(getResources().getColor(R.color.black));
        childBirthView.setTextColor(getResources().getColor(R.color.black));
        childNameEdit.setEnabled(true);
        childSexView.setEnabled(true);
        idTypeView.setEnabled(true);
        idNumberEdit.setEnabled(true);
        childBirthView.setEnabled(true);
        ((ImageFilePickerAdapter) uploadList.getAdapter()).setEdit();
        saveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Discarding restores the record or clears the form; continuing sets the menu item to cancel
     * and unlocks the form again.
     */
    public void showGiveUpDialog() {
        new CustomDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("       是否放弃编辑内容？")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restoreForm(ProveOpenDetailFragment.this);
                dialog.dismiss();
            }
        }).setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                optionsMenu.getItem(0).setTitle("取消");
                unlockEdit();
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Resets every input to its placeholder or hint, sets the child ID type back to 准生证, hides the
     * marriage, child and attachment sections, and removes the files when the adapter's isValid()
     * is false.
     */
    public void clearForm() {
        certificateTypeView.setText(getResources().getString(R.string.pleaselect));
        incomeRegionView.setText(getResources().getString(R.string.pleaselect));
        stampTypeView.setText(getResources().getString(R.string.pleaselect));
        receiverView.setText(getResources().getString(R.string.pleaselect));
        reasonEdit.setHint(getResources().getString(R.string.sqyuanyin_hint));
        childLayout.setVisibility(View.GONE);
        childNameEdit.setText("");
        childNameEdit.setHint("请输入小孩姓名");
        childSexView.setText(getResources().getString(R.string.pleaselect));
        idTypeView.setText("准生证");
        idNumberEdit.setText("");
        idNumberEdit.setHint("请输入证件号码");
        childBirthView.setText(getResources().getString(R.string.pleaselect));
        marryLayout.setVisibility(View.GONE);
        marryStatusView.setText(getResources().getString(R.string.pleaselect));
        marryDateView.setText(getResources().getString(R.string.pleaselect));
        partnerNameEdit.setText("");
        partnerNameEdit.setHint("请输入配偶姓名");
        partnerIdEdit.setText("");
        partnerIdEdit.setHint("请输入配偶身份证号");
        partnerDeptEdit.setText("");
        partnerDeptEdit.setHint("请输入配偶工作单位");
        if (!((ImageFilePickerAdapter) uploadList.getAdapter()).isValid()) {
            ((ImageFilePickerAdapter) uploadList.getAdapter()).removeAllFile();
        }
        attachmentLayout.setVisibility(View.GONE);
    }

    /**
     * Updates an existing record. It compares the rebuilt form with certificateApply, or with
     * newApply if no record is held; an unchanged form only shows a dialog and re-enables save.
     * Otherwise the ids are copied in and the record is posted as {"cerB": record}.
     */
    public void saveApply() {
        final Gson gson = AndroidHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        CertificateApplyB current = this.certificateApply;
        CertificateApplyB original = current == null ? newApply : current;
        CertificateApplyB edited = buildApply();
        if (edited.equals(original)) {
            new CustomDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("         请修改信息后再做保存！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveButton.setEnabled(true);
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            edited.setCertificateApplyHId(applyHId);
            edited.setCertificateApplyBId(applyBId);
            JSONObject object = new JSONObject();
            object.put("cerB", JSON.parse(gson.toJsonTree(edited).getAsJsonObject().toString()));
            HttpRequestUtil.Builder builder = new HttpRequestUtil.Builder(getActivity());
            builder.post();
            builder.url(Urls.updateCertificateApply.getValue());
            builder.token(SessionUtil.getToken((Context) getActivity()));
            builder.body(object.toJSONString());
            builder.json();
            builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                    if (success) {
                        // The updated record is read back with the same Gson date pattern used to
                        // send it, then becomes certificateApply so later comparisons start from
                        // the saved state.
                        JSON cerB = JSON.parseObject(response).getJSONObject("cerB");
                        if (cerB != null) {
                            CertificateApplyB saved = (CertificateApplyB) gson.fromJson(cerB.toJSONString(),
                                    new TypeToken<CertificateApplyB>() {}.getType());
                            reason = saved.getCertificateReason();
                            certificateApply = saved;
                            showApplyInfo();
                            submitButton.setEnabled(true);
                            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                            savedFlag = true;
                        }
                    } else {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                        savedFlag = false;
                        saveButton.setEnabled(true);
                    }
                }
            });
            builder.execute();
        }
    }

    /**
     * Parses the yyyy年MM月dd日 text shown in date views; text that does not parse, such as the
     * placeholder, yields the current date and time instead of throwing.
     */
    private Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Starts the FileDownloader thread with a Handler on the calling thread's looper; the
     * getLooper() result is discarded.
     */
    @Override
    protected void initData() {
        looperThread = new FileDownloader(new Handler());
        looperThread.start();
        looperThread.getLooper();
    }

    /**
     * Back with the menu showing edit closes at once; showing cancel asks first, and discarding
     * restores the form before finishing. Any other title does nothing.
     */
    public void handleBack() {
        if (optionsMenu.getItem(0).getTitle().equals("编辑")) {
            getActivity().finish();
        } else if (optionsMenu.getItem(0).getTitle().equals("取消")) {
            new CustomDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("           是否放弃编辑内容？")
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restoreForm(ProveOpenDetailFragment.this);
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
     * Opens a date picker starting at today with today as the latest selectable date. The tag
     * decides which view and flag it fills: "marry" or "child".
     */
    private void showDatePicker(final String type) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new CustomerDaterPickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                // Calendar months start at 0, hence monthOfYear + 1; day and month are written
                // without zero padding.
                String date = AndroidHelper.newBuilderFromInt(year, "年").append(monthOfYear + 1).append("月")
                        .append(dayOfMonth).append("日").toString();
                if ("marry".equals(type)) {
                    marryDateView.setText(date);
                    marryDateSet = "1";
                } else if ("child".equals(type)) {
                    childBirthView.setText(date);
                    childBirthSet = "1";
                }
                updateSaveButton(ProveOpenDetailFragment.this);
            }
        }, year, month, day);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * Fetches one column's code/description list; the type code picks the field and choice list to
     * fill: 0 certificate types, 1 corporations, 2 reasons, 3 marriage, 4 income, 6 receiver, 7
     * stamp. Results are appended to the choice lists, which is why most callers first check that
     * a list is empty.
     */
    public void loadColumnDescs(String tableName, String columnName, final int type) {
        HashMap map = AndroidHelper.mapOfTwo("tableName", tableName, "columnName", columnName);
        HttpRequestUtil.request(getActivity(), new HttpJsonAsyncOptions(true, "加载中...", true, RequestType.POST,
                Urls.queryColumnDescBySiteno.getValue(), map, SessionUtil.getToken((Context) getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject object = JSON.parseObject(response);
                    Gson gson = AndroidHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray jsonArray = object.getJSONArray("types");
                    if (jsonArray != null) {
                        if (type == 0) {
                            certificateTypeColumns = gson.fromJson(jsonArray.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                            for (int i = 0; i < certificateTypeColumns.size(); i++) {
                                leaveTypeChoices.add(certificateTypeColumns.get(i).getValueDesc());
                                // Restricted users' list keeps only types with column value "2" or
                                // "G"; both equals calls run because | does not short-circuit.
                                if ("2".equals(certificateTypeColumns.get(i).getColumnValue())
                                        | "G".equals(certificateTypeColumns.get(i).getColumnValue())) {
                                    filteredLeaveTypeChoices.add(certificateTypeColumns.get(i).getValueDesc());
                                }
                            }
                            // Seeds the code field from the stored record so buildApply matches
                            // the record before the user picks anything; the same pattern repeats
                            // for reason, income, receiver and stamp below.
                            if (certificateApply != null) {
                                certificateType = certificateApply.getCertificateType();
                            }
                        } else if (type == 1) {
                            corporationColumns = gson.fromJson(jsonArray.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                        } else if (type == 2) {
                            reasonColumns = gson.fromJson(jsonArray.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                            for (int i = 0; i < reasonColumns.size(); i++) {
                                reasonChoices.add(reasonColumns.get(i).getValueDesc());
                            }
                            if (certificateApply != null) {
                                reason = certificateApply.getCertificateReason();
                            }
                        } else if (type == 3) {
                            marryColumns = gson.fromJson(jsonArray.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                            for (int i = 0; i < marryColumns.size(); i++) {
                                marryChoices.add(marryColumns.get(i).getValueDesc());
                            }
                            // Shows the record's marriage description once the list arrives,
                            // covering the case where showApplyInfo ran before this lookup
                            // finished.
                            if (certificateApply != null && marryColumns.size() > 0
                                    && certificateApply.getMarryCondition() != null) {
                                for (int i = 0; i < marryColumns.size(); i++) {
                                    if (certificateApply.getMarryCondition().equals(marryColumns.get(i).getColumnValue())) {
                                        marryStatusView.setText(marryColumns.get(i).getValueDesc());
                                        return;
                                    }
                                }
                                return;
                            }
                        } else if (type == 4) {
                            incomeIntervalColumns = gson.fromJson(jsonArray.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                            for (int i = 0; i < incomeIntervalColumns.size(); i++) {
                                incomeChoices.add(incomeIntervalColumns.get(i).getValueDesc());
                            }
                            if (certificateApply != null) {
                                incomeInterval = certificateApply.getIncomeInterval();
                            }
                        } else if (type == 6) {
                            receiverTypeColumns = gson.fromJson(jsonArray.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                            for (int i = 0; i < receiverTypeColumns.size(); i++) {
                                receiverChoices.add(receiverTypeColumns.get(i).getValueDesc());
                            }
                            if (certificateApply != null) {
                                receiverType = certificateApply.getReceiverType();
                            }
                        } else if (type == 7) {
                            stampTypeColumns = gson.fromJson(jsonArray.toJSONString(),
                                    new TypeToken<List<TableColumnDesc>>() {}.getType());
                            for (int i = 0; i < stampTypeColumns.size(); i++) {
                                stampChoices.add(stampTypeColumns.get(i).getValueDesc());
                            }
                            if (certificateApply != null) {
                                stampType = certificateApply.getStampType();
                            }
                        }
                    }
                } else {
                    // Any failed lookup shows the same toast, whichever column was requested.
                    Toast.makeText(getActivity(), "证明类别无法获得", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    // Enables the save button only when the form differs from the saved record and its required inputs are valid.
    static void updateSaveButton(ProveOpenDetailFragment fragment) {
        CertificateApplyB original = fragment.certificateApply;
        if (original != null) {
            // A form identical to the stored record can never be saved.
            if (fragment.buildApply().equals(original)) {
                fragment.saveButton.setEnabled(false);
            } else if (!"婚育證明".equals(fragment.buildApply().getCertificateTypeDesc())
                    && !"婚育证明".equals(fragment.buildApply().getCertificateTypeDesc())
                    && ("婚育證明".equals(original.getCertificateTypeDesc())
                    || "婚育证明".equals(original.getCertificateTypeDesc()))) {
                fragment.saveButton.setEnabled(true);
            } else if (!"婚育證明".equals(fragment.buildApply().getCertificateTypeDesc())
                    && !"婚育证明".equals(fragment.buildApply().getCertificateTypeDesc())
                    || "婚育證明".equals(original.getCertificateTypeDesc())
                    || "婚育证明".equals(original.getCertificateTypeDesc())) {
                // Reached when at most one side is the marriage type: the branches below compare
                // the reason, stamp, income and receiver views with the stored record, disable
                // saving when nothing differs or is still a placeholder, and otherwise let
                // isAgentValid decide.
                if (!"婚育證明".equals(fragment.buildApply().getCertificateTypeDesc())
                        && !"婚育证明".equals(fragment.buildApply().getCertificateTypeDesc())
                        || !"婚育證明".equals(original.getCertificateTypeDesc())
                        && !"婚育证明".equals(original.getCertificateTypeDesc())) {
                    boolean isIncome = "收入證明".equals(fragment.buildApply().getCertificateTypeDesc());
                    String empty = "";
                    if (!isIncome && !"收入证明".equals(fragment.buildApply().getCertificateTypeDesc())) {
                        if (!"在職證明".equals(fragment.buildApply().getCertificateTypeDesc())
                                && !"在职证明".equals(fragment.buildApply().getCertificateTypeDesc())) {
                            if ("勞動合同複印".equals(fragment.buildApply().getCertificateTypeDesc())
                                    || "劳动合同复印".equals(fragment.buildApply().getCertificateTypeDesc())) {
                                String reason2 = original.getCertificateReason();
                                if (AndroidHelper.textEquals(fragment.reasonEdit, reason2)) {
                                    String receiverType = original.getReceiverType();
                                    if (AndroidHelper.textEquals(fragment.receiverView, receiverType)
                                            || AndroidHelper.textEquals(fragment.receiverView, "请点击进行获取")) {
                                        fragment.saveButton.setEnabled(false);
                                        return;
                                    }
                                }
                                if (fragment.isAgentValid()) {
                                    fragment.saveButton.setEnabled(true);
                                } else {
                                    fragment.saveButton.setEnabled(false);
                                }
                            }
                        } else {
                            String reason2 = original.getCertificateReason();
                            if (AndroidHelper.textEquals(fragment.reasonEdit, reason2)) {
                                String stampType = original.getStampType() != null ? original.getStampType() : empty;
                                if (AndroidHelper.textEquals(fragment.stampTypeView, stampType)
                                        || AndroidHelper.textEquals(fragment.stampTypeView, "请点击进行获取")) {
                                    String receiverType = original.getReceiverType();
                                    if (AndroidHelper.textEquals(fragment.receiverView, receiverType)
                                            || AndroidHelper.textEquals(fragment.receiverView, "请点击进行获取")) {
                                        fragment.saveButton.setEnabled(false);
                                        return;
                                    }
                                }
                            }
                            if (fragment.isAgentValid()) {
                                fragment.saveButton.setEnabled(true);
                            } else {
                                fragment.saveButton.setEnabled(false);
                            }
                        }
                    } else {
                        String reason2 = original.getCertificateReason();
                        if (AndroidHelper.textEquals(fragment.reasonEdit, reason2)) {
                            String incomeRegion = original.getIncomeInterval() != null ? original.getIncomeInterval()
                                    : "请点击进行获取";
                            if (AndroidHelper.textEquals(fragment.incomeRegionView, incomeRegion)
                                    || AndroidHelper.textEquals(fragment.incomeRegionView, "")) {
                                String stampType = original.getStampType() != null ? original.getStampType() : empty;
                                if (AndroidHelper.textEquals(fragment.stampTypeView, stampType)
                                        || AndroidHelper.textEquals(fragment.stampTypeView, "请点击进行获取")) {
                                    String receiverType = original.getReceiverType();
                                    if (AndroidHelper.textEquals(fragment.receiverView, receiverType)
                                            || AndroidHelper.textEquals(fragment.receiverView, "请点击进行获取")) {
                                        fragment.saveButton.setEnabled(false);
                                        return;
                                    }
                                }
                            }
                        }
                        if (fragment.isAgentValid()) {
                            fragment.saveButton.setEnabled(true);
                        } else {
                            fragment.saveButton.setEnabled(false);
                        }
                    }
                } else if (!AndroidHelper.textEquals(fragment.reasonEdit, "辦理一孩證件使用")
                        && !AndroidHelper.textEquals(fragment.reasonEdit, "办理一孩证件使用")) {
                    if (AndroidHelper.textEquals(fragment.reasonEdit, "辦理二孩證件使用")
                            || AndroidHelper.textEquals(fragment.reasonEdit, "办理二孩证件使用")) {
                        if ("1".equals(fragment.childIdValid) && "1".equals(fragment.childNameFilled)
                                && "1".equals(fragment.childTypeChosen) && "1".equals(fragment.childBirthSet)) {
                            fragment.saveButton.setEnabled(true);
                        } else {
                            fragment.saveButton.setEnabled(false);
                        }
                    }
                } else {
                    fragment.saveButton.setEnabled(true);
                }
            } else if (!AndroidHelper.textEquals(fragment.reasonEdit, "辦理一孩證件使用")
                    && !AndroidHelper.textEquals(fragment.reasonEdit, "办理一孩证件使用")) {
                if (AndroidHelper.textEquals(fragment.reasonEdit, "辦理二孩證件使用")
                        || AndroidHelper.textEquals(fragment.reasonEdit, "办理二孩证件使用")) {
                    if (fragment.isChildComplete()) {
                        fragment.saveButton.setEnabled(true);
                    } else {
                        fragment.saveButton.setEnabled(false);
                    }
                }
            } else if (fragment.isStampComplete()) {
                fragment.saveButton.setEnabled(true);
            } else {
                fragment.saveButton.setEnabled(false);
            }
        } else if (!fragment.insertedFlag) {
            if (!AndroidHelper.textEquals(fragment.certificateTypeView, "婚育證明")
                    && !AndroidHelper.textEquals(fragment.certificateTypeView, "婚育证明")) {
                if (!AndroidHelper.textEquals(fragment.certificateTypeView, "在職證明")
                        && !AndroidHelper.textEquals(fragment.certificateTypeView, "在职证明")) {
                    if (!AndroidHelper.textEquals(fragment.certificateTypeView, "收入證明")
                            && !AndroidHelper.textEquals(fragment.certificateTypeView, "收入证明")) {
                        if (!AndroidHelper.textEquals(fragment.certificateTypeView, "勞動合同複印")
                                && !AndroidHelper.textEquals(fragment.certificateTypeView, "劳动合同复印")) {
                            // Types without their own section only need a type and a reason, and
                            // this branch never disables the button.
                            if ("1".equals(fragment.typeChosen) && "1".equals(fragment.reasonFilled)) {
                                fragment.saveButton.setEnabled(true);
                            }
                        } else if ("1".equals(fragment.receiverChosen) && "1".equals(fragment.reasonFilled)) {
                            if (fragment.isAgentValid()) {
                                fragment.saveButton.setEnabled(true);
                            } else {
                                fragment.saveButton.setEnabled(false);
                            }
                        } else {
                            fragment.saveButton.setEnabled(false);
                        }
                    } else if ("1".equals(fragment.incomeChosen) && "1".equals(fragment.receiverChosen)
                            && "1".equals(fragment.reasonFilled) && "1".equals(fragment.stampChosen)) {
                        if (fragment.isAgentValid()) {
                            fragment.saveButton.setEnabled(true);
                        } else {
                            fragment.saveButton.setEnabled(false);
                        }
                    } else {
                        fragment.saveButton.setEnabled(false);
                    }
                } else if ("1".equals(fragment.receiverChosen) && "1".equals(fragment.reasonFilled)
                        && "1".equals(fragment.stampChosen)) {
                    if (fragment.isAgentValid()) {
                        fragment.saveButton.setEnabled(true);
                    } else {
                        fragment.saveButton.setEnabled(false);
                    }
                } else {
                    fragment.saveButton.setEnabled(false);
                }
            } else if (!AndroidHelper.textEquals(fragment.reasonEdit, "辦理一孩證件使用")
                    && !AndroidHelper.textEquals(fragment.reasonEdit, "办理一孩证件使用")) {
                if (!AndroidHelper.textEquals(fragment.reasonEdit, "辦理二孩證件使用")
                        && !AndroidHelper.textEquals(fragment.reasonEdit, "办理二孩证件使用")) {
                    fragment.saveButton.setEnabled(false);
                } else if (fragment.isChildComplete()) {
                    fragment.saveButton.setEnabled(true);
                } else {
                    fragment.saveButton.setEnabled(false);
                }
            } else if (fragment.isStampComplete()) {
                fragment.saveButton.setEnabled(true);
            } else {
                fragment.saveButton.setEnabled(false);
            }
        }
    }

    /**
     * Shows a list dialog and reads the tapped entry back from the dialog's own list adapter by
     * position; the type code picks which view and flags the choice updates.
     */
    private void showChoiceDialog(List<String> choices, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(choices.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Object item = ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
                if (type == 0) {
                    String selected = (String) item;
                    reasonEdit.setText(selected);
                    // The first-child reason hides and resets the child section, while the
                    // second-child reason shows it with its hints hidden; setting the reason text
                    // also fires the reason watcher.
                    if (!"辦理一孩證件使用".equals(selected) && !"办理一孩证件使用".equals(selected)) {
                        if ("辦理二孩證件使用".equals(selected) || "办理二孩证件使用".equals(selected)) {
                            childLayout.setVisibility(View.VISIBLE);
                            childNameHint.setVisibility(View.GONE);
                            childCardHint.setVisibility(View.GONE);
                        }
                    } else {
                        childLayout.setVisibility(View.GONE);
                        childNameEdit.setText("");
                        childNameEdit.setHint("请输入小孩姓名");
                        childSexView.setText("请点击进行获取");
                        idTypeView.setText("准生证");
                        idNumberEdit.setText("");
                        idNumberEdit.setHint("请输入证件号码");
                        childBirthView.setText("请点击进行获取");
                        if (!((ImageFilePickerAdapter) uploadList.getAdapter()).isValid()) {
                            ((ImageFilePickerAdapter) uploadList.getAdapter()).removeAllFile();
                        }
                    }
                    reasonFilled = "1";
                    updateSaveButton(ProveOpenDetailFragment.this);
                } else if (type == 1) {
                    marryStatusView.setText((String) item);
                    marryStatusChosen = "1";
                    updateSaveButton(ProveOpenDetailFragment.this);
                } else if (type == 3) {
                    childSexView.setText((String) item);
                    childTypeChosen = "1";
                    updateSaveButton(ProveOpenDetailFragment.this);
                } else if (type == 4) {
                    typeChosen = "1";
                    String selected = (String) item;
                    certificateTypeView.setText(selected);
                    if (!"婚育證明".equals(selected) && !"婚育证明".equals(selected)) {
                        attachmentLayout.setVisibility(View.GONE);
                        marryLayout.setVisibility(View.GONE);
                        childLayout.setVisibility(View.GONE);
                        marryStatusView.setText("请点击进行获取");
                        marryDateView.setText("请点击进行获取");
                        partnerNameEdit.setText("");
                        partnerNameEdit.setHint("请输入配偶姓名");
                        partnerIdEdit.setText("");
                        partnerIdEdit.setHint("请输入配偶身份证号");
                        partnerDeptEdit.setText("");
                        partnerDeptEdit.setHint("请输入配偶工作单位");
                    } else {
                        // Choosing the marriage type loads the marriage list on demand, shows the
                        // attachment and marriage sections, and hides the partner hints until the
                        // user edits.
                        if (marryChoices.size() == 0) {
                            loadColumnDescs("HR_CERTIFICATE_APPLY_B", "MARRY_CONDITION", 3);
                        }
                        if (!AndroidHelper.textEquals(reasonEdit, "")) {
                            reasonEdit.setHint("(不超过100字)");
                        }
                        attachmentLayout.setVisibility(View.VISIBLE);
                        empNameHint.setVisibility(View.GONE);
                        workplaceHint.setVisibility(View.GONE);
                        idCardHint.setVisibility(View.GONE);
                        marryLayout.setVisibility(View.VISIBLE);
                    }
                    if (!"收入證明".equals(selected) && !"收入证明".equals(selected)) {
                        if (!"在職證明".equals(selected) && !"在职证明".equals(selected)) {
                            if ("勞動合同複印".equals(selected) || "劳动合同复印".equals(selected)) {
                                incomeLayout.setVisibility(View.GONE);
                                stampLayout.setVisibility(View.GONE);
                                loadPageHint(ProveOpenDetailFragment.this, "M005033");
                            }
                        } else {
                            incomeLayout.setVisibility(View.GONE);
                            stampLayout.setVisibility(View.VISIBLE);
                            if (stampChoices.size() == 0) {
                                loadColumnDescs("HR_CERTIFICATE_APPLY_B", "STAMP_TYPE", 7);
                            }
                            loadPageHint(ProveOpenDetailFragment.this, "M005032");
                        }
                    } else {
                        incomeLayout.setVisibility(View.VISIBLE);
                        stampLayout.setVisibility(View.VISIBLE);
                        if (certificateApply != null) {
                            reasonEdit.setText(certificateApply.getCertificateReason());
                        }
                        loadPageHint(ProveOpenDetailFragment.this, "M005031");
                        if (incomeChoices.size() == 0) {
                            loadColumnDescs("HR_CERTIFICATE_APPLY_B", "INCOME_INTERVAL", 4);
                        }
                        if (stampChoices.size() == 0) {
                            loadColumnDescs("HR_CERTIFICATE_APPLY_B", "STAMP_TYPE", 7);
                        }
                    }
                    // Resolves the type code by scanning every column; if several share the
                    // description, the last match wins.
                    for (int i = 0; i < certificateTypeColumns.size(); i++) {
                        if (certificateTypeView.getText().toString().equals(certificateTypeColumns.get(i).getValueDesc())) {
                            certificateType = certificateTypeColumns.get(i).getColumnValue();
                        }
                    }
                    updateSaveButton(ProveOpenDetailFragment.this);
                } else if (type == 5) {
                    String selected = (String) item;
                    idTypeView.setText(selected);
                    // Changing the ID type only swaps the hint message; a number already entered
                    // is not re-validated until it is edited again.
                    if (!"准生證".equals(selected) && !"准生证".equals(selected)) {
                        if ("身份證".equals(selected) || "身份证".equals(selected)) {
                            childCardHint.setText(getResources().getString(R.string.cashgiftyanzhengidcard));
                        }
                    } else {
                        childCardHint.setText(getResources().getString(R.string.cashgiftyanzheng));
                    }
                } else if (type == 6) {
                    incomeChosen = "1";
                    incomeRegionView.setText((String) item);
                    for (int i = 0; i < incomeIntervalColumns.size(); i++) {
                        if (incomeRegionView.getText().toString().equals(incomeIntervalColumns.get(i).getValueDesc())) {
                            incomeInterval = incomeIntervalColumns.get(i).getColumnValue();
                        }
                    }
                    updateSaveButton(ProveOpenDetailFragment.this);
                } else if (type == 7) {
                    stampChosen = "1";
                    stampTypeView.setText((String) item);
                    for (int i = 0; i < stampTypeColumns.size(); i++) {
                        if (stampTypeView.getText().toString().equals(stampTypeColumns.get(i).getValueDesc())) {
                            stampType = stampTypeColumns.get(i).getColumnValue();
                        }
                    }
                    updateSaveButton(ProveOpenDetailFragment.this);
                } else if (type == 8) {
                    receiverChosen = "1";
                    String selected = (String) item;
                    receiverView.setText(selected);
                    // Agent rows are shown only for 代领; picking 本人 hides them but keeps any agent
                    // values already typed.
                    if (!"代领".equals(selected) && !"代領".equals(selected)) {
                        agentNoLayout.setVisibility(View.GONE);
                        agentNameLayout.setVisibility(View.GONE);
                    } else {
                        agentNoLayout.setVisibility(View.VISIBLE);
                        agentNameLayout.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < receiverTypeColumns.size(); i++) {
                        if (receiverView.getText().toString().equals(receiverTypeColumns.get(i).getValueDesc())) {
                            receiverType = receiverTypeColumns.get(i).getColumnValue();
                        }
                    }
                    updateSaveButton(ProveOpenDetailFragment.this);
                } else if (type == 9) {
                    // Entries come from queryAgentByName as "empNo-empName-deptDesc", so the
                    // employee number is the text before the first '-'; an entry starting with '-'
                    // gives an empty number and clears both agent flags.
                    String selected = (String) item;
                    String selectedEmpNo = selected.substring(0, selected.indexOf("-"));
                    if (!selectedEmpNo.equals("")) {
                        agentNoEdit.setText(selectedEmpNo);
                        agentValid = "1";
                        agentFound = "1";
                    } else {
                        agentValid = "0";
                        agentFound = "0";
                        if (agentNoEdit.getText().toString() != null
                                && !AndroidHelper.textEquals(agentNoEdit, "")) {
                            agentNoEdit.setHint("将由姓名获得");
                            agentNoEdit.setText("");
                        }
                    }
                    updateSaveButton(ProveOpenDetailFragment.this);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Looks up employees by name and updates the agent number and flags. No match shows a toast,
     * one match fills the number directly, and several open the type-9 choice dialog.
     */
    public void queryAgentByName(String name) {
        employeeChoices = new ArrayList<>();
        HashMap map = AndroidHelper.mapOfOne("userName", name);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST,
                Urls.queryDepartEmpListByName.getValue(), map, SessionUtil.getToken((Context) getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if (success) {
                    JSONObject object = JSON.parseObject(response);
                    Gson gson = AndroidHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray jsonArray = object.getJSONArray("members");
                    // An empty result returns before the final updateSaveButton call, so the
                    // button keeps its previous state.
                    if (jsonArray == null || jsonArray.size() == 0) {
                        new ArrayList<>();
                        agentNoEdit.setText("");
                        agentNoEdit.setHint("将由姓名获得");
                        Toast.makeText(getActivity(), "查询无数据！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<Employee> list = gson.fromJson(jsonArray.toJSONString(),
                            new TypeToken<List<Employee>>() {}.getType());
                    // With several matches the flags are set later by the dialog, so the
                    // updateSaveButton call at the end of this callback still sees the old flags.
                    if (list != null && list.size() > 0) {
                        if (list.size() == 1) {
                            String foundEmpNo = list.get(0).getEmpNo();
                            // A single match with an empty employee number clears the flags only
                            // when the number field currently holds text.
                            if (!foundEmpNo.equals("")) {
                                agentNoEdit.setText(foundEmpNo);
                                agentValid = "1";
                                agentFound = "1";
                            } else if (agentNoEdit.getText().toString() != null
                                    && !AndroidHelper.textEquals(agentNoEdit, "")) {
                                agentNoEdit.setHint("将由姓名获得");
                                agentNoEdit.setText("");
                                agentValid = "0";
                                agentFound = "0";
                            }
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                employeeChoices.add(list.get(i).getEmpNo() + "-"
                                        + list.get(i).getEmpName() + "-"
                                        + list.get(i).getDeptDesc());
                            }
                            showChoiceDialog(employeeChoices, 9);
                            InputMethodUtil.getInstance(getActivity()).hideKeyboard();
                        }
                    } else {
                        agentValid = "0";
                        agentFound = "0";
                        agentNoEdit.setHint("将由姓名获得");
                        agentNoEdit.setText("");
                    }
                }
                updateSaveButton(ProveOpenDetailFragment.this);
            }
        });
        HttpRequestUtil.request(getActivity(), options);
    }

    /**
     * Returns null because the layout is built in onCreateView instead.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }

}
