/*
 * Shows, creates and edits one pregnancy or breastfeeding record application for the signed-in
 * employee, then submits it for approval. onCreate reads the serialized record from the arguments
 * and fires asynchronous requests for personal info, the sign flag and the area/loft/floor tree,
 * while onCreateView binds the views, an image upload adapter and the click handlers. Pickers
 * write their choices into TextViews, and validateInput and buildApplyBean read the form back from
 * that displayed text, so the text itself is the form state. Saves go through saveNewApply or
 * updateApply, which both replace applyBean with the server copy and redraw it with
 * showApplyDetail. The title of menu item 0 doubles as the edit-mode flag.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.Area;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.Floor;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Loft;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.common.AppInfo;
import com.valnovo.macfamily.upload.adapter.UploadImageAdapter;
import com.valnovo.macfamily.util.AffixLoader;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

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
 * Several helpers are static and take the fragment as a parameter; they and the listener classes
 * built here read and write its package-private fields directly, so those fields are state shared
 * outside this class body.
 */
public class WomenRecordDetailFragment extends BaseToolbarFragment {
    /**
     * Kept so getMenu, handleBack and showCancelEditDialog can read and change item 0's title; it
     * stays null until onCreateOptionsMenu runs.
     */
    private Menu menu;
    private TextView formNoView;
    private TextView applicantView;
    private TextView positionView;
    private TextView propertyView;
    private TextView idCardView;
    TextView birthdayView;
    TextView dangerousPostView;
    /**
     * Set in onCreate: false for a new record, and for an existing one only when its status is
     * "0".
     */
    boolean readOnly = false;
    /**
     * Holds "1" for the pregnancy type or "2" for the breastfeeding type, as derived by
     * buildApplyBean from typeView; it keeps its previous value when that text matches neither.
     */
    String applyType;
    private RecyclerView imageList;
    /**
     * Status code of the loaded record; showApplyDetail refreshes it from applyBean, and
     * submitForApproval sets it to "2" on success.
     */
    private String applyStatus;
    TextView workAreaView;
    TextView typeView;
    LinearLayout pregnancyInfoLayout;
    LinearLayout childbirthInfoLayout;
    TextView childBirthdayView;
    TextView lateChildbirthView;
    TextView breastfeedingDateView;
    TextView birthTimesView;
    TextView childCountView;
    TextView pregnancyDateView;
    TextView pregnancyWeeksView;
    TextView dueDateView;
    private TextView statusView;
    TextView progressView;
    private LinearLayout saveLayout;
    /**
     * Null while creating a new application; after each successful insert or update it is replaced
     * by the record the server returns.
     */
    SpecialWomanApplyB applyBean; // 用于编辑的 bean
    private Button saveButton;
    private Button signButton;
    /**
     * The bean sent by the last insert; updateApply compares against it only when applyBean is
     * still null.
     */
    private SpecialWomanApplyB savedApplyBean;
	/**
	 * Raw JSON taken from the fragment arguments, parsed once into applyBean.
	 */
	private String applyBeanJson;
	private CustomerDaterPickerDialog datePickerDialog;
    /**
     * Compared with "true" through equals, so a missing argument (null) never blocks an
     * application.
     */
    String pregnancyExists; // "true" 时已有处理中的怀孕备案
    String breastfeedingExists; // "true" 时已有处理中的哺乳备案

    private Long applyHId; // 主表 ID
    private Long applyBId; // 子表 ID
    private String formNo; // 表单号
	/**
	 * Cache of the last value returned by calcWeeksSince.
	 */
	private int weeksPregnant;
    private Employee employee;
    private String empName;
    private Date birthDate;
	private String empNo;
	private String deptNo;
	/**
	 * Stays null until initLocationDialog builds it; the work-area click checks for null and shows
	 * a toast instead of the dialog.
	 */
	AlertDialog locationDialog;
	
	/**
	 * Three-level tree: each Area holds Lofts and each Loft holds Floors; loftList and floorList
	 * point at the sublists currently shown in the dialog.
	 */
	List<Area> areaList;
	List<Floor> floorList;
	List<Loft> loftList;
	ListView areaListView;
	ListView loftListView;
	ListView floorListView;
	
	/**
	 * Current location selection; initLocationDialog seeds it with the first area's first loft and
	 * first floor, and buildApplyBean sends the numbers.
	 */
	String areaName;
	String loftName;
	String floorName;
	String areaNo;
	String loftNo;
	String floorNo;
	/**
	 * First floor number of the first loft of the first area, or "" when that loft has no floors;
	 * buildApplyBean treats floorNo equal to this value as "location not changed by the user".
	 */
	String defaultFloorNo;
	
	String pickedAreaName;
	String pickedLoftName;
	String pickedFloorName;
	String pickedAreaNo;
	String pickedLoftNo;
	String pickedFloorNo;
	
	private String[] applyTypeOptions;
	private String[] numberOptions;
	private String[] yesNoOptions;
	/**
	 * Placeholder text of unset fields; validateInput treats any view still showing it as not
	 * filled in.
	 */
	private String selectHint;
	
	/**
	 * "Y" or "N". buildApplyBean derives it from lateChildbirthView only while it is null, so once
	 * set it keeps its first value for later builds.
	 */
	String isLateChildbirth;
	/**
	 * Runs the confirmation step before submission; its callback decides between direct submission
	 * and the workflow screen.
	 */
	private AffixLoader confirmHelper;
	/**
	 * Chooses the submission path in the sign handler: false posts the state change directly, true
	 * opens FragmentWorkflowActivity.
	 */
	boolean needWorkflow;
	/**
	 * Set to "1" when the upload adapter reports that its affix group number changed.
	 */
	private String affixChanged;
	/**
	 * True after a successful save, or when checkUnsavedChanges finds the form equal to applyBean;
	 * the sign button refuses to submit while it is false.
	 */
	public boolean saved;
	/**
	 * Set true only on a successful insert.
	 */
	public boolean submitted;
	boolean hasPendingChange;

    /**
     * Builds the location picker dialog from areaList and defaults the selection to the first
     * area's first loft and first floor. It needs a non-empty areaList, because get(0) is called
     * before any check. The dialog is created only when the first area has a loft list and that
     * loft has a floor list; otherwise locationDialog stays null.
     */
    static void initLocationDialog(WomenRecordDetailFragment fragment) {
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.area_loft_floor_view, null);
        fragment.areaListView = (ListView) view.findViewById(R.id.area);
        fragment.loftListView = (ListView) view.findViewById(R.id.loft);
        fragment.floorListView = (ListView) view.findViewById(R.id.floor);
        List<Loft> lofts = fragment.areaList.get(0).getLoftList();
        fragment.loftList = lofts;
        // The assignment inside the condition stores floorList as a side effect, even when the
        // result is null and the block is skipped.
        if (lofts != null && (fragment.floorList = lofts.get(0).getFloorList()) != null) {
            fragment.areaListView.setAdapter(new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_list_item_1,
                    fragment.areaList));
            fragment.loftListView.setAdapter(new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_list_item_1,
                    fragment.loftList));
            fragment.floorListView.setAdapter(new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_list_item_1,
                    fragment.floorList));
            new ListHighlightThread(fragment).start();
            fragment.areaName = fragment.areaList.get(0).getAreaName();
            fragment.areaNo = fragment.areaList.get(0).getAreaNo();
            fragment.loftName = fragment.areaList.get(0).getLoftList().get(0).getLoftName();
            fragment.loftNo = fragment.areaList.get(0).getLoftList().get(0).getLoftNo();
            // The first loft may have an empty floor list. In that case the floor fields and
            // defaultFloorNo become "" rather than null, so the defaultFloorNo.equals call in
            // buildApplyBean has a receiver.
            if (fragment.areaList.get(0).getLoftList().get(0).getFloorList().size() > 0) {
                fragment.floorName = fragment.areaList.get(0).getLoftList().get(0).getFloorList().get(0).getFloorName();
                fragment.floorNo = fragment.areaList.get(0).getLoftList().get(0).getFloorList().get(0).getFloorNo();
                fragment.defaultFloorNo = fragment.areaList.get(0).getLoftList().get(0).getFloorList().get(0).getFloorNo();
            } else {
                fragment.defaultFloorNo = "";
                fragment.floorName = "";
                fragment.floorNo = "";
            }
            // Each list gets its own listener holding the fragment, so taps update the shared
            // selection fields; the dialog's positive button is handled by
            // LocationConfirmListener.
            fragment.areaListView.setOnItemClickListener(new AreaItemClickListener(fragment));
            fragment.loftListView.setOnItemClickListener(new LoftItemClickListener(fragment));
            fragment.floorListView.setOnItemClickListener(new FloorItemClickListener(fragment));
            fragment.locationDialog = new AlertDialog.Builder(fragment.getActivity()).setView(view)
                    .setTitle("请选择工作地点")
                    .setPositiveButton("确定", new LocationConfirmListener(fragment)).create();
        }
    }

    /**
     * Restores the form after edits are discarded: an existing record is redrawn from applyBean,
     * and a new one gets its placeholder texts back. Uploaded images are removed only when the
     * adapter's isValid returns false.
     */
    static void resetForm(WomenRecordDetailFragment fragment) {
        if (fragment.applyBean != null) {
            fragment.showApplyDetail();
        } else {
        	fragment.workAreaView.setText(R.string.pleaselect);
        	fragment.typeView.setText(R.string.pleaselect);
        	fragment.pregnancyInfoLayout.setVisibility(View.GONE);
        	fragment.childbirthInfoLayout.setVisibility(View.GONE);
        	fragment.childBirthdayView.setText(R.string.pleaselect);
        	fragment.lateChildbirthView.setText("由系统自动算出");
        	fragment.breastfeedingDateView.setText("由系统自动算出");
        	fragment.birthTimesView.setText(R.string.pleaselect);
        	fragment.childCountView.setText(R.string.pleaselect);
        	fragment.pregnancyDateView.setText(R.string.pleaselect);
        	fragment.pregnancyWeeksView.setText("由系统自动算出");
        	fragment.dueDateView.setText("由系统自动算出");
        	if(!((UploadImageAdapter) fragment.imageList.getAdapter()).isValid()) {
        		((UploadImageAdapter) fragment.imageList.getAdapter()).removeAllFile();
        	}
        }
    }

    /**
     * Returns no view; the layout is inflated in onCreateView, which this class overrides
     * directly.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Non-OK results return before reaching super. Request code 1 is the workflow screen started
     * by the sign button: its OK result is passed on to the host activity, which then closes.
     * Request code 233 carries picked photo paths under "SELECTED_PHOTOS".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
            	getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case 233:
            	// A result without data has no photo list, so nothing is uploaded.
            	if(intent == null) {
            		break;
            	}
                ArrayList<String> selectedPhotos = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                intent.getStringExtra("tag");
                // Each picked path becomes a File, keeping the selection order.
                File[] file = new File[selectedPhotos.size()];
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    String path = selectedPhotos.get(i);
                    file[i] = new File(path);
                }
            	// An empty selection leads to no upload call.
            	if(file.length > 0) {
                	UploadImageAdapter adapter = ((UploadImageAdapter) imageList.getAdapter());
                    adapter.upload(file);
            	}
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The requests started here are asynchronous. Their callbacks fill employee, the personal info
     * views, areaList and the sign flag later, so code that reads employee or areaList
     * (buildApplyBean, showApplyDetail) only works after those responses have arrived.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("三期女工备案申请");
    	confirmHelper = new AffixLoader(getActivity());
        loadPersonalInfo();
        {
        	// Queries the sign setting with an empty parameter map and no progress dialog;
        	// NeedSignCallback receives the answer.
        	String url = Urls.queryNeedSign.getValue();
            HashMap<String, Object> params = new HashMap<>();
            HttpRequestUtil.sendRequest(getActivity(), new HttpJsonAsyncOptions(
                    false,
                    "",
                    false,
                    RequestType.POST, url, params,
                    new NeedSignCallback(this)
            ));
        }
        // Loads the area/loft/floor tree with a progress message and the session token;
        // AreasCallback receives it.
        AreasCallback la = new AreasCallback(this);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在加载楼栋信息", false, 
        		RequestType.GET, Urls.queryAreas.getValue(), 
        		SessionUtil.getToken((Context) getActivity()), la );
    	HttpRequestUtil.sendRequest(getActivity(), options);
        loadPersonalInfo();
        selectHint = getActivity().getResources().getString(R.string.pleaselect);
        applyTypeOptions = new String[]{"怀孕备案","哺乳备案"};
        numberOptions = new String[]{"1","2","3","4","5","6","7","8","9"};
        yesNoOptions = new String[]{"是","否"};
        setHasOptionsMenu(true);
        // 新建申请时 applyBean = null
        applyBeanJson = getArguments().getString("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.SpecialWomanApplyBStr");
        // The record comes in as a fastjson string under a fully qualified argument key; its ids
        // and status decide below whether this is a new or an existing application.
        applyBean = JSON.parseObject(applyBeanJson, SpecialWomanApplyB.class);
        
        pregnancyExists = getArguments().getString("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.ishuaiCunZai");
        breastfeedingExists = getArguments().getString("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.isbuCunZai");

        if (applyBean != null) {
            this.formNo = applyBean.getSpecialWomanFormNo();
            this.applyStatus = applyBean.getSpecialWomanApplyStatus();
            this.applyHId = applyBean.getSpecialWomanApplyHId();
            this.applyBId = applyBean.getSpecialWomanApplyBId();
        }

        // For an existing record, the options menu (edit/cancel) is offered only in status "0" or
        // "X". A new record always gets it.
        if (applyHId != null) {
            if("0".equals(applyStatus) || "X".equals(applyStatus)) {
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
     * Inflates bianji_menu through a fresh MenuInflater. Item 0's title names the next action:
     * "编辑" for an existing record, which opens read-only, and "取消" for a new one, which opens
     * editable. onOptionsItemSelected and handleBack branch on that exact text.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuInflater inflater2 = new MenuInflater(getActivity());
    	inflater2.inflate(R.menu.bianji_menu, menu);
        this.menu = menu;
        if (applyHId != null) {
            menu.getItem(0).setTitle("编辑");
        } else {
            menu.getItem(0).setTitle("取消");
        }
        super.onCreateOptionsMenu(menu, inflater2);
    }

    /**
     * Binds every form view, sets up the image adapter and attaches all click handlers. The last
     * block chooses the starting mode: read-only for an existing record and editable for a new
     * one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup parent,Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_womenrecord_detail, parent, false);
        formNoView = (TextView) contentView.findViewById(R.id.detail_danhao);
        applicantView = (TextView) contentView.findViewById(R.id.detail_yonghu);
        birthdayView = (TextView) contentView.findViewById(R.id.detail_birthday);
        statusView = (TextView) contentView.findViewById(R.id.detail_types);
        positionView = (TextView) contentView.findViewById(R.id.detail_workgangwei);
        propertyView = (TextView) contentView.findViewById(R.id.detail_workxingzhi);
        dangerousPostView = (TextView) contentView.findViewById(R.id.is_wei);
        workAreaView = (TextView) contentView.findViewById(R.id.detail_workarea);
        typeView = (TextView) contentView.findViewById(R.id.beiantype);
        birthTimesView = (TextView) contentView.findViewById(R.id.detail_huaiyuncishu);
        childCountView = (TextView) contentView.findViewById(R.id.detail_jibaotai);
        pregnancyDateView = (TextView) contentView.findViewById(R.id.detail_huaiyundate);
        pregnancyWeeksView = (TextView) contentView.findViewById(R.id.detail_huaiyuntype);
        dueDateView = (TextView) contentView.findViewById(R.id.detail_yuchanqi);
        childBirthdayView = (TextView) contentView.findViewById(R.id.detail_childchusrq);
        lateChildbirthView = (TextView) contentView.findViewById(R.id.detail_iswanyu);
        breastfeedingDateView = (TextView) contentView.findViewById(R.id.detail_burudate);
        saveLayout = (LinearLayout) contentView.findViewById(R.id.save_layout);
        saveButton = (Button) contentView.findViewById(R.id.save_btn);
        signButton = (Button) contentView.findViewById(R.id.detail_qianshou);
        progressView = (TextView) contentView.findViewById(R.id.detail_jindu);
        pregnancyInfoLayout = (LinearLayout) contentView.findViewById(R.id.huaiyuinfos);
        childbirthInfoLayout = (LinearLayout) contentView.findViewById(R.id.buruinfos);
        idCardView = (TextView) contentView.findViewById(R.id.zhengjianku);
        
        imageList = (RecyclerView) contentView.findViewById(R.id.upload_image);
        // A horizontal, reversed layout, so newly added images line up from the right.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        imageList.setLayoutManager(linearLayoutManager);
        imageList.setHasFixedSize(false);
        // The adapter gets its upload, query and delete endpoints, the "womenrecord" folder and
        // its Y/N flags. It starts in edit mode, and setReadOnly later switches it out of edit
        // mode for existing records.
        UploadImageAdapter uploadImageAdapter = new UploadImageAdapter(this,getActivity(),new ArrayList());
        uploadImageAdapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        uploadImageAdapter.setQueryImgUrl(Urls.queryAffix.getValue());
        uploadImageAdapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        uploadImageAdapter.setDir("womenrecord");
        uploadImageAdapter.setIsGroup("Y");
        uploadImageAdapter.setIsStoreFjf("N");
        uploadImageAdapter.setIsHaveMSImg("N");
        uploadImageAdapter.setTag("photo");
        uploadImageAdapter.setEdit();
        uploadImageAdapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
			
			@Override
			public void onAffixNoChanged() {
	        	affixChanged = "1";
			}
		});
        imageList.setAdapter(uploadImageAdapter);

        // Lets the user pick an existing affix group through SessionUtil.selectAffix, starting
        // from the adapter's current group; a null choice leaves the current group in place.
        idCardView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String affixGroupNo = ((UploadImageAdapter) imageList.getAdapter()).getAffixNo();
				SessionUtil.selectAffix(getActivity(), affixGroupNo, new SessionUtil.AffixNoListener() {
					
					@Override
					public void onAffixNoSelected(String affixGroupNo) {
						if(affixGroupNo != null) {
							((UploadImageAdapter) imageList.getAdapter()).setAffixNo(affixGroupNo);		
						}
					}
				});
			}
		});

        // Save flow: validate the form, refuse a type that already has a pending application, then
        // insert or update depending on whether applyHId exists.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (!validateInput(WomenRecordDetailFragment.this)) {
            		return;
            	}
                // The type check reads typeView's text, so it only matches the exact option
                // strings written by the options dialog.
                if (typeView.getText().toString().equals("怀孕备案")) {
                    if ("true".equals(pregnancyExists)) {
                        new CustomDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("   有怀孕类别的申请单正在处理中，暂不能申请！")
                                .setNegativeButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                        return;
                    }
                } else if (typeView.getText().toString().equals("哺乳备案")) {
                    if ("true".equals(breastfeedingExists)) {
                        new CustomDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("   有哺乳类别的申请单正在处理中，暂不能申请！")
                                .setNegativeButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                        return;
                    }
                }
                // applyHId is filled only by a stored record, so the first successful insert turns
                // every later save into an update.
                if (applyHId == null) { 
                    saveNewApply();           
                } else {
                    updateApply();
                }
            	// Runs as soon as the request is sent, before its async callback, so the caller is
            	// told RESULT_OK even if the save then fails.
            	getActivity().setResult(Activity.RESULT_OK);
            }
        });

        // Sign flow: the same pending-type guard, then the form must equal the saved record, the
        // image check must pass and the confirmation must succeed. Only then is the application
        // submitted.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeView.getText().toString().equals("怀孕备案")) {
                    if ("true".equals(pregnancyExists)) {
                        new CustomDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("   有怀孕类别的申请单正在处理中，暂不能申请！")
                                .setNegativeButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                        return;
                    }
                } else if (typeView.getText().toString().equals("哺乳备案")) {
                    if ("true".equals(breastfeedingExists)) {
                        new CustomDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("   有哺乳类别的申请单正在处理中，暂不能申请！")
                                .setNegativeButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                        return;
                    }
                }
                // Recomputes saved only when applyBean exists; for a new record the value left by
                // the last save attempt is used.
                checkUnsavedChanges();
                if(saved) {                	
                	// The same adapter condition that makes validateInput fail; submission stops
                	// and the resource message nvgongzhu is shown.
                	if (((UploadImageAdapter) imageList.getAdapter()).isValid()) {
						new CustomDialog.Builder(getActivity()).setTitle("提示")
								.setMessage(new StringBuilder("     ").append(getResources().getString(R.string.nvgongzhu)).toString())
								.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
					} else {
	                	confirmHelper.confirm(getActivity(),  new AffixLoader.ConfirmCallback() {							
							@Override
							public void onConfirm(Object confirmData) {
								if(!needWorkflow) {
									submitForApproval();
								} else {
									// The workflow screen receives the form number, employee JSON,
									// the state-update URL, the id parameter name and the header
									// id. Its OK result comes back as request code 1 in
									// onActivityResult.
									String employeejson = JSON.toJSONString(employee);
								    Intent intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
								    intent.putExtra("OrderNo", formNo);
								    intent.putExtra("FormNo", "HR005-FJZJ-NEW");
								    intent.putExtra("EmployeeStr", employeejson);
								    intent.putExtra("Url", Urls.updateWomanApplyHState.getValue());
								    intent.putExtra("IdName", "sepecialWomanApplyHId");
								    intent.putExtra("HId", applyHId.toString());
								    startActivityForResult(intent, 1);
								}
							} 
	                	});
					}
                }
                else {
					new CustomDialog.Builder(getActivity()).setTitle("提示")
					.setMessage("请先保存再提交！")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
                }
            }
        });

        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyBean == null || applyHId == null) {
                    return;
                }
                // Unlike the sign path, no Url or IdName extras are passed, and startActivity is
                // used without a request code, so nothing returns to onActivityResult.
                String eJson = JSON.toJSONString(employee);
                Intent i = new Intent(getActivity(), FragmentWorkflowActivity.class);
                // Progress needs an existing record; with applyBean null this click does nothing.
                i.putExtra("OrderNo", applyBean.getSpecialWomanFormNo());
                i.putExtra("HId", applyHId.toString());
                i.putExtra("FormNo", "HR005-FJZJ-NEW");
                i.putExtra("EmployeeStr", eJson);
                i.putExtra("status", applyBean.getSpecialWomanApplyStatus());
                startActivity(i);
            }
        });

        // Code 4 is what RequestOptionListener receives for the birth-count choice from
        // numberOptions.
        birthTimesView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showOptionsDialog(WomenRecordDetailFragment.this, 4, numberOptions);
			}
        });
        
        childCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The fields are picked in a fixed order: child count only after birth count,
				// pregnancy date only after child count, and type only after work area. Each guard
				// compares against the literal "请点击进行获取".
				if(birthTimesView.getText().toString().equals("请点击进行获取")) {
        			
        			new CustomDialog.Builder(getActivity()).setTitle("提示")
       				 .setMessage("          请先选择胎次！")
       				 .setNegativeButton("确定",
       						 new DialogInterface.OnClickListener() {
       							 @Override
       							 public void onClick(DialogInterface dialog, int which) {
       								 dialog.dismiss();
       							 }
       						 }).create().show();
				} else {
					// Code 6 is passed with the same 1–9 options; code 5 with the yes/no options
					// follows below.
					showOptionsDialog(WomenRecordDetailFragment.this, 6, numberOptions);
				}
			}
        });
        
        dangerousPostView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showOptionsDialog(WomenRecordDetailFragment.this, 5, yesNoOptions);
			}
        });
        
        pregnancyDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(childCountView.getText().toString().equals("请点击进行获取")) {
        			
        			new CustomDialog.Builder(getActivity()).setTitle("提示")
       				 .setMessage("          请先选择几胞胎！")
       				 .setNegativeButton("确定",
       						 new DialogInterface.OnClickListener() {
       							 @Override
       							 public void onClick(DialogInterface dialog, int which) {
       								 dialog.dismiss();
       							 }
       						 }).create().show();
				} else {
					// Date picker code 2: the lower bound is set in showDatePicker.
					showDatePicker(WomenRecordDetailFragment.this, 2);
				}
			}
        });
        
        childBirthdayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Date picker code 3 for the child's birthday, with a different lower bound in
				// showDatePicker.
				showDatePicker(WomenRecordDetailFragment.this, 3);
			}
        });
        
        typeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(workAreaView.getText().toString().equals("请点击进行获取")) {
        			
        			new CustomDialog.Builder(getActivity()).setTitle("提示")
       				 .setMessage("         请先选择所在楼栋！")
       				 .setNegativeButton("确定",
       						 new DialogInterface.OnClickListener() {
       							 @Override
       							 public void onClick(DialogInterface dialog, int which) {
       								 dialog.dismiss();
       							 }
       						 }).create().show();
				} else {
					// Code 1 with the two type names; the chosen text is what buildApplyBean maps
					// to "1" or "2".
					showOptionsDialog(WomenRecordDetailFragment.this, 1, applyTypeOptions);
				}
			}
        });
        
        workAreaView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The area tree may have failed to load, or initLocationDialog may have skipped
				// building the dialog; both cases end in the toast.
				if(areaList == null || areaList.size() == 0 || locationDialog == null) {
					Toast.makeText(getActivity(), "获取工作地点信息失败", Toast.LENGTH_SHORT).show();
				} else {
				    locationDialog.show();
				}
			}
		});

        // An existing record starts read-only. In status "0" or "X" the save bar and sign button
        // are turned back on so it can be saved and submitted. A new record starts editable with
        // sign disabled until the first insert succeeds.
        if (applyBean != null) {
            setReadOnly();
            if ("0".equals(applyStatus) || "X".equals(applyStatus)) {
            	saveLayout.setVisibility(android.view.View.VISIBLE);
                signButton.setEnabled(true);
                idCardView.setVisibility(View.VISIBLE);
            } else {
            	idCardView.setVisibility(View.GONE);
            }
        } else {
            setEditable();
            signButton.setEnabled(false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Toggles edit mode by comparing the item's title text. The titles set from R.string.quxiao
     * and R.string.bianji must read exactly "取消" and "编辑", or the next tap matches neither branch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_bianji) {
            if (item.getTitle().equals("编辑")) {
                item.setTitle(R.string.quxiao);
                setEditable();
            } else if (item.getTitle().equals("取消")) {
                item.setTitle(R.string.bianji);
                setReadOnly();
                

                // The same restore as resetForm, except that uploaded images are left alone.
                if (applyBean != null) {
                    showApplyDetail();
                } else {
                	workAreaView.setText(R.string.pleaselect);
                	typeView.setText(R.string.pleaselect);
                	pregnancyInfoLayout.setVisibility(View.GONE);
                	childbirthInfoLayout.setVisibility(View.GONE);
                	childBirthdayView.setText(R.string.pleaselect);
                	lateChildbirthView.setText("由系统自动算出");
                	breastfeedingDateView.setText("由系统自动算出");
                	birthTimesView.setText(R.string.pleaselect);
                	childCountView.setText(R.string.pleaselect);
                	pregnancyDateView.setText(R.string.pleaselect);
                	pregnancyWeeksView.setText("由系统自动算出");
                	dueDateView.setText("由系统自动算出");
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null before onCreateOptionsMenu has run.
     */
    public Menu getMenu() {
        return menu;
    }

    /**
     * Checks each required field for the placeholder and shows one toast per missing field, so
     * several toasts can queue up. Any type text other than "怀孕备案", including the placeholder, is
     * checked as the breastfeeding type. Example: with nothing picked, it toasts for danger post,
     * area, type and child birthday, then returns false.
     */
    static boolean validateInput(WomenRecordDetailFragment fragment) {
    	boolean fieldsValid = true;
    	if (fragment.dangerousPostView.getText().toString().equals(fragment.selectHint)) {
    		Toast.makeText(fragment.getActivity(), "请选择是否为职业危害岗位！", Toast.LENGTH_SHORT).show();
    		fieldsValid = false;
    	}
    	if (fragment.workAreaView.getText().toString().equals(fragment.selectHint)) {
    		Toast.makeText(fragment.getActivity(), "请选择所在楼栋！", Toast.LENGTH_SHORT).show();
    		fieldsValid = false;
    	}
    	if (fragment.typeView.getText().toString().equals(fragment.selectHint)) {
    		Toast.makeText(fragment.getActivity(), "请选择备案类别！", Toast.LENGTH_SHORT).show();
    		fieldsValid = false;
    	}
    	if(fragment.typeView.getText().toString().equals("怀孕备案")) {
    		if (fragment.birthTimesView.getText().toString().equals(fragment.selectHint)) {
        		Toast.makeText(fragment.getActivity(), "请选择胎次！", Toast.LENGTH_SHORT).show();
        		fieldsValid = false;
        	}
    		if (fragment.childCountView.getText().toString().equals(fragment.selectHint)) {
        		Toast.makeText(fragment.getActivity(), "请选择几胞胎！", Toast.LENGTH_SHORT).show();
        		fieldsValid = false;
        	}
    		if (fragment.pregnancyDateView.getText().toString().equals(fragment.selectHint)) {
        		Toast.makeText(fragment.getActivity(), "请选择怀孕日期！", Toast.LENGTH_SHORT).show();
        		fieldsValid = false;
        	}
    	} else {
    		if (fragment.childBirthdayView.getText().toString().equals(fragment.selectHint)) {
        		Toast.makeText(fragment.getActivity(), "请选择小孩出生日期！", Toast.LENGTH_SHORT).show();
        		fieldsValid = false;
        	}
    	}
    	// When the adapter's isValid is true, a dialog is shown and false is returned whatever the
    	// field results were.
    	if(((UploadImageAdapter) fragment.imageList.getAdapter()).isValid()){
    		new CustomDialog.Builder(fragment.getActivity()).setTitle("提示")
			.setMessage(new StringBuilder("     ").append(fragment.getResources().getString(R.string.nvgongzhu)).toString())
			.setNegativeButton("确定", new DismissDialogListener(fragment)).create().show();
    		return false;
    	}
    	return fieldsValid;
    }

    /**
     * Builds a fresh bean from the displayed texts and the loaded employee, which must be
     * non-null. A danger-post text other than "是" or "否" leaves that field unset. The pregnancy
     * branch needs childCountView to hold a number for Long.valueOf, and it derives the due date
     * from the pregnancy date through calcDueDate.
     */
    private SpecialWomanApplyB buildApplyBean() {
        SpecialWomanApplyB applyB = new SpecialWomanApplyB();
        applyB.setEmpName(empName);
        applyB.setMobilePhone(null);
        applyB.setWeChatNo(null);
        applyB.setEmpNo(empNo);
        String affixGoupNo = ((UploadImageAdapter) imageList.getAdapter()).getAffixNo();
        applyB.setAffixGroupNo(affixGoupNo);
        if(dangerousPostView.getText().toString().equals("是")) {
        	applyB.setIsDangerousPost("Y");
        } else if(dangerousPostView.getText().toString().equals("否")) {
        	applyB.setIsDangerousPost("N");
        }
        
    	if(typeView.getText().toString().equals("怀孕备案")) {
    		applyType = "1";
    	} else if(typeView.getText().toString().equals("哺乳备案")) {
    		applyType = "2";
    	}
        // An unrecognized type leaves applyType at its earlier value, or null on the first build,
        // which is sent as "".
        applyB.setApplyType(applyType == null?"":applyType);

        applyB.setWorkPosition(employee.getWorkPosition());
        applyB.setWorkProperty(employee.getWorkProperty());
        // Keeps the record's own location when the user did not pick a new floor. Example: the
        // record says floor F3 and the dialog defaulted floorNo to the first floor F1, which
        // equals defaultFloorNo, so F3 and the record's area and loft are restored. The fields are
        // overwritten, so later builds keep them.
        if(applyBean != null && (floorNo == null || defaultFloorNo.equals(floorNo))){
        	areaNo = applyBean.getAreaNo();
        	loftNo = applyBean.getLoftNo();
        	floorNo = applyBean.getFloorNo();
        	// The form number is copied only in this branch; in all other cases the bean goes out
        	// without one.
        	applyB.setSpecialWomanFormNo(applyBean.getSpecialWomanFormNo());
        }
        applyB.setFloorNo(floorNo);
        applyB.setAreaNo(areaNo);
        applyB.setLoftNo(loftNo);
        if ("1".equals(applyType)) {
        	applyB.setBirthTimes(birthTimesView.getText().toString());
        	applyB.setChildCount(Long.valueOf(childCountView.getText().toString()));
        	applyB.setPregnancyDate(DateUtil.parseDate(pregnancyDateView.getText().toString()));
        	applyB.setExpectedDateOfChildbirth(calcDueDate(pregnancyDateView.getText().toString()));
        } else if ("2".equals(applyType)) {
            // The breastfeeding dates are parsed from the displayed text, including the
            // auto-computed last breastfeeding date.
            applyB.setChildBirthday(DateUtil.parseDate(childBirthdayView.getText().toString()));
            if(isLateChildbirth == null) {
            	if(lateChildbirthView.getText().toString().equals("是")) {
            		isLateChildbirth = "Y";
            	} else if(lateChildbirthView.getText().toString().equals("否")) {
            		isLateChildbirth = "N";
            	}
            }
            applyB.setIsLateChildbirth(isLateChildbirth);
            applyB.setLastBreastfeedingDate(DateUtil.parseDate(breastfeedingDateView.getText().toString()));
        }
        return applyB;
    }

    /**
     * Redraws every field from applyBean. It needs areaList and employee loaded, and the record's
     * area, loft and floor numbers must be non-null for the equals calls; checkUnsavedChanges
     * turns a null floor into "" for this.
     */
    final void showApplyDetail() {
        formNoView.setText(applyBean.getSpecialWomanFormNo() == null ? "": applyBean.getSpecialWomanFormNo());
        if (applyBean.getApplyEmpNo() != null && applyBean.getApplyEmpName() != null) {
            applicantView.setText(applyBean.getApplyEmpNo() + "-"+ applyBean.getApplyEmpName());
        }  else if (applyBean.getEmpNo() != null && applyBean.getEmpName() != null) {
            applicantView.setText(applyBean.getEmpNo() + "-"+ applyBean.getEmpName());
        } else {
            applicantView.setText("暂无数据");
        }

        if ("Y".equals(applyBean.getIsDangerousPost())) {
            dangerousPostView.setText("是");
        } else if ("N".equals(applyBean.getIsDangerousPost())) {
            dangerousPostView.setText("否");
        } else {
        	dangerousPostView.setText("暂无");
        }
        
        String areaNo = applyBean.getAreaNo(); 
        String loftNo = applyBean.getLoftNo();
        String floorNo = applyBean.getFloorNo();
        
        String areaName = "";
    	String loftName = "";
    	String floorName = "";
        // Scans the whole tree and matches each level on its own number, so the last matching name
        // wins. A loft or floor number that exists under another area still supplies a name.
        for (int i = 0; i < areaList.size(); i++) {
        	if(areaNo.equals(areaList.get(i).getAreaNo())) {
        		areaName = areaList.get(i).getAreaName();
        	} 
        	for (int j = 0; j < areaList.get(i).getLoftList().size(); j++) {
        		if(loftNo.equals(areaList.get(i).getLoftList().get(j).getLoftNo())) {
            		loftName = areaList.get(i).getLoftList().get(j).getLoftName();
            	}
        		for (int k = 0; k < areaList.get(i).getLoftList().get(j).getFloorList().size(); k++) {
            		if(floorNo.equals(areaList.get(i).getLoftList().get(j).getFloorList().get(k).getFloorNo())) {
                		floorName = areaList.get(i).getLoftList().get(j).getFloorList().get(k).getFloorName();
                	}
        		}
			}
		}
        // Without a loft name only the area is shown; without a floor name, area and loft are
        // shown.
        if("".equals(loftName)) {
        	workAreaView.setText(areaName);
        } else if("".equals(floorName)) {
        	workAreaView.setText(areaName + " - " + loftName);
        } else {
        	workAreaView.setText(areaName + " - " + loftName + " - " + floorName);
        }
        birthdayView.setText(employee.getDatBir() != null ? DateUtil
                .formatDate(employee.getDatBir()) : "暂无数据");
        // Only "1" is drawn as the pregnancy type; every other value, null included, is drawn as
        // breastfeeding.
        if ("1".equals(applyBean.getApplyType())) {
        	String str = DateUtil.formatDate(applyBean.getPregnancyDate());
        	typeView.setText("怀孕备案");
        	pregnancyInfoLayout.setVisibility(android.view.View.VISIBLE);
        	childbirthInfoLayout.setVisibility(android.view.View.GONE);
            birthTimesView.setText(applyBean.getBirthTimes());
            childCountView.setText(applyBean.getChildCount() + "");
            pregnancyDateView.setText(str != null ? str : "");
            // Weeks are counted from the pregnancy date to today, so the number grows each time
            // the record is redrawn.
            pregnancyWeeksView.setText((str != null ? calcWeeksSince(str) + "周": ""));
            dueDateView.setText(DateUtil.formatDate(applyBean.getExpectedDateOfChildbirth()));
            childBirthdayView.setText(R.string.pleaselect);
            lateChildbirthView.setText("由系统自动算出");
        	breastfeedingDateView.setText("由系统自动算出");
        } else {
        	typeView.setText("哺乳备案");
        	pregnancyInfoLayout.setVisibility(android.view.View.GONE);
        	childbirthInfoLayout.setVisibility(android.view.View.VISIBLE);
            String s = DateUtil.formatDate(applyBean.getChildBirthday());
            childBirthdayView.setText(s != null ? s : "");
            String lateChildbirth = applyBean.getIsLateChildbirth();
            if ("Y"
                    .equals(lateChildbirth)) {
                lateChildbirthView.setText("是");
            } else if ("N".equals(lateChildbirth)) {
                lateChildbirthView.setText("否");
            }
            breastfeedingDateView.setText(DateUtil.formatDate(applyBean.getLastBreastfeedingDate()));
            birthTimesView.setText(R.string.pleaselect);
            pregnancyDateView.setText(R.string.pleaselect);
            pregnancyWeeksView.setText("由系统自动算出");
            dueDateView.setText("由系统自动算出");
        }

        // Maps the stored status code to its label; an unknown non-null code clears the label, and
        // a null code leaves the previous text.
        applyStatus = applyBean.getSpecialWomanApplyStatus();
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
                if (applyBean.getRejectReason() != null) {
                    statusView.setText("退单 (" + applyBean.getRejectReason() + ")");
                } else {
                    statusView.setText("退单");
                }
            } else if ("X".equals(applyStatus)) {
                if (applyBean.getRejectReason() != null) {
                    statusView.setText("驳回 (" + applyBean.getRejectReason() + ")");
                } else {
                    statusView.setText("驳回");
                }
            } else if ("S".equals(applyStatus)) {
            	statusView.setText("审核中");
            } else if ("5".equals(applyStatus)) {
            	statusView.setText("备案完成，资料需完善");
            }else {
                statusView.setText("");
            }
        }

        // A non-null group number makes the adapter switch to that record's images.
        String affixGroupNo = applyBean.getAffixGroupNo();
        if (affixGroupNo != null) {
        	((UploadImageAdapter) imageList.getAdapter()).setAffixNo(affixGroupNo);
        }
    }

    /**
     * When not editing (no menu yet, or the title is "编辑"), the host activity closes right away.
     * While editing, a dialog either discards the changes through resetForm and closes, or keeps
     * editing.
     */
    public void handleBack() {
        Menu menu = getMenu();
        if (menu == null || menu.getItem(0).getTitle().equals("编辑")) {
            getActivity().finish();
        } else if (menu.getItem(0).getTitle().equals("取消")) {
            new CustomDialog.Builder(getActivity()).setTitle("提示")
            .setMessage("           是否放弃编辑内容？")
            .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    resetForm(WomenRecordDetailFragment.this);
                    dialog.dismiss();
                    getActivity().finish();
                }
            })
            .setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * Disables and greys the picker views, hides the save bar and takes the image adapter out of
     * edit mode. The menu title is left to the caller.
     */
    public void setReadOnly() {
    	typeView.setEnabled(false);
    	workAreaView.setEnabled(false);
    	pregnancyDateView.setEnabled(false);
        childBirthdayView.setEnabled(false);
        birthTimesView.setEnabled(false);
        childCountView.setEnabled(false);
        dangerousPostView.setEnabled(false);
        dangerousPostView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        birthTimesView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        childCountView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
    	
    	workAreaView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
    	pregnancyDateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        childBirthdayView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
    	
        saveLayout.setVisibility(android.view.View.GONE);
    	((UploadImageAdapter) imageList.getAdapter()).cancelEdit();
    }

    /**
     * Builds a bean from the form and asks applyBean.equalsBean whether they match; only the
     * string "true" counts as saved. buildApplyBean also updates applyType and the location fields
     * as side effects.
     */
    public void checkUnsavedChanges() {
        if (applyBean != null) {
            // A null floor number is stored as "" on applyBean itself before the comparison.
            if (applyBean.getFloorNo() == null) applyBean.setFloorNo("");
            saved = "true".equals(applyBean.equalsBean(buildApplyBean()));
        }
    }

    /**
     * Posts the form as {"womanB": bean}, with deptNo and empNo as parameters. On success the
     * returned record becomes applyBean and its ids are copied, so the next save becomes an update
     * and sign is enabled. On failure saved is set to false.
     */
    public void saveNewApply() {
        String url = Urls.insertWomanApply.getValue();
        String token = SessionUtil.getToken((Context) getActivity());
        // The Gson instance writes Date fields in this pattern; its JSON tree is then re-parsed by
        // fastjson so it can be nested in the request body.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        savedApplyBean = buildApplyBean();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deptNo", deptNo);
        params.put("empNo", empNo);
        JSONObject json = new JSONObject();
        json.put("womanB",JSON.parse(gson.toJsonTree(savedApplyBean).getAsJsonObject().toString()));
        HttpRequestUtil.sendRequest(getActivity(), new HttpJsonAsyncOptions(true, "正在插入新表单", true,
                RequestType.POST, url, params, json, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
            	
            	if (success) {
        			// Expects the stored record under "womanB" in the response; showApplyDetail
        			// runs before the id fields are copied from it.
        			String applyBeanStr = JSON.parseObject(response).getString("womanB");
        			applyBean = JSON.parseObject(applyBeanStr, SpecialWomanApplyB.class);
        			showApplyDetail();
                	formNo = applyBean.getSpecialWomanFormNo();
                	applyHId = applyBean.getSpecialWomanApplyHId();
                	applyBId = applyBean.getSpecialWomanApplyBId();
                	Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                    saveButton.setEnabled(true);
                    signButton.setEnabled(true);
                    saved = true;
                    submitted = true;
        		} else {
        			Toast.makeText(getActivity(), "保存失败！", Toast.LENGTH_SHORT).show();
        			saved = false;
                    saveButton.setEnabled(true);
        		}
            }
        }));
    }

    /**
     * Returns "2" only when both location and type still show the literal "请点击进行获取" and the
     * adapter's isValid is true; otherwise it returns "1".
     */
    public String getSaveMode() {
        String mode = "1";
        if (workAreaView.getText().toString().equals("请点击进行获取")
                && typeView.getText().toString().equals("请点击进行获取")
                && ((UploadImageAdapter) imageList.getAdapter()).isValid()) {
            mode = "2";
        }
        return mode;
    }

    /**
     * GETs the employee profile with a progress message. A successful response with an "emp"
     * object fills employee, the name/number/department fields and the header views. Without
     * "emp", nothing changes and employee stays null.
     */
    public void loadPersonalInfo() {
        RequestType type = RequestType.GET;
        String url = Urls.queryPersonalInfo.getValue();
        String token = SessionUtil.getToken((Context) getActivity());
        HttpRequestUtil.sendRequest(getActivity(), new HttpJsonAsyncOptions(true, "个人信息加载中", true,
                type, url, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(response)
                            .getJSONObject("emp");
                    if(jsonObject != null) {
                        // The same date pattern as the save requests, so the birth date parses
                        // into a Date.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        employee = gson.fromJson(jsonObject.toJSONString(), new TypeToken<Employee>() {}.getType());
                        empName = employee.getEmpName();
                        birthDate = employee.getDatBir();
                        empNo = employee.getEmpNo();
                        applicantView.setText(empNo + " - " + empName);
                        birthdayView.setText(birthDate != null
                                ? DateUtil.formatDate(birthDate)
                                : "暂无数据");
                        deptNo = employee.getDeptNo();
                        propertyView.setText(employee.getWorkProperty() != null
                                ? employee.getWorkProperty() : "暂无数据");
                        positionView.setText(employee.getWorkPosition() != null
                                ? employee.getWorkPosition() : "暂无数据");

                    }
                }
            }
        }));
    }

    /**
     * The opposite of setReadOnly: enables and blackens the picker views, shows the save bar and
     * puts the image adapter back into edit mode.
     */
    public void setEditable(){
        UploadImageAdapter adapter = ((UploadImageAdapter) imageList.getAdapter());
        adapter.setEdit();
    	
    	typeView.setEnabled(true);
    	workAreaView.setEnabled(true);
    	pregnancyDateView.setEnabled(true);
        childBirthdayView.setEnabled(true);
        birthTimesView.setEnabled(true);
        childCountView.setEnabled(true);
        dangerousPostView.setEnabled(true);
        dangerousPostView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        birthTimesView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        childCountView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        
        typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        workAreaView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        pregnancyDateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        childBirthdayView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        saveLayout.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Discard restores the form through resetForm; keep-editing sets item 0 back to "取消" and
     * re-enables the views, so menu must already exist.
     */
    public void showCancelEditDialog(){
        new CustomDialog.Builder(getActivity()).setTitle("提示")
        .setMessage("       是否放弃编辑内容？")
        .setNegativeButton("放弃",
                new DialogInterface.OnClickListener() {
            @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                resetForm(WomenRecordDetailFragment.this);
                dialog.dismiss();
            }
        })
        .setPositiveButton("继续编辑",
                new DialogInterface.OnClickListener() {
            @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                menu.getItem(0).setTitle("取消");
                setEditable();
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The form is compared with the last known record, applyBean or else savedApplyBean. An equal
     * bean only prompts for changes. Otherwise the ids are attached and the bean is posted as
     * {"womanB": ...}.
     */
    public void updateApply() {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        SpecialWomanApplyB base = applyBean == null ? savedApplyBean : applyBean;
        SpecialWomanApplyB b = buildApplyBean();

        if (b.equals(base)) {
            new CustomDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("      请修改信息后再做保存！")
                    .setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                        @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                            saveButton.setEnabled(true);
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            // The ids are added after the comparison, since buildApplyBean never sets them.
            b.setSpecialWomanApplyHId(this.applyHId);
            b.setSpecialWomanApplyBId(this.applyBId);
            JSONObject json = new JSONObject();
            
            json.put("womanB",JSON.parse(gson.toJsonTree(b).getAsJsonObject().toString()));
            HttpRequestUtil.HttpRequestBuilder builder = new HttpRequestUtil.HttpRequestBuilder(getActivity());
            builder.post();
            builder.url(Urls.updateWomanApply.getValue());
            builder.token(SessionUtil.getToken((Context) getActivity()));
            builder.jsonBody(json.toJSONString());
            builder.showProgress();
            builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                                @Override
                                public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                                    if (success) {
                                        // A success without "womanB" in the response leaves
                                        // applyBean, saved and the screen unchanged, with no
                                        // toast.
                                        if (JSON.parseObject(response)
                                                .getJSONObject("womanB") != null) {
                                            String applyBeanStr = JSON.parseObject(response).getString("womanB");
                                            applyBean = JSON.parseObject(applyBeanStr, SpecialWomanApplyB.class);
                                            showApplyDetail();
                                            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                            saved = true;
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                                        saved = false;
                                        saveButton.setEnabled(true);
                                    }
                                }
                            }
                    );
            builder.execute();
        }
    }

    /**
     * 提交审核
     */
    public void submitForApproval() {

        // Posts state "2" for the record's header id under the parameter name
        // "sepecialWomanApplyHId". applyBean must be non-null here. The callback has no failure
        // branch, so a failed request leaves the screen as it is.
        String url = Urls.updateWomanApplyHState.getValue();
    	String token = SessionUtil.getToken((Context) getActivity());

        HashMap<String, Object> params = new HashMap<>();
        params.put("sepecialWomanApplyHId", applyBean.getSpecialWomanApplyHId());
        params.put("state", "2");
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, url,
                params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if (success) {
                	// The status is updated locally to match what was posted, then the result is
                	// set and the host activity closes.
                	applyStatus = "2";
                    applyBean.setSpecialWomanApplyStatus("2");
                	statusView.setText(AppInfo.getStatusText(applyStatus));

                	Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                	getActivity().setResult(Activity.RESULT_OK);
                	getActivity().finish();
                    saveButton.setEnabled(false);
                    signButton.setEnabled(false);
                }
            }
        });

        HttpRequestUtil.sendRequest(getActivity(), options);
    }
    
    /**
     * Parses a yyyy-MM-dd date and returns the whole weeks from it to now, also storing them in
     * weeksPregnant. A parse failure leaves startDate at now, so the result is 0. Example: a date
     * 20 days ago gives 20 days divided by 7, which is 2 weeks.
     */
    final int calcWeeksSince(String start) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd" , Locale.CHINA);
    	Date startDate = new Date();
    	try {
			startDate = dateFormat.parse(start);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        // Milliseconds in one week, 604,800,000; the long literal keeps the product from
        // overflowing int.
        long buchang = 1000L * 60 * 60 * 24 * 7;
        Date dateNow = new Date();
        final long offset = dateNow.getTime() - startDate.getTime();
        // Integer division drops partial weeks; a future date gives a negative offset, which
        // truncates toward zero.
        this.weeksPregnant = (int) (offset/buchang);
        return this.weeksPregnant;
    };

    /**
     * Gives the row at index position the highlight colour and every other visible row white.
     * Indexes are those of the rows currently laid out, so they equal adapter positions only when
     * the first visible row is item 0.
     */
    static void highlightListItem(WomenRecordDetailFragment fragment, ListView listView, int position) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View childAt = listView.getChildAt(i);
            if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                if (i != position) {
                    childAt.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.white));
                } else {
                    childAt.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.light_trans));
                }
            }
        }
    }

    /**
     * Creates the picker with 1970-01-01, then moves it to today, with today as the latest
     * selectable date. Code 2 sets the earliest date to today minus 9 months and 14 days; code 3
     * to today minus one year plus one day. It does nothing without an activity.
     */
    static void showDatePicker(WomenRecordDetailFragment fragment, int type) {
        if (fragment.getActivity() != null) {
        	Calendar calendar = Calendar.getInstance();
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            CustomerDaterPickerDialog dialog = new CustomerDaterPickerDialog(fragment.getActivity(), new DatePickedListener(fragment, type), 1970, 0, 1);
            fragment.datePickerDialog = dialog;
            if (type == 2) {
            	DatePicker datePicker = dialog.getDatePicker();
            	Calendar c = Calendar.getInstance(); 
            	c.add(Calendar.MONTH, -9);
            	// Months are subtracted before days, so month-length differences fall on the month
            	// step.
            	c.add(Calendar.DAY_OF_YEAR, -14);
            	datePicker.setMinDate(c.getTimeInMillis());
            } else if (type == 3) {
            	DatePicker datePicker = dialog.getDatePicker();
            	Calendar c = Calendar.getInstance(); 
            	c.add(Calendar.YEAR, -1);
            	// Adding one day back makes the range exactly one year, excluding the same date a
            	// year ago.
            	c.add(Calendar.DAY_OF_YEAR, 1);
            	datePicker.setMinDate(c.getTimeInMillis());
            }
            fragment.datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            fragment.datePickerDialog.getDatePicker().updateDate(mYear, mMonth, mDay);

            fragment.datePickerDialog.show();
        }
    }

    /**
     * Shows the options as a plain list dialog; RequestOptionListener gets the fragment and the
     * type code to route the chosen item.
     */
    static void showOptionsDialog(WomenRecordDetailFragment fragment, int type, String[] options) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setItems(options, new RequestOptionListener(fragment, type));
		builder.create().show();
    }
    
    /**
     * Returns the date 280 days after a yyyy-MM-dd start date. A null or empty string counts from
     * now. Example: a start date of day 0 gives day 280, 40 weeks later.
     */
    final Date calcDueDate(String dateString) {
    	Date startDate = new Date();
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd" , Locale.CHINA);
    	
    	if (dateString == null || "".equals(dateString)) {
    		startDate = new Date();
    	} else {
			try {
				startDate = dateFormat.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
				startDate = null;
			}
		}
		
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(startDate);
    	calendar.add(Calendar.DAY_OF_YEAR, 280);
    	Date dueDate = calendar.getTime();
    	
        return dueDate;
    };

    /**
     * The base class hooks are left empty because setup happens in onCreate and onCreateView.
     */
    @Override
    protected void initData() {}

    @Override
    protected void initView() {}

    @Override
    protected void initEvent() {}
}
