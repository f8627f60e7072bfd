/*
 * Shows and edits one insurance transfer application with a transfer type, an optional source
 * institution and attachments, then saves and submits it. The arguments give the form type and,
 * for an existing application, its JSON; this becomes insTransfer, and fillForm draws it into the
 * views. Text and focus watchers rebuild a record from the views with buildTransfer and compare it
 * with insTransfer to decide whether Save or Submit is enabled. save posts the built record, and
 * SaveTransferCallback stores the server copy back in insTransfer and redraws. sumbit sends the
 * stored record's id with state "1", and SubmitTransferCallback closes the activity.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.InsTransfer;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InsuranceTransferFragment extends BaseContextFragment{

    /**
     * Form type code from the arguments. It is appended to the lookup, attachment-demand and
     * transfer keys, and "A" or "D" picks the page hint.
     */
    private String insuranceType;

    /**
     * Serves page hints and photo results; initListeners replaces this instance with one built
     * from getActivity() at that point.
     */
    private MiscUtils dataLoader = new MiscUtils(getActivity());

    TextView formNoText;
    TextView userNameText;
    TextView idCardText;
    TextView transferTypeText;
    EditText institutionFromEdit;
    LinearLayout institutionFromLayout;
    TextView validDateText;
    TextView receiveDateText;
    TextView formStateText;
    TextView rejectReasonText;
    RecyclerView uploadImageView;
    TextView remarkText;
    Button saveButton;
    Button submitButton;
    LinearLayout buttonLayout;
    LinearLayout validDateLayout;
    LinearLayout receiveDateLayout;
    LinearLayout rejectLayout;
    TextView flowText;
    
    /**
     * Descriptions offered in the transfer type picker, in list order.
     */
    List<String> transferTypes = new ArrayList<>();
    /**
     * Maps a shown type description to its type code. buildTransfer and the type watcher look up
     * the text in transferTypeText here, so unknown text yields a null code.
     */
    Map<String, Object> transferTypeMap = new HashMap<>();

    /**
     * 1 once a known type description is shown. Together with institutionFilled and the attachment
     * count, it gates Save for a new record.
     */
    private int transferTypeSelected = 0;
    /**
     * 1 when the source institution field holds any text, else 0.
     */
    private int institutionFilled = 0;

    private String insTransferJson;
    /**
     * Attachment group number. It starts empty and is set either from the loaded record in
     * fillForm or from the adapter on the first buildTransfer, and every save sends it. onDestroy
     * deletes this group when insTransfer has no group of its own.
     */
    private String affixGroupNo;

    /**
     * Null for a new application; otherwise the loaded record or the one returned by the last
     * successful save. The button rules compare the record built from the views against it.
     */
    InsTransfer insTransfer;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.ssh_insurance_transfer_fragment, container, false);

        formNoText = (TextView) contentView.findViewById(R.id.form_no);
        userNameText = (TextView) contentView.findViewById(R.id.user_name);
        idCardText = (TextView) contentView.findViewById(R.id.id_card);
        transferTypeText = (TextView) contentView.findViewById(R.id.transfer_type_select);
        transferTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transferTypeSelect();
            }
        });
        // Every text change reruns the button rules, including the setText calls from fillForm and
        // from the picker.
        transferTypeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                OnTransferTypeSetText(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
        institutionFromEdit = (EditText) contentView.findViewById(R.id.institution_from);
        institutionFromEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                OnInstitutionFromSetText(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
        // Aligns the text when focus moves and re-evaluates the buttons when focus leaves the
        // field.
        institutionFromEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                OnInstitutionFocusChange(view, hasFocus);
            }
        });
        institutionFromLayout = (LinearLayout) contentView.findViewById(R.id.institution_from_layout);
        validDateText = (TextView) contentView.findViewById(R.id.valid_date);
        receiveDateText = (TextView) contentView.findViewById(R.id.receive_date);
        formStateText = (TextView) contentView.findViewById(R.id.form_state);
        rejectReasonText = (TextView) contentView.findViewById(R.id.reject_reason);
        rejectLayout = (LinearLayout) contentView.findViewById(R.id.reject_layout);
        uploadImageView = (RecyclerView) contentView.findViewById(R.id.upload_image);
        remarkText = (TextView) contentView.findViewById(R.id.remark_txt);
        saveButton = (Button) contentView.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before save() so repeated taps cannot start a second request.
                saveButton.setEnabled(false);
                save();
            }
        });
        submitButton = (Button) contentView.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sumbit();
            }
        });
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.button_layout);
        validDateLayout = (LinearLayout) contentView.findViewById(R.id.valid_date_layout);
        receiveDateLayout = (LinearLayout) contentView.findViewById(R.id.receive_date_layout);
        flowText = (TextView) contentView.findViewById(R.id.liuchengtxt);

        return contentView;
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here; a null insTransfer then marks a new application
        // for the rest of the fragment.
        insuranceType = getArguments().getString("InsuranceTransferFragment.FormType");
        insTransferJson = getArguments().getString("InsuranceTransferFragment.InsTransfer");
        insTransfer = JSON.parseObject(insTransferJson, InsTransfer.class);
        // Stays empty until fillForm or buildTransfer sets it.
        affixGroupNo = "";
    }

    @Override
    protected void initViews() {
        String formNo = "";
        String userName = "";
        String idCard = "";
        // The name line joins employee number and name with a dash, e.g. "E01" and "Name" give
        // "E01-Name".
        if(AppUtil2.loadLoginUser(getActivity()) != null) {
            if (AppUtil2.loadLoginUser(getActivity()).getEmpNo() != null)
                formNo = AppUtil2.loadLoginUser(getActivity()).getEmpNo();
            if (AppUtil2.loadLoginUser(getActivity()).getEmpName() != null)
                userName = AppUtil2.loadLoginUser(getActivity()).getEmpName();

            if (formNo != null)
                userNameText.setText(formNo + "-" + userName);

            // A null ID number shows a fixed placeholder text instead.
            idCard = AppUtil2.loadLoginUser(getActivity()).getIdNumber() != null ? AppUtil2.loadLoginUser(getActivity()).getIdNumber() : "查詢無數據";
            idCardText.setText(idCard);
        }

        // Loads the transfer types for this form type asynchronously, e.g. key "TRANSFER_TYPE_A";
        // ColumnMapCallback receives the reply.
        MiscUtils.queryColumnDesc(getContext(), "HR_INS_TRANSFER", "TRANSFER_TYPE_" + insuranceType,
                new ColumnMapCallback(this));

        // Attachment requirements for e.g. "HR_INS_TRANSFER_A" are shown through the image view
        // and the remark text.
        MiscUtils.loadAffixDemand(getActivity(), "HR_INS_TRANSFER_" + insuranceType, uploadImageView, remarkText, true);

        uploadImageView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        uploadImageView.setHasFixedSize(false);
        // The adapter must be set before fillForm runs. fillForm and the watchers that its setText
        // calls fire all cast uploadImageView.getAdapter() to ImageFilePickerAdapter.
        ImageFilePickerAdapter imageFilePickerAdapter = new ImageFilePickerAdapter(InsuranceTransferFragment.this, getActivity(), new ArrayList<FileBean>());
        imageFilePickerAdapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        imageFilePickerAdapter.setQueryImgUrl(Urls.queryAffix.getValue());
        imageFilePickerAdapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        imageFilePickerAdapter.setDir("insurance");
        imageFilePickerAdapter.setIsGroup("Y");
        imageFilePickerAdapter.setIsStoreFjf("N");
        imageFilePickerAdapter.setIsHaveMSImg("N");
        imageFilePickerAdapter.setPickerMode("photo");
        // Starts the adapter in edit mode; setEditable(false) later ends it for read-only states.
        imageFilePickerAdapter.setEdit();
        uploadImageView.setAdapter(imageFilePickerAdapter);

        if(insTransfer != null)
            fillForm();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }

        // Picked photos are passed to the loader together with the image view that shows them.
        dataLoader.onActivityResultPhotos(requestCode, uploadImageView, data);
    }

    @Override
    public void onDestroy() {
        // After a successful save, insTransfer is the server's copy, so its group number decides
        // whether the delete below runs.
        super.onDestroy();
        // 未保存过的附件组在离开时删除
        if(affixGroupNo != null && !"".equals(affixGroupNo) && (insTransfer == null || insTransfer.getAffixGroupNo() == null || "".equals(insTransfer.getAffixGroupNo())))
            MiscUtils.removeAllAffix(getActivity(), affixGroupNo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initListeners() {
        dataLoader = new MiscUtils(getActivity());
        validDateLayout.setVisibility(View.GONE);
        // Each form type has its own page hint id; any type other than "A" or "D" gets no hint.
        if("A".equals(insuranceType))
            dataLoader.queryPageHint(getActivity(), new TextSetCallback(InsuranceTransferFragment.this), "M003101");
        else if ("D".equals(insuranceType))
            dataLoader.queryPageHint(getActivity(), new TextSetCallback(InsuranceTransferFragment.this), "M003102");
    }

    private void transferTypeSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // ListItemClickListener handles the chosen item, with transferTypeText as its target.
        builder.setItems(transferTypes.toArray(new String[0]), new ListItemClickListener(this, transferTypeText));
        builder.create().show();
    }

    protected void OnTransferTypeSetText(CharSequence s) {
        // Text that is not a known description returns here, leaving visibility and the buttons
        // unchanged.
        String type = (String) transferTypeMap.get(s.toString());
        if(type == null)
            return;
        // Only type "2" needs a source institution, so only then is that row visible.
        if("2".equals(type)) {
            institutionFromLayout.setVisibility(View.VISIBLE);
        } else {
            institutionFromLayout.setVisibility(View.GONE);
        }

        if (s.length() > 0) {
            transferTypeSelected = 1;
        } else {
            transferTypeSelected = 0;
        }

        if (saveButton != null) {
            int attachmentCount = ((ImageFilePickerAdapter) uploadImageView.getAdapter()).getItemCount();
            // For a loaded record, any difference between the built and the loaded record enables
            // Save and disables Submit; no difference does the reverse. For a new record, Save
            // needs a type, an institution and at least one adapter item.
            if (insTransfer != null) {
                if (!buildTransfer().equals(insTransfer)) {
                    saveButton.setEnabled(true);
                    submitButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(false);
                    submitButton.setEnabled(true);
                }
            }
            else if (transferTypeSelected == 1 && institutionFilled == 1 && attachmentCount > 0) {
                saveButton.setEnabled(true);
                submitButton.setEnabled(false);
            } else
                saveButton.setEnabled(false);
        }
        saveButton.setEnabled(true);
    }

    protected void OnInstitutionFromSetText(CharSequence s) {
        // Recomputes the institution flag and then applies the same button rules as the type
        // watcher.
        if (s.length() > 0)
            institutionFilled = 1;
        else
            institutionFilled = 0;

        if (saveButton != null) {
            int attachmentCount = ((ImageFilePickerAdapter) uploadImageView.getAdapter()).getItemCount();
            if (insTransfer != null) {
                if (!buildTransfer().equals(insTransfer)) {
                    saveButton.setEnabled(true);
                    submitButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(false);
                    submitButton.setEnabled(true);
                }
            }
            else if (transferTypeSelected == 1 && institutionFilled == 1 && attachmentCount > 0) {
                saveButton.setEnabled(true);
                submitButton.setEnabled(false);
            } else
                saveButton.setEnabled(false);
        }
    }

    /**
     * hasFocus is the new focus state; the Save/Submit rules are re-evaluated only when focus leaves the
     * field.
     */
    public void OnInstitutionFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (institutionFromEdit != null) {
                // Right-aligned when not focused, left-aligned while editing.
                institutionFromEdit.setGravity(Gravity.RIGHT);
                // The flag is read back from the field itself, not from the change event.
                if (institutionFromEdit.getText().toString().length() > 0)
                    institutionFilled = 1;
                else
                    institutionFilled = 0;

                if (saveButton != null) {
                    int attachmentCount = ((ImageFilePickerAdapter) uploadImageView.getAdapter()).getItemCount();
                    if (insTransfer != null) {
                        if (!buildTransfer().equals(insTransfer)) {
                            saveButton.setEnabled(true);
                            submitButton.setEnabled(false);
                        } else {
                            saveButton.setEnabled(false);
                            submitButton.setEnabled(true);
                        }
                    }
                    else if (transferTypeSelected == 1 && institutionFilled == 1 && attachmentCount > 0) {
                        saveButton.setEnabled(true);
                        submitButton.setEnabled(false);
                    } else
                        saveButton.setEnabled(false);
                }
            }
        } else {
            institutionFromEdit.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Copies insTransfer into the views and sets visibility and editability from its status code.
     * The setText calls fire the text watchers, so the adapter must already be attached.
     */
    final void fillForm() {
        if(insTransfer != null) {
            String formNo = "";
            String transferType = "";
            String institutionFrom = "";
            Date validDate;
            Date receiveDate;
            String rejectReason = "";
            String formState = "";

            // A null form number shows a fixed placeholder text.
            if (insTransfer.getFormNo() != null)
                formNo = insTransfer.getFormNo();
            else
                formNo = "暂无数据";

            if (insTransfer.getTransferType() != null)
                transferType = insTransfer.getTransferType();

            // Only a non-empty group number from the record replaces the field; otherwise any
            // group already adopted is kept.
            if (insTransfer.getAffixGroupNo() != null )
                if(!"".equals(insTransfer.getAffixGroupNo()))
                    affixGroupNo = insTransfer.getAffixGroupNo();

            // Gives the adapter the group so it can load that group's files.
            if (affixGroupNo != null && !"".equals(affixGroupNo))
                ((ImageFilePickerAdapter) uploadImageView.getAdapter()).setAffixNo(affixGroupNo);

            if (insTransfer.getInstitutionFrom() != null)
                institutionFrom = insTransfer.getInstitutionFrom();
            else
                institutionFrom = "";

            validDate = insTransfer.getValidDate();
            receiveDate = insTransfer.getReceiveTime();

            if (insTransfer.getRejectReason() != null)
                rejectReason = insTransfer.getRejectReason();
            else
                rejectReason = "";

            if (insTransfer.getStatus() != null)
                formState = insTransfer.getStatus();
            else
                formState = "";

            formNoText.setText(formNo);
            // Shows the description rather than the code; the type watcher maps it back through
            // transferTypeMap.
            transferTypeText.setText(insTransfer.getTransferTypeDesc());
            institutionFromEdit.setText(institutionFrom);
            // A null date leaves the previous text in place. The receive time also shows hours and
            // minutes.
            if(validDate != null)
                validDateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(validDate));
            if(receiveDate != null)
                receiveDateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(receiveDate));
            formStateText.setText(insTransfer.getStatusDesc());

            if("2".equals(insTransfer.getTransferType())) {
                institutionFromLayout.setVisibility(View.VISIBLE);
            } else {
                institutionFromLayout.setVisibility(View.GONE);
            }

            // State "X" shows the rejection reason row.
            if("X".equals(formState)) {
                rejectLayout.setVisibility(View.VISIBLE);
                rejectReasonText.setText(rejectReason);
            } else {
                rejectLayout.setVisibility(View.GONE);
            }

            // States "0" and "X" leave the form editable with Submit on and Save off. Any other
            // state locks the fields, hides the button row and ends adapter editing.
            if("0".equals(formState) || "X".equals(formState)) {
                setEditable(true);
                saveButton.setEnabled(false);
                submitButton.setEnabled(true);
            } else {
                setEditable(false);
            }

            // State "3" shows the receive-time row and "4" the valid-date row; nothing in this
            // method hides them again.
            if("3".equals(formState)) {
                receiveDateLayout.setVisibility(View.VISIBLE);
            }

            if("4".equals(formState)) {
                validDateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Validates, then posts the record unless it equals the loaded one. The Save button was
     * disabled by the click handler and is re-enabled when validation fails and by the save
     * callback's failure branch.
     */
    private void save() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        // Building also adopts the adapter's group number into affixGroupNo if it is still empty.
        InsTransfer insTransferSave = buildTransfer();

        boolean checkLegal = true;

        // The checks run in order, and only the first failure shows a toast.
        if (insTransferSave.getTransferType() == null || "".equals(insTransferSave.getTransferType())) {
            checkLegal = false;
            Toast.makeText(getActivity(), "请选择转移类别", Toast.LENGTH_SHORT).show();
        } else if ("2".equals(insTransferSave.getTransferType()) && (insTransferSave.getInstitutionFrom() == null || "".equals(insTransferSave.getInstitutionFrom()))) {
            checkLegal = false;
            Toast.makeText(getActivity(), "转出机构名称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // An adapter count of exactly one counts as no attachment: a count of 1 fails, 2
            // passes.
            if (((ImageFilePickerAdapter) uploadImageView.getAdapter()).getItemCount() - 1 == 0) {
                checkLegal = false;
                Toast.makeText(getActivity(), "附件不能为空", Toast.LENGTH_SHORT).show();
            }
        }

        if(checkLegal == false) {
            saveButton.setEnabled(true);
            return;
        }

        // A record equal to the loaded one is not sent; a dialog asks for edits instead.
        if(insTransferSave.equals(insTransfer)) {
            new CustomDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setNegativeButton("确定", new DismissDialogListener(InsuranceTransferFragment.this))
                    .setMessage("      请修改后再做保存！").create().show();
        } else {
            String url = Urls.saveTransfer.getValue();
            JSONObject jsonObject = new JSONObject();
            // The record is serialized with yyyy-MM-dd'T'HH:mm:ss dates, parsed back into a JSON
            // object and wrapped under "insTransfer".
            jsonObject.put("insTransfer", JSON.parseObject(JSON.toJSONStringWithDateFormat(insTransferSave, "yyyy-MM-dd'T'HH:mm:ss")));
            HttpJsonTask.HttpJsonAsyncTaskBuilder saveTaskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
            saveTaskBuilder.usePost();
            saveTaskBuilder.setUrl(url);
            saveTaskBuilder.setToken(AppUtil2.getToken(getActivity()));
            saveTaskBuilder.setJsonData(jsonObject.toJSONString());
            saveTaskBuilder.enableErrorAlert();
            // SaveTransferCallback receives the success flag and the reply body.
            saveTaskBuilder.setCallback(new SaveTransferCallback(InsuranceTransferFragment.this));
            saveTaskBuilder.execute();
        }
    }

    /**
     * Starts from a copy of the loaded record if there is one. A new record instead gets the user
     * number and the current time as its apply date.
     */
    private InsTransfer buildTransfer() {
        InsTransfer transfer = new InsTransfer();

        if(insTransfer != null)
            transfer = new InsTransfer(insTransfer);
        else {
            Calendar calendar = Calendar.getInstance();
            transfer.setEmpNo(AppUtil2.getUserNo(getActivity()));
            transfer.setApplyDate(calendar.getTime());
        }

        transfer.setInsuranceType(insuranceType);
        // Status is set to "0" on every build.
        transfer.setStatus("0");
        // The code is looked up from the shown description; unknown text gives null, which save
        // rejects.
        transfer.setTransferType((String) transferTypeMap.get(transferTypeText.getText().toString()));
        transfer.setInstitutionFrom(institutionFromEdit.getText().toString());
        String getAffixNo = ((ImageFilePickerAdapter) uploadImageView.getAdapter()).getAffixNo();
        // The first build with no group adopts the adapter's group, writing the field as a side
        // effect that onDestroy relies on.
        if(affixGroupNo == null || "".equals(affixGroupNo))
            affixGroupNo = getAffixNo;
        transfer.setAffixGroupNo(affixGroupNo);

        return transfer;
    }

    /**
     * Turning editing off also hides the button row and ends editing in the attachment adapter.
     */
    private void setEditable(boolean isEditable) {
        transferTypeText.setEnabled(isEditable);
        institutionFromEdit.setEnabled(isEditable);

        if (isEditable)
            buttonLayout.setVisibility(View.VISIBLE);
        else {
            buttonLayout.setVisibility(View.GONE);
            ((ImageFilePickerAdapter) uploadImageView.getAdapter()).cancelEdit();
        }
    }

    /**
     * Needs a non-null insTransfer. The id comes from the loaded or last saved record, not from
     * the views, so unsaved edits are not part of the request.
     */
    private void sumbit() {
        String url = Urls.submitTransfer.getValue();
        String token = AppUtil2.getToken(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("id", insTransfer.getInsTransferId());
        params.put("state", "1");
        // A GET request whose reply goes to SubmitTransferCallback.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "提交中", true, RequestType.GET, url, params, null, token, new SubmitTransferCallback(InsuranceTransferFragment.this));
        HttpJsonTask.launch(getActivity(), options);
    }
}
