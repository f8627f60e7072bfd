/*
 * Drives a bank-card change application screen. onCreateView binds the widgets into views, wires
 * the click and text listeners, sets up the image-upload adapter and starts several async
 * requests. When the fragment arguments hold a saved application, it copies the fields into
 * formData; every assignment there is followed by onFormFieldChanged, which pushes the value into
 * the widgets and can trigger side effects. A card-number change clears the bank, code and branch
 * state and calls queryBankByCardNumber. That method sets bankStatus.valid, and updateBankSupport
 * sets bankStatus.supported by matching the bank against bankData.columnDescs. The submit click
 * checks these flags together with the other formData fields before it shows a confirmation modal.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.adapter.BankBranchAdapter;
import com.valnovo.macfamily.adapter.WhiteListAdapter;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.BankBranch;
import com.valnovo.macfamily.bean.DebitCardApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.BankAuthUtil;
import com.valnovo.macfamily.util.CardBinValidator;
import com.valnovo.macfamily.util.common.EmptyHolder;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CollapseLayout.CollapseLayout;
import com.valnovo.macfamily.view.CustomModal.CustomModal;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the one click listener for the explain link, province and city pickers, branch
 * selector, branch-info toggle and submit button; onCreateView registers it on each of them, and
 * onClick tells them apart by view id.
 */
public class BankCardChangeFragment extends BaseContextFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView. queryBankByCardNumber and updateBankSupport look widgets up
     * through it, so they must not run before onCreateView has assigned it.
     */
    public View rootView;

    /**
     * Defaults to 0. onActivityResult treats an OK result with this request code as one scanned
     * image whose path is in the "scan" extra.
     */
    public int scanRequestCode;

    /**
     * Holds the widget references. onCreateView fills most of them; the onFormFieldChanged
     * handlers, filterBranches and setFormEditable read them back, so those handlers fail with
     * null widgets if they run first.
     */
    class BankCardViews {

        final BankCardChangeFragment fragment = BankCardChangeFragment.this;

        /**
         * Clicking it opens the site-specific explanation page; it is also passed to
         * MiscUtils.loadAffixDemand.
         */
        public TextView explainLink;

        /**
         * Shows debitCardFormNo when the form-number field changes.
         */
        public EditText oddNumbersEdit;
        public TextView applicantView;
        public TextView phoneView;
        public TextView legalPersonView;
        /**
         * Shows the label that statusNames gives the application status code.
         */
        public TextView statusView;

        public TextView beforeCardNumberView;
        public TextView beforeCardNameView;
        public TextView beforeUserNameView;
        public LinearLayout pastBankInfoLayout;

        /**
         * Visible only while setFormEditable(true) is in effect.
         */
        public LinearLayout saveLayout;

        /**
         * Carries a focus listener and a text watcher. The currentBankCardNo handler writes to it
         * only when the text differs from the new value.
         */
        public EditText cardNumberEdit;
        public TextView provinceView;
        public TextView cityView;
        public LinearLayout selectBranchLayout;
        /**
         * Shows createrName, not empName.
         */
        public EditText nowPersonEdit;

        /**
         * Shown when each card lookup starts, and hidden only after the BIN check reports the card
         * as valid.
         */
        public TextView cardNumberTips;
        public TextView uploadImageTips;

        /**
         * Its adapter is the ImageFilePickerAdapter set in onCreateView. Several methods cast
         * getAdapter() to that type, so the adapter must be set before they run.
         */
        public RecyclerView uploadRecycler;
        /**
         * Cleared by resetBranch and filled with the chosen branch name in filterBranches.
         */
        public TextView branchNameView;    //支行

        public ImageView arrowDown;
        /**
         * Hidden by resetBranch, made visible when a branch is picked, and toggled by clicks on
         * branchInfoControl.
         */
        public CollapseLayout branchInfoCollapse;
        public LinearLayout branchInfoControl;
        public TextView nowBranchNameView;
        public TextView nowBranchCodeView;
        public TextView nowProvinceView;
        public TextView nowCityView;

        /**
         * filterBranches puts a new adapter and item listener on this list; the dialog is
         * dismissed once a branch is picked.
         */
        public ListView bankListView;
        public EditText bankSearchEdit;
        public Dialog bankListDialog;

        /**
         * Both date views use the shared dateFormat pattern.
         */
        public TextView applyDateView;
        public TextView changeDateView;

        public Button submitButton;

    }

    /**
     * Lookup state for the card's bank: the code and name from the BIN lookup, the picker lists
     * for province and city, the loaded branches and the whitelist of supported banks.
     */
    class BankData extends EmptyHolder {

        public String bankCode;
        public String bankName;

        public List<TableColumnDesc> typeDescs;

        public String bankTypeCode;

        /**
         * Used as the item list of the province picker.
         */
        public List<String> bankTypeNames;
        /**
         * Maps a province name to its city names. The city picker opens only when
         * formData.province is a key here.
         */
        public Map<String, List<String>> regionCities;

        public String bankRegion;

        public String deptNo;

        public String legalPerson;

        /**
         * Emptied by resetBranch and read by filterBranches; onCreateView checks its size before
         * it hides the not-in-list layout.
         */
        public List<BankBranch> bankBranches;

        /**
         * Whitelist entries filled by loadColumnDescs. updateBankSupport matches each entry's
         * column value against the card's elCode, and the support-list dialog displays the same
         * list.
         */
        public List<TableColumnDesc> columnDescs;

        /**
         * Starts the collections empty rather than null, so the size checks and loops elsewhere
         * need no null test; typeDescs is left null.
         */
        public BankData() {
            this.columnDescs = new ArrayList<>();
            this.bankTypeNames = new ArrayList<>();
            this.regionCities = new HashMap<>();
            this.bankBranches = new ArrayList<>();
        }

        /**
         * Only "legalPerson" reaches a widget. The bankName and bankCode notifications that
         * queryBankByCardNumber sends match no case and change nothing.
         */
        public void onBankFieldChanged(String propertyName, Object propertyValue){
            switch (propertyName) {
                case "legalPerson":
                    views.legalPersonView.setText((String)propertyValue);
                    break;
            }
        }
    }

    /**
     * Two flags read by the submit check: valid is set by a successful BIN lookup, and supported
     * is set when the bank is on the whitelist.
     */
    class BankCardStatus extends EmptyHolder{
        public Boolean valid;
        public Boolean supported;

        {
            // Both Boolean fields start false rather than null, because the submit check unboxes
            // them with ! and a null would throw.
            supported = valid = false;
        }
    }

    /**
     * Model of the application form. Callers assign a field and then call onFormFieldChanged with
     * the same name and value; names with no case there (empNo, empName, salaryBankCode and
     * others) only keep the value.
     */
    class ApplyFormData extends EmptyHolder{

        /**
         * The header id that submitChange sends as debitCardApplyHId.
         */
        public Long debitCardApplyHId;

        public Long debitCardApplyBId;

        public String debitCardFormNo;

        public String empNo;

        public String empName;

        public String bankCardType;

        public String mobilePhoneNo;

        public String formType;

        public String payType;

        public String applyType;

        public String weChatNo;

        public String previousBankCardNo;

        public String previousBankName;

        public String previousBankCardOwner;

        public String currentBankCardNo;

        public String currentBankName;

        public String currentBankCode;

        public String currentBankCardOwner;

        public String province;

        public String city;

        public String salaryBankCode;

        public String salaryBankName;

        //状态
        public String applyStatus;

        //申请日期
        public Date applyDate;

        public Date validDate;

        public String createrName;

        //附件编号
        public String affixGroupNo;


        /**
         * Reflects a single field change into the UI. The status is handled under
         * "debitCardApplyStatus" even though the field is applyStatus, so callers must pass that
         * key.
         */
        public void onFormFieldChanged(String propertyName, Object propertyValue) {
            switch (propertyName) {
                case "debitCardFormNo":
                    //表单编号
                    views.oddNumbersEdit.setText((String)propertyValue);
                    break;
                case "createrName":
                    //申请人
                    views.nowPersonEdit.setText((String)propertyValue);
                    break;
                case "mobilePhoneNo":
                    //手机号
                    views.phoneView.setText((String)propertyValue);
                    break;
                // Changing the card number discards everything derived from the old card: bank
                // name and code, both status flags and the chosen branch. The new number's lookup
                // then runs and may fill them again through updateBankSupport.
                case "currentBankCardNo":
                    formData.currentBankName = "";
                    formData.onFormFieldChanged("currentBankName", "");
                    formData.currentBankCode = "";
                    formData.onFormFieldChanged("currentBankCode", "");

                    bankData.bankName = null;
                    bankData.onBankFieldChanged("bankName", null);
                    bankData.bankCode = null;
                    bankData.onBankFieldChanged("bankCode", null);

                    bankStatus.valid = false;
                    bankStatus.supported = false;

                    resetBranch();

                    queryBankByCardNumber((String) propertyValue);

                    // Calling setText fires any TextWatcher on the field and moves the cursor, so
                    // it is skipped when the edit already holds this text, for example when the
                    // change came from the user's own typing.
                    if (!views.cardNumberEdit.getText().toString().equals(propertyValue)){
                        views.cardNumberEdit.setText((String) propertyValue);
                    }

                    break;
                // Branches depend on the region, so a new province or city always clears the
                // chosen branch, even when the same name is picked again.
                case "province":
                    resetBranch();
                    views.provinceView.setText((String)propertyValue);
                    break;
                case "city":
                    resetBranch();
                    views.cityView.setText((String)propertyValue);
                    break;
                // Formatted as yyyy/MM/dd HH:mm:ss; format needs a non-null Date.
                case "applyDate":
                    views.applyDateView.setText(dateFormat.format(propertyValue));
                    break;
                case "validDate":
                    views.changeDateView.setText(dateFormat.format(propertyValue));
                    break;
                // Gives the upload adapter the attachment group number so its images belong to
                // that group.
                case "affixGroupNo":
                    ((ImageFilePickerAdapter)views.uploadRecycler.getAdapter()).setAffixNo((String) propertyValue);
                    break;
                // Only "0" and "X" leave the form editable. For example "S" or "2" make it
                // read-only. The label comes from statusNames.
                case "debitCardApplyStatus":
                    String status = (String) propertyValue;
                    if ("0".equals(status) || "X".equals(status)) {
                        setFormEditable(true);
                    } else {
                        setFormEditable(Boolean.FALSE);
                    }
                    views.statusView.setText(statusNames.getString(status));
                    break;
            }

        }
    }

    public BankCardViews views;

    public ApplyFormData formData;
    public BankData bankData;
    public BankCardStatus bankStatus;

    /**
     * Shared formatter for the apply and change date views.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Maps status codes to display labels: "0" opened, "1" confirmed, "2" approved, "3" in
     * progress, "4" closed, "S" under review, "X" rejected. The double-brace initialiser creates
     * an anonymous JSONObject subclass.
     */
    JSONObject statusNames = new JSONObject() {{
        put("0", "开立");
        put("1", "确认");
        put("2", "核准");
        put("3", "作业中");
        put("4", "结案");
        put("S", "审核中");
        put("X", "驳回");
    }};

    /**
     * Creates the holders up front so the field handlers have objects to write into. The widgets
     * inside views stay null until onCreateView runs.
     */
    public BankCardChangeFragment() {
        formData = new ApplyFormData();
        bankData = new BankData();
        bankStatus = new BankCardStatus();
        views = new BankCardViews();
    }

    /**
     * Resets the bank display and status, then tries to identify the bank from the card number. A
     * CardBinValidator thread does the lookup while this method polls until it finishes, which
     * blocks the calling thread. On a valid card the bank code from the response is mapped to a
     * name through the bank.json asset, stored in bankData and shown with a logo.
     * updateBankSupport(true) then decides whether the bank is supported. Any exception is
     * swallowed and leaves the reset state: valid false and the not-in-list layout hidden.
     */
    public void queryBankByCardNumber(String bankCardNumber){

        ImageView bankImageView = rootView.findViewById(R.id.formBankImg);
        TextView bankNameView = rootView.findViewById(R.id.formBankName);

        views.cardNumberTips.setVisibility(View.VISIBLE);
        bankImageView.setImageURI(Uri.parse(""));
        bankNameView.setText("将由卡号获得");
        bankStatus.valid = false;
        // Passing false also hides the not-in-list layout and re-attaches the support-list click
        // handler.
        updateBankSupport(false);

        try {
            // The trimmed text must be 15 to 20 digits only. A 16-digit string passes; 14 or 21
            // digits, or digits with inner spaces, skip the lookup entirely and leave the tips
            // visible. The untrimmed string goes to the validator.
            if (bankCardNumber.trim().matches("\\d{15,20}")) {
                CardBinValidator cardBin = new CardBinValidator(bankCardNumber);
                cardBin.start();
                // wait for the card BIN lookup thread to finish (a failed request leaves cardValid null)
                while (cardBin.cardValid == null && cardBin.isAlive()) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (cardBin.response != null && cardBin.cardValid != null && cardBin.cardValid) {
                    views.cardNumberTips.setVisibility(View.GONE);
                    String bankCode = cardBin.response.getString("bank");
                    // The tips are already hidden here, but valid stays false, so a submit is
                    // still blocked.
                    if (bankCode == null) {
                        return;
                    }
                    String result = null;
                    try {
                        // Reads the whole asset into a buffer sized by available(); the JSON maps
                        // bank codes to names. If reading fails, result stays null and the lookup
                        // below ends in the outer catch.
                        InputStream inputStream = getContext().getAssets().open("bank.json");
                        int size = inputStream.available();
                        byte[] buffer = new byte[size];
                        inputStream.read(buffer);
                        inputStream.close();
                        result = new String(buffer, "UTF-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String bankName = JSON.parseObject(result).getString(bankCode);
                    bankData.bankName = bankName;
                    bankData.onBankFieldChanged("bankName", bankData.bankName);
                    bankData.bankCode = bankCode;
                    bankData.onBankFieldChanged("bankCode", bankData.bankCode);

                    // The logo is fetched asynchronously from a remote image URL keyed by the bank
                    // code.
                    AppUtil2.loadImageAsync("https://apimg.alipay.com/combo.png?d=cashier&t=" + bankCode, getActivity(), bankImageView);
                    bankNameView.setText(bankName);

                    // valid is set before updateBankSupport runs, because the submit check needs
                    // both flags and updateBankSupport sets only supported.
                    bankStatus.valid = true;
                    updateBankSupport(true);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Loads the bank whitelist for the given column name. A login employee number starting with
     * "P" selects the table with the _P suffix, so "P123" queries HR_EMP_DEBIT_CARD_INFO_P. A
     * failed request or a missing "types" array leaves columnDescs as it was.
     */
    public void loadColumnDescs(String keyword) {
        String url2 = Urls.queryColumnDescBySiteno.getValue();
        String token = AppUtil2.getToken(getActivity());
        RequestType type = RequestType.POST;
        Map<String, Object> data = new HashMap<>();
        if ("P".equals(AppUtil2.loadLoginUser(BankCardChangeFragment.this.getActivity()).getEmpNo().substring(0, 1))) {
            data.put("tableName", "HR_EMP_DEBIT_CARD_INFO_P");
        } else {
            data.put("tableName", "HR_EMP_DEBIT_CARD_INFO");
        }
        data.put("columnName", keyword);

        HttpJsonTask.launch(getActivity(),
                new HttpJsonAsyncOptions(
                    false,
                    null,
                    false,
                    type, url2, data,
                    token,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                                if (success) {
                                    JSONObject resultObj = JSON.parseObject(response);
                                    // Dates in the response are expected as yyyy-MM-dd'T'HH:mm:ss
                                    // without a zone.
                                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                                    JSONArray data2 = resultObj.getJSONArray("types");
                                    if (data2 != null) {
                                        bankData.columnDescs = gson.fromJson(data2.toJSONString(),
                                                new TypeToken<List<TableColumnDesc>>() {
                                                }.getType());

                                        // supported depends on columnDescs, so a card checked
                                        // against an empty list is checked again now that the list
                                        // is loaded.
                                        if (formData.currentBankCardNo != null){
                                            queryBankByCardNumber(formData.currentBankCardNo);
                                        }
                                    }
                                }
                            }
                        }
        ));
    }

    /**
     * Keeps branches whose code or name contains the text (case-sensitive). Because of the
     * else-if, a branch matching both is added only once, and an empty filter keeps every branch.
     * Each call builds a fresh adapter and click listener.
     */
    public void filterBranches(String cardBranch) {
        ArrayList<BankBranch> array = new ArrayList<>();
        for (BankBranch bankBranch : bankData.bankBranches) {
            if (bankBranch.getBankCode().contains(cardBranch)) {
                array.add(bankBranch);
            }else if(bankBranch.getBankName().contains(cardBranch)) {
                array.add(bankBranch);
            }
        }
        BankBranchAdapter adapter = new BankBranchAdapter(array,this.getContext(), this.getActivity());
        views.bankListView.setAdapter(adapter);
        views.bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);

                // 进行展示数据的回填
                BankBranch bankBranch = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(new Gson().toJson(item), new TypeToken<BankBranch>(){}.getType());
                // Records the choice in the form and fills the branch-info panel, using the
                // province and city already held in formData, then closes the list dialog.
                adapter.setSelectedCode(bankBranch.getBankCode());
                formData.salaryBankCode = bankBranch.getBankCode();
                formData.onFormFieldChanged("salaryBankCode", bankBranch.getBankCode());
                formData.salaryBankName = bankBranch.getBankName();
                formData.onFormFieldChanged("salaryBankName", bankBranch.getBankName());
                views.branchNameView.setText(bankBranch.getBankName());
                views.nowBranchNameView.setText(bankBranch.getBankName());
                views.nowBranchCodeView.setText(bankBranch.getBankCode());
                views.nowProvinceView.setText(formData.province);
                views.nowCityView.setText(formData.city);
                views.branchInfoCollapse.setVisibility(View.VISIBLE);
                views.bankListDialog.dismiss();
            }
        });

    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    public void showToast(String msg){
        // Each call makes a new short toast; the text is set after creation.
        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    /**
     * Clears every trace of a chosen branch: the loaded list, the salary bank code and name in the
     * form, and the info panel. Callers run it whenever the card, province or city changes, so a
     * branch from the old bank or region cannot remain selected.
     */
    public void resetBranch() {
        views.branchNameView.setText("");
        bankData.bankBranches.clear();
        formData.salaryBankCode = "";
        formData.onFormFieldChanged("salaryBankCode", formData.salaryBankCode);
        formData.salaryBankName = "";
        formData.onFormFieldChanged("salaryBankName", formData.salaryBankName);
        views.branchNameView.setText("");
        views.nowBranchNameView.setText("");
        views.nowBranchCodeView.setText("");
        views.nowProvinceView.setText("");
        views.nowCityView.setText("");
        views.branchInfoCollapse.setVisibility(View.GONE);
    }

    /**
     * A null status counts as editable, along with "0" and "X"; this is the same rule as the
     * debitCardApplyStatus handler, extended to applications with no status yet.
     */
    public Boolean isEditableStatus(){
        if (formData.applyStatus == null || "0".equals(formData.applyStatus) || "X".equals(formData.applyStatus)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fixed title is set here; onResume queues the same text for translation.
        getActivity().setTitle("银行卡变更申请");
        setHasOptionsMenu(true);
    }

    /**
     * Moves the application to state "1" (the code statusNames labels as confirmed) by its header
     * id. On success it closes the host activity with RESULT_OK; on failure it only shows a toast.
     */
    public void submitChange(){//提交申请变更

        RequestType type = RequestType.POST;

        String requestUrl = Urls.updateDebitCardState.getValue();
        String token = AppUtil2.getToken(getActivity());

        Map<String, Object> data = new HashMap<>();
        data.put("debitCardApplyHId", formData.debitCardApplyHId);
        data.put("state", "1");

        HttpJsonTask.launch(getActivity(),
                new HttpJsonAsyncOptions(true,
                "正在提交中",
                true,
                type, requestUrl, data,
                null,
                token,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                        if (success) {
                            JSONObject resultObj = JSON.parseObject(response);
                            JSONObject resultData = resultObj.getJSONObject("data");
                            Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {;
        super.onActivityCreated(savedInstanceState);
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
     * Receives images for the upload adapter from either the photo picker or the scanner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so super is not reached for them.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {

            if(data != null){
                // The picker returns file paths; each is wrapped as a File, and upload runs only
                // when at least one path came back.
                List<String> backList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                String tag2 = data.getStringExtra("tag");
                int size2 = backList.size();
                File[] files2 = new File[size2];
                for (int i = 0; i < backList.size(); i++) {
                    String compressPath = backList.get(i);
                    File file = new File(compressPath);
                    files2[i] = file;
                }
                if (size2 > 0){
                    ((ImageFilePickerAdapter) views.uploadRecycler.getAdapter()).upload(files2);
                }
            }

        } else if (requestCode == scanRequestCode) {
            // The scanner returns one path in "scan", uploaded as a one-element array.
            File[] files = new File[1];
            if (data != null){
                String scan = data.getStringExtra("scan");
                File file = new File(scan);
                files[0] = file;
                ((ImageFilePickerAdapter) views.uploadRecycler.getAdapter()).upload(files);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankCardExplain:{
                String siteNo = AppUtil2.getSiteNo(getActivity());
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                // Each site number gets its own explanation page under the base URL.
                intent.putExtra("url", Urls.base.getValue() + "pageHint/cardApplyInfo_" + siteNo + ".jsp");
                startActivity(intent);
                break;
            }
            case R.id.selectProvince:{
                // The province list is bankData.bankTypeNames; an empty list gives an empty
                // picker.
                showRegionPicker(bankData.bankTypeNames, views.provinceView, "province");
                break;
            }
            case R.id.selectCity:{
                // With no province chosen, or one that has no city list, the click does nothing.
                if (bankData.regionCities.containsKey(formData.province)) {
                    showRegionPicker(bankData.regionCities.get(formData.province), views.cityView, "city");
                }
                break;
            }
            case R.id.selectBankBranchLayout:{
                // The branch query needs the bank code filled in by the card lookup, so an unknown
                // or unsupported card is sent back to the card-number message instead.
                String cardNumber = formData.currentBankCode;
                if (cardNumber != null && !"".equals(cardNumber)) {
                    // Province is checked first, so with neither set only the province message
                    // appears.
                    if (formData.province == null || "".equals(formData.province)) {
                        showToast("请先选择开户行省份");
                        break;
                    }
                    if (formData.city == null || "".equals(formData.city)) {
                        showToast("请先选择开户行城市");
                        break;
                    }
                    String url = Urls.queryWebServiceApi.getValue();

                    String token = AppUtil2.getToken(this.getContext());

                    RequestType type = RequestType.POST;

                    JSONObject data = new JSONObject();
                    JSONObject bodyJson = new JSONObject();
                    bodyJson.put("bankProvince", formData.province);
                    bodyJson.put("bankCity", formData.city);
                    bodyJson.put("bankTypeCode", formData.currentBankCode);
                    bodyJson.put("bankName","");

                    data.put("name", ApiName.GET_BANK_LIST.getName());
                    // The inner request is sent as a serialised JSON string inside the outer
                    // object rather than as a nested object. The bank type code is the card's
                    // current bank code, and the bank name is left blank.
                    data.put("bodyJson", bodyJson.toJSONString());

                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(type, url, data,
                            token, new BankBranchListCallback(this));

                    HttpJsonTask.launch(this.getContext(), options);

                } else {
                    showToast("请输入正确的银行卡号");
                }
                break;
            }
            case R.id.bankCardBranchInfoControl:{
                views.branchInfoCollapse.toggle();
                break;
            }
            // Checks run in a fixed order and only the first failure is shown. For example, a card
            // number whose lookup failed fails the format check, and a valid card whose bank is
            // not on the whitelist fails the support check. All checks must pass before the
            // confirmation modal opens.
            case R.id.submit: {
                String mg = null;
                Boolean afterCheck = false;

                if (formData.empNo == null || "".equals(formData.empNo)) {
                    mg = "请填写工号";
                } else if (formData.empName == null || "".equals(formData.empName)) {
                    mg = "请填写姓名";
                } else if (formData.mobilePhoneNo == null || "".equals(formData.mobilePhoneNo)) {
                    mg = "请填写手机号";
                } else if (formData.currentBankCardNo == null || "".equals(formData.currentBankCardNo)) {
                    mg = "请输入开户银行卡号";
                } else if (!bankStatus.valid){
                    mg = "银行卡号格式不正确";
                } else if (!bankStatus.supported){
                    mg = "暂不支持该开户银行卡";
                } else if (formData.currentBankName == null || "".equals(formData.currentBankName)) {
                    mg = "请填写开户银行名称";
                } else if (formData.currentBankCode == null || "".equals(formData.currentBankCode)) {
                    mg = "未获取到该开户行代码";
                } else if (formData.province == null || "".equals(formData.province)) {
                    mg = "请选择开户行省份";
                } else if (formData.city == null || "".equals(formData.city)) {
                    mg = "请选择开户行城市";
                } else if (formData.salaryBankCode == null || "".equals(formData.salaryBankCode)) {
                    mg = "请选择开户支行";
                } else if (formData.affixGroupNo == null || "".equals(formData.affixGroupNo)) {
                    mg = "请上传图片";
                } else if (((ImageFilePickerAdapter) views.uploadRecycler.getAdapter()).fileBeans.size() < 3) {
                    mg = "至少上传三张图片!（银行卡、身份证、厂牌）";
                } else {
                    afterCheck = true;
                }

                if (mg != null) {
                    showToast(mg);
                }

                if ( afterCheck ){
                    // The modal repeats the bank name and card number from the built JSON so the
                    // user can confirm them before saving.
                    JSONObject json = new DebitCardApplyJson(formData);
                    CustomModal modal = new CustomModal(getActivity(), R.style.CustomModal);
                    modal.setTitle("温馨提示");
                    String text = json.getString("currentBankName") + "账号" + "\n" + json.getString("currentBankCardNo") + "\n" + "请仔细核对银行卡账号是否正确";
                    modal.setMessage(text);
                    modal.setYesOnclickListener("提交", new DebitCardSaveOnYes(this, modal, json));
                    modal.setNoOnclickListener("返回", new ModalNoListener(this, modal));
                    modal.show();
                }
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the host attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_card_detail, container, false);

        views.explainLink = rootView.findViewById(R.id.bankCardExplain);


        views.saveLayout = rootView.findViewById(R.id.saveLayout);

        views.cardNumberTips = rootView.findViewById(R.id.bankCardNumberTips);
        views.uploadImageTips = rootView.findViewById(R.id.upLoadImageTips);


        views.selectBranchLayout = rootView.findViewById(R.id.selectBankBranchLayout);

        views.provinceView = rootView.findViewById(R.id.selectProvince);
        views.cityView = rootView.findViewById(R.id.selectCity);

        views.pastBankInfoLayout = rootView.findViewById(R.id.pastbankinfo);

        views.oddNumbersEdit = rootView.findViewById(R.id.formOddNumbers);
        views.applicantView = rootView.findViewById(R.id.formApplicant);
        views.phoneView = rootView.findViewById(R.id.formPhone);
        views.legalPersonView = rootView.findViewById(R.id.formLegalPerson);
        views.statusView = rootView.findViewById(R.id.formStatus);
        views.beforeCardNumberView = rootView.findViewById(R.id.formBeforeBankCardNumber);
        views.beforeCardNameView = rootView.findViewById(R.id.formBeforeBankCardName);
        views.beforeUserNameView = rootView.findViewById(R.id.formBeforeUserName);
        views.cardNumberEdit = rootView.findViewById(R.id.formBankCardNumber);
        views.nowPersonEdit = rootView.findViewById(R.id.formNowPerson);
        views.branchNameView = rootView.findViewById(R.id.formBankCardBranch);
        views.branchInfoCollapse = rootView.findViewById(R.id.bankCardBranchInfo);
        views.branchInfoControl = rootView.findViewById(R.id.bankCardBranchInfoControl);
        views.nowBranchNameView = rootView.findViewById(R.id.nowBankBranchName);
        views.nowBranchCodeView = rootView.findViewById(R.id.nowBankBranchCode);
        views.nowProvinceView = rootView.findViewById(R.id.nowBankBranchProvince);
        views.nowCityView = rootView.findViewById(R.id.nowBankBranchCity);
        views.applyDateView = rootView.findViewById(R.id.formApplyDate);
        views.changeDateView = rootView.findViewById(R.id.formChangeDate);
        views.arrowDown = rootView.findViewById(R.id.arrowDown);
        views.uploadRecycler = rootView.findViewById(R.id.upload_image);
        views.submitButton = rootView.findViewById(R.id.submit);

        // These views, plus branchInfoControl below, route their clicks to onClick.
        views.explainLink.setOnClickListener(this);
        views.provinceView.setOnClickListener(this);
        views.cityView.setOnClickListener(this);

        views.selectBranchLayout.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);

        views.branchInfoCollapse.setOnExpandListener(new ExpandRotationListener(views));

        views.branchInfoControl.setOnClickListener(this);

        views.cardNumberEdit.setOnFocusChangeListener(new ClearButtonFocusListener(views));

        views.cardNumberEdit.addTextChangedListener(new BankCardNoWatcher(views));

        // The horizontal list uses reverse layout, so items are laid out from the end.
        views.uploadRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        views.uploadRecycler.setHasFixedSize(false);

        // Configures the upload list for grouped attachments with camera or photo picking. The
        // activity starter lets the adapter launch pickers whose results come back through this
        // fragment's onActivityResult, and affix-number changes are reported through
        // AffixNoChangeListener.
        ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(getActivity(), getActivity(), new ArrayList<FileBean>());
        adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        adapter.setDir("cardbian");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setPickerMode("camera_photo");
        adapter.setActivityStarter( new ActivityResultStarter(this));
        adapter.setOnAffixNoChanged(new AffixNoChangeListener(this));
        adapter.enableIdCard();
        views.uploadRecycler.setAdapter(adapter);

        RequestType type = RequestType.POST;
        String url3 = Urls.queryOldCards.getValue();
        String token = AppUtil2.getToken(getActivity());
        // Requests the user's previous cards; BankCardCallback handles the response.
        HttpJsonAsyncOptions options2 = new HttpJsonAsyncOptions(type, url3, null, null,
                token, new BankCardCallback(this));
        HttpJsonTask.launch(getActivity(), options2);

        /***************************** 查法人信息 ********************************/
        String url4 = Urls.queryColumnDesc.getValue();
        // Requests the CORPORATION column descriptions of the employee table for the legal-person
        // field.
        String token2 = AppUtil2.getToken(this.getActivity());
        RequestType type2 = RequestType.POST;
        Map<String, Object> data = new HashMap<>();
        data.put("tableName", "PD_EMPLOYEE");
        data.put("columnName", "CORPORATION");

        HttpJsonTask.launch(
                getActivity(),
                new HttpJsonAsyncOptions(true, "法人信息查询中", false, type2, url4, data, token2, new PersonalInfoCallback(this))
        );
        /******************************** 省市查询 **********************************/
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.enableErrorAlert();
        builder.setUrl(Urls.queryAdminRegionTwo.getValue());
        builder.setMaskMessage(new LanguageTranslator().translate("省市县信息加载中..."));
        builder.setToken(AppUtil2.getToken(BankCardChangeFragment.this.getContext()));
        builder.setCallback(new RegionLoadCallback(this));
        builder.execute();


        new MiscUtils(getActivity());
        // Loads the attachment requirements for the "DEBIT_CARD_APPLY" key into the upload list
        // and the explain link.
        MiscUtils.loadAffixDemand(getActivity(), "DEBIT_CARD_APPLY", views.uploadRecycler, views.explainLink, false);

        // The arguments must be present. When the "debitCardApplyBstr" value parses to null, the
        // new-application branch runs instead.
        String debitCardapplyStr = getArguments().getString("debitCardApplyBstr");
        DebitCardApplyB debitCardApplyB = JSON.parseObject(debitCardapplyStr, DebitCardApplyB.class);

        if (debitCardApplyB != null) {
            formData.debitCardApplyBId = debitCardApplyB.getDebitCardApplyBId();
            formData.onFormFieldChanged("debitCardApplyBId", debitCardApplyB.getDebitCardApplyBId());
            formData.debitCardApplyHId = debitCardApplyB.getDebitCardApplyHId();
            formData.onFormFieldChanged("debitCardApplyHId", debitCardApplyB.getDebitCardApplyHId());

            formData.debitCardFormNo = debitCardApplyB.getDebitCardFormNo();
            formData.onFormFieldChanged("debitCardFormNo", debitCardApplyB.getDebitCardFormNo());

            formData.empNo = debitCardApplyB.getEmpNo();
            formData.onFormFieldChanged("empNo", debitCardApplyB.getEmpNo());
            formData.createrName = debitCardApplyB.getCreaterName();
            formData.onFormFieldChanged("createrName", debitCardApplyB.getCreaterName());
            formData.empName = debitCardApplyB.getEmpName();
            formData.onFormFieldChanged("empName", debitCardApplyB.getEmpName());
            formData.mobilePhoneNo = debitCardApplyB.getMobilePhoneNo();
            formData.onFormFieldChanged("mobilePhoneNo", debitCardApplyB.getMobilePhoneNo());
            // Province and city are set before the card number and branch, because their handlers
            // call resetBranch.
            formData.province = debitCardApplyB.getProvince();
            formData.onFormFieldChanged("province", debitCardApplyB.getProvince());
            formData.city = debitCardApplyB.getCity();
            formData.onFormFieldChanged("city", debitCardApplyB.getCity());
            // The card-number handler clears the bank name and code and the branch and runs a new
            // lookup. The saved bank code, name and branch are therefore assigned after it, so the
            // lookup's values do not overwrite them.
            formData.currentBankCardNo = debitCardApplyB.getCurrentBankCardNo();
            formData.onFormFieldChanged("currentBankCardNo", debitCardApplyB.getCurrentBankCardNo());
            formData.currentBankCardOwner = debitCardApplyB.getCurrentBankCardOwner();
            formData.onFormFieldChanged("currentBankCardOwner", debitCardApplyB.getCurrentBankCardOwner());
            formData.currentBankCode = debitCardApplyB.getCurrentBankCode();
            formData.onFormFieldChanged("currentBankCode", debitCardApplyB.getCurrentBankCode());
            formData.currentBankName = debitCardApplyB.getCurrentBankName();
            formData.onFormFieldChanged("currentBankName", debitCardApplyB.getCurrentBankName());
            formData.salaryBankCode = debitCardApplyB.getSalaryBankCode();
            formData.onFormFieldChanged("salaryBankCode", debitCardApplyB.getSalaryBankCode());
            formData.salaryBankName = debitCardApplyB.getSalaryBankName();
            formData.onFormFieldChanged("salaryBankName", debitCardApplyB.getSalaryBankName());

            // The status decides editability and the status label through the debitCardApplyStatus
            // handler.
            formData.applyStatus = debitCardApplyB.getDebitCardApplyStatus();
            formData.onFormFieldChanged("debitCardApplyStatus", debitCardApplyB.getDebitCardApplyStatus());
            formData.applyDate = debitCardApplyB.getCreateDate();
            formData.onFormFieldChanged("applyDate", debitCardApplyB.getCreateDate());
            // Skipped when absent, since the date handler cannot format null.
            if (debitCardApplyB.getValidDate() != null) {
                formData.validDate = debitCardApplyB.getValidDate();
                formData.onFormFieldChanged("validDate", debitCardApplyB.getValidDate());
            }

            formData.affixGroupNo = debitCardApplyB.getAffixGroupNo();
            formData.onFormFieldChanged("affixGroupNo", debitCardApplyB.getAffixGroupNo());

            // Shows the employee number and creator name joined by " - ".
            views.applicantView.setText(debitCardApplyB.getEmpNo() + " - " + debitCardApplyB.getCreaterName());


            // bankBranches was just cleared by the resets above, so the not-in-list layout is
            // hidden.
            if (bankData.bankBranches.size() == 0) {
                LinearLayout banks = rootView.findViewById(R.id.bank_not_in_list);
                banks.setVisibility(View.GONE);
            }

            // Looks up details of the saved salary branch by its code; BankInfoCallback receives
            // the result.
            String token3 = AppUtil2.getToken(this.getContext());
            JSONObject requestData = new JSONObject();
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("bankCode", formData.salaryBankCode);

            requestData.put("name", ApiName.GET_BANK_INFO.getName());
            requestData.put("bodyJson", bodyJson.toJSONString());

            HttpJsonAsyncOptions options3 = new HttpJsonAsyncOptions(RequestType.POST,
                    Urls.queryWebServiceApi.getValue(), requestData, token3, new BankInfoCallback(this));

            HttpJsonTask.launch(this.getContext(), options3);
        } else {
            // A new application has no saved data; a translated notice about which card to submit
            // is shown through BankCardModalListener.
            new LanguageTranslator().translateBatch(
                new BankCardModalListener(this), "温馨提示",
                "您本次提交银行卡信息为发薪使用，请提交本人身份證開戶的银行卡信息，谢谢!",
                "确定", "取消");
        }

        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * On each resume the fixed UI strings are queued for translation, each bound to a callback or
     * directly to a view, and flush sends the batch.
     */
    @Override
    public void onResume() {
        super.onResume();

        LanguageTranslator.of(getActivity());

        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("银行卡变更申请", new TitleUpdateListener(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("此项将由系统自动生成", new FormHintCallbackImpl(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("请输入银行卡卡号", new BankCardHintCallback(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("请选择开户所属省份", rootView.findViewById(R.id.selectProvince)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("请选择开户所属城市", rootView.findViewById(R.id.selectCity)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("请选择开户支行", rootView.findViewById(R.id.formBankCardBranch)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("请输入开户名", new FormHintListener(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("将由系统获得", rootView.findViewById(R.id.formApplyDate)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("将由系统获得", rootView.findViewById(R.id.formChangeDate)));
        batch.flush();

        // The ignore list is empty, so no view is excluded from the collection below.
        int[] ignores = {};
        // On API 24 and above, the texts under rootView are collected into index, and partition is
        // called on it with a size of 50.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray index = new JSONArray();
            LanguageTranslator.collectTexts(rootView, index, ignores);
            LanguageTranslator.partition(index, 50);
        }
    }

    /**
     * Only the card number, province, city, branch selector and upload list are toggled; the other
     * fields are not touched. The upload adapter switches edit mode and the save row is shown or
     * hidden to match.
     */
    public void setFormEditable(Boolean editable) {
        views.cardNumberEdit.setEnabled(editable);
        views.provinceView.setEnabled(editable);
        views.cityView.setEnabled(editable);
        views.selectBranchLayout.setEnabled(editable);
        views.uploadRecycler.setEnabled(editable);
        if (editable) {
            ((ImageFilePickerAdapter) views.uploadRecycler.getAdapter()).setEdit();
            views.saveLayout.setVisibility(View.VISIBLE);
        } else {
            ((ImageFilePickerAdapter) views.uploadRecycler.getAdapter()).cancelEdit();
            views.saveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decides bankStatus.supported for the current bankData.bankCode. Each call first attaches the
     * support-list handler. With true it maps the code through BankAuthUtil.banks to an elCode and
     * scans the whitelist for an entry whose column value equals that elCode. A match sets
     * supported, takes the whitelist name and code and hides the not-in-list layout; no match
     * leaves supported false and the layout visible. If the code is absent from that table, the
     * method ends in the catch with supported false.
     */
    public void updateBankSupport(Boolean supported) {
        try {
            TextView support = rootView.findViewById(R.id.see_support_bank_list);
            LinearLayout banks = rootView.findViewById(R.id.bank_not_in_list);
            support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(BankCardChangeFragment.this.getActivity());
                    View bankListView = View.inflate(BankCardChangeFragment.this.getContext(), R.layout.popup_view_white_list, null);
                    ListView bankListView2 = bankListView.findViewById(R.id.bank_list_view);
                    // The dialog lists the whitelist as loaded when it is opened; its close button
                    // dismisses it.
                    bankListView2.setAdapter(new WhiteListAdapter(BankCardChangeFragment.this.bankData.columnDescs, BankCardChangeFragment.this.getContext(), BankCardChangeFragment.this.getActivity()));
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setWindowAnimations(R.style.CenterDialogAnimation);
                    window.setContentView(bankListView);
                    dialog.show();
                    Button button = bankListView.findViewById(R.id.close_btn);
                    button.setOnClickListener(view -> {
                        dialog.dismiss();
                    });
                }
            });
            if (supported) {
                banks.setVisibility(View.VISIBLE);
                // Cleared first so it ends true only if the loop below finds a match.
                bankStatus.supported = false;
                String code = bankData.bankCode;
                JSONObject hitData = BankAuthUtil.banks.getJSONObject(code);
                // Provisional name and code from the bank table, shown even if the bank turns out
                // unsupported; a whitelist match below replaces them.
                formData.currentBankName = hitData.getString("trad");
                formData.onFormFieldChanged("currentBankName", hitData.getString("trad"));
                formData.currentBankCode = hitData.getString("elCode");
                formData.onFormFieldChanged("currentBankCode", hitData.getString("elCode"));
                if (bankData.columnDescs.size() != 0) {
                    for (TableColumnDesc tableDesc : bankData.columnDescs) {
                        String name = tableDesc.getValueDesc();
                        String bankCode = tableDesc.getColumnValue();
                        String code2 = hitData.getString("elCode");
                        // If several entries match, the last one sets the final name and code.
                        if (bankCode != null && code2 != null && bankCode.equals(code2)){
                            bankStatus.supported = true;
                            formData.currentBankName = name;
                            formData.onFormFieldChanged("currentBankName", name);
                            formData.currentBankCode = bankCode;
                            formData.onFormFieldChanged("currentBankCode", bankCode);
                            banks.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                banks.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Shows a list dialog of names. The tag chooses only the title; the target view's id decides
     * whether the pick sets the province or the city.
     */
    @RequiresApi
    public void showRegionPicker(List<String> regionNames, TextView targetView, String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if ("province".equals(tag)) {
            builder.setTitle(new LanguageTranslator().translate("省份"));
        } else {
            builder.setTitle(new LanguageTranslator().translate("城市"));
        }
        builder.setItems(regionNames.toArray(new String[]{}), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The chosen name is read back from the dialog's own adapter at the clicked
                // position.
                String name = ((AlertDialog) dialog).getListView().getAdapter().getItem(which).toString();
                if (targetView.getId() == R.id.selectProvince) {
                    // A different province clears the city, because the old city may not belong to
                    // it. Picking the same province again keeps the city, although the province
                    // handler still resets the branch.
                    if (!name.equals(formData.province)) {
                        formData.city = "";
                        formData.onFormFieldChanged("city", "");
                        views.cityView.setText("");
                    }
                    formData.province = name;
                    formData.onFormFieldChanged("province", name);
                } else {
                    formData.city = name;
                    formData.onFormFieldChanged("city", name);
                }

                targetView.setText(name);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
