/*
 * Lets an employee change marital status and the spouse's name, ID number and group employee
 * number, attach certificate photos, save the change as an application and submit it for
 * confirmation. onCreate parses an optional existing application from the arguments and starts the
 * employee query. onCreateView wires four ChangeInfoView rows and an image adapter, and
 * refreshEmployeeView polls until employee is set before binding current values and any
 * application. Each row event updates a per-field state string and calls updateSaveButton, which
 * rebuilds the request through buildApplyRequest and compares it with isSameChanges. Saving posts
 * the request and replaces applyInfo with the server's copy; submitting changes the application
 * status and closes the activity.
 */
package com.valnovo.macfamily.activity.fragment;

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
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ChangeInfoView;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
import text.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the callback for all four ChangeInfoView rows, so each row event is routed by
 * comparing the row's label text with a fixed Chinese label.
 */
public class MarriageInfoEditFragment extends BaseContextFragment implements ChangeInfoView.OnCallback {

    /**
     * Display texts 未婚 and 已婚 for the marital choice dialog; buildApplyRequest maps these same
     * texts to the codes "0" and "1".
     */
    private String[] maritalOptions;
    private TextView formNoText;
    private TextView userText;
    /**
     * Marital row; its value lives in the dropdown text read through getEditGone, not in the
     * editable text that the three spouse rows use.
     */
    ChangeInfoView marriageView;
    private ChangeInfoView partnerIdView;
    private ChangeInfoView partnerEmpNoView;
    private ChangeInfoView partnerNameView;

    private TextView statusText;
    private TextView empNoText;
    /**
     * Shown only when the application's marital change entry holds "1"; both bind methods hide it
     * for any other value.
     */
    LinearLayout marriedDetailLayout;
    private LinearLayout attachmentLayout;
    private Button saveButton;
    private Button signButton;

    /**
     * Raw JSON argument kept as received; applyInfo is parsed from it.
     */
    private String applyJson;

    /**
     * Change entries that persist across every buildApplyRequest call. Each add first removes
     * entries with the same field code, so at most one entry per code exists, and this same list
     * object is handed to every built request.
     */
    private List<PersonChangeField> changeFields;

    /**
     * Existing application; null means a new application is being created, which sends
     * updateSaveButton and saveApply down their new-application branches. It is replaced by the
     * server's copy after each successful save.
     */
    private PersonalInfoApplyB applyInfo;

    /**
     * Snapshot of applyInfo's change entries, rebuilt by every buildApplyRequest call while
     * applyInfo is non-null; for a new application it stays null until a save succeeds and a later
     * build runs.
     */
    private PersonalInfoApplyB originalApply;

    /**
     * Status code, assigned only in onCreate; it drives the initial button states and the status
     * label and is not updated after a save or submit.
     */
    private String applyStatus;

    /**
     * Header and body IDs of the application, sent with each save (the header alone with submit)
     * and refreshed from each save response.
     */
    private Long applyHeaderId;
    private Long applyBodyId;

    /**
     * Set to "1" when the image adapter reports an attachment group change; a new application can
     * be saved only after that.
     */
    private String affixReady;

    // field edit states: "0" cleared or invalid, "1" valid input, "2" editing started
    String maritalState;
    private String partnerIdState;
    private String partnerNameState;
    private String partnerEmpNoState;

    private RecyclerView imageRecyclerView;
    /**
     * While null, refreshEmployeeView keeps polling and saveApply returns early, and built
     * requests fall back to an empty employee number, empty name and empty previous values.
     */
    Employee employee;

    private boolean hasModification = true;

    /**
     * Result of the last buildApplyRequest: false when any row in edit mode holds an empty value.
     * The sign button and saveApply read it right after a build.
     */
    private boolean fieldsValid = true;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles the photo picker result for request code 233: each selected path becomes a File and
     * the batch goes to the adapter's upload. Results other than RESULT_OK return before the super
     * call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 233 && data != null) {
            List<String> sList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            data.getStringExtra("tag");
            File[] image = new File[sList.size()];
            for (int i = 0; i < sList.size(); i++) {
                String normalPath = sList.get(i);
                image[i] = new File(normalPath);
            }
            // An empty selection uploads nothing.
            if (image.length > 0) {
                ((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).upload(image);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Save is gated on the adapter: when isValid() returns true, the certificate-upload prompt is
     * shown and nothing is saved.
     */
    View.OnClickListener saveFormClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).isValid()) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle("提示")
                        .setMessage("          请您上传结婚证/离婚证及相关照片！")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create().show();
            } else {
                // Turned off before saving so repeated taps cannot send a second request; every
                // non-success path in saveApply turns it back on.
                saveButton.setEnabled(false);
                saveApply();
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setTitle("婚否信息修改");
        setHasOptionsMenu(false);

        changeFields = new ArrayList<>();

        // Starts the employee query; refreshEmployeeView waits for employee to be non-null before
        // it binds anything.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.GET, Urls.queryPersonalInfo.getValue(), AppUtil2.getToken(getActivity()), new EmployeeInfoCallback4(this));
        HttpJsonTask.launch(getActivity(), options);

        maritalOptions = new String[]{"未婚", "已婚"};

        // Existing application passed in as JSON; when this parses to null, the screen works in
        // new-application mode.
        String json = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.PersonInfosThreeFragment.PersonalInfoApplyBstr");
        applyJson = json;

        applyInfo = JSON.parseObject(json, PersonalInfoApplyB.class);
        if (applyInfo != null) {
            applyInfo.getPersonalInfoFormNo();
            applyStatus = applyInfo.getPersonalInfoApplStatus();
            applyHeaderId = applyInfo.getPersonalInfoApplyHId();
            applyBodyId = applyInfo.getPersonalInfoApplyBId();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infos_three, container, false);
        formNoText = view.findViewById(R.id.detail_danhao);
        userText = view.findViewById(R.id.detail_yonghu);
        marriageView = view.findViewById(R.id.info_hunfou_list);
        partnerNameView = view.findViewById(R.id.info_peiouname_list);
        partnerIdView = view.findViewById(R.id.info_peiouid_list);
        partnerEmpNoView = view.findViewById(R.id.info_peiouno_list);
        statusText = view.findViewById(R.id.detail_type);
        empNoText = view.findViewById(R.id.detail_gonghao);
        marriedDetailLayout = view.findViewById(R.id.linear_gone);
        attachmentLayout = view.findViewById(R.id.fujian);
        saveButton = view.findViewById(R.id.save_btn);
        signButton = view.findViewById(R.id.detail_qianshou);
        imageRecyclerView = view.findViewById(R.id.upload_image);

        // Horizontal list with reverseLayout set to true, so item 0 sits at the end side of the
        // row.
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        imageRecyclerView.setHasFixedSize(false);

        FragmentActivity activity = getActivity();
        ArrayList<FileBean> list = new ArrayList<>();
        // The adapter starts with an empty file list; an existing group is loaded later through
        // setAffixNo when an application is bound.
        ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(this, activity, list);

        adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        // Upload settings for the attachment group: files go to the "marryinfo" directory as one
        // group, in photo picker mode, and editing starts enabled.
        adapter.setDir("marryinfo");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setPickerMode("photo");
        adapter.setEdit();
        adapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
            @Override
            public void onAffixNoChanged() {
                affixReady = "1";
                MarriageInfoEditFragment.this.updateSaveButton();
            }
        });
        imageRecyclerView.setAdapter(adapter);

        saveButton.setOnClickListener(saveFormClicked);

        // Submit runs buildApplyRequest first, because that call refreshes fieldsValid and
        // originalApply. It then checks, in order, that every row in edit mode has a value, that
        // the rows match what was last saved, and that the attachments pass the adapter check.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoApplyB apply = buildApplyRequest();

                if (!fieldsValid) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setTitle("提示")
                            .setMessage("          请输入修改信息！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    // Unsaved edits block submission: the built request is compared against the
                    // saved change entries in originalApply.
                    if (!isSameChanges(originalApply, apply)) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        builder.setTitle("提示")
                                .setMessage("          请保存后再提交！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }

                                }).create().show();
                    } else {
                        if (((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).isValid()) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                            builder.setTitle("提示")
                                    .setMessage("          请您上传结婚证/离婚证及相关照片！")
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }

                                    }).create().show();
                        } else {
                            submitApply();
                        }
                    }
                }
            }
        });

        marriageView.setOnCallbackListener(this);
        partnerNameView.setOnCallbackListener(this);
        partnerIdView.setOnCallbackListener(this);
        partnerEmpNoView.setOnCallbackListener(this);

        // Initial button state by status: an open ("0") or rejected ("X") application can be
        // submitted right away. For every other status, and for a new application, both buttons
        // start disabled, and updateSaveButton enables save later.
        if ("0".equals(applyStatus) || "X".equals(applyStatus)) {
            saveButton.setEnabled(false);
            signButton.setEnabled(true);
        } else if ("1".equals(applyStatus) || "V".equals(applyStatus) || "4".equals(applyStatus) || "3".equals(applyStatus)) {
            saveButton.setEnabled(false);
            signButton.setEnabled(false);
        } else {
            saveButton.setEnabled(false);
            signButton.setEnabled(false);
        }

        // Binding needs employee, so it is handed to the polling method.
        refreshEmployeeView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * The layout is inflated in onCreateView, so this base hook returns no view.
     */
    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    /**
     * Only the marital row opens a choice dialog; EditOptionClickListener receives this fragment
     * and the tag "1".
     */
    @Override
    public void onEditTextGoneClickListener(final ChangeInfoView changeInfoView) {
        if (JsonHelper.isLabel(changeInfoView.getTextone(), "婚否:")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setItems(maritalOptions, new EditOptionClickListener(this, "1"));
            builder.create().show();
        }

    }

    @Override
    public void onEditTextClickListener(ChangeInfoView changeInfoView) {

    }

    /**
     * Validates typed text for each row, records "1" for accepted input or "0" for rejected input,
     * then re-evaluates the save button. The name row checks the callback's text; the other two
     * rows read the row's current text.
     */
    @Override
    public void onTextChangedListener(ChangeInfoView changeInfoView, CharSequence s) {
        if (JsonHelper.isLabel(changeInfoView.getTextone(), "配偶姓名:")) {
            if (s == null || "".equals(s)) {
                partnerNameState = "0";
                updateSaveButton();
            } else {
                partnerNameState = "1";
                updateSaveButton();
            }
        } else if (JsonHelper.isLabel(changeInfoView.getTextone(), "配偶身份证号:")) {
            // Full match of 15 digits, 18 digits, or 17 digits followed by a digit or X/x. For
            // example, 12345678901234567X passes, while a 16-digit string fails and shows the
            // row's hint view.
            if (changeInfoView.getEdittwo().matches("(\\d{15})|(\\d{18})|(\\d{17}(\\d|X|x))")) {
                partnerIdState = "1";
                updateSaveButton();
                changeInfoView.getYanTextView().setVisibility(View.GONE);
            } else {
                changeInfoView.getYanTextView().setVisibility(View.VISIBLE);
                partnerIdState = "0";
                updateSaveButton();
            }
        } else  if (JsonHelper.isLabel(changeInfoView.getTextone(), "配偶工号:")) {
            // Full match of uppercase letters or digits that ends in at least two digits. A123
            // passes; AB1 fails because the tail needs two digits, and a123 fails because
            // lowercase letters are outside the class.
            if (changeInfoView.getEdittwo().matches("[A-Z0-9]+\\d{2,}")) {
                partnerEmpNoState = "1";
                changeInfoView.getYanTextView().setVisibility(View.GONE);
                updateSaveButton();
            } else {
                changeInfoView.getYanTextView().setVisibility(View.VISIBLE);
                partnerEmpNoState = "0";
                updateSaveButton();
            }
        }
    }

    /**
     * The row button toggles between 修改 (start editing) and 取消 (cancel). Starting an edit marks
     * the row "2", which keeps save disabled until valid input arrives; cancelling clears the
     * row's value and marks it "0".
     */
    @Override
    public void onUpdateClickListener(ChangeInfoView changeInfoView) {
        if (JsonHelper.isButtonText(changeInfoView.getButtonText(), "修改")) {
            changeInfoView.changeButtonText();
            ((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).setEdit();
            attachmentLayout.setVisibility(View.VISIBLE);
            // The marital row is matched by its exact label text here, while the other rows go
            // through JsonHelper.isLabel.
            if ("婚否:".equals(changeInfoView.getTextone().toString())) {
                maritalState = "2";
                updateSaveButton();
            } else if (JsonHelper.isLabel(changeInfoView.getTextone(), "配偶姓名:")) {
                partnerNameState = "2";
                updateSaveButton();
            } else if (JsonHelper.isLabel(changeInfoView.getTextone(), "配偶身份证号:")) {
                partnerIdState = "2";
                updateSaveButton();
            } else if (JsonHelper.isLabel(changeInfoView.getTextone(), "配偶工号:")) {
                partnerEmpNoState = "2";
                updateSaveButton();
            }
        } else if (JsonHelper.isButtonText(changeInfoView.getButtonText(), "取消")) {
            changeInfoView.changeButtonText();
            if ("婚否:".equals(changeInfoView.getTextone().toString())) {
                // Clears the chosen option so no marital value remains in the row.
                changeInfoView.setEditGone("");
                maritalState = "0";
                updateSaveButton();
            } else if (JsonHelper.isLabel(changeInfoView.getTextone(), "配偶姓名:")) {
                changeInfoView.setEdittwo("");
                changeInfoView.setCuoGone();
                partnerNameState = "0";
                updateSaveButton();
            } else if (JsonHelper.isLabel(changeInfoView.getTextone(), "配偶身份证号:")) {
                changeInfoView.setEdittwo("");
                changeInfoView.setCuoGone();
                partnerIdState = "0";
                updateSaveButton();
            } else if (JsonHelper.isLabel(changeInfoView.getTextone(), "配偶工号:")) {
                changeInfoView.setEdittwo("");
                changeInfoView.setCuoGone();
                partnerEmpNoState = "0";
                updateSaveButton();
            }
        }
    }

    /**
     * Shows an editable application. It sets the header texts and status label, resets every row
     * with cancelEdit, and reopens a row for editing only when the application has a change entry
     * for it, filling the row with that entry's value.
     */
    private void bindApplyToViews() {
        formNoText.setText(applyInfo.getPersonalInfoFormNo() == null ? "" : applyInfo.getPersonalInfoFormNo());
        userText.setText(applyInfo.getEmpNo() + "-" + applyInfo.getCreaterName());
        // Status codes map to labels: 0 开立, 1 确认, V 待验证, 4 结案, 3 已接单, and X 驳回, with the reject
        // reason in brackets when one is present. Any other code leaves the label unchanged.
        if ("0".equals(applyStatus)) {
            statusText.setText("开立");
        } else if ("1".equals(applyStatus)) {
            statusText.setText("确认");
        } else if ("V".equals(applyStatus)) {
            statusText.setText("待验证");
        } else if ("4".equals(applyStatus)) {
            statusText.setText("结案");
        } else if ("3".equals(applyStatus)) {
            statusText.setText("已接单");
        } else if ("X".equals(applyStatus)) {
            if (applyInfo.getRejectReason() != null) {
                statusText.setText("驳回 (" + applyInfo.getRejectReason() + ")");
            } else {
                statusText.setText("驳回");
            }
        }
        empNoText.setText(applyInfo.getEmpNo() == null ? "         " : applyInfo.getEmpNo());

        marriageView.cancelEdit();
        partnerNameView.cancelEdit();
        partnerIdView.cancelEdit();
        partnerEmpNoView.cancelEdit();
        ((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).cancelEdit();
        attachmentLayout.setVisibility(View.VISIBLE);

        // Entries are recognised by display name, with both simplified and traditional spellings
        // accepted for the spouse ID and employee-number fields; entries with other names are
        // ignored.
        List<PersonChangeField> personChangeFields = applyInfo.getChangeFields();
        for (int i = 0; i < personChangeFields.size(); i++) {
            if (personChangeFields.get(i).getChangedFieldName().equals("婚否")) {
                marriageView.setEdit();
                // A current value of "0" becomes 未婚 and "1" becomes 已婚; any other value leaves the
                // dropdown text as it was and hides the details.
                if ("0".equals(personChangeFields.get(i).getCurrentValue())) {
                    marriageView.setEditGone("未婚");
                } else if ("1".equals(personChangeFields.get(i).getCurrentValue())) {
                    marriageView.setEditGone("已婚");
                }
                if ("1".equals(personChangeFields.get(i).getCurrentValue())) {
                    marriedDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    marriedDetailLayout.setVisibility(View.GONE);
                }
            } else if (personChangeFields.get(i).getChangedFieldName().equals("配偶姓名")) {
                partnerNameView.setEdit();
                partnerNameView.setEdittwo(personChangeFields.get(i).getCurrentValue());
            } else if (personChangeFields.get(i).getChangedFieldName().equals("配偶身份证号") ||
                    personChangeFields.get(i).getChangedFieldName().equals("配偶身份證號")) {
                partnerIdView.setEdit();
                partnerIdView.setEdittwo(personChangeFields.get(i).getCurrentValue());
            } else if (personChangeFields.get(i).getChangedFieldName().equals("配偶集團工號") ||
                    personChangeFields.get(i).getChangedFieldName().equals("配偶集团工号")) {
                partnerEmpNoView.setEdit();
                partnerEmpNoView.setEdittwo(personChangeFields.get(i).getCurrentValue());
            }
        }
        // Loads the stored attachment group into the adapter; without a group number, the adapter
        // keeps its current list.
        String affixGroupNo = applyInfo.getAffixGroupNo();
        if (affixGroupNo != null) {
            ((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).setAffixNo(affixGroupNo);
        }
    }

    /**
     * Walks the change entries the same way as bindApplyToViews, but puts rows in their
     * non-editable mode and writes the marital value into the static text instead of the dropdown.
     * It is used once the application is confirmed or further along, and after a successful
     * submit.
     */
    private void bindReadonlyFields() {
        marriageView.cancelTiJiaoEdit();
        partnerNameView.cancelTiJiaoEdit();
        partnerIdView.cancelTiJiaoEdit();
        partnerEmpNoView.cancelTiJiaoEdit();
        ((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).cancelEdit();
        attachmentLayout.setVisibility(View.VISIBLE);

        List<PersonChangeField> personChangeFields = applyInfo.getChangeFields();
        for (int i = 0; i < personChangeFields.size(); i++) {
            if (personChangeFields.get(i).getChangedFieldName().equals("婚否")) {
                marriageView.setcantEdit();
                if ("0".equals(personChangeFields.get(i).getCurrentValue())) {
                    marriageView.setTexttwo("未婚");
                } else if ("1".equals(personChangeFields.get(i).getCurrentValue())) {
                    marriageView.setTexttwo("已婚");
                }
                if ("1".equals(personChangeFields.get(i).getCurrentValue())) {
                    marriedDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    marriedDetailLayout.setVisibility(View.GONE);
                }
            } else if (personChangeFields.get(i).getChangedFieldName().equals("配偶姓名")) {
                partnerNameView.setcantEdit();
                partnerNameView.setEdittwo(personChangeFields.get(i).getCurrentValue());
            } else if (personChangeFields.get(i).getChangedFieldName().equals("配偶身份证号") ||
                    personChangeFields.get(i).getChangedFieldName().equals("配偶身份證號")) {
                partnerIdView.setcantEdit();
                partnerIdView.setEdittwo(personChangeFields.get(i).getCurrentValue());
            } else if (personChangeFields.get(i).getChangedFieldName().equals("配偶集團工號") ||
                    personChangeFields.get(i).getChangedFieldName().equals("配偶集团工号")) {
                partnerEmpNoView.setcantEdit();
                partnerEmpNoView.setEdittwo(personChangeFields.get(i).getCurrentValue());
            }
        }
        String affixGroupNo = applyInfo.getAffixGroupNo();
        if (affixGroupNo != null) {
            ((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).setAffixNo(affixGroupNo);
        }
    }

    /**
     * Decides whether save is enabled. Because it calls buildApplyRequest, every call also
     * rewrites changeFields, fieldsValid and originalApply.
     */
    final void updateSaveButton() {
        if (applyInfo != null) {
            PersonalInfoApplyB currentApply = buildApplyRequest();
            // With an existing application, save is enabled only if the rows differ from the
            // stored change entries and no row is still in the just-opened "2" state.
            if (isSameChanges(applyInfo, currentApply)) {
                saveButton.setEnabled(false);
            } else {
                if ("2".equals(maritalState) || "2".equals(partnerIdState) || "2".equals(partnerNameState) || "2".equals(partnerEmpNoState)) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
            }
        } else {
            // A new application needs at least one row with valid input ("1"), no row in state
            // "2", and a reported attachment change. For example, typing a name ("1") with the
            // other states null and affixReady null leaves save disabled; once the adapter
            // callback sets affixReady to "1", save is enabled. The single | operators give the
            // same result as || here.
            if (("1".equals(maritalState) | "1".equals(partnerIdState) | "1".equals(partnerNameState) | "1".equals(partnerEmpNoState)) && !"2".equals(maritalState)
                    && !"2".equals(partnerIdState) && !"2".equals(partnerNameState) && !"2".equals(partnerEmpNoState) && "1".equals(affixReady)) {
                saveButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
            }
        }
    }

    /**
     * Turns the four rows into change entries. A row whose button reads 取消 is being edited: a
     * non-empty value replaces the entry for that field code, and an empty value clears
     * fieldsValid. A row whose button reads 修改 is not being edited, and its entry is dropped.
     */
    public PersonalInfoApplyB buildApplyRequest() {
        PersonalInfoApplyB apply = new PersonalInfoApplyB();
        fieldsValid = true;
        if (JsonHelper.isButtonText(marriageView.getButtonText(), "取消")) {
            String edit = marriageView.getEditGone();
            if (edit != null && !"".equals(edit)) {
                PersonChangeField f = new PersonChangeField();
                f.setChangedFieldNo("IS_MARRIED");
                f.setChangedFieldName("婚否");
                // Only the two known option texts get a code; any other text leaves the current
                // value unset.
                if ("未婚".equals(marriageView.getEditGone())) {
                    f.setCurrentValue("0");
                } else if ("已婚".equals(marriageView.getEditGone())) {
                    f.setCurrentValue("1");
                }
                // The previous value comes from employee, and stays empty until the
                // asynchronous employee query has filled it in.
                f.setPreviousValue(employee == null || employee.getIsMarried() == null ? "" : employee.getIsMarried());

                // Removing before adding keeps one entry per code, so the repeated calls from
                // updateSaveButton do not pile up duplicates.
                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("IS_MARRIED".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(f);
            } else {
                fieldsValid = false;
            }
        } else if (JsonHelper.isButtonText(marriageView.getButtonText(), "修改")) {
            // When the row is not in edit mode its entry is removed, so cancelling an edit
            // withdraws that change from the next request.
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("IS_MARRIED".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }

        if (JsonHelper.isButtonText(partnerNameView.getButtonText(), "取消")) {
            if (partnerNameView.getEdittwo() != null && !"".equals(partnerNameView.getEdittwo())) {
                PersonChangeField f = new PersonChangeField();
                f.setChangedFieldNo("PARTNER_NAME");
                f.setChangedFieldName("配偶姓名");
                f.setCurrentValue(partnerNameView.getEdittwo());
                f.setPreviousValue(employee == null || employee.getPartnerName() == null ? "" : employee.getPartnerName());

                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("PARTNER_NAME".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(f);
            } else {
                fieldsValid = false;
            }
        } else if (JsonHelper.isButtonText(partnerNameView.getButtonText(), "修改")) {
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("PARTNER_NAME".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                    }
                }
            }
        }

        if (JsonHelper.isButtonText(partnerIdView.getButtonText(), "取消")) {
            if (partnerIdView.getEdittwo() != null && !"".equals(partnerIdView.getEdittwo())) {
                PersonChangeField f = new PersonChangeField();
                f.setChangedFieldNo("PARTNER_ID_NUMBER");
                f.setChangedFieldName("配偶身份证号");
                f.setCurrentValue(partnerIdView.getEdittwo());
                f.setPreviousValue(employee == null || employee.getPartnerIdNumber() == null ? "" : employee.getPartnerIdNumber());

                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("PARTNER_ID_NUMBER".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(f);
            } else {
                fieldsValid = false;
            }
        } else if (JsonHelper.isButtonText(partnerIdView.getButtonText(), "修改")) {
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("PARTNER_ID_NUMBER".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                        hasModification = true;
                    }
                }
            }
        }

        if (JsonHelper.isButtonText(partnerEmpNoView.getButtonText(), "取消")) {
            if (partnerEmpNoView.getEdittwo() != null && !"".equals(partnerEmpNoView.getEdittwo())) {
                PersonChangeField f = new PersonChangeField();
                f.setChangedFieldNo("PARTNER_EMP_NO");
                f.setChangedFieldName("配偶集团工号");
                f.setCurrentValue(partnerEmpNoView.getEdittwo());
                f.setPreviousValue(employee == null || employee.getPartnerEmpNo() == null ? "" : employee.getPartnerEmpNo());

                if (changeFields.size() > 0) {
                    for (int i = 0; i < changeFields.size(); i++) {
                        if ("PARTNER_EMP_NO".equals(changeFields.get(i).getChangedFieldNo())) {
                            changeFields.remove(i);
                        }
                    }
                }
                changeFields.add(f);
            } else {
                fieldsValid = false;
            }
        } else if (JsonHelper.isButtonText(partnerEmpNoView.getButtonText(), "修改")) {
            if (changeFields.size() > 0) {
                for (int i = 0; i < changeFields.size(); i++) {
                    if ("PARTNER_EMP_NO".equals(changeFields.get(i).getChangedFieldNo())) {
                        changeFields.remove(i);
                        hasModification = true;
                    }
                }
            }
        }

        // For an existing application, originalApply is rebuilt from applyInfo's entries in a new
        // list (the entry objects themselves are shared), and the request carries the
        // application's IDs and form number.
        if (applyInfo != null) {
            originalApply = new PersonalInfoApplyB();
            List<PersonChangeField> personChangeFields = applyInfo.getChangeFields();
            List<PersonChangeField> personList = new ArrayList<>();
            personList.addAll(personChangeFields);
            originalApply.setChangeFields(personList);

            apply.setPersonalInfoApplyBId(applyBodyId);
            apply.setPersonalInfoApplyHId(applyHeaderId);
            apply.setPersonalInfoFormNo(applyInfo.getPersonalInfoFormNo());
            // The request holds the fragment's own changeFields list, so a later build also
            // changes the entries of any request returned earlier.
            apply.setChangeFields(changeFields);

        } else {
            apply.setChangeFields(changeFields);
        }
        apply.setEmpNo(employee != null ? employee.getEmpNo() : "");
        apply.setEmpName(employee != null ? employee.getEmpName() : "");
        apply.setApplyType("C");

        // The attachment group number is read from the adapter at build time.
        String affixNo = ((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).getAffixNo();
        apply.setAffixGroupNo(affixNo);
        return apply;
    }

    public void refreshEmployeeView() {
        if (employee == null) {
            // employee info is loaded asynchronously; retry until it arrives
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refreshEmployeeView();
                }
            }, 100);
        } else {
            // Current values from the employee record go into each row's static text; an isMarried
            // value other than "0" or "1" is shown as it is.
            String empName = employee.getEmpName();
            String empNo = employee.getEmpNo();
            userText.setText(empNo + " - " + empName);
            empNoText.setText(empNo);
            if ("0".equals(employee.getIsMarried())) {
                marriageView.setTexttwo("未婚");
            } else if ("1".equals(employee.getIsMarried())) {
                marriageView.setTexttwo("已婚");
            } else {
                marriageView.setTexttwo(employee.getIsMarried());
            }
            partnerNameView.setTexttwo(employee.getPartnerName());
            partnerIdView.setTexttwo(employee.getPartnerIdNumber());
            partnerEmpNoView.setTexttwo(employee.getPartnerEmpNo());

            // An existing application is bound on top. Statuses 1, 4, 3 and V, read from
            // applyInfo, make it read-only and hide both buttons; any other status leaves the
            // attachments editable.
            if (applyInfo != null) {
                bindApplyToViews();
                if ("1".equals(applyInfo.getPersonalInfoApplStatus()) || "4".equals(applyInfo.getPersonalInfoApplStatus()) || "3".equals(applyInfo.getPersonalInfoApplStatus()) || "V".equals(applyInfo.getPersonalInfoApplStatus())) {
                    bindReadonlyFields();
                    saveButton.setVisibility(View.GONE);
                    signButton.setVisibility(View.GONE);
                    ((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).cancelEdit();
                } else {
                    ((ImageFilePickerAdapter) imageRecyclerView.getAdapter()).setEdit();
                }
            }
        }
    }


    /**
     * Saves the rows as an application. Without employee, it only re-enables save and returns.
     * Otherwise it builds the request: invalid rows show a prompt, an existing application is sent
     * only if its entries differ from originalApply, and a new application is always sent.
     */
    public void saveApply() {
        if (employee == null) {
            saveButton.setEnabled(true);
            return;
        }
        String url = Urls.savePersonalApplys.getValue();
        String token = AppUtil2.getToken(getActivity());
        // Gson serialises the request with this date pattern; fastjson then parses that JSON text
        // so it can be nested under the personApplyB key of the body.
        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
        PersonalInfoApplyB applyRequest = buildApplyRequest();
        if (fieldsValid) {
            if (originalApply != null) {
                if (!isSameChanges(originalApply, applyRequest)) {
                    // deptNo and empNo go in the parameter map, separate from the JSON body.
                    HashMap<String, Object> body = new HashMap<>();
                    body.put("deptNo", employee.getDeptNo());
                    body.put("empNo", employee.getEmpNo());

                    JSONObject jsonObject = new JSONObject();
                    Object personApplyB = JSON.parse(gson.toJsonTree(applyRequest).getAsJsonObject().toString());
                    jsonObject.put("personApplyB", personApplyB);

                    if (hasModification) {
                        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, body, jsonObject, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                                if (success) {
                                    // The server's copy replaces applyInfo, so later comparisons
                                    // in updateSaveButton and buildApplyRequest use what was
                                    // saved, and the IDs for the next save and for submit are
                                    // taken from it.
                                    JSONObject response = JSON.parseObject(msg);
                                    String applyJson = response.getString("personApplyB");
                                    applyInfo = JSON.parseObject(applyJson, PersonalInfoApplyB.class);
                                    bindApplyToViews();
                                    applyHeaderId = applyInfo.getPersonalInfoApplyHId();
                                    applyBodyId = applyInfo.getPersonalInfoApplyBId();
                                    // The status label is set to 开立 after any successful save, and
                                    // the calling activity receives RESULT_OK.
                                    statusText.setText("开立");

                                    Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                                    // Save stays off until the next edit, and submit becomes
                                    // available.
                                    saveButton.setEnabled(false);
                                    signButton.setEnabled(true);
                                    getActivity().setResult(Activity.RESULT_OK);
                                } else {
                                    saveButton.setEnabled(true);
                                    Toast.makeText(getActivity(), "保存失败，请重试！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
                    } else {
                        saveButton.setEnabled(true);
                        Toast.makeText(getActivity(), "请输入修改信息！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // When nothing differs from the saved entries, a dialog is shown and save is
                    // re-enabled only when the dialog is dismissed.
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setTitle("提示")
                            .setMessage("          请修改信息后再保存請修改信息后再保存！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    saveButton.setEnabled(true);
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            } else {
                // A new application has nothing to compare against, so the request is sent as soon
                // as the rows are valid.
                HashMap<String, Object> body = new HashMap<>();
                body.put("deptNo", employee.getDeptNo());
                body.put("empNo", employee.getEmpNo());

                JSONObject jsonObject = new JSONObject();
                Object personApplyB = JSON.parse(gson.toJsonTree(applyRequest).getAsJsonObject().toString());
                jsonObject.put("personApplyB", personApplyB);

                if (hasModification) {
                    HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url, body, jsonObject, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                            if (success) {
                                JSONObject response = JSON.parseObject(msg);
                                String applyJson = response.getString("personApplyB");
                                applyInfo = JSON.parseObject(applyJson, PersonalInfoApplyB.class);
                                bindApplyToViews();
                                applyHeaderId = applyInfo.getPersonalInfoApplyHId();
                                applyBodyId = applyInfo.getPersonalInfoApplyBId();
                                statusText.setText("开立");

                                Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                                saveButton.setEnabled(false);
                                signButton.setEnabled(true);
                                getActivity().setResult(Activity.RESULT_OK);
                            } else {
                                saveButton.setEnabled(true);
                                Toast.makeText(getActivity(), "保存失败，请重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
                } else {
                    saveButton.setEnabled(true);
                    Toast.makeText(getActivity(), "请输入修改信息！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Reached when some row in edit mode is empty.
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle("提示")
                    .setMessage("          请输入修改信息！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            saveButton.setEnabled(true);
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * Moves the application to status "1" with a GET request carrying its header ID, showing a
     * progress message. It depends on applyHeaderId from onCreate or from the last successful
     * save.
     */
    public void submitApply() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("personalInfoApplyHId", applyHeaderId);
        params.put("status", "1");

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交中", true, RequestType.GET, Urls.updateInfoEditApplyState.getValue(), params, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                if (success) {
                    bindReadonlyFields();
                    statusText.setText("确认");
                    JSONObject jsonObject = JSON.parseObject(msg);
                    String json = jsonObject.getString("msg");
                    // Only a non-empty msg in the response completes the flow: the message is
                    // shown, RESULT_OK is set and the activity finishes. With an empty msg, the
                    // fields stay read-only and the activity stays open.
                    if (json != null && !"".equals(json)) {
                        Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        imageRecyclerView.setEnabled(false);
                        saveButton.setEnabled(false);
                        signButton.setEnabled(false);
                    }
                } else {
                    Toast.makeText(getActivity(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Compares only current values, not field codes. For equal-sized non-empty lists, it counts
     * every pair (i, j) with equal non-empty values and returns true when the count equals the
     * original's size. For example, original 1, A01 against post 1, A01 gives 2 matches and
     * returns true, while post 0, A01 gives 1 match and returns false. It returns true when either
     * list is empty and false when the sizes differ.
     */
    public boolean isSameChanges(PersonalInfoApplyB orignal, PersonalInfoApplyB post) {
        int match = 0;
        if (orignal.getChangeFields().size() > 0) {
            if (post.getChangeFields().size() > 0) {
                if (orignal.getChangeFields().size() == post.getChangeFields().size()) {
                    for (int i = 0; i < orignal.getChangeFields().size(); i++) {
                        for (int j = 0; j < post.getChangeFields().size(); j++) {
                            if (!"".equals(orignal.getChangeFields().get(i).getCurrentValue())
                                    && !"".equals(post.getChangeFields().get(j).getCurrentValue())
                            ) {
                                if (orignal.getChangeFields().get(i).getCurrentValue().equals(post.getChangeFields().get(j).getCurrentValue())) {
                                    match++;
                                }
                            }
                        }
                    }
                    if (match == orignal.getChangeFields().size()) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }
}
