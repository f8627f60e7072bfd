/*
 * Lets the user open four contact fields (emergency contact name, emergency contact phone, QQ and
 * WeChat), check what is typed, save the edits as a change application and then submit it.
 * onCreate starts an asynchronous employee lookup and parses an optional saved application from
 * the fragment arguments. onCreateView wires the views and calls loadEmployeeInfo, which polls
 * until employee is set and then fills the screen. Text and button callbacks update a per-field
 * state string and call refreshSaveButton, which rebuilds the request with buildApplyInfo and
 * compares it with the saved one through isSameChanges. saveApply posts the built request and
 * adopts the server's copy as applyInfo; submitApply then moves the saved header to status "1" and
 * finishes the activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonChangeField;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ChangeInfoView;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the callback of all four ChangeInfoView rows, so one set of handlers serves
 * every field and tells the rows apart by their label text.
 */
public class PersonalInfoContactEditFragment extends NavigableFragment implements ChangeInfoView.OnCallback{
    /**
     * Private and assigned only here, so it stays true and the save requests in saveApply are
     * always sent.
     */
    private boolean showProgress = true;
    /**
     * Header id sent as personalInfoApplyHId by submitApply; set from the arguments in onCreate
     * and replaced after each successful save.
     */
    private Long applyHeadId;
    private TextView formNoView;
    private TextView userView;
    private TextView typeView;

    private ChangeInfoView emergencyNameView;
    private ChangeInfoView emergencyTelView;
    private ChangeInfoView qqView;
    private ChangeInfoView wechatView;


    private TextView empNoView;
    /**
     * The saved application. While it is null, refreshSaveButton and buildApplyInfo treat the
     * screen as a new application; after a save it holds the server's copy.
     */
    private PersonalInfoApplyB applyInfo;
    /**
     * Copy of the saved change list, rebuilt by buildApplyInfo whenever applyInfo is non-null and
     * compared with the current edits before saving or submitting.
     */
    private PersonalInfoApplyB baseApply;
    private String applyBJson;
    /**
     * Status code taken from the arguments in onCreate; it drives the initial button states and
     * the status label, and nothing in this file reassigns it after a save.
     */
    private String applyStatus;
    /**
     * Body id copied into every built request so the server updates the same saved record.
     */
    private Long applyBodyId;


    private Button saveButton;
    private Button signButton;
    /**
     * Pending edits, at most one entry per field number, kept across calls to buildApplyInfo; an
     * entry is replaced while its row is open and dropped once the row shows "修改" again.
     */
    private List<PersonChangeField> changeFields;


    /**
     * Reset to true at the start of buildApplyInfo and cleared when any open row has an empty
     * value; saveApply and the sign button refuse to continue when it is false.
     */
    private boolean hasChanges = true;

    /**
     * Per-field state strings: "2" right after the row is opened, "1" when its value passes the
     * row's check, "0" when it fails or the row is cancelled; null until the row is first touched.
     */
    private String emergencyNameState;
    private String emergencyTelState;
    private String qqState;
    private String wechatState;
    /**
     * Read by loadEmployeeInfo, buildApplyInfo and saveApply. loadEmployeeInfo waits for it to be
     * non-null, and buildApplyInfo dereferences it for every open row with a value.
     */
    Employee employee;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The employee request is only queued here; its result arrives later, which is why
        // loadEmployeeInfo has to poll instead of reading employee right away.
        super.onCreate(savedInstanceState);
        getActivity().setTitle("联系方式修改");
        setHasOptionsMenu(false);
        changeFields = new ArrayList<PersonChangeField>();
        RequestType requestType = RequestType.GET;
        String url = Urls.queryPersonalInfo.getValue();
        String token = SessionUtil.getToken(getActivity());
        // GET with the session token; the constructor's first two arguments are false and null,
        // unlike submitApply, which passes true with a message.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, requestType, url, token, new EmployeeCallback2(this));
        HttpJsonTask.execute(getActivity(), options);


        // The arguments carry the saved application as a JSON string under this fixed key; when
        // parsing yields null, the screen behaves as a new application.
        Bundle args = getArguments();
        applyBJson = args.getString("com.valnovo.fujinfamily.activity.fragment.PersonInfosFourFragment.PersonalInfoApplyBstr");
        applyInfo = JSON.parseObject(applyBJson,PersonalInfoApplyB.class);
        if(applyInfo!=null){
            applyInfo.getPersonalInfoFormNo();
            // The status and both ids are cached in fields because later callbacks and requests
            // read them without going back to applyInfo.
            applyStatus = applyInfo.getPersonalInfoApplStatus();
            applyHeadId = applyInfo.getPersonalInfoApplyHId();
            applyBodyId = applyInfo.getPersonalInfoApplyBId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared layout and binds the header labels, the four editable rows and the
        // two buttons.
        View view = inflater.inflate(R.layout.fragment_infos_four, container,
                false);
        formNoView = view.findViewById(R.id.detail_danhao);
        userView = view.findViewById(R.id.detail_yonghu);


        emergencyNameView = view.findViewById(R.id.info_jinjipeople_list);
        emergencyTelView = view.findViewById(R.id.info_jinjipeopletel_list);
        qqView = view.findViewById(R.id.info_qqnum_list);
        wechatView = view.findViewById(R.id.info_wxnum_list);

        typeView = view.findViewById(R.id.detail_type);
        empNoView = view.findViewById(R.id.detail_gonghao);
        saveButton = view.findViewById(R.id.save_btn);
        signButton = view.findViewById(R.id.detail_qianshou);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the four rows' getEdittwo values with the empty string; when all four
                // match, a prompt is shown and nothing is sent.
                if("".equals(emergencyNameView.getEdittwo())&&"".equals(emergencyTelView.getEdittwo())&&"".equals(qqView.getEdittwo())&&"".equals(wechatView.getEdittwo())){
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请您输入修改信息！")
                            .setNegativeButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                }else{
                    // Disabled before the request so a second tap cannot post twice; saveApply
                    // turns it back on through its dialogs or after a failed request.
                    saveButton.setEnabled(false);
                    saveApply();
                }
            }
        });


        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilding first refreshes hasChanges and baseApply. Submitting is allowed only
                // when no open row is empty and the current edits equal the saved ones, e.g. saved
                // QQ "123456" and row still "123456"; any unsaved difference asks the user to save
                // first.
                PersonalInfoApplyB signApply = buildApplyInfo();
                if(hasChanges){
                    // baseApply is set only when a saved application exists, and the sign button
                    // is enabled only for statuses "0" and "X" or after a successful save, both of
                    // which need one.
                    if(isSameChanges(baseApply,signApply)){
                        submitApply();
                    }else {
                        new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请保存后再提交！")
                                .setNegativeButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                    }
                }else {
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请输入修改信息！")
                            .setNegativeButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                }
            }
        });


        // Must run after the views are bound; every text change or open/cancel tap from these rows
        // comes back through the handlers below.
        emergencyNameView.setOnCallbackListener(this);
        emergencyTelView.setOnCallbackListener(this);
        qqView.setOnCallbackListener(this);
        wechatView.setOnCallbackListener(this);
        // Statuses "0" and "X" allow submitting straight away. The other listed codes and any
        // other value, including a null status for a new application, start with both buttons off;
        // refreshSaveButton turns save on later.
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

        // Called last so the rows and labels it fills already exist; if employee is not loaded yet
        // it reschedules itself.
        loadEmployeeInfo();
        return view;
    }

    /**
     * Picks the row by its label and re-checks that row's current getEdittwo value, then
     * recalculates the save button. A passing value sets the row's state to "1", hides the view
     * returned by getYanTextView and leaves the save button to refreshSaveButton.
     */
    @Override
    public void onTextChangedListener(ChangeInfoView changeInfoView, CharSequence charSequence) {
        if(changeInfoView.getTextone().equals("紧急联系人：")){
            // The name row has no pattern; only the callback's text is tested, for null and for
            // equality with the empty string.
            if(charSequence!=null && !"".equals(charSequence)){
                emergencyNameState = "1";
                refreshSaveButton();
            }else {
                emergencyNameState = "0";
                refreshSaveButton();
            }
        }else if(changeInfoView.getTextone().equals("紧急联系电话：")){
            // Needs exactly 11 digits starting with 1 followed by 3, 5 or 8: "13812345678" passes,
            // "12812345678" and "1381234567" fail and make the getYanTextView view visible.
            if(changeInfoView.getEdittwo().matches("[1][358]\\d{9}")==true){
                emergencyTelState = "1";
                refreshSaveButton();
                changeInfoView.getYanTextView().setVisibility(View.GONE);
            }else{
                changeInfoView.getYanTextView().setVisibility(View.VISIBLE);
                emergencyTelState = "0";
                refreshSaveButton();
            }
        }else if(changeInfoView.getTextone().equals("QQ号码：")){
            // Six to ten digits with no leading zero: "100001" passes, while "10001" (five digits)
            // and "012345" fail.
            if(changeInfoView.getEdittwo().matches("[1-9][0-9]{5,9}") == true){
                qqState = "1";
                changeInfoView.getYanTextView().setVisibility(View.GONE);
                refreshSaveButton();
            }else{
                changeInfoView.getYanTextView().setVisibility(View.VISIBLE);
                qqState = "0";
                refreshSaveButton();
            }
        }else if(changeInfoView.getTextone().equals("微信号码：")){
            // One or more ASCII letters, digits or underscores: "abc_123" passes; an empty value
            // or one containing "-" fails.
            if(changeInfoView.getEdittwo().matches("^[a-zA-Z0-9_]+$") == true){
                wechatState = "1";
                changeInfoView.getYanTextView().setVisibility(View.GONE);
                refreshSaveButton();
            }else{
                changeInfoView.getYanTextView().setVisibility(View.VISIBLE);
                wechatState = "0";
                refreshSaveButton();
            }
        }
    }
    /**
     * Row taps need no handling here; only text changes and the "修改"/"取消" button change state.
     */
    @Override
    public void onEditTextClickListener(ChangeInfoView changeInfoView) {

    }

    @Override
    public void onEditTextGoneClickListener(ChangeInfoView changeInfoView) {

    }

    @Override
    public void onUpdateClickListener(ChangeInfoView changeInfoView) {
        // The row's button text tells its mode: "修改" means closed, so the tap opens it and marks
        // the field "2", which keeps save off until a value passes its check.
        if(changeInfoView.getButtonText().equals("修改")){
            changeInfoView.changeButtonText();
            if("紧急联系人：".equals(changeInfoView.getTextone().toString())){
                emergencyNameState = "2";
                refreshSaveButton();
            }else if(changeInfoView.getTextone().equals("紧急联系电话：")){
                emergencyTelState = "2";
                refreshSaveButton();
            }else if(changeInfoView.getTextone().equals("QQ号码：")){
                qqState = "2";
                refreshSaveButton();
            }else if(changeInfoView.getTextone().equals("微信号码：")){
                wechatState = "2";
                refreshSaveButton();
            }
        }else if(changeInfoView.getButtonText().equals("取消")){
            // Closing a row empties its input and marks it "0"; because the button then reads "修改"
            // again, buildApplyInfo drops that field's pending entry on the next rebuild.
            changeInfoView.changeButtonText();
            changeInfoView.setEdittwo("");
            if("紧急联系人：".equals(changeInfoView.getTextone().toString())){
                emergencyNameState = "0";
                refreshSaveButton();
            }else if(changeInfoView.getTextone().equals("紧急联系电话：")){
                emergencyTelState = "0";
                refreshSaveButton();
            }else if(changeInfoView.getTextone().equals("QQ号码：")){
                qqState = "0";
                refreshSaveButton();
            }else if(changeInfoView.getTextone().equals("微信号码：")){
                wechatState = "0";
                refreshSaveButton();
            }
        }
    }

    /**
     * Shows the saved application: form number, creator, status label and employee number, then
     * reopens exactly the rows that have a saved change and puts the saved value in them.
     */
    private void showApplyData() {
        formNoView.setText(applyInfo.getPersonalInfoFormNo() == null ? "" : applyInfo.getPersonalInfoFormNo());
        userView.setText(applyInfo.getEmpNo()+ "-" +applyInfo.getCreaterName());
         // Maps each known status code to its label; for "X" the reject reason is appended in
         // parentheses when present. Any other code leaves the current label unchanged.
         if("0".equals(applyStatus)){
             typeView.setText("开立");
         }else if("1".equals(applyStatus)){
             typeView.setText("确认");
         }else if("V".equals(applyStatus)){
             typeView.setText("待验证");
         }else if("4".equals(applyStatus)){
             typeView.setText("结案");
         }else if("3".equals(applyStatus)){
             typeView.setText("已接单");
         }else if("X".equals(applyStatus)){
             if(applyInfo.getRejectReason() != null) {
                 typeView.setText("驳回 (" +applyInfo.getRejectReason()+ ")" );
             }else {
                 typeView.setText("驳回");
             }
         }
         // Falls back to a run of spaces rather than an empty string when the saved record has no
         // employee number.
         empNoView.setText(applyInfo.getEmpNo() == null ? "         " : applyInfo.getEmpNo());

        // Every row is reset with cancelEdit first, so a row without a saved change stays closed
        // after a reload.
        emergencyNameView.cancelEdit();
        emergencyTelView.cancelEdit();
        qqView.cancelEdit();
        wechatView.cancelEdit();


        // Saved field names are matched in both simplified and traditional spelling; a change
        // whose name matches neither spelling of any row is ignored.
        List<PersonChangeField> changeFields = applyInfo.getChangeFields();
        for (int i = 0; i < changeFields.size(); i++) {
            if (changeFields.get(i).getChangedFieldName().equals("紧急联系人姓名") || changeFields.get(i).getChangedFieldName().equals("緊急聯繫人姓名")){//联系方式
                emergencyNameView.setEdit();
                emergencyNameView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("紧急联系人电话") || changeFields.get(i).getChangedFieldName().equals("緊急聯繫人電話")){//联系方式
                emergencyTelView.setEdit();
                emergencyTelView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if(changeFields.get(i).getChangedFieldName().equals("QQ號") || changeFields.get(i).getChangedFieldName().equals("QQ号")){//联系方式
                qqView.setEdit();
                qqView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("微信號") || changeFields.get(i).getChangedFieldName().equals("微信号")) {//联系方式
                wechatView.setEdit();
                wechatView.setEdittwo(changeFields.get(i).getCurrentValue());
            }
        }
    }

    /**
     * Same matching as showApplyData, but the rows are put in the setcantEdit mode after
     * cancelTiJiaoEdit; used for statuses "1", "4", "3" and "V" and after a successful submit.
     */
    private void showSubmittedFields(){
        emergencyNameView.cancelTiJiaoEdit();
        emergencyTelView.cancelTiJiaoEdit();
        qqView.cancelTiJiaoEdit();
        wechatView.cancelTiJiaoEdit();


        List<PersonChangeField> changeFields = applyInfo.getChangeFields();
        for (int i = 0; i < changeFields.size(); i++) {
            if (changeFields.get(i).getChangedFieldName().equals("紧急联系人姓名") || changeFields.get(i).getChangedFieldName().equals("緊急聯繫人姓名")){//联系方式
                emergencyNameView.setcantEdit();
                emergencyNameView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("紧急联系人电话") || changeFields.get(i).getChangedFieldName().equals("緊急聯繫人電話")){//联系方式
                emergencyTelView.setcantEdit();
                emergencyTelView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if(changeFields.get(i).getChangedFieldName().equals("QQ號") || changeFields.get(i).getChangedFieldName().equals("QQ号")){//联系方式
                qqView.setcantEdit();
                qqView.setEdittwo(changeFields.get(i).getCurrentValue());
            } else if (changeFields.get(i).getChangedFieldName().equals("微信號") || changeFields.get(i).getChangedFieldName().equals("微信号")) {//联系方式
                wechatView.setcantEdit();
                wechatView.setEdittwo(changeFields.get(i).getCurrentValue());
            }
        }
    }


    /**
     * Decides whether save can be pressed. It calls buildApplyInfo, so each text change also
     * refreshes changeFields, hasChanges and baseApply as a side effect.
     */
    private void refreshSaveButton() {
        if(applyInfo!=null){
            // With a saved application, save turns on only when the rebuilt edits differ from the
            // saved list, no row sits in state "2" and no open row fails its check. Example: saved
            // QQ "123456", row now "654321" and state "1" enables save; typing back "123456" turns
            // it off.
            if(!isSameChanges(applyInfo,buildApplyInfo())){
                if("2".equals(emergencyNameState) || "2".equals(emergencyTelState) || "2".equals(wechatState) || "2".equals(qqState) || hasInvalidField()){
                    saveButton.setEnabled(false);
                }else {
                    saveButton.setEnabled(true);
                }
            }else{
                saveButton.setEnabled(false);
            }
        }else{
            // Used before anything has been saved: save turns on once any field has passed its
            // check ("1"), none is still in state "2" and no open field fails its check. The
            // non-short-circuit | evaluates every operand, with the same result as ||. Otherwise
            // save is turned off.
            if(("1".equals(emergencyNameState)|"1".equals(emergencyTelState)
                    |"1".equals(qqState) |"1".equals(wechatState)  )
                    &&
                    (!"2".equals(emergencyNameState) && !"2".equals(emergencyTelState) && !"2".equals(wechatState) && !"2".equals(qqState) )
                    && !hasInvalidField()
            ){
                saveButton.setEnabled(true);
            }else{
                saveButton.setEnabled(false);
            }
        }
    }

    /**
     * True when some row is open (its button reads "取消") and its state is "0", meaning the typed
     * value failed its check or is empty.
     */
    private boolean hasInvalidField() {
        return ("0".equals(emergencyNameState) && "取消".equals(emergencyNameView.getButtonText()))
                || ("0".equals(emergencyTelState) && "取消".equals(emergencyTelView.getButtonText()))
                || ("0".equals(qqState) && "取消".equals(qqView.getButtonText()))
                || ("0".equals(wechatState) && "取消".equals(wechatView.getButtonText()));
    }

    /**
     * Builds the request body from the rows' current modes and values. An open row with a value
     * gets a change entry holding its field number, name, new value and the employee's stored
     * value (null becomes ""); a closed row loses its entry. Needs employee loaded whenever an
     * open row has a value.
     */
    public PersonalInfoApplyB buildApplyInfo() {
        PersonalInfoApplyB personalInfoApplyB = new PersonalInfoApplyB();
        // Starts true on every call so an empty row found by an earlier rebuild does not block a
        // later one.
        hasChanges=true;
 
        if("取消".equals(emergencyNameView.getButtonText())){
                // An open row left empty adds no entry and clears hasChanges, which makes
                // saveApply and the sign button show a prompt instead of sending.
                if((emergencyNameView.getEdittwo()==null)|("".equals(emergencyNameView.getEdittwo()))){
                    hasChanges=false;
                }else{
                    PersonChangeField changeField = new PersonChangeField();
                    changeField.setChangedFieldNo("EMERGENCY_PERSON_NAME");
                    changeField.setChangedFieldName("紧急联系人姓名");
                    changeField.setCurrentValue(emergencyNameView.getEdittwo());
                    // The previous value comes from the loaded employee record, not from the saved
                    // application, so it reflects the data on file when this screen loaded.
                    String emergencyname= employee.getEmergencyPersonName()==null ? "" : employee.getEmergencyPersonName();
                    changeField.setPreviousValue(emergencyname);
                    // Removing the old entry before adding keeps one entry per field number, so
                    // repeated rebuilds during typing do not pile up copies.
                    if(this.changeFields.size()>0){
                        for(int i=0;i<this.changeFields.size();i++){
                            if("EMERGENCY_PERSON_NAME".equals(this.changeFields.get(i).getChangedFieldNo())){
                                this.changeFields.remove(i);
                            }
                        }
                    }
                    this.changeFields.add(changeField);
                }
            }else if("修改".equals(emergencyNameView.getButtonText())){
                // A closed row takes back its pending change by dropping the entry with its field
                // number.
                if(this.changeFields.size()>0){
                    for(int i=0;i<this.changeFields.size();i++){
                        if("EMERGENCY_PERSON_NAME".equals(this.changeFields.get(i).getChangedFieldNo())){
                            this.changeFields.remove(i);
                        }
                    }
                }
            }


        // Same rules as the name row, keyed by the phone field number.
        if("取消".equals(emergencyTelView.getButtonText())){
            if((emergencyTelView.getEdittwo()==null)|("".equals(emergencyTelView.getEdittwo()))){
                hasChanges=false;
            }else{
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("EMERGENCY_PERSON_TEL");
                changeField.setChangedFieldName("紧急联系人电话");
                changeField.setCurrentValue(emergencyTelView.getEdittwo());
                String emergencytel= employee.getEMERGENCY_PERSON_TEL()==null ? "" : employee.getEMERGENCY_PERSON_TEL();
                changeField.setPreviousValue(emergencytel);
                if(this.changeFields.size()>0){
                    for(int i=0;i<this.changeFields.size();i++){
                        if("EMERGENCY_PERSON_TEL".equals(this.changeFields.get(i).getChangedFieldNo())){
                            this.changeFields.remove(i);
                        }
                    }
                }
                this.changeFields.add(changeField);
            }
        }else if("修改".equals(emergencyTelView.getButtonText())){
            if(this.changeFields.size()>0){
                for(int i=0;i<this.changeFields.size();i++){
                    if("EMERGENCY_PERSON_TEL".equals(this.changeFields.get(i).getChangedFieldNo())){
                        this.changeFields.remove(i);
                    }
                }
            }
        }


        // Same rules as the name row, keyed by the QQ field number.
        if("取消".equals(qqView.getButtonText())){
            if((qqView.getEdittwo()==null)|("".equals(qqView.getEdittwo()))){
                hasChanges=false;
            }else{
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("QQ_NO");
                changeField.setChangedFieldName("QQ号");
                changeField.setCurrentValue(qqView.getEdittwo());
                String qqno= employee.getQqNo()==null ? "" : employee.getQqNo();
                changeField.setPreviousValue(qqno);
                if(this.changeFields.size()>0){
                    for(int i=0;i<this.changeFields.size();i++){
                        if("QQ_NO".equals(this.changeFields.get(i).getChangedFieldNo())){
                            this.changeFields.remove(i);
                        }
                    }
                }
                this.changeFields.add(changeField);
            }
        }else if("修改".equals(qqView.getButtonText())){
            if(this.changeFields.size()>0){
                for(int i=0;i<this.changeFields.size();i++){
                    if("QQ_NO".equals(this.changeFields.get(i).getChangedFieldNo())){
                        this.changeFields.remove(i);
                    }
                }
            }
        }


        // Same rules as the name row, keyed by the WeChat field number.
        if("取消".equals(wechatView.getButtonText())){
            if((wechatView.getEdittwo()==null)|("".equals(wechatView.getEdittwo()))){
                hasChanges=false;
            }else{
                PersonChangeField changeField = new PersonChangeField();
                changeField.setChangedFieldNo("WE_CHAT_NO");
                changeField.setChangedFieldName("微信号");
                changeField.setCurrentValue(wechatView.getEdittwo());
                String wechatno= employee.getWeChatNo()==null ? "" : employee.getWeChatNo();
                changeField.setPreviousValue(wechatno);
                if(this.changeFields.size()>0){
                    for(int i=0;i<this.changeFields.size();i++){
                        if("WE_CHAT_NO".equals(this.changeFields.get(i).getChangedFieldNo())){
                            this.changeFields.remove(i);
                        }
                    }
                }
                this.changeFields.add(changeField);
            }
        }else if("修改".equals(wechatView.getButtonText())){
            if(this.changeFields.size()>0){
                for(int i=0;i<this.changeFields.size();i++){
                    if("WE_CHAT_NO".equals(this.changeFields.get(i).getChangedFieldNo())){
                        this.changeFields.remove(i);
                    }
                }
            }
        }

        // With a saved application, the saved change list is copied into a new list held by
        // baseApply, and the request carries both ids and the form number so the save updates that
        // record.
        if (applyInfo != null) {
            baseApply = new PersonalInfoApplyB();
            //复制已保存的变更字段列表
            List<PersonChangeField> list = applyInfo.getChangeFields();
            ArrayList<PersonChangeField> newList = new ArrayList<PersonChangeField>();
            newList.addAll(list);
            baseApply.setChangeFields(newList);

            personalInfoApplyB.setPersonalInfoApplyBId(applyBodyId);
            personalInfoApplyB.setPersonalInfoApplyHId(applyHeadId);
            personalInfoApplyB.setPersonalInfoFormNo(applyInfo.getPersonalInfoFormNo());
            personalInfoApplyB.setChangeFields(this.changeFields);
        } else {
            personalInfoApplyB.setChangeFields(this.changeFields);
        }
        // Employee number and name fall back to "" while employee is null.
        personalInfoApplyB.setEmpNo(employee!=null ? employee.getEmpNo() : "");
        personalInfoApplyB.setEmpName(employee!=null ? employee.getEmpName() : "");
        // Every request built here uses apply type "B".
        personalInfoApplyB.setApplyType("B");
        return personalInfoApplyB;
    }

    /**
     * Waits for the asynchronous employee lookup by re-posting itself every 100 ms on a new
     * Handler until employee is non-null, then fills the header and passes the employee's stored
     * values to each row through setTexttwo.
     */
    public void loadEmployeeInfo() {
        if (employee == null) {
            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    loadEmployeeInfo();
                }
            };
            handler.postDelayed(r,100);

        } else {
            String username = employee.getEmpName();
            String userid = employee.getEmpNo();
            userView.setText(userid+" - "+username);
            empNoView.setText(userid);


            emergencyNameView.setTexttwo(employee.getEmergencyPersonName());
            emergencyTelView.setTexttwo(employee.getEMERGENCY_PERSON_TEL());
            qqView.setTexttwo(employee.getQqNo());
            wechatView.setTexttwo(employee.getWeChatNo());
        
            // A saved application is drawn over those values; for statuses "1", "4", "3" and "V"
            // the rows become read-only and both buttons are hidden, so nothing more can be
            // changed from this screen.
            if (applyInfo != null) {
                showApplyData();
                if("1".equals(applyInfo.getPersonalInfoApplStatus()) | "4".equals(applyInfo.getPersonalInfoApplStatus()) |"3".equals(applyInfo.getPersonalInfoApplStatus()) |"V".equals(applyInfo.getPersonalInfoApplStatus()) ){
                    showSubmittedFields();
                    saveButton.setVisibility(View.GONE);
                    signButton.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Builds the request, checks it and posts it. The two branches differ only in whether a saved
     * copy exists to compare with; both send the same request and handle the reply the same way.
     */
    public void saveApply() {
        String url = Urls.savePersonalApplys.getValue();
        String token = SessionUtil.getToken(getActivity());
        // Gson serialises the bean with this date pattern; the JSON text is then parsed by
        // fastjson and placed under "personApplyB" in the body.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        PersonalInfoApplyB saveApply = buildApplyInfo();
        // False here means some open row is empty; the prompt at the end re-enables save when
        // dismissed.
        if (hasChanges) {
            if (baseApply != null ) {
                // Edits equal to the saved list would change nothing on the server, so the user is
                // asked to change something first.
                if (isSameChanges(baseApply, saveApply)) {
                    new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请修改信息后再保存！")
                            .setNegativeButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Undoes the disable done by the save button's click
                                            // handler so the user can try again.
                                            saveButton.setEnabled(true);
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Department and employee number go as request parameters alongside the JSON
                    // body.
                    params.put("deptNo", employee.getDeptNo());
                    params.put("empNo", employee.getEmpNo());
                    JSONObject body = new JSONObject();
                    body.put("personApplyB", JSON.parse(gson.toJsonTree(saveApply).getAsJsonObject().toString()));
                    if (showProgress) {
                        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url,
                                params, body, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                                if (success) {
                                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                                    String resultStr = jsonObject.getString("personApplyB");
                                    // The server's copy replaces applyInfo and the ids, so later
                                    // comparisons and the submit use the saved record, including
                                    // any form number the server assigned.
                                    applyInfo = JSON.parseObject(resultStr, PersonalInfoApplyB.class);

                                    typeView.setText("开立");

                                    showApplyData();

                                    applyHeadId = applyInfo.getPersonalInfoApplyHId();
                                    applyBodyId = applyInfo.getPersonalInfoApplyBId();
                                    Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                                    getActivity().setResult(Activity.RESULT_OK);
                                    // After a successful save only submitting is offered, until an
                                    // edit makes refreshSaveButton enable save again.
                                    saveButton.setEnabled(false);
                                    signButton.setEnabled(true);

                                } else {
                                    // A failed request leaves applyInfo and the ids unchanged and
                                    // lets the user press save again.
                                    saveButton.setEnabled(true);
                                    Toast.makeText(getActivity(), "保存失败，请重试！", Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                        HttpJsonTask.execute(getActivity(), options);
                    } else {
                        saveButton.setEnabled(true);
                    }
                }

            } else {
                // No saved copy exists yet, so the request is posted without the comparison above.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("deptNo", employee.getDeptNo());
                params.put("empNo", employee.getEmpNo());
                JSONObject body = new JSONObject();
                body.put("personApplyB", JSON.parse(gson.toJsonTree(saveApply).getAsJsonObject().toString()));
                if (showProgress) {
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST, url,
                            params, body, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                            if (success) {
                                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                                String resultStr = jsonObject.getString("personApplyB");
                                applyInfo = JSON.parseObject(resultStr, PersonalInfoApplyB.class);
                                typeView.setText("开立");
                                showApplyData();

                                applyHeadId = applyInfo.getPersonalInfoApplyHId();
                                applyBodyId = applyInfo.getPersonalInfoApplyBId();
                                Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT).show();
                                getActivity().setResult(Activity.RESULT_OK);
                                saveButton.setEnabled(false);
                                signButton.setEnabled(true);

                            } else {
                                saveButton.setEnabled(true);
                                Toast.makeText(getActivity(), "保存失败，请重试！", Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                    HttpJsonTask.execute(getActivity(), options);
                } else {
                    saveButton.setEnabled(true);
                }
            }


        } else {
            new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          请输入修改信息！")
                    .setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    saveButton.setEnabled(true);
                                    dialog.dismiss();
                                }
                            }).create().show();
        }
    }

    /**
     * Asks the server to move the saved header (applyHeadId) to status "1" with a GET request,
     * showing a progress message while it runs.
     */
    public void submitApply() {
        RequestType requestType = RequestType.GET;
        String url = Urls.updateInfoEditApplyState.getValue();
        String token = SessionUtil.getToken(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("personalInfoApplyHId", applyHeadId);
        params.put("status", "1");
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交中", true, requestType, url,
                params, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if (success) {
                    JSONObject jsonResult = JSONObject.parseObject(result);
                    String text = jsonResult.getString("msg");
                    // Treated as success only when the reply has a non-empty "msg"; that text is
                    // shown, the result is set to OK and the activity is finished. With an empty
                    // msg nothing on screen changes.
                    if(text!=null && !"".equals(text)){
                        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                        typeView.setText("确认");
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        // These run after finish has been requested, while the fragment's views
                        // still exist, so the rows turn read-only and both buttons go off.
                        showSubmittedFields();
                        signButton.setEnabled(false);
                        saveButton.setEnabled(false);
                    }
                } else {
                    // On failure the status is unchanged and the sign button stays enabled for
                    // another try.
                    Toast.makeText(getActivity(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HttpJsonTask.execute(getActivity(),  options);
    }
    /**
     * Returns true when both lists are non-empty, have the same size and every entry of the first
     * matches some entry of the second by field number and current value. If either list is empty
     * the method also returns true.
     */
    public boolean isSameChanges(PersonalInfoApplyB personalApply1, PersonalInfoApplyB personalApply2) {
        // Starts as true, so if either list is empty the result stays true without any comparison.
        boolean bool=true;
        if(personalApply1.getChangeFields().size()>0&&personalApply2.getChangeFields().size()>0){
            // Different sizes mean at least one field was added or removed. Example: saved [QQ_NO]
            // and current [QQ_NO, WE_CHAT_NO] gives false.
            if(personalApply1.getChangeFields().size() != personalApply2.getChangeFields()
                    .size()){
                bool = false;
            }else{
                int count=0;
                // Counts matching pairs over every combination. Example: saved [QQ_NO "123456"]
                // and current [QQ_NO "123456"] gives count 1, equal to size 1, so true; current
                // [QQ_NO "654321"] gives 0, so false.
                for(int i=0;i<personalApply1.getChangeFields().size();i++){
                    for(int j=0;j<personalApply2.getChangeFields().size();j++){
                        // Entries whose current value is the empty string never match, so such an
                        // entry lowers count and makes the lists compare as different.
                        if(!"".equals(personalApply1.getChangeFields().get(i).getCurrentValue())&&!"".equals(personalApply2.getChangeFields().get(j).getCurrentValue())){
                            // A saved entry without a field number is matched by value only.
                            if(personalApply1.getChangeFields().get(i).getCurrentValue().equals(personalApply2.getChangeFields().get(j).getCurrentValue())
                                    && (personalApply1.getChangeFields().get(i).getChangedFieldNo() == null
                                    || personalApply1.getChangeFields().get(i).getChangedFieldNo().equals(personalApply2.getChangeFields().get(j).getChangedFieldNo()))){
                                count++;
                            }
                        }
                    }
                }
                // count can exceed the size when one entry matches several entries of the second
                // list that share its field number and value.
                if(!(count==personalApply1.getChangeFields().size())){
                    // Any first-list entry without a match leaves count below the size and makes
                    // the result false.
                    bool=false;
                }
            }

        }
        return bool;

    }

}
