/*
 * Lets an employee draft, save and submit a request to change identity data (name, ID number, ID
 * address, ID end date, nation and household-registration type) with photo attachments. onCreate
 * starts the employee query and parses any application passed in the arguments, and onCreateView
 * wires six ChangeInfoView rows, an attachment picker and the save and submit buttons. Row
 * callbacks set per-field status strings that updateSubmitState combines to enable Save, and
 * collectChanges rebuilds the shared changeFields list from the rows each time it runs. saveApply
 * posts the collected application and rebinds the server's copy; submitApply then changes the
 * application's state, choosing the status from verifyFlags. Nation and hukou lookups convert
 * stored codes to shown descriptions and back.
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ChangeInfoView;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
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
 * Serves as the ChangeInfoView.OnCallback for all six rows and tells rows apart by their label or
 * button text, so renaming a label in the layout silently detaches that row from its logic here.
 */
public class PersonInfoChangeFragment extends BaseContextFragment implements ChangeInfoView.OnCallback{
    //待提交的修改集合
    private List<PersonChangeField> changeFields;
    /**
     * Per-row status read by updateSubmitState: "0" means cleared or invalid, "1" means a usable
     * new value, and "2" means the row was opened for editing but holds no value yet. affixStatus
     * becomes "1" once the attachment group number changes. All of them are null until the first
     * event.
     */
    private String nameStatus, idNumberStatus, hukouStatus, idAddressStatus, nationStatus,affixStatus;
    /**
     * Uses the same "0"/"1"/"2" scale as the statuses above. It is package-private, so other
     * classes in the package can set it.
     */
    String idEndDateStatus;
    private TextView formNoText;
    private TextView userText;
    private ChangeInfoView nameView;
    private ChangeInfoView idNumberView;
    private ChangeInfoView hukouView;
    private ChangeInfoView idAddressView;
    ChangeInfoView idEndDateView;
    private TextView statusText;
    private TextView empNoText;
    private LinearLayout attachmentLayout;
    private Button saveButton;
    private Button submitButton;
    /**
     * Raw JSON of the application handed over in the fragment arguments. It is parsed once in
     * onCreate.
     */
    private String applyJsonStr;
    /**
     * The application being edited. It is null in create mode and is replaced by the server's copy
     * after each successful save.
     */
    private PersonalInfoApplyB personalInfoApply;
    /**
     * Snapshot of personalInfoApply's change list, rebuilt by every collectChanges call when an
     * application exists. The submit handler compares it with the current rows to demand a save
     * first.
     */
    private PersonalInfoApplyB originalApply;
    /**
     * Header and body ids of the saved application. Both are sent with a save, and the header id
     * alone is sent by submitApply; a successful save refreshes both.
     */
    private Long applyHeaderId;
    private Long applyBodyId;
    private String applyStatus;
    /**
     * The employee's current ID end date formatted by fillEmployeeInfo, or null when there is
     * none. It is the previousValue of an end-date change and the starting point of the date
     * picker.
     */
    private String idEndDateText;
    /**
     * Filled asynchronously after the query started in onCreate. fillEmployeeInfo polls until it
     * is set, and collectChanges, saveApply and the lookup callbacks dereference it.
     */
    Employee employee;
    /**
     * Created on first use and then reused; each opening moves it to the row's current date.
     */
    private CustomerDaterPickerDialog datePickerDialog;
    /**
     * Lookup rows pairing a stored code (getColumnValue) with its display text (getValueDesc).
     * They stay null until loadNations or loadHukouTypes succeed, and code-to-text mapping is
     * skipped while they are null.
     */
    private List<TableColumnDesc> nationColumnDescs;
    private List<TableColumnDesc> hukouColumnDescs;
    /**
     * Display texts in the same order as the lookup rows, used as option-dialog items. A
     * successful load appends to them.
     */
    private List<String> hukouDescList, nationDescList;
    private ChangeInfoView nationView;
    /**
     * Three slots: 0 for name and ID end date, 1 for ID number, 2 for hukou. Any slot holding "验证"
     * makes submitApply send status "V". Slots start null, which counts as no verification.
     */
    private String[] verifyFlags;
    /**
     * Gates the save request in saveApply; when false, a toast asks for input instead.
     */
    private boolean hasChanges = true;
    //是否输入合法
    private boolean inputValid = true;
    /**
     * Its adapter is the ImageFilePickerAdapter installed in onCreateView, and every cast below
     * depends on that.
     */
    private RecyclerView affixRecyclerView;

    //======证件修改查看页面相关内容=================================================
    private void showVerifiedState(){
        // Puts every row and the attachment picker into a read-only state for applications past
        // the draft stage, then shows each stored change in its row.
        nameView.cancelTiJiaoEdit();
        idNumberView.cancelTiJiaoEdit();
        idAddressView.cancelTiJiaoEdit();
        idEndDateView.cancelTiJiaoEdit();
        nationView.cancelTiJiaoEdit();
        hukouView.cancelTiJiaoEdit();
        ((ImageFilePickerAdapter)affixRecyclerView.getAdapter()).cancelEdit();
        attachmentLayout.setVisibility(View.VISIBLE);

        // Rows are matched by the change's display name in simplified or traditional characters.
        // Text rows show the stored value directly, while nation and hukou translate the stored
        // code back to its description through the lookup lists.
        List<PersonChangeField> changeFields = personalInfoApply.getChangeFields();
        for (int i = 0; i < changeFields.size(); i++) {
            if (changeFields.get(i).getChangedFieldName().equals("姓名")) {
                nameView.setcantEdit();
                nameView.setEdittwo(changeFields.get(i).getCurrentValue());
                // The name and the end date share slot 0, so either one alone is enough to mark
                // the application for verification.
                verifyFlags[0] = "验证";
            } else if (changeFields.get(i).getChangedFieldName().equals("身份证号")
                    ||changeFields.get(i).getChangedFieldName().equals("身份證號")) {
                idNumberView.setcantEdit();
                idNumberView.setEdittwo(changeFields.get(i).getCurrentValue());
                verifyFlags[1] = "验证";
            } else if (changeFields.get(i).getChangedFieldName().equals("身份证地址")
                    ||changeFields.get(i).getChangedFieldName().equals("身份證地址")) {
                idAddressView.setcantEdit();
                idAddressView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("身份证结束日期")
                    ||changeFields.get(i).getChangedFieldName().equals("身份證結束日期")) {
                idEndDateView.setcantEdit();
                idEndDateView.setEditGone(changeFields.get(i).getCurrentValue());
                verifyFlags[0] = "验证";
            } else if (changeFields.get(i).getChangedFieldName().equals("民族")) {
                nationView.setcantEdit();
                // If the nation lookup has not loaded, the row's value area stays empty because
                // there is no description to map the code to.
                if (nationColumnDescs != null && nationColumnDescs.size() > 0) {
                    for (int j = 0; j < nationColumnDescs.size(); j++) {
                        if (changeFields.get(i).getCurrentValue().equals(nationColumnDescs.get(j).getColumnValue())) {
                            nationView.setEditGone(nationColumnDescs.get(j).getValueDesc());
                        }
                    }
                }
            } else if (changeFields.get(i).getChangedFieldName().equals("户口类型")
                    ||changeFields.get(i).getChangedFieldName().equals("戶口類型")) {
                hukouView.setcantEdit();
                if (hukouColumnDescs != null && hukouColumnDescs.size() > 0) {
                    for (int j = 0; j < hukouColumnDescs.size(); j++) {
                        if (changeFields.get(i).getCurrentValue().equals(hukouColumnDescs.get(j).getColumnValue())) {
                            hukouView.setEditGone(hukouColumnDescs.get(j).getValueDesc());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Receives the photo picker result and uploads the chosen files through the adapter. Results
     * that are not RESULT_OK are ignored before anything else runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Every path in the SELECTED_PHOTOS extra becomes a File, in the same order. An empty
        // selection builds a zero-length array and skips the upload.
        if (requestCode == 233 && data != null) {
            //选择的照片路径
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            data.getStringExtra("tag");
            int photoCount = photos.size();
            File[] files = new File[photoCount];
            for (int index = 0; index < photos.size(); index++) {
                String filename = photos.get(index);
                files[index] = new File(filename);
            }
            if (photoCount > 0) {
                ((ImageFilePickerAdapter) affixRecyclerView.getAdapter()).upload(files);
            }
        }
        // Passed to the superclass only for OK results, because the early return above bypasses
        // this call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the employee query before parsing the arguments. The query completes later, which is
     * why onCreateView's fillEmployeeInfo call has to wait for the employee.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("个人身份信息修改");
        setHasOptionsMenu(false);
        // These collections must exist before any row callback or lookup callback runs, since both
        // append to them without null checks.
        changeFields = new ArrayList<>();
        hukouDescList = new ArrayList<>();
        nationDescList = new ArrayList<>();
        // Three null slots, which submitApply treats the same as "0": no verification needed.
        verifyFlags = new String[3];
        RequestType requestType = RequestType.GET;
        String reqUrl = Urls.queryPersonalInfo.getValue();
        String token = AppUtil2.getToken(getActivity());

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "信息正在加载中", true, requestType, reqUrl, token, new EmployeeLoadCallback2(this));
        HttpJsonTask.launch(getActivity(),options);
        applyJsonStr = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.PersonInfosOneFragment.PersonalInfoApplyBstr");
        // When no application string is passed, parsing yields null, the fragment stays in create
        // mode, and the status and id fields remain null.
        personalInfoApply = JSON.parseObject(applyJsonStr, PersonalInfoApplyB.class);
        if (personalInfoApply != null) {

            String applyFormNo = personalInfoApply.getPersonalInfoFormNo();
            applyStatus = personalInfoApply.getPersonalInfoApplStatus();
            applyHeaderId = personalInfoApply.getPersonalInfoApplyHId();
            applyBodyId = personalInfoApply.getPersonalInfoApplyBId();
        }
    }

    /**
     * Binds the views, configures the attachment adapter and both buttons, sets the button state
     * from the application status, and then waits for the employee data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root =  inflater.inflate(R.layout.fragment_infos_one, container, false);

        formNoText = (TextView)root.findViewById(R.id.detail_danhao);
        userText = (TextView)root.findViewById(R.id.detail_yonghu);
        nameView = (ChangeInfoView)root.findViewById(R.id.info_name_list);
        idNumberView = (ChangeInfoView)root.findViewById(R.id.info_shenfenz_list);
        idAddressView = (ChangeInfoView)root.findViewById(R.id.info_shenfenaddress_list);
        idEndDateView= (ChangeInfoView)root.findViewById(R.id.info_date_list);

        nationView= (ChangeInfoView)root.findViewById(R.id.info_minzu_list);
        hukouView= (ChangeInfoView)root.findViewById(R.id.info_hukou_list);
        statusText = (TextView)root.findViewById(R.id.detail_type);
        empNoText = (TextView)root.findViewById(R.id.detail_gonghao);
        attachmentLayout = (LinearLayout)root.findViewById(R.id.fujian);

        saveButton = (Button)(root.findViewById(R.id.save_btn));
        submitButton = (Button)(root.findViewById(R.id.detail_qianshou));
        affixRecyclerView = root.findViewById(R.id.upload_image);

        // Horizontal with reverse layout, so the newest attachment appears on the right-hand end
        // of the strip.
        affixRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,true));
        affixRecyclerView.setHasFixedSize(false);
        FragmentActivity context = getActivity();
        ArrayList<FileBean> fileBeans = new ArrayList<>();
        // The adapter gets its upload, query and delete endpoints plus grouping and picker options
        // here. setEdit leaves it accepting new photos until a later state change locks it.
        ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(this,context,fileBeans);
        adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        adapter.setDir("baseinfo");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setPickerMode("photo");
        adapter.setEdit();
        // A changed attachment group number is the only place affixStatus becomes "1", and in
        // create mode Save cannot be enabled without it.
        adapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
            @Override
            public void onAffixNoChanged() {
                affixStatus = "1";
                updateSubmitState();
            }
        });
        affixRecyclerView.setAdapter(adapter);

        // Save proceeds only when at least one row value is not the empty string. Otherwise a
        // prompt asks for input.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!"".equals(nameView.getEdittwo())||!"".equals(idNumberView.getEdittwo())
                      ||!"".equals(idAddressView.getEdittwo())||!"".equals(idEndDateView.getEditGone())
                        ||!"".equals(nationView.getEditGone())||!"".equals(hukouView.getEditGone())){
                    // isValid() returning true is the case treated as missing photos: the prompt
                    // asks for uploads and saving stops.
                    if (((ImageFilePickerAdapter)affixRecyclerView.getAdapter()).isValid()){
                        new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("          请您先上传相关证件的图片！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                        return;
                    }
                    // Disabled before the request to block repeat taps. saveApply's failure paths
                    // and dialogs turn it back on.
                    saveButton.setEnabled(false);
                    saveApply();
                }else {
                    new CustomDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("          请输入修改信息！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collectChanges also rebuilds originalApply from the saved application. If the
                // rows differ from that snapshot the user must save first, because submitApply
                // only sends the header id and not the rows.
                PersonalInfoApplyB currentModifyApply = collectChanges();
                if (inputValid) {
                    if (!isSameChanges(originalApply, currentModifyApply)) {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("          请保存后再提交！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // Uses the same photo check as Save, so an application cannot be submitted
                        // without its attachments.
                        if (((ImageFilePickerAdapter)affixRecyclerView.getAdapter()).isValid()){
                            new CustomDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setMessage("          请您先上传相关证件的图片！")
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                            return;
                        }
                        submitApply();
                    }
                } else {
                    // If showing the prompt from this fragment's activity throws, the same prompt
                    // is shown on MainActivity.instance instead.
                    try {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("          请输入修改内容！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveButton.setEnabled(true);
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    } catch (Exception e) {
                        new CustomDialog.Builder(MainActivity.instance)
                                .setTitle("提示")
                                .setMessage("          请输入修改内容！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveButton.setEnabled(true);
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            }
        });
        // One listener for all rows; the callbacks below branch on the row's label text.
        nameView.setOnCallbackListener(this);
        idNumberView.setOnCallbackListener(this);
        idAddressView.setOnCallbackListener(this);
        idEndDateView.setOnCallbackListener(this);
        nationView.setOnCallbackListener(this);
        hukouView.setOnCallbackListener(this);

        // Status "0" or "X" allows submitting only; every other status, including none, disables
        // both buttons. Save is enabled later by updateSubmitState. The non-short-circuit | gives
        // the same result as || here.
        if ("0".equals(applyStatus) | "X".equals(applyStatus)) {
            saveButton.setEnabled(false);
            submitButton.setEnabled(true);
        } else if ("1".equals(applyStatus) | "V".equals(applyStatus)| "4".equals(applyStatus)| "3".equals(applyStatus)) {
            saveButton.setEnabled(false);
            submitButton.setEnabled(false);
        } else {
            saveButton.setEnabled(false);
            submitButton.setEnabled(false);
        }
        // Returns immediately if the employee has not arrived and retries on a timer, so the view
        // is returned without waiting.
        fillEmployeeInfo();
        return root;
    }


    /**
     * The base-class view hooks are left empty because onCreateView builds and wires everything
     * directly.
     */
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

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onEditTextClickListener(ChangeInfoView infoView) {

    }

    /**
     * Handles taps on the picker-style value area. The end-date row opens a date picker, while
     * hukou and nation open lists of their loaded descriptions.
     */
    @Override
    public void onEditTextGoneClickListener(ChangeInfoView infoView) {
        if (JsonHelper.labelEquals(infoView.getTextone(),"身份证结束日期:")) {

            String editGoneNowDate = idEndDateText;
            // Returns early when the fragment is no longer attached, because the dialogs below
            // need an activity.
            if (getActivity() == null) return;
            Calendar calendar = Calendar.getInstance();
            // Starts from today. If idEndDateText is present and parses in the year-month-day
            // pattern, the picker opens on that date instead; a parse failure is only logged and
            // today is kept.
            if (editGoneNowDate != null) {
                SimpleDateFormat datePickerDialogSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                try {
                    calendar.setTime(datePickerDialogSimpleDateFormat.parse(editGoneNowDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Calendar.MONTH is zero-based, as DatePicker expects. For example, 5 March 2030
            // becomes updateDate(2030, 2, 5).
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // The 1970-01-01 constructor date is only a placeholder, since updateDate below always
            // moves the picker before it is shown.
            if (datePickerDialog == null) {
                datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new DatePickerListener(this), 1970, 0, 1);
            }
            /*设置当前显示的日期*/
            datePickerDialog.getDatePicker().updateDate(year, month, day);
            datePickerDialog.show();
        } else if (JsonHelper.labelEquals(infoView.getTextone(),"户口类型:")) {
            // The "1" and "2" tags tell showOptionDialog whether to update hukouStatus or
            // nationStatus after a choice.
            showOptionDialog(hukouView, hukouDescList.toArray(new String[]{}),"1");
        } else if (JsonHelper.labelEquals(infoView.getTextone(),"民族:")) {
            showOptionDialog(nationView, nationDescList.toArray(new String[]{}),"2");
        }
    }

    /**
     * Re-evaluates a text row's status on each keystroke and refreshes Save.
     */
    @Override
    public void onTextChangedListener(ChangeInfoView infoView, CharSequence charSequence) {
        if (JsonHelper.labelEquals(infoView.getTextone(),"姓名:")) {
            if (charSequence != null && !"".equals(charSequence)) {
                nameStatus = "1";
                updateSubmitState();
            } else {
                nameStatus = "0";
                updateSubmitState();
            }
        } else if (JsonHelper.labelEquals(infoView.getTextone(),"身份证号:")) {
            // Tests the row's full text rather than the charSequence, and matches requires the
            // entire string to fit: 15 digits, 18 digits, or 17 digits followed by a digit or X/x.
            // For example, 17 digits plus "X" gives status "1" and hides the hint, while "12345"
            // gives "0" and shows it.
            if (infoView.getEdittwo().matches( "(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))")) {
                idNumberStatus = "1";
                updateSubmitState();
                infoView.getYanTextView().setVisibility(View.GONE);
            } else {
                infoView.getYanTextView().setVisibility(View.VISIBLE);
                idNumberStatus = "0";
                updateSubmitState();
            }
        } else if (JsonHelper.labelEquals(infoView.getTextone(),"身份证地址:")) {
            // An address only has to be non-empty. The hint view is shown while it is empty.
            if (charSequence != null && !"".equals(charSequence)) {
                idAddressStatus = "1";
                infoView.getYanTextView().setVisibility(View.GONE);
                updateSubmitState();
            } else {
                infoView.getYanTextView().setVisibility(View.VISIBLE);
                idAddressStatus = "0";
                updateSubmitState();
            }
        }
    }

    /**
     * The row button toggles between "修改" and "取消". Opening a row sets its status to "2", which
     * keeps Save disabled until a value arrives. Cancelling clears the value and sets "0".
     */
    @Override
    public void onUpdateClickListener(ChangeInfoView infoView) {
        if (JsonHelper.buttonTextEquals(infoView.getButtonText(),"修改")){
            infoView.changeButtonText();
            ((ImageFilePickerAdapter)affixRecyclerView.getAdapter()).setEdit();
            attachmentLayout.setVisibility(View.VISIBLE);
            // The end-date label is compared with plain equals on its string, unlike the other
            // rows, which go through JsonHelper.labelEquals.
            if ("身份证结束日期:".equals(infoView.getTextone().toString())) {

                idEndDateStatus = "2";
                updateSubmitState();
            } else if (JsonHelper.labelEquals(infoView.getTextone(),"户口类型:")) {
                hukouStatus = "2";
                updateSubmitState();
            } else if (JsonHelper.labelEquals(infoView.getTextone(),"民族:")) {

                nationStatus = "2";
                updateSubmitState();
            } else if (JsonHelper.labelEquals(infoView.getTextone(),"身份证地址:")) {
                idAddressStatus = "2";
                updateSubmitState();

            } else if (JsonHelper.labelEquals(infoView.getTextone(),"姓名:")) {
                nameStatus = "2";
                updateSubmitState();

            } else if (JsonHelper.labelEquals(infoView.getTextone(),"身份证号:")) {
                idNumberStatus = "2";
                updateSubmitState();
            }

        }else if (JsonHelper.buttonTextEquals(infoView.getButtonText(),"取消")){

             // Text rows also reset their error marker on cancel, while picker rows only clear the
             // shown value.
             infoView.changeButtonText();
            if ("身份证结束日期:".equals(infoView.getTextone().toString())) {
                infoView.setEditGone("");
                idEndDateStatus = "0";
                updateSubmitState();
            } else if (JsonHelper.labelEquals(infoView.getTextone(),"户口类型:")) {
                infoView.setEditGone("");
                hukouStatus = "0";
                updateSubmitState();
            } else if (JsonHelper.labelEquals(infoView.getTextone(),"民族:")) {
                infoView.setEditGone("");
                nationStatus = "0";
                updateSubmitState();
            } else if (JsonHelper.labelEquals(infoView.getTextone(),"身份证地址:")) {
                idAddressStatus = "0";
                infoView.setEdittwo("");
                infoView.setCuoGone();
                updateSubmitState();

            } else if (JsonHelper.labelEquals(infoView.getTextone(),"姓名:")) {
                nameStatus = "0";
                infoView.setEdittwo("");
                infoView.setCuoGone();
                updateSubmitState();
            } else if (JsonHelper.labelEquals(infoView.getTextone(),"身份证号:")) {
                idNumberStatus = "0";
                infoView.setEdittwo("");
                infoView.setCuoGone();
                updateSubmitState();
            }
        }
    }

    /**
     * Fills the header from personalInfoApply and reopens, with its stored value, each row that
     * appears in the application. It is called after the lookups load and again after each
     * successful save.
     */
    private void bindChangeFields() {
        formNoText.setText(personalInfoApply.getPersonalInfoFormNo() == null ? "" : personalInfoApply.getPersonalInfoFormNo());
        userText.setText(personalInfoApply.getCreater() + "-" + personalInfoApply.getCreaterName());

        // Maps the status code to its label. An unknown or null status leaves the label unchanged,
        // and a rejection appends the stored reason in parentheses.
        if (("0").equals(applyStatus)){
            statusText.setText("开立");
        }else if (("1").equals(applyStatus)){
            statusText.setText("确认");
        }else if (("V").equals(applyStatus)){
            statusText.setText("待验证");
        }else if (("4").equals(applyStatus)){
            statusText.setText("结案");
        }else if (("3").equals(applyStatus)){
            statusText.setText("已接单");
        }else if (("X").equals(applyStatus)){
            if(personalInfoApply.getRejectReason() != null){
                statusText.setText(JsonHelper.newBuilder("驳回 (").append(personalInfoApply.getRejectReason()).append(")").toString());
            }else{
                statusText.setText("驳回");
            }
        }

        // A run of spaces stands in for a missing employee number so the text view keeps its
        // width.
        empNoText.setText(personalInfoApply.getEmpNo() == null ? "         " : personalInfoApply.getEmpNo());

        // Every row is reset first, so rows missing from the application show no stale edit. The
        // loop below then reopens only the rows named by stored changes.
        nameView.cancelEdit();
        idNumberView.cancelEdit();
        idAddressView.cancelEdit();
        idEndDateView.cancelEdit();
        nationView.cancelEdit();
        hukouView.cancelEdit();
        ((ImageFilePickerAdapter)affixRecyclerView.getAdapter()).setEdit();
        attachmentLayout.setVisibility(View.VISIBLE);

        List<PersonChangeField> changeFields = personalInfoApply.getChangeFields();
        for (int i = 0; i < changeFields.size(); i++) {
            if (changeFields.get(i).getChangedFieldName().equals("姓名")) {
                nameView.setEdit();
                nameView.setEdittwo(changeFields.get(i).getCurrentValue());
                verifyFlags[0] = "验证";
            } else if (changeFields.get(i).getChangedFieldName().equals("身份证号")
                    ||changeFields.get(i).getChangedFieldName().equals("身份證號")) {
                idNumberView.setEdit();
                idNumberView.setEdittwo(changeFields.get(i).getCurrentValue());
                verifyFlags[1] = "验证";
            } else if (changeFields.get(i).getChangedFieldName().equals("身份证地址")
                    ||changeFields.get(i).getChangedFieldName().equals("身份證地址")) {
                idAddressView.setEdit();
                idAddressView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("身份证结束日期")
                    ||changeFields.get(i).getChangedFieldName().equals("身份證結束日期")) {
                idEndDateView.setEdit();
                idEndDateView.setEditGone(changeFields.get(i).getCurrentValue());
                verifyFlags[0] = "验证";
            } else if (changeFields.get(i).getChangedFieldName().equals("民族")) {
                nationView.setEdit();
                if (nationColumnDescs != null && nationColumnDescs.size() > 0) {
                    for (int j = 0; j < nationColumnDescs.size(); j++) {
                        if (changeFields.get(i).getCurrentValue().equals(nationColumnDescs.get(j).getColumnValue())) {
                            nationView.setEditGone(nationColumnDescs.get(j).getValueDesc());
                        }
                    }
                }
            } else if (changeFields.get(i).getChangedFieldName().equals("户口类型")
                    ||changeFields.get(i).getChangedFieldName().equals("戶口類型")) {
                hukouView.setEdit();
                if (hukouColumnDescs != null && hukouColumnDescs.size() > 0) {
                    for (int j = 0; j < hukouColumnDescs.size(); j++) {
                        if (changeFields.get(i).getCurrentValue().equals(hukouColumnDescs.get(j).getColumnValue())) {
                            hukouView.setEditGone(hukouColumnDescs.get(j).getValueDesc());
                        }
                    }
                }
            }
        }
        // Pointing the adapter at the stored group number lets it show the attachments already
        // saved.
        String affixNo = personalInfoApply.getAffixGroupNo();
        if (affixNo!=null){
            ((ImageFilePickerAdapter)affixRecyclerView.getAdapter()).setAffixNo(affixNo);
        }
    }

    /**
     * Recomputes whether Save is enabled. Because it calls collectChanges, each status change also
     * rebuilds changeFields, verifyFlags and originalApply.
     */
    final void updateSubmitState() {

        if (personalInfoApply != null) {
            // With an existing application, Save stays off while the rows match it, and also while
            // any row is open and empty ("2").
            if (isSameChanges(personalInfoApply, collectChanges())) {
                saveButton.setEnabled(false);
            } else {
                if("2".equals(idNumberStatus)||"2".equals(hukouStatus)||
                        "2".equals(nameStatus)||"2".equals(nationStatus)||"2".equals(idAddressStatus)||"2".equals(idEndDateStatus)){
                    saveButton.setEnabled(false);
                }else {
                    saveButton.setEnabled(true);
                }
            }
        }else{
            // In create mode every condition must hold: at least one "1", no "2", and a changed
            // attachment group. For example, a typed name ("1"), an opened but empty ID row ("2")
            // and uploaded photos still give a disabled button.
            if (("1".equals(idNumberStatus) | "1".equals(hukouStatus) | "1".equals(idAddressStatus) | "1".equals(idEndDateStatus) | "1".equals(nameStatus) | "1".equals(nationStatus)) && !("2".equals(idNumberStatus)||"2".equals(hukouStatus)||
                    "2".equals(nameStatus)||"2".equals(nationStatus)||"2".equals(idAddressStatus)||"2".equals(idEndDateStatus))&&"1".equals(affixStatus)) {
                saveButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
            }
        }
    }

    /**
     * Walks the six rows in a fixed order. A row whose button reads "取消" is open: a non-empty
     * value replaces that field's entry in changeFields, while an empty value clears inputValid. A
     * row reading "修改" is closed and its entry is removed. The changeFields list itself is passed
     * to the result.
     */
    public PersonalInfoApplyB collectChanges() {
        String edittext;
        inputValid = true;
        PersonalInfoApplyB applyB = new PersonalInfoApplyB();
        if (JsonHelper.buttonTextEquals(nameView.getButtonText(),"取消")) {
            edittext = nameView.getEdittwo();
            if (edittext != null && !"".equals(edittext)) {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("EMP_NAME");
                changeField.setChangedFieldName("姓名");
                changeField.setCurrentValue(nameView.getEdittwo());
                changeField.setPreviousValue(employee.getEmpName() == null ? "" : employee.getEmpName());
                // Removing any earlier entry with the same field code before adding keeps at most
                // one entry per code across repeated calls.
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("EMP_NAME".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);

                verifyFlags[0] = "验证";
            } else {
                inputValid = false;
            }
        }else if(JsonHelper.buttonTextEquals(nameView.getButtonText(),"修改")){
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("EMP_NAME".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
            // Resets slot 0 when the name row is closed. The end-date block below runs later and
            // may set the slot again, so an end-date change still counts.
            verifyFlags[0] = "0";

        }
        if (JsonHelper.buttonTextEquals(idNumberView.getButtonText(),"取消")) {
            edittext = idNumberView.getEdittwo();
            if (edittext != null && !"".equals(edittext)) {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("ID_NUMBER");
                changeField.setChangedFieldName("身份证号");
                changeField.setCurrentValue(idNumberView.getEdittwo());
                changeField.setPreviousValue(employee.getIdNumber() == null ? "" : employee.getIdNumber());
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("ID_NUMBER".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
                verifyFlags[1] = "验证";
            } else {
                inputValid = false;
            }
        }else if (JsonHelper.buttonTextEquals(idNumberView.getButtonText(),"修改")){
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("ID_NUMBER".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                        // A withdrawn ID-number change leaves slot 1 as it was.
                        hasChanges = true;
                    }
                }
            }
        }

        if (JsonHelper.buttonTextEquals(idAddressView.getButtonText(),"取消")) {
            edittext = idAddressView.getEdittwo();
            if (edittext != null && !"".equals(edittext)) {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("ID_CARD_ADDRESS");
                changeField.setChangedFieldName("身份证地址");
                changeField.setCurrentValue(idAddressView.getEdittwo());
                changeField.setPreviousValue(employee.getIdCardAddress() == null ? "" : employee.getIdCardAddress());

                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("ID_CARD_ADDRESS".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
            } else {
                inputValid = false;
            }
        }else if(JsonHelper.buttonTextEquals(idAddressView.getButtonText(),"修改")){
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("ID_CARD_ADDRESS".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }

        if (JsonHelper.buttonTextEquals(idEndDateView.getButtonText(),"取消")) {
            edittext = idEndDateView.getEditGone();
            if (edittext != null && !"".equals(edittext)) {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("ID_CARD_ENDDATE");
                changeField.setChangedFieldName("身份证结束日期");
                changeField.setCurrentValue(idEndDateView.getEditGone());
                // The previous value is the employee's original end date as shown on the screen.
                changeField.setPreviousValue(idEndDateText == null ? "" : idEndDateText);
                // The end date is stored as the row shows it, with no conversion, and its previous
                // value comes from idEndDateText rather than the employee object.
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("ID_CARD_ENDDATE".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
                // Like the loaded application, an end-date change needs verification (slot 0).
                verifyFlags[0] = "验证";
            } else {
                inputValid = false;
            }
        }else if(JsonHelper.buttonTextEquals(idEndDateView.getButtonText(),"修改")){
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("ID_CARD_ENDDATE".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }
        if (JsonHelper.buttonTextEquals(nationView.getButtonText(),"取消")) {
            edittext = nationView.getEditGone();
            if (edittext != null && !"".equals(edittext)) {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("NATION");
                changeField.setChangedFieldName("民族");
                // Nation is sent as its code, found by matching the shown description. If no
                // description matches or the lookup has not loaded, the current value is left
                // unset.
                if (nationColumnDescs != null && nationColumnDescs.size() > 0) {
                    for (int i = 0; i < nationColumnDescs.size(); i++) {
                        if (nationView.getEditGone().equals(nationColumnDescs.get(i).getValueDesc())) {
                            changeField.setCurrentValue(nationColumnDescs.get(i).getColumnValue());
                        }
                    }
                }

                changeField.setPreviousValue(employee.getNation() == null ? "" : employee.getNation());
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("NATION".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
            } else {
                inputValid = false;
            }
        }else if (JsonHelper.buttonTextEquals(nationView.getButtonText(),"修改")){
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("NATION".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }

        if (JsonHelper.buttonTextEquals(hukouView.getButtonText(),"取消")) {
            edittext = hukouView.getEditGone();
            if (edittext != null && !"".equals(edittext)) {
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("REGISTRATION_TYPE");
                changeField.setChangedFieldName("户口类型");
                if (hukouColumnDescs != null && hukouColumnDescs.size() > 0) {
                    for (int i = 0; i < hukouColumnDescs.size(); i++) {
                        if (hukouView.getEditGone().equals(hukouColumnDescs.get(i).getValueDesc())) {
                            changeField.setCurrentValue(hukouColumnDescs.get(i).getColumnValue());
                        }
                    }
                }

                // Hukou uses the same description-to-code lookup as nation, and its change also
                // sets verification slot 2.
                changeField.setPreviousValue(employee.getRegistrationType() != null ? employee.getRegistrationType() : "");
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("REGISTRATION_TYPE".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(changeField);
                verifyFlags[2] = "验证";
            } else {
                inputValid = false;
            }
        }else if(JsonHelper.buttonTextEquals(hukouView.getButtonText(),"修改")){
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("REGISTRATION_TYPE".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
            // Closing the hukou row withdraws its need for verification.
            verifyFlags[2] = "0";

        }

        // The snapshot copies the saved change list into a new list, so later adds and removes on
        // changeFields do not alter it. In create mode the snapshot is not rebuilt.
        if (personalInfoApply != null) {

            originalApply = new PersonalInfoApplyB();
            List<PersonChangeField> originalChanges = personalInfoApply.getChangeFields();
            ArrayList<PersonChangeField> copyChanges = new ArrayList<>();
            copyChanges.addAll(originalChanges);
            originalApply.setChangeFields(copyChanges);
            // The ids and form number carry over, so saving an existing application targets the
            // same record.
            applyB.setPersonalInfoApplyBId(applyBodyId);
            applyB.setPersonalInfoApplyHId(applyHeaderId);
            applyB.setPersonalInfoFormNo(personalInfoApply.getPersonalInfoFormNo());
            applyB.setChangeFields(changeFields);
        } else {
            applyB.setChangeFields(changeFields);
        }

        applyB.setEmpNo(employee.getEmpNo());
        applyB.setApplyType("A");
        // The attachment group number is read from the adapter on each call, so newly uploaded
        // photos are included.
        String affixNo = ((ImageFilePickerAdapter) affixRecyclerView.getAdapter()).getAffixNo();
        applyB.setAffixGroupNo(affixNo);

        return applyB;
    }

    /**
     * Shows the employee's current values as each row's reference text. Until the employee arrives
     * it re-posts itself every 100 ms on the calling thread's looper.
     */
    public void fillEmployeeInfo() {

        // 员工信息尚未加载完成时，稍后重试
        if (employee == null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    fillEmployeeInfo();
                }
            }, 100);
            return;
        }

        String name = employee.getEmpName();
        String empNo = employee.getEmpNo();
        String idNumber = employee.getIdNumber();
        String address = employee.getIdCardAddress();
        Date enddate = employee.getIdCardEnddate();
        // The pattern keeps a trailing space; for example, 5 March 2030 becomes "2030/03/05 ". A
        // null date gives null and an empty reference.
        idEndDateText = enddate == null ? null : new SimpleDateFormat("yyyy/MM/dd ", Locale.CHINA).format(enddate);

        userText.setText(empNo + " - " + name);

        empNoText.setText(empNo);
        nameView.setTexttwo(name);
        idNumberView.setTexttwo(idNumber);
        idAddressView.setTexttwo(address);
        idEndDateView.setTexttwo(idEndDateText);

    }

    /**
     * Loads hukou descriptions, shows the employee's current type, and then binds the passed
     * application either way, because bindChangeFields needs both lookup lists to turn codes into
     * text.
     */
    public void loadHukouTypes() {

        HashMap param = JsonHelper.mapOf("tableName","PD_EMPLOYEE","columnName","REGISTRATION_TYPE");
        String token = AppUtil2.getToken(getActivity());

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "户口类别加载中", true, RequestType.POST, Urls.queryColumnDesc.getValue(), param, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {

                // The response must carry a "types" array, which is read with Gson and a date
                // pattern for any date fields. A missing array skips the lookup but still binds
                // the application below.
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(msg);
                    Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                    JSON typesJsonArray = jsonObject.getJSONArray("types");
                    if (typesJsonArray != null) {
                        hukouColumnDescs = gson.fromJson(typesJsonArray.toJSONString(), new TypeToken<List<TableColumnDesc>>(){}.getType());
                        for (int i = 0; i < hukouColumnDescs.size(); i++){
                            hukouDescList.add(hukouColumnDescs.get(i).getValueDesc());
                        }
                        // With a registration type set, the row shows its matching description, or
                        // nothing when no code matches. Without one, the row gets null.
                        if (employee.getRegistrationType() != null){
                            if (hukouColumnDescs != null && hukouColumnDescs.size() > 0) {
                                for (int j = 0; j < hukouColumnDescs.size(); j++) {
                                    if (employee.getRegistrationType().equals(hukouColumnDescs.get(j).getColumnValue())) {
                                        hukouView.setTexttwo(hukouColumnDescs.get(j).getValueDesc());
                                    }
                                }
                            }
                        }else {
                            hukouView.setTexttwo(employee.getRegistrationType());
                        }
                    }
                    // Statuses 1, 4, 3 and V are beyond editing, so both buttons are hidden and
                    // showVerifiedState locks the rows.
                    if (personalInfoApply != null) {

                        bindChangeFields();
                        if ("1".equals(personalInfoApply.getPersonalInfoApplStatus()) | "4".equals(personalInfoApply.getPersonalInfoApplStatus()) | "3".equals(personalInfoApply.getPersonalInfoApplStatus())| "V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
                            saveButton.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            showVerifiedState();
                        }
                    }
                } else {
                    // On failure the application is still bound, with no hukou lookup, so stored
                    // hukou codes show no description.
                    if (personalInfoApply != null) {
                        bindChangeFields();
                        if ("1".equals(personalInfoApply.getPersonalInfoApplStatus()) | "4".equals(personalInfoApply.getPersonalInfoApplStatus()) | "3".equals(personalInfoApply.getPersonalInfoApplStatus())| "V".equals(personalInfoApply.getPersonalInfoApplStatus())) {
                            saveButton.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            showVerifiedState();
                        }

                    }
                    Toast.makeText(getActivity(), "户口类别无法获得", Toast.LENGTH_SHORT)
                            .show();

                }

            }

        });

        HttpJsonTask.launch(getActivity(),options);

    }

    /**
     * Loads nation descriptions and the employee's current nation. Its callback starts
     * loadHukouTypes on success and on failure, so the two lookups and the final binding run in
     * that order.
     */
    public void loadNations() {

        String url = Urls.queryColumnDesc.getValue();
        String commCodeType = "HR_PERSON_CHANGE_FIELD";
        String fieldName = "NATION";
        HashMap param = JsonHelper.mapOf("tableName",commCodeType,"columnName",fieldName);
        String token = AppUtil2.getToken(getActivity());

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "民族加载中", true, RequestType.POST, url, param, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                // The hukou request is launched before this response is parsed, and the nation
                // list is filled in the same callback.
                if (success) {
                    loadHukouTypes();
                    JSONObject jsonObject = JSON.parseObject(msg);
                    Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                    JSON typesJsonArray = jsonObject.getJSONArray("types");
                    if (typesJsonArray != null) {
                        nationColumnDescs = gson.fromJson(typesJsonArray.toJSONString(), new TypeToken<List<TableColumnDesc>>(){}.getType());
                        for (int i = 0; i < nationColumnDescs.size(); i++){
                            nationDescList.add(nationColumnDescs.get(i).getValueDesc());
                        }

                        if (employee.getNation() != null){
                            if (nationColumnDescs != null && nationColumnDescs.size() > 0) {
                                if (nationColumnDescs != null && nationColumnDescs.size() > 0) {
                                    for (int j = 0; j < nationColumnDescs.size(); j++) {
                                        if (employee.getNation().equals(nationColumnDescs.get(j).getColumnValue())) {
                                            nationView.setTexttwo(nationColumnDescs.get(j).getValueDesc());
                                        }
                                    }
                                }
                            }
                        }else {
                            nationView.setTexttwo(employee.getNation());
                        }
                    }

                } else {
                    // The hukou load and application binding still proceed after the nation lookup
                    // fails, so the screen is never left unbound.
                    loadHukouTypes();
                    Toast.makeText(getActivity(), "民族类别无法获得", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        HttpJsonTask.launch(getActivity(),options);
    }

    /**
     * Collects the rows and posts them as a save. An invalid input shows a prompt, and an
     * unchanged existing application is refused. Each prompt's OK button re-enables Save, which
     * the click handler disabled.
     */
    public void saveApply() {

        String url = Urls.savePersonalApplys.getValue();
        String token = AppUtil2.getToken(getActivity());
        Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        PersonalInfoApplyB personalInfoApplyB;
        personalInfoApplyB = collectChanges();
        if (inputValid) {
            // originalApply is non-null once an application exists, and only then is the
            // comparison against the saved copy made. In create mode the request goes out
            // directly.
            if (originalApply != null) {
                if (isSameChanges(originalApply, personalInfoApplyB)) {
                    new CustomDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("          请修改信息后再保存！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveButton.setEnabled(true);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();

                } else {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("deptNo",employee.getDeptNo());
                    param.put("empNo",employee.getEmpNo());
                    JSONObject jsonObject = new JSONObject();
                    // Serialized with Gson so dates follow its pattern, then reparsed with
                    // fastjson so it nests as an object under "personApplyB". Employee department
                    // and number travel separately as parameters.
                    jsonObject.put("personApplyB", JSON.parse(gson.toJsonTree(personalInfoApplyB).getAsJsonObject().toString()));
                    if (hasChanges){

                        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, param, jsonObject, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                                if (success) {
                                    JSONObject jsonObject = JSON.parseObject(msg);
                                    String applyJsonStr = jsonObject.getString("personApplyB");
                                    // The server's copy replaces the local one and is rebound, so
                                    // the next comparison and submit use the saved ids and values.
                                    personalInfoApply = JSON.parseObject(applyJsonStr, PersonalInfoApplyB.class);
                                    bindChangeFields();
                                    applyHeaderId = personalInfoApply.getPersonalInfoApplyHId();
                                    applyBodyId = personalInfoApply.getPersonalInfoApplyBId();

                                    statusText.setText("开立");
                                    Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                                    saveButton.setEnabled(false);
                                    submitButton.setEnabled(true);
                                    // Marks the hosting activity's result as OK so the caller
                                    // knows the data changed.
                                    getActivity().setResult(Activity.RESULT_OK);
                                } else {
                                    saveButton.setEnabled(true);
                                }
                            }
                        });

                        HttpJsonTask.launch(getActivity(), options);
                    }else {
                        saveButton.setEnabled(true);
                        Toast.makeText(getActivity(), "请输入修改信息！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Create-mode save, identical to the branch above except that there is no
                // comparison against a saved copy.
                HashMap<String, Object> param = new HashMap<>();
                param.put("deptNo",employee.getDeptNo());
                param.put("empNo",employee.getEmpNo());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("personApplyB",JSON.parse(gson.toJsonTree(personalInfoApplyB).getAsJsonObject().toString()));
                if (hasChanges){
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, param, jsonObject, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                            if (success) {
                                JSONObject jsonObject = JSON.parseObject(msg);
                                String applyJsonStr = jsonObject.getString("personApplyB");
                                personalInfoApply = JSON.parseObject(applyJsonStr, PersonalInfoApplyB.class);
                                bindChangeFields();
                                applyHeaderId = personalInfoApply.getPersonalInfoApplyHId();
                                applyBodyId = personalInfoApply.getPersonalInfoApplyBId();

                                statusText.setText("开立");
                                Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                                saveButton.setEnabled(false);
                                submitButton.setEnabled(true);
                                getActivity().setResult(Activity.RESULT_OK);
                            } else {
                                saveButton.setEnabled(true);
                            }
                        }
                    });

                    HttpJsonTask.launch(getActivity(), options);
                }else {
                    saveButton.setEnabled(true);
                    Toast.makeText(getActivity(), "请输入修改信息！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            new CustomDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("          请输入修改信息！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveButton.setEnabled(true);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    //修改提交
    public void submitApply() {

        // Sends only the header id and a target status, so the rows must already be saved; the
        // submit handler enforces this.
        RequestType requestType = RequestType.GET;
        String reqUrl = Urls.updateInfoEditApplyState.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String,Object> param = new HashMap<>();
        param.put("personalInfoApplyHId", applyHeaderId);
        // Status "1" is sent only when no verifyFlags slot holds "验证". The "0" that
        // collectChanges stores when a name or hukou edit is withdrawn counts as no verification,
        // so the status becomes "V" only when a slot holds "验证".
        if (!"验证".equals(verifyFlags[0]) && !"验证".equals(verifyFlags[1]) && !"验证".equals(verifyFlags[2])) {
            param.put("status", "1");
        } else {
            param.put("status", "V");
        }

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交中", true, requestType, reqUrl, param, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                // Locks the screen on success. The success dialog appears only when the response
                // has a non-empty "msg", and its OK finishes the activity.
                if (success) {

                    // This uses the same test as the request, so the label shown matches the
                    // status that was sent.
                    if (!"验证".equals(verifyFlags[0]) && !"验证".equals(verifyFlags[1]) && !"验证".equals(verifyFlags[2])) {
                        statusText.setText("确认");
                    } else {
                        statusText.setText("待接单");
                    }

                    JSONObject jsonObject = JSON.parseObject(msg);
                    String message = jsonObject.getString("msg");
                    if (message != null && !"".equals(message)) {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("成功")
                                .setMessage("        " + message)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                })
                                .create()
                                .show();
                    }

                    // Uses the in-memory personalInfoApply, so the rows keep the values of the
                    // last save.
                    showVerifiedState();
                    affixRecyclerView.setEnabled(false);
                    submitButton.setEnabled(false);
                    saveButton.setEnabled(false);

                } else {
                    // On failure nothing is locked and the buttons keep their state, so the user
                    // can try again.
                    Toast.makeText(getActivity(), "提交失败，请重试！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        HttpJsonTask.launch(getActivity(),options);
    }

    //比较两个申请中修改项的当前值是否一致
    public boolean isSameChanges(PersonalInfoApplyB source,
                                 PersonalInfoApplyB destination){

        // Returns true when either list is empty. Otherwise the sizes must match and the number of
        // (i, j) pairs with equal non-empty current values must equal the source size. For
        // example, [A,B] against [B,A] gives 2 and is the same, and [A,B] against [A,C] gives 1
        // and differs. Field codes are not compared.
        if ((source.getChangeFields().size()>0) && (destination.getChangeFields().size() > 0)){

            if (source.getChangeFields().size() != destination.getChangeFields().size()) {
                return false;
            }

            int matchedCount = 0;
            for (int i = 0; i < source.getChangeFields().size(); i++){
                for (int j = 0; j < destination.getChangeFields().size(); j++){
                    if (!"".equals(source.getChangeFields().get(i).getCurrentValue()) && !"".equals(destination.getChangeFields().get(j).getCurrentValue())){
                        if(source.getChangeFields().get(i).getCurrentValue().equals(destination.getChangeFields().get(j).getCurrentValue())){
                            matchedCount++;
                        }
                    }
                }
            }

            if (matchedCount != source.getChangeFields().size()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Shows the options as a plain list. The chosen description becomes the row's value, and the
     * row's status becomes "1" before Save is re-evaluated.
     */
    private void showOptionDialog(final ChangeInfoView infoView, final String[] options, final String selectType){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(options,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The adapter item at the tapped position is the option string at that
                        // index.
                        Object checkedItem = ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
                        dialog.dismiss();
                        infoView.setEditGone((String)checkedItem);
                        if ("1".equals(selectType)) {
                            hukouStatus = "1";
                            updateSubmitState();
                        } else if ("2".equals(selectType)) {
                            nationStatus = "1";
                            updateSubmitState();
                        }
                    }
                });
        builder.create().show();
    }

}
