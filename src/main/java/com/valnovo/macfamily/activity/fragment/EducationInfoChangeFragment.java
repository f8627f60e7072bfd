/*
 * Shows an employee's education record (degree, education form, school, major, graduation date)
 * and lets the user file a change request for it, save the request, and submit it to the server.
 * onCreate starts the requests for the employee and for any existing application, and onCreateView
 * binds five ChangeInfoView rows, the attachment picker and the save and submit buttons. Each row
 * reports clicks and text changes back here, which update a per-field status string and then
 * updateButtonStates. buildApply turns the rows into the shared changeFields list, and
 * isSameChanges compares it with the loaded application to decide whether saving or submitting is
 * allowed. saveApply posts the request and replaces personalInfoApply with the server's copy;
 * submitApply moves it to status "1" and then pushes the new column values through updateColumns.
 */
package com.valnovo.macfamily.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.CertSelectListener;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ChangeInfoView;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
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

import text.JsonHelper;

/**
 * Implements ChangeInfoView.OnCallback so that all five field rows send their click and text
 * events to the handlers below, which tell the rows apart by their label text.
 */
public class EducationInfoChangeFragment extends BaseContextFragment implements ChangeInfoView.OnCallback {
    private TextView userView,formNoView, statusView, empNoView, certificateView;
    ChangeInfoView graduateDateView;
    private ChangeInfoView degreeView, eduFormView, schoolView, majorView;
    private RecyclerView uploadRecyclerView;
    private LinearLayout attachmentLayout;
    private Button saveButton, submitButton;
    /**
     * Running list of pending field changes that buildApply edits in place on every call. Before
     * adding an entry it removes any entry with the same field code, so each code (DEGRESS,
     * EDU_FORM, COLLEGE, PROFESSION, GRADUATE_DATE) appears at most once.
     */
    private List<PersonChangeField> changeFields;
    /**
     * Application being edited: parsed from the arguments in onCreate and replaced by the server's
     * copy after each successful save. Null means no application exists yet. Its status code
     * decides which controls are editable.
     */
    PersonalInfoApplyB personalInfoApply;
    Employee employee;
    /** The form number of the loaded application. */
    String extraText;
    /**
     * Status code of the application, assigned only in onCreate from the argument JSON.
     * onCreateView uses it for the first button state and showApplyDetail uses it to pick the
     * status label.
     */
    String applyStatus;
    /**
     * Header and body ids of the application. saveApply refreshes them from the server reply,
     * buildApply copies them into the request, and submitApply sends the header id.
     */
    Long personalInfoApplyHId, personalInfoApplyBId;
    String applyData;
    /**
     * Raw JSON of the application, read from the fragment arguments under the key written by
     * newInstance.
     */
    private String personalInfoApplyJson;
    /**
     * Created on the first graduation-date click and reused after that. Each show first moves it
     * to the date that was worked out.
     */
    private CustomerDaterPickerDialog datePickerDialog;
    /**
     * Each of these five fields holds the state of one row: "2" after the row enters edit mode,
     * "1" once a value is chosen or typed, "0" after cancel or when the text is cleared. They
     * start as null.
     */
    String graduateDateStatus;
    private String eduFormStatus;
    private String degreeStatus;
    private String schoolStatus;
    private String majorStatus;
    /**
     * Labels offered in the degree chooser, appended by loadColumnDesc in the same order as
     * degreeColumns.
     */
    private List<String> degreeOptions;
    private List<String> eduFormOptions;
    /**
     * Code/description pairs from the column-description service. buildApply maps a chosen label
     * to its code, and showApplyDetail maps a stored code back to its label.
     */
    private List<TableColumnDesc> degreeColumns;
    private List<TableColumnDesc> eduFormColumns;
    /**
     * Set by newInstance directly on the instance rather than through the arguments Bundle. The
     * value "h5" makes onCreate fetch the latest application from the server instead of reading it
     * from the arguments.
     */
    private String sourceType;
    /**
     * Snapshot of the loaded application's change fields, rebuilt by every buildApply call while
     * personalInfoApply is non-null. Save and submit compare it with the current edits.
     */
    private PersonalInfoApplyB originalPersonalInfoApply;
    /**
     * Graduation date as shown in the row, formatted by fillEmployeeInfo as "yyyy/MM/dd " with a
     * trailing space, or null when the employee has no date. It also seeds the date picker.
     */
    private String graduateDateText;
    /**
     * Set to "1" whenever the attachment group changes. isSameChanges counts it as a difference
     * only for applications in status V or X, and resets it to "" when it does.
     */
    private String affixChanged;
    /**
     * Reset to true at the start of each buildApply, then set false if any row in edit mode has a
     * blank value. Save and submit read it right after calling buildApply.
     */
    private boolean hasChanges = true;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

    }

    /**
     * Handles results from the photo picker that the attachment adapter launches. Only OK results
     * with request code 233 are uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed result returns here, before the call to super.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 233 && intent != null) {
            ArrayList<String> selectedPhotos = intent.getStringArrayListExtra("SELECTED_PHOTOS");
            intent.getStringExtra("tag");

            // Each selected path becomes a File, in order. For example, two selected paths give a
            // two-element array that is uploaded in one call.
            File[] demoPics = new File[selectedPhotos.size()];
            for (int i = 0; i < selectedPhotos.size(); i++) {
                String path = selectedPhotos.get(i);
                demoPics[i] = new File(path);
            }

            // An empty selection skips the upload, so the adapter is never called with zero files.
            if (demoPics.length > 0) {
                ImageFilePickerAdapter imgPickerAdapter = (ImageFilePickerAdapter) uploadRecyclerView.getAdapter();
                imgPickerAdapter.upload(demoPics);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Sets the title, loads the application either from the server ("h5" source) or from the
     * arguments, and always requests the employee record. The option lists are created here and
     * filled later by loadColumnDesc.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("学历信息修改");
        setHasOptionsMenu(false);

        changeFields = new ArrayList<>();

        // In the "h5" case the request has no progress dialog and PersonApplyInfoCallback handles
        // the reply. The argument JSON is not read on this path.
        if ("h5".equals(sourceType)) {
            String url = Urls.queryLastPersonalInfoApply.getValue();
            String token = AppUtil2.getToken(getActivity());
            HttpJsonTask.go(getActivity(), new HttpJsonAsyncOptions(false, null, false, RequestType.GET, url, null, token, new PersonApplyInfoCallback(EducationInfoChangeFragment.this)));
        } else {
            personalInfoApplyJson = getArguments().getString("com.valnovo.macfamily.activity.fragment.PersonInfosFiveFragment.PersonalInfoApplyBstr");
            personalInfoApply = JSON.parseObject(personalInfoApplyJson, PersonalInfoApplyB.class);
            // When the argument JSON parses to null, the status and ids stay null and the screen
            // acts as if no application exists.
            if (personalInfoApply != null) {
                personalInfoApply.getPersonalInfoFormNo();
                applyStatus = personalInfoApply.getPersonalInfoApplStatus();
                personalInfoApplyHId = personalInfoApply.getPersonalInfoApplyHId();
                personalInfoApplyBId = personalInfoApply.getPersonalInfoApplyBId();
            }
        }

        {
            // The employee request runs on both source paths and shows a loading dialog.
            // EmployeeLoadCallback handles the reply; fillEmployeeInfo waits until employee is
            // non-null.
            RequestType method = RequestType.GET;
            String url = Urls.queryPersonalInfo.getValue();
            String token = AppUtil2.getToken(getActivity());
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "个人信息加载中", true, method, url, token, new EmployeeLoadCallback(EducationInfoChangeFragment.this));
            HttpJsonTask.go(getActivity(), options);
        }

        degreeOptions = new ArrayList<>();
        eduFormOptions = new ArrayList<>();
    }
    /**
     * Returns null because this class inflates its layout in its own onCreateView override
     * instead.
     */
    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infos_five, container, false);
        formNoView = view.findViewById(R.id.detail_danhao);
        userView = view.findViewById(R.id.detail_yonghu);
        degreeView = view.findViewById(R.id.info_xueli_list);
        eduFormView = view.findViewById(R.id.info_eduform_list);
        schoolView = view.findViewById(R.id.info_school_list);
        majorView = view.findViewById(R.id.info_zhuanye_list);
        graduateDateView = view.findViewById(R.id.info_graduatedate_list);
        certificateView = view.findViewById(R.id.zhengjianku);
        attachmentLayout = view.findViewById(R.id.fujian);
        statusView = view.findViewById(R.id.detail_type);
        empNoView = view.findViewById(R.id.detail_gonghao);
        saveButton = view.findViewById(R.id.save_btn);
        submitButton = view.findViewById(R.id.detail_qianshou);
        uploadRecyclerView = view.findViewById(R.id.upload_image);
        {
            // Horizontal list with reverseLayout set to true, so thumbnails are laid out from the
            // end edge.
            uploadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
            uploadRecyclerView.setHasFixedSize(false);
            // The adapter starts empty and is configured with the upload, query and delete
            // endpoints plus the "degree" directory. Other methods reach it through
            // uploadRecyclerView.getAdapter() and cast it back to ImageFilePickerAdapter.
            ImageFilePickerAdapter imgPickerAdapter = new ImageFilePickerAdapter(EducationInfoChangeFragment.this, getActivity(), new ArrayList<FileBean>());
            imgPickerAdapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
            imgPickerAdapter.setQueryImgUrl(Urls.queryAffix.getValue());
            imgPickerAdapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
            imgPickerAdapter.setDir("degree");
            imgPickerAdapter.setIsGroup("Y");
            imgPickerAdapter.setIsStoreFjf("N");
            imgPickerAdapter.setIsHaveMSImg("N");
            imgPickerAdapter.setPickerMode("photo");
            // The attachment section starts hidden. showApplyDetail shows it only for applications
            // in status V or X.
            attachmentLayout.setVisibility(View.GONE);
            imgPickerAdapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
                @Override
                public void onAffixNoChanged() {
                    // A changed attachment group must be saved before it can be submitted, so this
                    // enables save and disables submit.
                    affixChanged = "1";
                    saveButton.setEnabled(true);
                    submitButton.setEnabled(false);
                }
            });
            uploadRecyclerView.setAdapter(imgPickerAdapter);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All five rows must be non-empty before saving. Each check compares against the
                // empty string. Save is disabled before saveApply runs so that a second tap cannot
                // send the request twice; the failure path and the "nothing changed" dialog enable
                // it again.
                if (!"".equals(degreeView.getEditGone()) && !"".equals(eduFormView.getEditGone()) && !"".equals(schoolView.getEdittwo())
                        && !"".equals(majorView.getEdittwo()) && !"".equals(graduateDateView.getEditGone())) {
                    saveButton.setEnabled(false);
                    saveApply();
                } else {
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请填全您的学历信息！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // buildApply runs first because it refreshes hasChanges and the
                // originalPersonalInfoApply snapshot that the checks below read.
                PersonalInfoApplyB priApply1 = buildApply();
                if (hasChanges) {
                    // Submitting is allowed only when the current edits match what was last saved.
                    // If they differ, the user is told to save first.
                    if (!isSameChanges(originalPersonalInfoApply, priApply1)) {
                        new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请保存后再提交！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        submitApply();
                    }
                } else {
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请输入修改信息！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        });

        certificateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the certificate chooser with the adapter's current attachment group. A
                // non-null selection replaces the group, marks the attachments as changed and
                // recomputes the buttons; a null selection leaves everything unchanged.
                String affixGroupNo = ((ImageFilePickerAdapter) uploadRecyclerView.getAdapter()).getAffixNo();
                AppUtil2.queryAllCerts(getActivity(), affixGroupNo, new CertSelectListener() {
                    @Override
                    public void onSelected(String affixNo) {
                        if (affixNo != null) {
                            ((ImageFilePickerAdapter) uploadRecyclerView.getAdapter()).setAffixNo(affixNo);
                            affixChanged = "1";
                            updateButtonStates();
                        }
                    }
                });
            }
        });

        degreeView.setOnCallbackListener(this);
        eduFormView.setOnCallbackListener(this);
        schoolView.setOnCallbackListener(this);
        majorView.setOnCallbackListener(this);
        graduateDateView.setOnCallbackListener(this);


        // May return at once and retry every 100 ms until the employee record has arrived.
        fillEmployeeInfo();

        // Initial state from the status code: "0" or "X" allows submit only. Every other value,
        // including null, disables both buttons until an edit calls updateButtonStates.
        if ("0".equals(applyStatus) || "X".equals(applyStatus)) {
            saveButton.setEnabled(false);
            submitButton.setEnabled(true);
        } else if ("1".equals(applyStatus) || "V".equals(applyStatus) || "4".equals(applyStatus) || "3".equals(applyStatus)) {
            saveButton.setEnabled(false);
            submitButton.setEnabled(false);
        } else {
            saveButton.setEnabled(false);
            submitButton.setEnabled(false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stores the application JSON in the arguments and assigns sourceType straight to the new
     * instance's field.
     */
    public static Fragment newInstance(String personalInfoApplyJson, String sourceType) {
        Fragment fragment = new EducationInfoChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.macfamily.activity.fragment.PersonInfosFiveFragment.PersonalInfoApplyBstr", personalInfoApplyJson);
        fragment.setArguments(bundle);
        ((EducationInfoChangeFragment)fragment).sourceType = sourceType;
        return fragment;
    }

    /**
     * Fills the header and the school, major and graduation-date rows from employee. While
     * employee is null it re-posts itself on a new Handler every 100 ms, so it keeps polling until
     * the record is set.
     */
    public void fillEmployeeInfo() {
        if (employee == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fillEmployeeInfo();
                }
            }, 100);
            return;

        }
        String empName = employee.getEmpName();
        String empNo = employee.getEmpNo();


        Date graduateDate = employee.getGraduateDate();
        // For example, 1 July 2015 becomes "2015/07/01 ". A null date leaves graduateDateText
        // null.
        graduateDateText = (graduateDate == null ? null : new SimpleDateFormat("yyyy/MM/dd ", Locale.CHINA).format(graduateDate));


        userView.setText(empNo + " - " + empName);
        empNoView.setText(empNo);
        schoolView.setTexttwo(employee.getCollege());
        majorView.setTexttwo(employee.getProfession());
        graduateDateView.setTexttwo(graduateDateText);
    }

    /**
     * Builds the request from the current rows and posts it under "personApplyB", together with
     * deptNo and empNo parameters. When an application already exists, the request is sent only if
     * it differs from the saved snapshot. In every branch save ends up enabled again, through the
     * failure callback or the dialog button, unless the post succeeds.
     */
    public void saveApply() {
        String url = Urls.savePersonalApplys.getValue();
        String token = AppUtil2.getToken(getActivity());
        // Date fields are serialized in the "yyyy-MM-dd'T'HH:mm:ss" pattern.
        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
        final PersonalInfoApplyB priApply = buildApply();
        if (hasChanges) {
            // originalPersonalInfoApply is non-null only if personalInfoApply was non-null when
            // buildApply ran just above. The snapshot is compared so that saving an unchanged
            // application is refused.
            if (originalPersonalInfoApply != null) {
                if (!isSameChanges(originalPersonalInfoApply, priApply)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("deptNo", employee.getDeptNo());
                    params.put("empNo", employee.getEmpNo());
                    JSONObject jsonObject = new JSONObject();
                    JsonElement element = gson.toJsonTree(priApply);
                    // Gson builds the JSON tree and fastjson re-parses its text so that it can be
                    // placed inside the fastjson JSONObject body.
                    jsonObject.put("personApplyB", JSON.parse(element.getAsJsonObject().toString()));
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, params, jsonObject, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                            if (success) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                String personBStr = jsonObject.getString("personApplyB");
                                // The server's copy becomes the working application. Its ids are
                                // copied after showApplyDetail has redrawn the rows from it.
                                personalInfoApply = JSON.parseObject(personBStr, PersonalInfoApplyB.class);

                                statusView.setText("开立");
                                showApplyDetail();
                                personalInfoApplyHId = personalInfoApply.getPersonalInfoApplyHId();
                                personalInfoApplyBId = personalInfoApply.getPersonalInfoApplyBId();
                                Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                                saveButton.setEnabled(false);


                                // Status V keeps submit disabled after a save; any other status
                                // allows submit.
                                if ("V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
                                    submitButton.setEnabled(false);
                                } else {
                                    submitButton.setEnabled(true);
                                }
                                // Marks the host activity's result as OK so that its caller can
                                // tell a save took place.
                                getActivity().setResult(Activity.RESULT_OK);
                            } else {
                                saveButton.setEnabled(true);
                                Toast.makeText(getActivity(), "保存失败，请重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    HttpJsonTask.go(getActivity(), options);
                } else {
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请修改信息后再保存！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Save was disabled by the click handler, so it is enabled again when
                            // the dialog is dismissed.
                            saveButton.setEnabled(true);
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            } else {
                // With no application loaded there is nothing to compare against, so any filled-in
                // edit is posted.
                HashMap<String, Object> params = new HashMap<>();
                params.put("deptNo", employee.getDeptNo());
                params.put("empNo", employee.getEmpNo());
                JSONObject jsonObject = new JSONObject();
                JsonElement element = gson.toJsonTree(priApply);
                jsonObject.put("personApplyB", JSON.parse(element.getAsJsonObject().toString()));
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, params, jsonObject, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        if (success) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            String personBStr = jsonObject.getString("personApplyB");
                            personalInfoApply = JSON.parseObject(personBStr, PersonalInfoApplyB.class);

                            statusView.setText("开立");
                            showApplyDetail();
                            personalInfoApplyHId = personalInfoApply.getPersonalInfoApplyHId();
                            personalInfoApplyBId = personalInfoApply.getPersonalInfoApplyBId();
                            Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                            saveButton.setEnabled(false);


                            if ("V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
                                submitButton.setEnabled(false);
                            } else {
                                submitButton.setEnabled(true);
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                        } else {
                            // On failure the entered values are not written to the record.
                            saveButton.setEnabled(true);
                            Toast.makeText(getActivity(), "保存失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                HttpJsonTask.go(getActivity(), options);
            }
        } else {
            // hasChanges is false when a row in edit mode has a blank value.
            new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请修改信息后再保存！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveButton.setEnabled(true);
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * Moves the application to status "1". If that succeeds, it posts the changed column values,
     * locks the rows read-only and disables every control.
     */
    public void submitApply() {
        final List<TableColumnDesc> degreeColumns = new ArrayList<>();
        // Each stored change becomes a column name (the field code) and value (its current value).
        // A null application or an empty list gives an empty column list.
        if (personalInfoApply != null) {
            if (personalInfoApply.getChangeFields() != null && personalInfoApply.getChangeFields().size() > 0) {
                for (PersonChangeField field : personalInfoApply.getChangeFields()) {
                    TableColumnDesc columnDesc = new TableColumnDesc();
                    columnDesc.setColumnName(field.getChangedFieldNo());
                    columnDesc.setColumnValue(field.getCurrentValue());
                    degreeColumns.add(columnDesc);
                }
            }
        }
        final List<TableColumnDesc> submitList = degreeColumns;
        RequestType method = RequestType.GET;
        String url = Urls.updateInfoEditApplyState.getValue();
        String token = AppUtil2.getToken(getActivity());

        String title = "正在提交中";
        HashMap<String, Object> values = new HashMap<>();
        values.put("personalInfoApplyHId", personalInfoApplyHId);
        values.put("status", "1"); // 传1改为确认

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, title, true, method, url, values, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // updateColumns runs only after the status change succeeds, so a failed submit
                // leaves the employee columns untouched.
                if (success) {
                    updateColumns(submitList);
                    showReadOnlyDetail();
                    statusView.setText("确认");

                    // After a successful submit the picker list and both buttons are disabled, so
                    // the confirmed application cannot be edited here.
                    uploadRecyclerView.setEnabled(false);
                    saveButton.setEnabled(false);
                    submitButton.setEnabled(false);
                } else {
                    Toast.makeText(getActivity(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpJsonTask.go(getActivity(), options);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Intentionally does nothing; only the taps handled by onEditTextGoneClickListener open
     * choosers.
     */
    @Override
    public void onEditTextClickListener(ChangeInfoView view) {
    }

    /**
     * Dispatches by the row's label: the graduation-date row opens the date picker, and the degree
     * and education-form rows open the option chooser with source 0 or 1.
     */
    @Override
    public void onEditTextGoneClickListener(ChangeInfoView view) {
        if (JsonHelper.textOneEquals(view.getTextone(), "毕业日期:")) {
            String text = graduateDateText;
            if (getActivity() != null) {
                Calendar calendar = Calendar.getInstance();
                // The text is parsed with the "yyyy年MM月dd日" pattern. On null text or a parse
                // failure the calendar keeps the current date.
                if (text != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                    try {
                        Date date = sdf.parse(text);
                        calendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                if (datePickerDialog == null) {
                    // The dialog is built once with a 1970-01-01 start date. updateDate then moves
                    // it to the date worked out above on every show.
                    datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new DatePickListener(EducationInfoChangeFragment.this), 1970, 0, 1);
                }
                datePickerDialog.getDatePicker().updateDate(year, month, day);
                datePickerDialog.show();
            }
        } else if (JsonHelper.textOneEquals(view.getTextone(), "学 历:")) {
            showOptionDialog(degreeOptions, 0);
        } else if (JsonHelper.textOneEquals(view.getTextone(), "教育形式:")) {
            showOptionDialog(eduFormOptions, 1);
        }
    }

    /**
     * The row button toggles between "修改" and "取消". "修改" puts the row in edit mode and sets its
     * status to "2". "取消" sets the status to "0" and clears the entered value. updateButtonStates
     * runs after each change.
     */
    @Override
    public void onUpdateClickListener(ChangeInfoView view) {
        if (JsonHelper.buttonTextEquals(view.getButtonText(), "修改")) {
            view.changeButtonText();
            // Entering edit mode hides the attachment section.
            attachmentLayout.setVisibility(View.GONE);
            if ("毕业日期:".equals(view.getTextone().toString())) {
                graduateDateStatus = "2";
                updateButtonStates();
            } else if (JsonHelper.textOneEquals(view.getTextone(), "学 历:")) {
                degreeStatus = "2";
                updateButtonStates();
            } else if (JsonHelper.textOneEquals(view.getTextone(), "教育形式:")) {
                eduFormStatus = "2";
                updateButtonStates();
            } else if (JsonHelper.textOneEquals(view.getTextone(), "学校名称:")) {
                schoolStatus = "2";
                updateButtonStates();
            } else if (JsonHelper.textOneEquals(view.getTextone(), "专 业:")) {
                majorStatus = "2";
                updateButtonStates();
            }
        } else if (JsonHelper.buttonTextEquals(view.getButtonText(), "取消")) {
            view.changeButtonText();
            if ("毕业日期:".equals(view.getTextone().toString())) {
                graduateDateStatus = "0";
                updateButtonStates();
                view.setEditGone("");
            } else if (JsonHelper.textOneEquals(view.getTextone(), "学 历:")) {
                degreeStatus = "0";
                updateButtonStates();
                view.setEditGone("");
            } else if (JsonHelper.textOneEquals(view.getTextone(), "教育形式:")) {
                eduFormStatus = "0";
                updateButtonStates();
                view.setEditGone("");
            } else if (JsonHelper.textOneEquals(view.getTextone(), "学校名称:")) {
                schoolStatus = "0";
                updateButtonStates();
                // School and major are free-text rows, so cancel clears their second text field
                // and calls setCuoGone. The other rows clear their setEditGone value.
                view.setEdittwo("");
                view.setCuoGone();
            } else if (JsonHelper.textOneEquals(view.getTextone(), "专 业:")) {
                majorStatus = "0";
                updateButtonStates();
                view.setEdittwo("");
                view.setCuoGone();
            }
        }
    }

    /**
     * Only the school and major text rows are tracked: null or empty text sets the status to "0",
     * and any other text sets it to "1".
     */
    @Override
    public void onTextChangedListener(ChangeInfoView view, CharSequence s) {
        if (JsonHelper.textOneEquals(view.getTextone(), "学校名称:")) {
            if (s == null || "".equals(s)) {
                schoolStatus = "0";
                updateButtonStates();
            } else {
                schoolStatus = "1";
                updateButtonStates();
            }
        } else if (JsonHelper.textOneEquals(view.getTextone(), "专 业:")) {
            if (s == null || "".equals(s)) {
                majorStatus = "0";
                updateButtonStates();
            } else {
                majorStatus = "1";
                updateButtonStates();
            }
        }
    }

    /**
     * Draws the loaded application: the form number, the creator, the status label and the
     * employee number. It then puts every row named in the application's change fields into edit
     * mode with its stored value. Every row is reset with cancelEdit first, so rows not in the
     * list show as unedited.
     */
    private void showApplyDetail() {
        formNoView.setText(personalInfoApply.getPersonalInfoFormNo() == null ? "" : personalInfoApply.getPersonalInfoFormNo());
        userView.setText(personalInfoApply.getCreater() + "-" + personalInfoApply.getCreaterName());
        // Maps status codes to labels: "0", "1", "V", "4", "3", "X", "S". An unknown or null code
        // leaves the label as it was.
        if ("0".equals(applyStatus)) {
            statusView.setText("开立");
        } else if ("1".equals(applyStatus)) {
            statusView.setText("确认");
        } else if ("V".equals(applyStatus)) {
            statusView.setText("待验证");
        } else if ("4".equals(applyStatus)) {
            statusView.setText("结案");
        } else if ("3".equals(applyStatus)) {
            statusView.setText("已接单");
        } else if ("X".equals(applyStatus)) {
            statusView.setText("驳回");
        } else if ("S".equals(applyStatus)) {
            statusView.setText("审核中");
        }
        // A null employee number shows as blank padding instead of the text "null".
        empNoView.setText(personalInfoApply.getEmpNo() == null ? "         " : personalInfoApply.getEmpNo());
        degreeView.cancelEdit();
        eduFormView.cancelEdit();
        schoolView.cancelEdit();
        majorView.cancelEdit();
        graduateDateView.cancelEdit();

        // Only status V or X makes the attachments editable and shows the certificate chooser.
        if ("V".equals(applyStatus) || "X".equals(applyStatus)) {
            attachmentLayout.setVisibility(View.VISIBLE);
            ((ImageFilePickerAdapter) uploadRecyclerView.getAdapter()).setEdit();
            certificateView.setVisibility(View.VISIBLE);
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }

        List<PersonChangeField> changeFields = personalInfoApply.getChangeFields();
        for (int i = 0; i < changeFields.size(); i++) {
            // Field names are matched in both simplified and traditional Chinese forms.
            if (changeFields.get(i).getChangedFieldName().equals("學歷") || changeFields.get(i).getChangedFieldName().equals("学历")) {
                degreeView.setEdit();
                // A stored code is shown as its label. For example, a change whose current value
                // equals some entry's columnValue shows that entry's valueDesc. If the column list
                // has not loaded yet, the row's value is left unset.
                if (degreeColumns != null && degreeColumns.size() > 0) {
                    for (int j = 0; j < degreeColumns.size(); j++) {
                        if (changeFields.get(i).getCurrentValue().equals(degreeColumns.get(j).getColumnValue())) {
                            degreeView.setEditGone(degreeColumns.get(j).getValueDesc());
                        }
                    }
                }
            } else if (changeFields.get(i).getChangedFieldName().equals("教育形式") || changeFields.get(i).getChangedFieldName().equals("教育形式")) {
                eduFormView.setEdit();
                if (eduFormColumns != null && eduFormColumns.size() > 0) {
                    for (int j = 0; j < eduFormColumns.size(); j++) {
                        if (changeFields.get(i).getCurrentValue().equals(eduFormColumns.get(j).getColumnValue())) {
                            eduFormView.setEditGone(eduFormColumns.get(j).getValueDesc());
                        }
                    }
                }
            } else if (changeFields.get(i).getChangedFieldName().equals("学校名称") || changeFields.get(i).getChangedFieldName().equals("學校名稱")) {
                schoolView.setEdit();
                schoolView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("專業") || changeFields.get(i).getChangedFieldName().equals("专业")) {
                majorView.setEdit();
                majorView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("毕业日期") || changeFields.get(i).getChangedFieldName().equals("畢業日期")) {
                graduateDateView.setEdit();
                graduateDateView.setEditGone(changeFields.get(i).getCurrentValue());
            }
        }

        // A null attachment group keeps whatever group the adapter already holds.
        String affixGroupNo = personalInfoApply.getAffixGroupNo();
        if (affixGroupNo != null) {
            ((ImageFilePickerAdapter) uploadRecyclerView.getAdapter()).setAffixNo(affixGroupNo);
        }
    }

    /**
     * Same drawing as showApplyDetail, but the rows are locked with cancelTiJiaoEdit and
     * setcantEdit instead of opened for editing.
     */
    private void showReadOnlyDetail() {
        degreeView.cancelTiJiaoEdit();
        eduFormView.cancelTiJiaoEdit();
        schoolView.cancelTiJiaoEdit();
        majorView.cancelTiJiaoEdit();
        graduateDateView.cancelTiJiaoEdit();


        // For any status other than V the attachment list is locked and the certificate chooser is
        // hidden. For status V the attachment section is shown.
        if (!"V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
            ((ImageFilePickerAdapter) uploadRecyclerView.getAdapter()).cancelEdit();
            certificateView.setVisibility(View.GONE);
        } else {
            if ("1".equals(personalInfoApply.getPersonalInfoApplStatus())) {
                attachmentLayout.setVisibility(View.GONE);
            } else {
                attachmentLayout.setVisibility(View.VISIBLE);
            }
        }

        List<PersonChangeField> changeFields = personalInfoApply.getChangeFields();
        for (int i = 0; i < changeFields.size(); i++) {
            if (changeFields.get(i).getChangedFieldName().equals("學歷") || changeFields.get(i).getChangedFieldName().equals("学历")) {
                degreeView.setcantEdit();
                if (degreeColumns != null && degreeColumns.size() > 0) {
                    for (int j = 0; j < degreeColumns.size(); j++) {
                        if (changeFields.get(i).getCurrentValue().equals(degreeColumns.get(j).getColumnValue())) {
                            degreeView.setEditGone(degreeColumns.get(j).getValueDesc());
                        }
                    }
                }
            } else if (changeFields.get(i).getChangedFieldName().equals("教育形式") || changeFields.get(i).getChangedFieldName().equals("教育形式")) {
                eduFormView.setcantEdit();
                if (eduFormColumns != null && eduFormColumns.size() > 0) {
                    for (int j = 0; j < eduFormColumns.size(); j++) {
                        if (changeFields.get(i).getCurrentValue().equals(eduFormColumns.get(j).getColumnValue())) {
                            eduFormView.setEditGone(eduFormColumns.get(j).getValueDesc());
                        }
                    }
                }
            } else if (changeFields.get(i).getChangedFieldName().equals("学校名称") || changeFields.get(i).getChangedFieldName().equals("學校名稱")) {
                schoolView.setcantEdit();
                schoolView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("專業") || changeFields.get(i).getChangedFieldName().equals("专业")) {
                majorView.setcantEdit();
                majorView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("毕业日期") || changeFields.get(i).getChangedFieldName().equals("畢業日期")) {
                graduateDateView.setcantEdit();
                graduateDateView.setEditGone(changeFields.get(i).getCurrentValue());
            }
        }

        String affixGroupNo = personalInfoApply.getAffixGroupNo();
        if (affixGroupNo != null) {
            ((ImageFilePickerAdapter) uploadRecyclerView.getAdapter()).setAffixNo(affixGroupNo);
        }
    }

    /**
     * Recomputes which of save and submit is enabled. With a loaded application that is not in
     * status V, the choice depends on whether the rows differ from it. In every other case save is
     * enabled and submit disabled, unless all five statuses are "2".
     */
    final void updateButtonStates() {
        if (personalInfoApply != null && !"V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
            PersonalInfoApplyB priApply1 = buildApply();
            // isSameChanges resets affixChanged when it counts it. The flag is saved and restored
            // here so that a pending attachment change still counts at the next save or submit.
            String pendingAffixChange = affixChanged;
            boolean same = isSameChanges(personalInfoApply, priApply1);
            affixChanged = pendingAffixChange;
            if (!same) {
                // When the rows differ but some row is still at status "2" (edit mode opened, no
                // value chosen yet), submit stays enabled and save disabled. Otherwise the user
                // must save first.
                if ("2".equals(graduateDateStatus) || "2".equals(majorStatus) || "2".equals(schoolStatus) || "2".equals(degreeStatus) || "2".equals(eduFormStatus)) {
                    saveButton.setEnabled(false);
                    submitButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(true);
                    submitButton.setEnabled(false);
                }
            } else {
                saveButton.setEnabled(false);
                submitButton.setEnabled(true);
            }
        } else if ("1".equals(graduateDateStatus) || "1".equals(majorStatus) || "1".equals(schoolStatus) || "1".equals(degreeStatus) || "1".equals(eduFormStatus)
                || !"2".equals(graduateDateStatus) || !"2".equals(majorStatus) || !"2".equals(schoolStatus) || !"2".equals(degreeStatus) || !"2".equals(eduFormStatus)) {
            saveButton.setEnabled(true);
            submitButton.setEnabled(false);
        }
    }

    /**
     * Posts the table and column name to fetch the allowed values for one field, with kind 0 for
     * degree and 1 for education form. Whether the reply succeeds or fails, it then redraws the
     * loaded application, because label lookups depend on these lists.
     */
    public void loadColumnDesc(String tableName, String columnName, final int kind) {
        HashMap<String, Object> params = JsonHelper.mapOf("tableName", tableName, "columnName", columnName);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "学历信息加载中", true, RequestType.POST, Urls.queryColumnDesc.getValue(), params, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    // The values come in the "types" array. A missing array skips filling the
                    // lists but still redraws the application below.
                    JSONArray degreeJSONArray = jsonObject.getJSONArray("types");
                    if (degreeJSONArray != null) {
                        if (kind == 0) {
                            degreeColumns = gson.fromJson(degreeJSONArray.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                            }.getType());
                            for (int i = 0; i < degreeColumns.size(); i++) {
                                degreeOptions.add(degreeColumns.get(i).getValueDesc());
                            }

                            // A null or empty degree code is shown as it is. Otherwise it is shown
                            // as the label whose columnValue matches; if nothing matches, the row
                            // text is left as it was.
                            String degress = employee.getDegress();
                            if (degress == null || "".equals(degress)) {
                                degreeView.setTexttwo(employee.getDegress());
                            } else {
                                if (degreeColumns != null && degreeColumns.size() > 0) {
                                    for (int i = 0; i < degreeColumns.size(); i++) {
                                        if (degress.equals(degreeColumns.get(i).getColumnValue())) {
                                            degreeView.setTexttwo(degreeColumns.get(i).getValueDesc());
                                        }
                                    }
                                }
                            }
                        } else if (kind == 1) {
                            eduFormColumns = gson.fromJson(degreeJSONArray.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                            }.getType());
                            for (int i = 0; i < eduFormColumns.size(); i++) {
                                eduFormOptions.add(eduFormColumns.get(i).getValueDesc());
                            }
                            // The education-form row always shows "暂无" as its current value,
                            // because the employee record supplies no value for it.
                            eduFormView.setTexttwo("暂无");
                        }
                    }

                    if (personalInfoApply != null) {
                        showApplyDetail();
                        // Statuses "1", "4", "3" and "V" are shown read-only. All of them except V
                        // also hide the save and submit buttons completely.
                        if ("1".equals(personalInfoApply.getPersonalInfoApplStatus()) || "4".equals(personalInfoApply.getPersonalInfoApplStatus()) || "3".equals(personalInfoApply.getPersonalInfoApplStatus()) || "V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
                            showReadOnlyDetail();
                            if (!"V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
                                saveButton.setVisibility(View.GONE);
                                submitButton.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    if (personalInfoApply != null) {
                        showApplyDetail();
                        if ("1".equals(personalInfoApply.getPersonalInfoApplStatus()) || "4".equals(personalInfoApply.getPersonalInfoApplStatus()) || "3".equals(personalInfoApply.getPersonalInfoApplStatus()) || "V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
                            showReadOnlyDetail();
                            if (!"V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
                                saveButton.setVisibility(View.GONE);
                                submitButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The toast uses MainActivity.instance as its context rather than this
                    // fragment's activity.
                    Toast.makeText(MainActivity.instance, "学历类别无法获得", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpJsonTask.go(getActivity(), options);
    }

    /**
     * Turns the five rows into change fields. A row in edit mode (button reading "取消") with a
     * value replaces its entry in changeFields; a row in edit mode with a blank value sets
     * hasChanges false; a row not in edit mode (button "修改") has its entry removed. The result
     * also carries the ids, applicant, type "D" and attachment group.
     */
    public PersonalInfoApplyB buildApply() {
        PersonalInfoApplyB priApply = new PersonalInfoApplyB();

        hasChanges = true;
        if (JsonHelper.buttonTextEquals(degreeView.getButtonText(), "取消")) {
            // Both operands of the non-short-circuit "|" are evaluated, and "".equals(null) is
            // false, so a null value is caught without an exception.
            if (degreeView.getEditGone() == null | "".equals(degreeView.getEditGone())) {
                hasChanges = false;
            } else {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("DEGRESS");
                changeField.setChangedFieldName("学历");
                // The chosen label is mapped back to its code. If no label matches, or the list is
                // not loaded, currentValue stays unset.
                if (degreeColumns != null && degreeColumns.size() > 0) {
                    for (int i = 0; i < degreeColumns.size(); i++) {
                        if (degreeView.getEditGone().equals(degreeColumns.get(i).getValueDesc())) {
                            changeField.setCurrentValue(degreeColumns.get(i).getColumnValue());
                        }
                    }
                }
                // The previous value comes from the employee record, with null stored as "". For
                // education form the previous value is always "".
                changeField.setPreviousValue(employee.getDegress() == null ? "" : employee.getDegress());
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("DEGRESS".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
            }
        } else if (JsonHelper.buttonTextEquals(degreeView.getButtonText(), "修改")) {
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("DEGRESS".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }

        if (JsonHelper.buttonTextEquals(eduFormView.getButtonText(), "取消")) {
            if (eduFormView.getEditGone() == null | "".equals(eduFormView.getEditGone())) {
                hasChanges = false;
            } else {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("EDU_FORM");
                changeField.setChangedFieldName("教育形式");
                if (eduFormColumns != null && eduFormColumns.size() > 0) {
                    for (int i = 0; i < eduFormColumns.size(); i++) {
                        if (eduFormView.getEditGone().equals(eduFormColumns.get(i).getValueDesc())) {
                            changeField.setCurrentValue(eduFormColumns.get(i).getColumnValue());
                        }
                    }
                }
                changeField.setPreviousValue("");
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("EDU_FORM".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
            }
        } else if (JsonHelper.buttonTextEquals(eduFormView.getButtonText(), "修改")) {
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("EDU_FORM".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }

        if (JsonHelper.buttonTextEquals(schoolView.getButtonText(), "取消")) {
            if (schoolView.getEdittwo() == null | "".equals(schoolView.getEdittwo())) {
                hasChanges = false;
            } else {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("COLLEGE");
                changeField.setChangedFieldName("学校名称");
                changeField.setCurrentValue(schoolView.getEdittwo());
                changeField.setPreviousValue(employee.getCollege() == null ? "" : employee.getCollege());
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("COLLEGE".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
            }
        } else if (JsonHelper.buttonTextEquals(schoolView.getButtonText(), "修改")) {
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("COLLEGE".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }
        if (JsonHelper.buttonTextEquals(majorView.getButtonText(), "取消")) {
            if (majorView.getEdittwo() == null | "".equals(majorView.getEdittwo())) {
                hasChanges = false;
            } else {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("PROFESSION");
                changeField.setChangedFieldName("专业");
                changeField.setCurrentValue(majorView.getEdittwo());
                changeField.setPreviousValue(employee.getProfession() == null ? "" : employee.getProfession());
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("PROFESSION".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
            }
        } else if (JsonHelper.buttonTextEquals(majorView.getButtonText(), "修改")) {
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("PROFESSION".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }
        if (JsonHelper.buttonTextEquals(graduateDateView.getButtonText(), "取消")) {
            if (graduateDateView.getEditGone() == null | "".equals(graduateDateView.getEditGone())) {
                hasChanges = false;
            } else {
            PersonChangeField changeField = new PersonChangeField();
            changeField.setChangedFieldNo("GRADUATE_DATE");
            changeField.setChangedFieldName("毕业日期");
            changeField.setCurrentValue(graduateDateView.getEditGone());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            // The previous date is formatted as "yyyy年MM月dd日", or "" when the employee has no
            // graduation date.
            changeField.setPreviousValue(employee.getGraduateDate() != null ? sdf.format(employee.getGraduateDate()) : "");
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("GRADUATE_DATE".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
            }
        } else if (JsonHelper.buttonTextEquals(graduateDateView.getButtonText(), "修改")) {
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("GRADUATE_DATE".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }

        // Copies the loaded application's change fields into a new list, so later edits to
        // changeFields do not alter the snapshot. The change-field objects themselves are shared.
        if (personalInfoApply != null) {
            originalPersonalInfoApply = new PersonalInfoApplyB();
            List<PersonChangeField> changeFields1 = personalInfoApply.getChangeFields();
            ArrayList<PersonChangeField> list = new ArrayList<>();
            list.addAll(changeFields1);
            originalPersonalInfoApply.setChangeFields(list);

            priApply.setPersonalInfoApplyBId(personalInfoApplyBId);
            priApply.setPersonalInfoApplyHId(personalInfoApplyHId);
            priApply.setPersonalInfoFormNo(personalInfoApply.getPersonalInfoFormNo());
            priApply.setChangeFields(changeFields);
        } else {
            priApply.setChangeFields(changeFields);
        }
        priApply.setApplyEmpNo(employee.getEmpNo());
        priApply.setApplyEmpName(employee.getEmpName());
        priApply.setApplyType("D");
        // The attachment group is read from the picker adapter each time, so certificate
        // selections and uploads made after the last save are included.
        priApply.setAffixGroupNo(((ImageFilePickerAdapter) uploadRecyclerView.getAdapter()).getAffixNo());

        return priApply;
    }


    /**
     * Returns false when both change lists are non-empty and they differ in size, or when fewer
     * original entries find a match with the same field code and equal non-empty current value.
     * For example, {DEGRESS:A, COLLEGE:S1} against {DEGRESS:A, COLLEGE:S2} gives one match out of
     * two, so false. If either list is empty the lists are treated as equal.
     */
    public boolean isSameChanges(PersonalInfoApplyB originalPersonalInfoApply, PersonalInfoApplyB priApply1) {
        boolean conforms = true;
        if (originalPersonalInfoApply.getChangeFields().size() > 0 && priApply1.getChangeFields().size() > 0) {
            if (originalPersonalInfoApply.getChangeFields().size() != priApply1.getChangeFields().size()) {
                conforms = false;
            } else {
                int k = 0;
                for (int i = 0; i < originalPersonalInfoApply.getChangeFields().size(); i++) {
                    for (int j = 0; j < priApply1.getChangeFields().size(); j++) {
                        if (!"".equals(originalPersonalInfoApply.getChangeFields().get(i).getCurrentValue()) && !"".equals(priApply1.getChangeFields().get(j).getCurrentValue()) && originalPersonalInfoApply.getChangeFields().get(i).getChangedFieldNo().equals(priApply1.getChangeFields().get(j).getChangedFieldNo()) && originalPersonalInfoApply.getChangeFields().get(i).getCurrentValue().equals(priApply1.getChangeFields().get(j).getCurrentValue())) {
                            k++;
                        }
                    }
                }
                if (k != originalPersonalInfoApply.getChangeFields().size()) {
                    conforms = false;
                }
            }
        }
        // For applications in status V or X, a pending attachment change also counts as a
        // difference, and the flag is reset when it is counted.
        if (personalInfoApply != null && ("V".equals(personalInfoApply.getPersonalInfoApplStatus()) || "X".equals(personalInfoApply.getPersonalInfoApplStatus()))) {
            if ("1".equals(affixChanged)) {
                affixChanged = "";
                conforms = false;
            }
        }

        return conforms;
    }

    /**
     * Posts the submitted field codes and values as "columnList" to the user-info update endpoint.
     * Only a failure is reported, with a toast.
     */
    public void updateColumns(List<TableColumnDesc> degreeColumns) {
        RequestType method = RequestType.GET;
        String url = Urls.updateUserInfos.getValue();
        String token = AppUtil2.getToken(getActivity());
        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
        String title = "正在插入新表单";
        JSONObject jsonObject = new JSONObject();
        JsonElement element = gson.toJsonTree(degreeColumns);
        jsonObject.put("columnList", JSON.parse(element.getAsJsonArray().toString()));
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, title, true, RequestType.POST, url, null, jsonObject, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (!success) {
                    Toast.makeText(getActivity(), "更新栏位失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpJsonTask.go(getActivity(), options);
    }
    /**
     * Shows a plain list chooser. The tapped label is written into the degree row (source 0) or
     * the education-form row (source 1), that row's status becomes "1", and the buttons are
     * recomputed.
     */
    private void showOptionDialog(List<String> options, int source) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 添加列表项
        builder.setItems(options.toArray(new String[options.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Object o = ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
                // 结束对话框
                dialog.dismiss();
                if (source == 0) {
                    degreeView.setEditGone((String) o);
                    degreeStatus = "1";
                } else if (source == 1) {
                    eduFormView.setEditGone((String) o);
                    eduFormStatus = "1";
                }
                updateButtonStates();
            }
        });
        builder.create().show();
    }
}
