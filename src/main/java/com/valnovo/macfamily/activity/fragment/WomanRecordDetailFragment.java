/*
 * Runs a single filing form for pregnancy or breastfeeding protection: it either opens a record
 * passed in as JSON through the fragment arguments or starts an empty application. onCreate fires
 * asynchronous requests for the employee, for whether signing needs a workflow and for the area
 * list, while onCreateView binds the views and wires choice and date dialogs that write the user's
 * picks straight into TextViews. Those TextViews are the working state: collectForm reads them
 * back into a SpecialWomanApplyB, validateForm and the click guards compare them with prompt
 * strings, and fillForm writes a stored record into them. Saving inserts when applyHId is null and
 * updates otherwise, and each successful reply replaces detailBean. Signing needs a saved,
 * unchanged form and then either posts a state change or hands over to FragmentWorkflowActivity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Area;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.Floor;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;
import com.valnovo.macfamily.bean.Loft;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.CertSelectListener;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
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
import com.valnovo.macfamily.util.StatusUtil;

/**
 * Extends BaseContextFragment but builds its whole UI in onCreateView. createView returns null,
 * and initViews, initListeners and initData are empty, so every view lookup and listener setup
 * happens in onCreateView.
 */
public class WomanRecordDetailFragment extends BaseContextFragment {
    /**
     * Text of R.string.pleaselect, loaded in onCreate. validateForm treats a field whose text
     * equals it as not yet filled in.
     */
    private String pleaseSelectText;
    private String empName;
    private Date birthDate;
    TextView dangerousView;
    private TextView applicantView;
    TextView birthdayView;
    private CustomerDaterPickerDialog datePickerDialog;
    private TextView statusView;
    /**
     * Header id of the record. Null means the form has never been saved: the save button then
     * inserts rather than updates, and the menu item gets its cancel title.
     */
    private Long applyHId;
    private Long applyBId;
    TextView areaView;
    /**
     * Area/loft/floor chooser built by initLocationDialog. It stays null until that method
     * succeeds, and the area view's click handler refuses to open it while it is null.
     */
    AlertDialog locationDialog;
    ListView areaList;
    ListView loftList;
    ListView floorList;
    /**
     * areas holds the full tree: each area has lofts, and each loft has floors. lofts and floors
     * hold the lists currently shown in the loft and floor columns of the location dialog,
     * starting with the first area's first loft.
     */
    List<Area> areas;
    List<Loft> lofts;
    List<Floor> floors;
    /**
     * Status code of the loaded record. Status '0' keeps the record editable and shows the save
     * area. Status 'X' also shows the save area, but onCreate marks the form read-only.
     */
    private String applyStatus;
    TextView weeksView;
    TextView dueDateView;
    TextView pregnancyDateView;
    private String[] typeOptions;
    private String[] childCountOptions;
    private String[] yesNoOptions;
    TextView typeView;
    TextView birthTimesView;
    TextView childCountView;
    TextView childBirthdayView;
    TextView lateChildbirthView;
    TextView breastfeedDateView;
    private Button saveButton;
    private Button signButton;
    private Menu menu;
    private LinearLayout saveLayout;
    /**
     * Record as last received, either from the arguments or from a successful insert or update.
     * fillForm renders it, and checkChanged compares the current form against it.
     */
    SpecialWomanApplyB detailBean;
    private String detailJson;
    private TextView positionView;
    private TextView propertyView;
    private Employee employee;
    private TextView formNoView;
    /**
     * saved is true when the on-screen form matches the stored record; checkChanged and the save
     * callbacks set it. The sign button refuses to submit while it is false. saveDone is set only
     * after a successful insert.
     */
    public boolean saved;
    public boolean saveDone;
    /**
     * Read in the sign flow. False submits straight through submitForApproval; true opens
     * FragmentWorkflowActivity for the approval chain.
     */
    boolean needsWorkflow;
    boolean cachedFlag;
    TextView progressView;
    private MiscUtils signChecker;
    private String formNo;
    private String deptNo;
    /**
     * Floor number of the location dialog's default selection: the first floor of the first loft
     * of the first area, or empty when that loft has no floors. collectForm uses it to tell
     * whether the user picked a different floor.
     */
    String defaultFloorNo;
    /**
     * Current location selection. initLocationDialog seeds it with the defaults, the dialog
     * listeners receive this fragment, and collectForm writes the numbers into the bean.
     */
    String areaNo, areaName, loftNo, loftName, floorNo, floorName;
    String areaNoDefault, areaNameDefault, loftNoDefault, loftNameDefault, floorNoDefault, floorNameDefault;
    private String empNo;
    private TextView idCardView;
    LinearLayout pregnancyInfos;
    LinearLayout postpartumInfos;
    private RecyclerView uploadRecyclerView;
    /**
     * Bean sent by the most recent insertApply. updateApply falls back to it when detailBean is
     * null.
     */
    private SpecialWomanApplyB pendingBean;
    /**
     * '1' for a pregnancy filing, '2' for a breastfeeding filing, and null until a type is
     * decided. Both collectForm and the child-birthday picker set it.
     */
    String applyTypeCode;
    private int pregnancyWeeks;
    /**
     * 'Y' or 'N'. Once it is set, collectForm keeps it instead of re-reading the late-childbirth
     * view.
     */
    String lateChildbirthCode;
    boolean readOnly = false;
    /**
     * Argument strings. The value "true" blocks saving and signing for a pregnancy filing or a
     * breastfeeding filing respectively; any other value, including null, lets them through.
     */
    String hasPregnancyPending;
    String hasPostpartumPending;
    /**
     * Set to "1" whenever the upload adapter reports that its attachment group number changed.
     */
    private String affixChanged;

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container) {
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
     * Cancelled results are ignored. Request code 1 is the workflow screen started by the sign
     * button, and its OK result closes this screen with OK too. A photo-picker result is turned
     * into a File array and handed to the upload adapter in one call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();

        } else if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO && intent != null) {
            //返回多张照片的路径
            ArrayList<String> selectedPhotos = intent.getStringArrayListExtra("SELECTED_PHOTOS");
            intent.getStringExtra("tag");
            // One File per returned path, kept in the picker's order.
            int lengh = selectedPhotos.size();
            File[] files = new File[lengh];
            for (int j = 0; j < selectedPhotos.size(); j++) {
                String path = selectedPhotos.get(j);
                File file = new File(path);
                files[j] = file;
            }
            // Nothing is uploaded for an empty selection; the zero-length array is simply dropped.
            if (lengh > 0) {
                ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadRecyclerView.getAdapter();
                adapter.upload(files);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Starts three asynchronous requests (personal info, whether signing is needed, and the area
     * list), then reads the record from the arguments. The personal-info callback writes into
     * views bound in onCreateView, so it relies on the view existing by the time the response is
     * handled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setTitle("三期女工备案申请");
        // Used later by the sign button to query the head-sign department map before submitting.
        signChecker = new MiscUtils(getActivity());

        loadPersonalInfo();

        // Empty POST with no progress message. The reply goes to NeedSignCallback, which is given
        // this fragment.
        String url = Urls.queryNeedSign.getValue();
        HashMap<String, Object> params = new HashMap<>();
        NeedSignCallback callback = new NeedSignCallback(this);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, "", false, RequestType.POST, url, params, callback);
        HttpJsonTask.launch(getActivity(), options);

        // GET with the login token and a progress message. AreaListCallback receives the response
        // and is given this fragment.
        RequestType getMethod = RequestType.GET;
        String urls = Urls.queryAreas.getValue();
        String token = AppUtil2.getToken(getActivity());
        HttpJsonOptionsCallback callback1 = new AreaListCallback(this);
        HttpJsonAsyncOptions options1 = new HttpJsonAsyncOptions(true, "正在加载楼栋信息", false, getMethod, urls, token, callback1);
        HttpJsonTask.launch(getActivity(), options1);

        loadPersonalInfo();

        pleaseSelectText = getActivity().getResources().getString(R.string.pleaselect);
        // Option labels for the choice dialogs: the two filing types (pregnancy first,
        // breastfeeding second), child counts 1 to 9, and yes/no. collectForm and fillForm compare
        // view text against these exact strings.
        typeOptions = new String[]{"怀孕备案", "哺乳备案"};
        childCountOptions = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        yesNoOptions = new String[]{"是", "否"};
        setHasOptionsMenu(true);

        // The record arrives as a JSON string under this key. A missing argument leaves detailBean
        // null, and the form opens as a new application.
        detailJson = getArguments().getString("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.SpecialWomanApplyBStr");
        detailBean = JSON.parseObject(detailJson, SpecialWomanApplyB.class);
        hasPregnancyPending = getArguments().getString("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.ishuaiCunZai");
        hasPostpartumPending = getArguments().getString("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.isbuCunZai");
        if (null != detailBean) {
            formNo = detailBean.getSpecialWomanFormNo();
            applyStatus = detailBean.getSpecialWomanApplyStatus();
            applyHId = detailBean.getSpecialWomanApplyHId();
            applyBId = detailBean.getSpecialWomanApplyBId();
        }

        // For a saved record, the options menu appears only in status '0' or 'X', and only status
        // '0' clears readOnly. An unsaved form gets the menu without conditions.
        if (applyHId != null) {
            if ("0".equals(applyStatus) || "X".equals(applyStatus)) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);
            }

            if ("0".equals(applyStatus)) {
                readOnly = false;
            } else {
                readOnly = true;
            }
        } else {
            setHasOptionsMenu(true);
        }
    }

    /**
     * The first menu item toggles editing. A new record starts editable, so the item is titled
     * cancel; a saved record starts locked, so it is titled edit. handleBack and
     * onOptionsItemSelected both branch on this title text.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.bianji_menu, menu);
        this.menu = menu;
        if (applyHId == null) {
            menu.getItem(0).setTitle("取消");
        } else {
            menu.getItem(0).setTitle("编辑");
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Binds every form view, configures the attachment adapter and wires the click handlers. It
     * then sets the initial locked or editable state, depending on whether a record was passed in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_womenrecord_detail, container, false);

        formNoView = contentView.findViewById(R.id.detail_danhao);
        applicantView = contentView.findViewById(R.id.detail_yonghu);
        birthdayView = contentView.findViewById(R.id.detail_birthday);
        statusView = contentView.findViewById(R.id.detail_types);
        positionView = contentView.findViewById(R.id.detail_workgangwei);
        propertyView = contentView.findViewById(R.id.detail_workxingzhi);
        dangerousView = contentView.findViewById(R.id.is_wei);
        areaView = contentView.findViewById(R.id.detail_workarea);
        typeView = contentView.findViewById(R.id.beiantype);
        birthTimesView = contentView.findViewById(R.id.detail_huaiyuncishu);
        childCountView = contentView.findViewById(R.id.detail_jibaotai);
        pregnancyDateView = contentView.findViewById(R.id.detail_huaiyundate);
        weeksView = contentView.findViewById(R.id.detail_huaiyuntype);
        dueDateView = contentView.findViewById(R.id.detail_yuchanqi);
        childBirthdayView = contentView.findViewById(R.id.detail_childchusrq);
        lateChildbirthView = contentView.findViewById(R.id.detail_iswanyu);
        breastfeedDateView = contentView.findViewById(R.id.detail_burudate);
        saveLayout = contentView.findViewById(R.id.save_layout);
        saveButton = contentView.findViewById(R.id.save_btn);
        signButton = contentView.findViewById(R.id.detail_qianshou);
        progressView = contentView.findViewById(R.id.detail_jindu);
        pregnancyInfos = contentView.findViewById(R.id.huaiyuinfos);
        postpartumInfos = contentView.findViewById(R.id.buruinfos);
        idCardView = contentView.findViewById(R.id.zhengjianku);

        uploadRecyclerView = contentView.findViewById(R.id.upload_image);

        // Horizontal with reverseLayout set to true, so the attachment row fills from the right.
        uploadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        uploadRecyclerView.setHasFixedSize(false);

        ImageFilePickerAdapter adapter =
                new ImageFilePickerAdapter(WomanRecordDetailFragment.this, getActivity(), new ArrayList<FileBean>());

        // Sets the upload, query and delete endpoints plus the grouping options for the
        // attachments. The adapter starts in edit mode, and the disableEditing call at the end of
        // this method may switch it off again.
        adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        adapter.setDir("womenrecord");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setPickerMode("photo");
        adapter.setEdit();
        adapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
            @Override
            public void onAffixNoChanged() {
                affixChanged = "1";
            }
        });

        uploadRecyclerView.setAdapter(adapter);

        // Opens the certificate chooser with the current attachment group number. A non-null
        // choice replaces the adapter's group number; null leaves it as it was.
        idCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadRecyclerView.getAdapter();
                String sAffixGroupNo = adapter.getAffixNo();
                AppUtil2.queryAllCerts(getActivity(), sAffixGroupNo, new CertSelectListener() {
                    @Override
                    public void onSelected(String sAffixGroupNo) {
                        if (sAffixGroupNo != null) {
                            ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadRecyclerView.getAdapter();
                            adapter.setAffixNo(sAffixGroupNo);
                        }
                    }
                });
            }
        });

        // Save flow: validateForm runs first, then the pending-application guard for the chosen
        // type, then an insert when the record has no header id yet and an update otherwise. The
        // activity result is set to OK right after the request is launched, before its response
        // arrives.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean valid = validateForm();
                if (!valid) {
                    return;
                }

                // Both guards compare the type text with the exact labels, so a type view showing
                // anything else skips them.
                if (typeView.getText().toString().equals("怀孕备案")) {
                    if ("true".equals(hasPregnancyPending)) {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("   " + "有怀孕类别的申请单正在处理中，暂不能申请！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        return;
                    }
                }
                else if (typeView.getText().toString().equals("哺乳备案")) {
                    if ("true".equals(hasPostpartumPending)) {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("   " + "有哺乳类别的申请单正在处理中，暂不能申请！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        return;
                    }
                }

                if (null == applyHId) {
                    insertApply();
                } else {
                    updateApply();
                }

                getActivity().setResult(Activity.RESULT_OK);
            }
        });

        // Sign flow: the same pending-application guard as saving, then checkChanged. Unsaved
        // edits stop here with a save-first prompt. When the form is saved but the adapter's
        // isValid() is true, the attachment notice is shown instead of submitting.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeView.getText().toString().equals("怀孕备案")) {
                    if ("true".equals(hasPregnancyPending)) {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("   " + "有怀孕类别的申请单正在处理中，暂不能申请！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        return;
                    }
                } else if (typeView.getText().toString().equals("哺乳备案")) {
                    if ("true".equals(hasPostpartumPending)) {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("   " + "有哺乳类别的申请单正在处理中，暂不能申请！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        return;
                    }
                }

                checkChanged();
                if (saved) {
                    ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadRecyclerView.getAdapter();
                    if (adapter.isValid()) {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("     " + getResources().getString(R.string.nvgongzhu))
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    } else {
                        // The head-sign department query must finish before the submit path is
                        // chosen. Its callback ignores the result object and only reads
                        // needsWorkflow.
                        signChecker.queryHeadSignDeptMap(
                                getActivity(),
                                new MiscUtils.ResultCallback() {
                                    @Override
                                    public void onResult(Object result) {
                                        if (!needsWorkflow) {
                                            submitForApproval();
                                        } else {
                                            // Passes the form number, a fixed form code, the
                                            // employee as JSON, the state-update endpoint and the
                                            // header-id field name. Request code 1 makes
                                            // onActivityResult close this screen when the workflow
                                            // reports OK.
                                            String employeeJson = JSON.toJSONString(employee);
                                            Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                                            intent.putExtra("OrderNo", formNo);
                                            intent.putExtra("FormNo", "HR005-FJZJ-NEW");
                                            intent.putExtra("EmployeeStr", employeeJson);
                                            intent.putExtra("Url", Urls.updateWomanApplyHState.getValue());
                                            intent.putExtra("IdName", "sepecialWomanApplyHId");
                                            intent.putExtra("HId", applyHId.toString());
                                            startActivityForResult(intent, 1);
                                        }
                                    }
                                });
                    }

                } else {
                    new CustomDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("请先保存再提交！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        });

        // Shows approval progress only for a saved record; before the first save, a click does
        // nothing.
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean == null || applyHId == null) {
                    return;
                }
                String employeeJson = JSON.toJSONString(employee);
                Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                intent.putExtra("OrderNo", detailBean.getSpecialWomanFormNo());
                intent.putExtra("HId", applyHId.toString());
                intent.putExtra("FormNo", "HR005-FJZJ-NEW");
                intent.putExtra("EmployeeStr", employeeJson);
                intent.putExtra("status", detailBean.getSpecialWomanApplyStatus());
                startActivity(intent);
            }
        });

        // The pickers are chained: child count needs the birth-order view to be filled, the
        // pregnancy date needs the child count, and the filing type needs the area. Each check
        // compares against a fixed prompt string.
        childCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (birthTimesView.getText().toString().equals("请点击进行获取")) {
                    new CustomDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("          " + "请先选择胎次！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    // Code 6 tells SelectItemListener the choice is a child count. Code 4, used
                    // for birth order below, reuses the same 1–9 list.
                    showOptionsDialog(6, childCountOptions);
                }

            }
        });

        pregnancyDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childCountView.getText().toString().equals("请点击进行获取")) {
                    new CustomDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("          " + "请先选择几胞胎！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    // Code 2 is the pregnancy-date picker; its date limits are set in
                    // showDatePickerDialog.
                    showDatePickerDialog(2);
                }
            }
        });

        childBirthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 is the child-birthday picker, which can also decide the filing type by
                // itself when none is chosen yet.
                showDatePickerDialog(3);
            }
        });

        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaView.getText().toString().equals("请点击进行获取")) {
                    new CustomDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("         " + "请先选择所在楼栋！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    showOptionsDialog(1, typeOptions);
                }

            }

        });

        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only once the area list has loaded and initLocationDialog has
                // built it. Otherwise a toast reports that the work-location data could not be
                // fetched.
                if (areas == null || areas.size() == 0 || locationDialog == null) {
                    Toast.makeText(getActivity(), "获取工作地点信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                locationDialog.show();
            }
        });

        birthTimesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog(4, childCountOptions);
            }
        });

        dangerousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showOptionsDialog(5, yesNoOptions);
            }
        });

        // A passed-in record starts locked. Statuses '0' and 'X' still show the save area, enable
        // signing and show the certificate picker. A new form starts editable, with signing
        // disabled until the first insert succeeds.
        if (detailBean != null) {
            disableEditing();
            if ("0".equals(applyStatus) || "X".equals(applyStatus)) {
                saveLayout.setVisibility(View.VISIBLE);
                signButton.setEnabled(true);
                idCardView.setVisibility(View.VISIBLE);
            } else {
                idCardView.setVisibility(View.GONE);
            }
        } else {
            enableEditing();
            signButton.setEnabled(false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Toggles between editing and viewing. Cancelling re-renders the stored record through
     * fillForm, or resets a new form to its prompts. This matches restoreDetail, except that
     * attachments are left alone here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_bianji) {
            // The title is compared with literal strings, but it is set from string resources, so
            // the toggle relies on those resources holding the same text.
            if (item.getTitle().equals("编辑")) {
                item.setTitle(R.string.quxiao);
                enableEditing();
            } else if (item.getTitle().equals("取消")) {
                item.setTitle(R.string.bianji);
                disableEditing();
                if (detailBean != null) {
                    fillForm();
                } else  {
                    areaView.setText(R.string.pleaselect);
                    typeView.setText(R.string.pleaselect);
                    pregnancyInfos.setVisibility(View.GONE);
                    postpartumInfos.setVisibility(View.GONE);
                    childBirthdayView.setText(R.string.pleaselect);
                    lateChildbirthView.setText("由系统自动算出");
                    breastfeedDateView.setText("由系统自动算出");
                    birthTimesView.setText(R.string.pleaselect);
                    childCountView.setText(R.string.pleaselect);
                    pregnancyDateView.setText(R.string.pleaselect);
                    weeksView.setText("由系统自动算出");
                    dueDateView.setText("由系统自动算出");
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the menu kept by onCreateOptionsMenu, which is null until the options menu has been
     * created.
     */
    public Menu getMenu() {
        return menu;
    }

    /**
     * Checks every required field and shows one toast per missing value. The flag is cleared
     * without returning early, so all problems are reported at once. A pregnancy filing needs
     * birth order, child count and pregnancy date; any other type text needs the child's birthday.
     */
    boolean validateForm() {
        boolean valid = true;
        if (dangerousView.getText().toString().equals(pleaseSelectText)) {
            Toast.makeText(getActivity(), "请选择是否为职业危害岗位！", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (areaView.getText().toString().equals(pleaseSelectText)) {
            Toast.makeText(getActivity(), "请选择所在楼栋！", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (typeView.getText().toString().equals(pleaseSelectText)) {
            Toast.makeText(getActivity(), "请选择备案类别！", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (typeView.getText().toString().equals("怀孕备案")) {
            if (birthTimesView.getText().toString().equals(pleaseSelectText)) {
                Toast.makeText(getActivity(), "请选择胎次！", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            if (childCountView.getText().toString().equals(pleaseSelectText)) {
                Toast.makeText(getActivity(), "请选择几胞胎！", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            if (pregnancyDateView.getText().toString().equals(pleaseSelectText)) {
                Toast.makeText(getActivity(), "请选择怀孕日期！", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        }
        else {
            if (childBirthdayView.getText().toString().equals(pleaseSelectText)) {
                Toast.makeText(getActivity(), "请选择小孩出生日期！", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        }

        // An adapter whose isValid() returns true also blocks the save, with the attachment notice
        // dialog.
        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter)uploadRecyclerView.getAdapter();
        if (adapter.isValid()) {
            new CustomDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("     " + getResources().getString(R.string.nvgongzhu))
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            valid = false;
        }
        return valid;
    }

    /**
     * Reads the on-screen form back into a fresh bean. Besides returning it, the method updates
     * applyTypeCode, lateChildbirthCode and, for a stored record, the location fields, so calling
     * it affects what later calls see.
     */
    private SpecialWomanApplyB collectForm() {
        SpecialWomanApplyB bean = new SpecialWomanApplyB();
        bean.setEmpName(empName);
        bean.setMobilePhone(null);
        bean.setWeChatNo(null);
        bean.setEmpNo(empNo);
        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter)uploadRecyclerView.getAdapter();
        String sAffixGroupNo = adapter.getAffixNo();
        bean.setAffixGroupNo(sAffixGroupNo);

        // Dangerous-post text other than yes or no leaves the field unset in the bean.
        if (dangerousView.getText().toString().equals("是")) {
            bean.setIsDangerousPost("Y");
        } else if (dangerousView.getText().toString().equals("否")) {
            bean.setIsDangerousPost("N");
        }

        // A type text that matches neither label keeps the previous applyTypeCode, and a null code
        // is sent as an empty string.
        if (typeView.getText().toString().equals("怀孕备案")) {
            applyTypeCode = "1";
        } else if (typeView.getText().toString().equals("哺乳备案")) {
            applyTypeCode = "2";
        }

        bean.setApplyType(applyTypeCode == null ? "" : applyTypeCode);

        // Work position and property come from the employee loaded by loadPersonalInfo, so that
        // response must have arrived first.
        bean.setWorkPosition(employee.getWorkPosition());
        bean.setWorkProperty(employee.getWorkProperty());

        // When the floor is still unset or still the dialog default, the stored record's area,
        // loft and floor are kept. For example, if the user never touched the location dialog,
        // floorNo equals defaultFloorNo, and the saved location is reused instead of the first
        // area in the list.
        if (detailBean != null && (floorNo == null || floorNo.equals(defaultFloorNo))) {
            areaNo = detailBean.getAreaNo();
            loftNo = detailBean.getLoftNo();
            floorNo = detailBean.getFloorNo();
            bean.setSpecialWomanFormNo(detailBean.getSpecialWomanFormNo());
        }
        bean.setFloorNo(floorNo);
        bean.setAreaNo(areaNo);
        bean.setLoftNo(loftNo);

        // Long.valueOf needs the child-count text to be a number such as "2", as the option dialog
        // supplies. The due date is computed from the pregnancy-date text.
        if ("1".equals(applyTypeCode)) {
            bean.setBirthTimes(birthTimesView.getText().toString());
            bean.setChildCount(Long.valueOf(childCountView.getText().toString()));
            bean.setPregnancyDate(DateUtil.parseDate(pregnancyDateView.getText().toString()));
            bean.setExpectedDateOfChildbirth(computeDueDate(pregnancyDateView.getText().toString()));
        } else if ("2".equals(applyTypeCode)) {
            bean.setChildBirthday(DateUtil.parseDate(childBirthdayView.getText().toString()));
            // The code is derived from the view only when nothing set it earlier, for example the
            // child-birthday picker.
            if (lateChildbirthCode == null) {
                if (lateChildbirthView.getText().toString().equals("是")) {
                    lateChildbirthCode = "Y";
                } else if (lateChildbirthView.getText().toString().equals("否")) {
                    lateChildbirthCode = "N";
                }
            }
            bean.setIsLateChildbirth(lateChildbirthCode);
            bean.setLastBreastfeedingDate(DateUtil.parseDate(breastfeedDateView.getText().toString()));
        }
        return bean;
    }

    /**
     * Renders detailBean into the views. It needs detailBean, areas and employee to be loaded, and
     * the record's area, loft and floor numbers must be non-null, because each one calls equals.
     */
    final void fillForm() {
        formNoView.setText(detailBean.getSpecialWomanFormNo() == null ? "" : detailBean.getSpecialWomanFormNo());
        if (detailBean.getApplyEmpNo() != null && detailBean.getApplyEmpName() != null) {
            applicantView.setText(detailBean.getApplyEmpNo() + "-" + detailBean.getApplyEmpName());
        } else if (detailBean.getEmpNo() != null && detailBean.getEmpName() != null) {
            applicantView.setText(detailBean.getEmpNo() + "-" + detailBean.getEmpName());
        } else {
            applicantView.setText("暂无数据");
        }

        if ("Y".equals(detailBean.getIsDangerousPost())) {
            dangerousView.setText("是");
        } else if ("N".equals(detailBean.getIsDangerousPost())) {
            dangerousView.setText("否");
        } else {
            dangerousView.setText("暂无");
        }

        String areaNo_get = detailBean.getAreaNo();
        String loftNo_get = detailBean.getLoftNo();
        String floorNo_get = detailBean.getFloorNo();
        String area_name = "";
        String loft_name = "";
        String floor_name = "";
        // Scans the whole area tree for each of the three numbers. A later match overwrites an
        // earlier one, and an unmatched number leaves its name empty.
        for (int i = 0; i < areas.size(); i++) {
            if (areaNo_get.equals(areas.get(i).getAreaNo())) {
                area_name = areas.get(i).getAreaName();
            }
            for (int j = 0; j < areas.get(i).getLoftList().size(); j++) {
                if (loftNo_get.equals(areas.get(i).getLoftList().get(j).getLoftNo())) {
                    loft_name = areas.get(i).getLoftList().get(j).getLoftName();
                }
                for (int k = 0; k < areas.get(i).getLoftList().get(j).getFloorList().size(); k++) {
                    if (floorNo_get.equals(areas.get(i).getLoftList().get(j).getFloorList().get(k).getFloorNo())) {
                        floor_name = areas.get(i).getLoftList().get(j).getFloorList().get(k).getFloorName();
                    }
                }
            }
        }

        // Trims the label to what was found: the area alone when no loft matched, area and loft
        // when no floor matched, and all three joined by " - " otherwise.
        if ("".equals(loft_name)) {
            areaView.setText(area_name);
        } else {
            if ("".equals(floor_name)) {
                areaView.setText(area_name + " - " + loft_name);
            } else {
                areaView.setText(area_name + " - " + loft_name + " - " + floor_name);
            }
        }

        birthdayView.setText(employee.getDatBir() == null ? "暂无数据" : DateUtil.formatDate(employee.getDatBir()));
        // Type '1' shows the pregnancy section and resets the breastfeeding fields to their
        // prompts; any other type is shown as a breastfeeding filing.
        if ("1".equals(detailBean.getApplyType())) {
            String pregnancyDate = DateUtil.formatDate(detailBean.getPregnancyDate());
            typeView.setText("怀孕备案");
            pregnancyInfos.setVisibility(View.VISIBLE);
            postpartumInfos.setVisibility(View.GONE);
            birthTimesView.setText(detailBean.getBirthTimes());
            childCountView.setText("" + detailBean.getChildCount());
            pregnancyDateView.setText(pregnancyDate == null ? "" : pregnancyDate);
            // Weeks are counted up to today each time the form is filled, so the same record shows
            // a larger number on a later day.
            weeksView.setText(pregnancyDate == null ? "" : computeWeeks(pregnancyDate) + "周");
            dueDateView.setText(DateUtil.formatDate(detailBean.getExpectedDateOfChildbirth()));
            childBirthdayView.setText(R.string.pleaselect);
            lateChildbirthView.setText("由系统自动算出");
            breastfeedDateView.setText("由系统自动算出");
        } else {
            typeView.setText("哺乳备案");
            pregnancyInfos.setVisibility(View.GONE);
            postpartumInfos.setVisibility(View.VISIBLE);
            String childBirthday = DateUtil.formatDate(detailBean.getChildBirthday());
            childBirthdayView.setText(childBirthday == null ? "" : childBirthday);
            String isLateChildbirth = detailBean.getIsLateChildbirth();
            if ("Y".equals(isLateChildbirth)) {
                lateChildbirthView.setText("是");
            } else if ("N".equals(isLateChildbirth)) {
                lateChildbirthView.setText("否");
            }
            breastfeedDateView.setText(DateUtil.formatDate(detailBean.getLastBreastfeedingDate()));
            birthTimesView.setText(R.string.pleaselect);
            pregnancyDateView.setText(R.string.pleaselect);
            weeksView.setText("由系统自动算出");
            dueDateView.setText("由系统自动算出");
        }

        // Maps the status code to a label. The rejection codes 'R' and 'X' append the reject
        // reason in brackets when one is present, and an unknown code clears the label.
        applyStatus = detailBean.getSpecialWomanApplyStatus();
        if (applyStatus != null) {
            if ("0".equals(applyStatus)) {
                statusView.setText("开立");
            } else if ("1".equals(applyStatus)) {
                statusView.setText("确认");
            } else if ("2".equals(applyStatus)) {
                statusView.setText("核准");
            } else if ("3".equals(applyStatus)) {
                statusView.setText("作业中");
            } else if ("S".equals(applyStatus)) {
                statusView.setText("签核中");
            } else if ("4".equals(applyStatus)) {
                statusView.setText("结案");
            } else if ("R".equals(applyStatus)) {
                if (detailBean.getRejectReason() != null) {
                    statusView.setText("退单 (" + detailBean.getRejectReason() + ")");
                } else {
                    statusView.setText("退单");
                }
            } else if ("X".equals(applyStatus)) {
                if (detailBean.getRejectReason() != null) {
                    statusView.setText("驳回 (" + detailBean.getRejectReason() + ")");
                } else {
                    statusView.setText("驳回");
                }
            } else if ("S".equals(applyStatus)) {
                statusView.setText("审核中");
            } else if ("5".equals(applyStatus)) {
                statusView.setText("备案完成，资料需完善");
            } else {
                statusView.setText("");
            }

        }

        // Points the adapter at the record's attachment group, so it can load the stored images.
        String affixNo = detailBean.getAffixGroupNo();
        if (affixNo != null) {
            ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadRecyclerView.getAdapter();
            adapter.setAffixNo(affixNo);
        }

    }

    /**
     * Handles Back according to the first menu item's title. While viewing, the screen closes;
     * while editing, a dialog offers to discard (restore and close) or keep editing. menu is set
     * in onCreateOptionsMenu, so this needs the menu to exist.
     */
    public void handleBack() {
        if (menu.getItem(0).getTitle().equals("编辑")) {
            getActivity().finish();
        } else if (menu.getItem(0).getTitle().equals("取消")) {
            new CustomDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("           是否放弃编辑内容？")
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            restoreDetail();
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    })
                    .setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * Locks the selectable views, greys their text, hides the save area and takes the attachment
     * adapter out of edit mode. enableEditing reverses each of these steps.
     */
    public void disableEditing() {
        typeView.setEnabled(false);
        areaView.setEnabled(false);
        pregnancyDateView.setEnabled(false);
        childBirthdayView.setEnabled(false);
        birthTimesView.setEnabled(false);
        childCountView.setEnabled(false);

        dangerousView.setEnabled(false);

        dangerousView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        birthTimesView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        childCountView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        areaView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        pregnancyDateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        childBirthdayView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));

        typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));

        saveLayout.setVisibility(View.GONE);
        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadRecyclerView.getAdapter();
        adapter.cancelEdit();
    }

    /**
     * Sets saved from equalsBean, which returns a string; only "true" counts as a match. A null
     * floor number in the stored record is replaced with an empty one before comparing. Without a
     * stored record, saved is left unchanged.
     */
    public void checkChanged() {
        if (detailBean != null) {
            if (detailBean.getFloorNo() == null) {
                detailBean.setFloorNo("");
            }
            String valid = detailBean.equalsBean(collectForm());
            if ("true".equals(valid)) {
                saved = true;
            } else {
                saved = false;
            }
        }
    }

    /**
     * Creates the record. The bean is serialized by Gson and re-parsed by fastjson so it can be
     * placed under "womanB", and deptNo and empNo go as parameters. On success the returned record
     * replaces detailBean, its ids are taken over and signing is enabled; on failure saved is
     * cleared.
     */
    public void insertApply() {
        String url = Urls.insertWomanApply.getValue();
        String token = AppUtil2.getToken(getActivity());
        // Dates are written as yyyy-MM-dd'T'HH:mm:ss, the same pattern loadPersonalInfo uses when
        // reading the employee.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        pendingBean = collectForm();

        HashMap<String, Object> params = new HashMap<>();
        params.put("deptNo", deptNo);
        params.put("empNo", empNo);
        JSONObject jsonData = new JSONObject();
        Object womenRecordB = JSON.parse(gson.toJsonTree(pendingBean).getAsJsonObject().toString());
        jsonData.put("womanB", womenRecordB);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在插入新表单", true, RequestType.POST, url, params, jsonData, token, new HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String json, HttpJsonAsyncOptions options) {
                if (result) {
                    JSONObject obj = JSON.parseObject(json);
                    String detailJson = obj.getString("womanB");
                    // The server's copy becomes the stored record, so later checkChanged calls
                    // compare against what was actually saved.
                    detailBean = JSON.parseObject(detailJson, SpecialWomanApplyB.class);
                    fillForm();
                    formNo = detailBean.getSpecialWomanFormNo();
                    applyHId = detailBean.getSpecialWomanApplyHId();
                    applyBId = detailBean.getSpecialWomanApplyBId();
                    Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                    saveButton.setEnabled(true);
                    signButton.setEnabled(true);
                    saved = true;
                    saveDone = true;
                } else {
                    Toast.makeText(getActivity(), "保存失败！", Toast.LENGTH_SHORT).show();
                    saved = false;
                    saveButton.setEnabled(true);
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Returns "2" only when both the area and the type still show the prompt and the adapter's
     * isValid() is true; any other combination gives "1". The && operators bind tighter than ?:,
     * so all three tests form the condition.
     */
    public String getSubmitState() {
        return areaView.getText().toString().equals("请点击进行获取")
                && typeView.getText().toString().equals("请点击进行获取")
                && ((ImageFilePickerAdapter) uploadRecyclerView.getAdapter()).isValid() ? "2" : "1";
    }

    /**
     * Fetches the employee using the token. On success the "emp" object is converted with Gson,
     * cached in employee, empName, birthDate, empNo and deptNo, and shown in the applicant,
     * birthday, property and position views. A failed request or a missing "emp" object changes
     * nothing.
     */
    public void loadPersonalInfo() {
        RequestType getMethod = RequestType.GET;
        String urls = Urls.queryPersonalInfo.getValue();
        String token = AppUtil2.getToken(getActivity());
        HttpJsonOptionsCallback callback = new HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String json, HttpJsonAsyncOptions
                    options) {
                if (result) {
                    JSONObject object = JSON.parseObject(json);
                    JSONObject jsonEmp = object.getJSONObject("emp");
                    if (jsonEmp != null) {
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        employee = gson.fromJson(jsonEmp.toJSONString(), new TypeToken<Employee>(){}.getType());

                        empName = employee.getEmpName();
                        birthDate = employee.getDatBir();
                        // The qualified names write the fragment's fields from inside the
                        // anonymous callback.
                        WomanRecordDetailFragment.this.empNo = employee.getEmpNo();
                        applicantView.setText(empNo + " - " + empName);
                        birthdayView.setText(birthDate == null ? "暂无数据" : DateUtil.formatDate(birthDate));
                        WomanRecordDetailFragment.this.deptNo = employee.getDeptNo();
                        propertyView.setText(employee.getWorkProperty() == null ? "暂无数据" : employee.getWorkProperty());
                        positionView.setText(employee.getWorkPosition() == null ? "暂无数据" : employee.getWorkPosition());

                    }
                }
            }
        };
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "个人信息加载中", true, getMethod,
                urls, token, callback);
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Puts the adapter back into edit mode before unlocking the views, and shows the save area
     * again.
     */
    public void enableEditing(){
        ImageFilePickerAdapter adapter = (ImageFilePickerAdapter) uploadRecyclerView.getAdapter();
        adapter.setEdit();
        typeView.setEnabled(true);
        areaView.setEnabled(true);
        pregnancyDateView.setEnabled(true);
        childBirthdayView.setEnabled(true);
        birthTimesView.setEnabled(true);
        childCountView.setEnabled(true);

        dangerousView.setEnabled(true);

        dangerousView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        birthTimesView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        childCountView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

        typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

        areaView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        pregnancyDateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        childBirthdayView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        saveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Discard restores the stored values and stays on screen. Continue sets the menu title back to
     * cancel and re-enables editing.
     */
    public void confirmDiscard() {
        new CustomDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("       是否放弃编辑内容？")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreDetail();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        menu.getItem(0).setTitle("取消");
                        enableEditing();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Sends changes for a record that has a header id. The previous bean is detailBean or, if that
     * is null, the last inserted bean. An unchanged form only shows a prompt; otherwise the ids
     * are copied in and the bean is posted as JSON under "womanB".
     */
    public void updateApply() {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        SpecialWomanApplyB oldBean = detailBean == null ? pendingBean : detailBean;
        SpecialWomanApplyB wbean = collectForm();

        if (wbean.equals(oldBean)) {
            new CustomDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("      " + "请修改信息后再做保存！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            saveButton.setEnabled(true);
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            wbean.setSpecialWomanApplyHId(applyHId);
            wbean.setSpecialWomanApplyBId(applyBId);
            JSONObject json = new JSONObject();
            Object womenRecordB = JSON.parse(gson.toJsonTree(wbean).getAsJsonObject().toString());
            json.put("womanB", womenRecordB);
            final HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
            builder.usePost();
            builder.setUrl(Urls.updateWomanApply.getValue());
            builder.setToken(AppUtil2.getToken(getActivity()));
            builder.setJsonData(json.toJSONString());
            builder.enableErrorAlert();
            builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean result, String json, HttpJsonAsyncOptions opt) {
                    if (result) {
                        // Only a reply carrying "womanB" updates the stored record and marks the
                        // form saved. A successful reply without it leaves everything as it was.
                        if (JSON.parseObject(json).getJSONObject("womanB") != null) {
                            JSONObject object = JSON.parseObject(json);
                            String detailJson = object.getString("womanB");
                            detailBean = JSON.parseObject(detailJson, SpecialWomanApplyB.class);
                            fillForm();
                            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                            saved = true;
                        }
                    } else {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                        saved = false;
                        saveButton.setEnabled(true);
                    }
                }
            });
            builder.execute();
        }
    }

    /**
     * Moves the record to state "2" by header id, read from detailBean, so it needs a saved
     * record. On success the status is updated locally, the result is set to OK and the activity
     * finishes. A failed call changes nothing here.
     */
    public void submitForApproval() {
        String url = Urls.updateWomanApplyHState.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("sepecialWomanApplyHId", detailBean.getSpecialWomanApplyHId());
        params.put("state", "2");
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, url, params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String json, HttpJsonAsyncOptions opt) {
                if (result) {
                    applyStatus = "2";
                    detailBean.setSpecialWomanApplyStatus(applyStatus);
                    statusView.setText(StatusUtil.getStatusName(applyStatus));
                    Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    saveButton.setEnabled(false);
                    signButton.setEnabled(false);
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Parses a yyyy-MM-dd date and stores the week count in pregnancyWeeks as well as returning
     * it. Integer division truncates: 20 days gives 20×86400000 / 604800000 = 2. An unparsable
     * string leaves beginDate at the current time, which gives 0, and a date 8 days in the future
     * gives -1.
     */
    final int computeWeeks(String began) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date beginDate = new Date();

        try {
            beginDate = sdf.parse(began);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // whole weeks elapsed since the given date
        long interval = (new Date().getTime() - beginDate.getTime()) / (1000 * 60 * 60 * 24 * 7);
        pregnancyWeeks = (int)interval;
        return pregnancyWeeks;
    }

    /**
     * Builds the location dialog from areas, which must hold at least one area whose loft list has
     * at least one entry. The three lists start with the first area, its lofts and the first
     * loft's floors. If the loft list or the floor list is null, nothing is built and
     * locationDialog stays null.
     */
    void initLocationDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.area_loft_floor_view, null);
        areaList = view.findViewById(R.id.area);
        loftList = view.findViewById(R.id.loft);
        floorList = view.findViewById(R.id.floor);
        lofts = areas.get(0).getLoftList();
        if (lofts != null && (floors = lofts.get(0).getFloorList()) != null) {
            areaList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, areas));
            loftList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lofts));
            floorList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, floors));
            // Started once all three adapters are attached; the thread receives this fragment.
            new LocationHighlightThread(this).start();
            // the first area, loft and floor are selected by default
            areaName = areas.get(0).getAreaName();
            areaNo = areas.get(0).getAreaNo();
            loftName = areas.get(0).getLoftList().get(0).getLoftName();
            loftNo = areas.get(0).getLoftList().get(0).getLoftNo();
            // When the first loft has no floors, the floor values, including the default, are
            // empty, so collectForm's default check matches an empty floor number.
            if (areas.get(0).getLoftList().get(0).getFloorList().size() > 0) {
                floorName = areas.get(0).getLoftList().get(0).getFloorList().get(0).getFloorName();
                floorNo = areas.get(0).getLoftList().get(0).getFloorList().get(0).getFloorNo();
                defaultFloorNo = areas.get(0).getLoftList().get(0).getFloorList().get(0).getFloorNo();
            } else {
                defaultFloorNo = "";
                floorName = "";
                floorNo = "";
            }
            // Clicks in each column and on the confirm button go to separate listener classes,
            // each of which receives this fragment.
            areaList.setOnItemClickListener(new AreaItemClickListener(this));
            loftList.setOnItemClickListener(new LoftItemClickListener(this));
            floorList.setOnItemClickListener(new FloorItemClickListener(this));
            locationDialog = new AlertDialog.Builder(getActivity()).setView(view)
                    .setTitle("请选择工作地点")
                    .setPositiveButton("确定", new LocationConfirmListener(this)).create();
        }
    }

    /**
     * Puts the form back to the stored record. For a new form, it resets every field to its prompt
     * and, unless the adapter's isValid() is true, removes all uploaded files.
     */
    void restoreDetail() {
        if (detailBean != null) {
            fillForm();
        } else {
            areaView.setText(R.string.pleaselect);
            typeView.setText(R.string.pleaselect);
            pregnancyInfos.setVisibility(View.GONE);
            postpartumInfos.setVisibility(View.GONE);
            childBirthdayView.setText(R.string.pleaselect);
            lateChildbirthView.setText("由系统自动算出");
            breastfeedDateView.setText("由系统自动算出");
            birthTimesView.setText(R.string.pleaselect);
            childCountView.setText(R.string.pleaselect);
            pregnancyDateView.setText(R.string.pleaselect);
            weeksView.setText("由系统自动算出");
            dueDateView.setText("由系统自动算出");

            if (!((ImageFilePickerAdapter)uploadRecyclerView.getAdapter()).isValid()) {
                ((ImageFilePickerAdapter) uploadRecyclerView.getAdapter()).removeAllFile();
            }
        }
    }

    /**
     * Highlights one row and paints the other visible rows white. position is compared with the
     * child index, which counts only the rows currently attached to the list.
     */
    void highlightListItem(ListView listView, int position) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View childAt = listView.getChildAt(i);
            if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                if (i != position) {
                    childAt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    childAt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_trans));
                }
            }
        }
    }

    /**
     * Opens a date picker for one of four pick types: 0 is checked against the birthday and today,
     * 1 has no rule, 2 is the pregnancy date and 3 is the child's birthday. The picker's confirm
     * callback runs the checks, and a failed check shows a toast and keeps the dialog open.
     */
    void showDatePickerDialog(final int pickType) {
        if (getActivity() == null) {
            return;
        }
        final Calendar todayC = Calendar.getInstance();
        int y = todayC.get(Calendar.YEAR);
        int m = todayC.get(Calendar.MONTH);
        int d = todayC.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new CustomerDaterPickerDialog.SurePickListener() {
            @Override
            public void pickDate(DatePicker datePicker) {
                // Zero-pads month and day so the yyyy-MM-dd strings compare correctly as text.
                // Month index 2 and day 5 become "-03-05", which sorts before "-03-10" as it
                // should; unpadded, "-3-5" would sort after "-3-10".
                String dateString = datePicker.getYear() + "-" +
                        ((datePicker.getMonth() + 1) >= 10 ? "" : "0") + (datePicker.getMonth() + 1) + "-" +
                        (datePicker.getDayOfMonth() >= 10 ? "" : "0") + datePicker.getDayOfMonth();

                Date dateNow = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date pregnancyDate = new Date();
                Date childBirthday = new Date();
                Date dueDate;
                String dueDateString;
                String dateNowString = sdf.format(dateNow);
                String dueDateDef;
                boolean mark = false;

                switch (pickType) {
                    case 0:
                        // Case 0 accepts a date on or after the birthday and strictly before
                        // today. birthDate comes from loadPersonalInfo.
                        if (dateString.compareTo(DateUtil.formatDate(birthDate)) < 0) {
                            Toast.makeText(getActivity(), "所选日期不能早于出生日期！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (dateString.compareTo(dateNowString) >= 0) {
                            Toast.makeText(getActivity(), "所选日期不能超过或等于今天！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        // The lower bound is today minus 9 months and then minus 2 weeks, and a
                        // date on or before that bound is refused. The picker's minimum date below
                        // is set to the same bound.
                        if (dateString.compareTo(dateNowString) > 0) {
                            Toast.makeText(getActivity(), "所选日期不能超过今天！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        todayC.add(Calendar.MONTH, -9);
                        todayC.add(Calendar.WEEK_OF_YEAR, -2);
                        String minDuring = sdf.format(todayC.getTime());
                        if (dateString.compareTo(minDuring) <= 0) {
                            Toast.makeText(getActivity(), "所选日期不能早于10个月前的两周！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            pregnancyDate = sdf.parse(dateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        if (dateString.compareTo(dateNowString) > 0) {
                            Toast.makeText(getActivity(), "所选日期不能超过今天！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            childBirthday = sdf.parse(dateString);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        // The lower bound is one year back plus one day. An earlier birthday
                        // either forces a breastfeeding filing with late childbirth when no type
                        // is chosen yet, or is refused for a pregnancy filing.
                        Calendar lastDateC = Calendar.getInstance();
                        lastDateC.add(Calendar.YEAR, -1);
                        lastDateC.add(Calendar.DAY_OF_MONTH,1);
                        String lastDateText = sdf.format(lastDateC.getTime());
                        if (dateString.compareTo(lastDateText) < 0) {
                            if (applyTypeCode == null) {
                                Toast.makeText(getActivity(), "所选小孩出生日期已超过一年，默认为该产妇已完结！", Toast.LENGTH_SHORT).show();
                                // Setting the code here makes the following check see '2', so its
                                // breastfeeding branch resets the last-breastfeeding prompt.
                                applyTypeCode = "2";
                                typeView.setText("哺乳备案");
                                pregnancyInfos.setVisibility(View.GONE);
                                postpartumInfos.setVisibility(View.VISIBLE);
                                lateChildbirthCode = "Y";
                                lateChildbirthView.setText("是");
                                breastfeedDateView.setText("由系统自动算出");
                            } else if (applyTypeCode != null && "1".equals(applyTypeCode)) {
                                Toast.makeText(getActivity(), "所选小孩出生日期已超过一年！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // With no type chosen, the time since the picked date is compared with a
                        // fixed millisecond threshold. Below it, the date fills the pregnancy
                        // date, the weeks and a due date as a pregnancy filing; otherwise a
                        // breastfeeding filing is chosen.
                        if (applyTypeCode == null) {
                            if (System.currentTimeMillis() - childBirthday.getTime() < 15811200000L) {
                                applyTypeCode = "1";
                                typeView.setText("怀孕备案");
                                pregnancyInfos.setVisibility(View.VISIBLE);
                                postpartumInfos.setVisibility(View.GONE);
                                // The appended " - 280" does not reach the date arithmetic:
                                // SimpleDateFormat.parse stops after the yyyy-MM-dd part, so
                                // computeDueDate works from the picked date alone.
                                dueDateString = dateString + " - " + "280";
                                dueDate = computeDueDate(dueDateString);
                                dueDateDef = sdf.format(dueDate);
                                pregnancyDateView.setText(dateString);
                                weeksView.setText(computeWeeks(dateString) + "周");
                                dueDateView.setText(dueDateDef);
                            } else {
                                applyTypeCode = "2";
                                typeView.setText("哺乳备案");
                                pregnancyInfos.setVisibility(View.GONE);
                                postpartumInfos.setVisibility(View.VISIBLE);
                            }
                        } else if (applyTypeCode != null) {
                            if ("2".equals(applyTypeCode)) {
                                breastfeedDateView.setText("由系统自动算出");
                            } else if ("1".equals(applyTypeCode)) {
                                dueDateString = childBirthdayView.getText().toString() + " - " + "280";
                                dueDate = computeDueDate(dueDateString);
                                dueDateDef = sdf.format(dueDate);
                                pregnancyDateView.setText(childBirthdayView.getText().toString());
                                weeksView.setText(computeWeeks(childBirthdayView.getText().toString()) + "周");
                                dueDateView.setText(dueDateDef);
                            }
                        }

                        break;
                }

                // Second pass writes the accepted date. For a breastfeeding filing, the child
                // birthday is updated only when the breastfeeding-date text sorts after the
                // current birthday text. Pick types 2 and 3 dismiss the dialog; 0 and 1 leave it
                // open.
                switch (pickType) {
                    case 3:
                        if (applyTypeCode == null) {
                            childBirthdayView.setText(DateUtil.formatDate(childBirthday));
                        } else if (applyTypeCode != null) {
                            if ("1".equals(applyTypeCode) || ("2".equals(applyTypeCode) && breastfeedDateView.getText().toString().compareTo(childBirthdayView.getText().toString()) > 0)) {
                                childBirthdayView.setText(DateUtil.formatDate(childBirthday));
                            }
                        }
                        mark = true;
                        break;
                    case 0:
                        mark = false;
                        break;
                    case 2:
                        pregnancyDateView.setText(DateUtil.formatDate(pregnancyDate));
                        dueDateString = pregnancyDateView.getText().toString() + " - " + "280";
                        dueDate = computeDueDate(dueDateString);
                        dueDateDef = sdf.format(dueDate);
                        weeksView.setText(computeWeeks(pregnancyDateView.getText().toString()) + "周");
                        dueDateView.setText(dueDateDef);
                        mark = true;
                        break;
                }
                if (mark) {
                    datePickerDialog.dismiss();
                }
            }
        }, 1970, 0, 1);

        // Minimum dates mirror the checks in the callback: type 2 starts 9 months and 14 days
        // back, and type 3 starts one year back plus one day. The maximum is today for every type.
        if (pickType == 2) {
            DatePicker datePicker = datePickerDialog.getDatePicker();
            final Calendar currentC = Calendar.getInstance();
            currentC.add(Calendar.MONTH, -9);
            currentC.add(Calendar.DAY_OF_YEAR, -14);
            datePicker.setMinDate(currentC.getTimeInMillis());
        } else if (pickType == 3) {
            DatePicker datePicker = datePickerDialog.getDatePicker();
            final Calendar currentC = Calendar.getInstance();
            currentC.add(Calendar.YEAR, -1);
            currentC.add(Calendar.DAY_OF_YEAR, 1);
            datePicker.setMinDate(currentC.getTimeInMillis());
        }

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The constructor's initial date is replaced with today before the dialog is shown.
        datePickerDialog.getDatePicker().updateDate(y, m, d);
        datePickerDialog.show();
    }

    /**
     * Shows a plain list, and SelectItemListener receives this fragment and the pick type. The
     * callers here use 1 for type, 4 for birth order, 5 for dangerous post and 6 for child count.
     */
    void showOptionsDialog(final int pickType, final String[] options) {
        AlertDialog.Builder optionDialog = new AlertDialog.Builder(getActivity());
        optionDialog.setItems(options, new SelectItemListener(WomanRecordDetailFragment.this, pickType));
        optionDialog.create().show();
    }

    // expected date of childbirth: 280 days after the given date
    final Date computeDueDate(String beginDate) {
        // A null or empty string counts from today. Calendar.add carries over month and year
        // boundaries, so a date 100 days ago gives a due date 180 days from now.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        if (beginDate == null || "".equals(beginDate)) {
            date = new Date();
        } else {
            try {
                date = sdf.parse(beginDate);
            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
            }
        }
        int switchNo = 280;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, switchNo);
        return calendar.getTime();
    }

}
