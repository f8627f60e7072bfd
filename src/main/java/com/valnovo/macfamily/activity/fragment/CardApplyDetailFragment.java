/*
 * Drives a bank card change application form. onCreateView binds every widget into views and
 * configures the image upload adapter. It then fires asynchronous requests for old cards,
 * legal-person options, regions and attachments, and copies the record passed in the
 * "debitCardApplyBstr" argument into formData. FormData.setFieldValue mirrors field values into
 * the bound widgets and triggers side effects. A card number runs lookupBankByCardNo, which
 * validates the digits, resolves the bank from the bank.json asset and then checks support through
 * setBankListVisible. formData, views, bankInfo and flags are shared by every handler, so views
 * and the upload adapter must be bound before any setFieldValue call.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.adapter.BankBranchAdapter;
import com.valnovo.macfamily.adapter.BankTypeAdapter;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.BankBranch;
import com.valnovo.macfamily.bean.DebitCardApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.file.adapter.UploadImageAdapter;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.AffixLoader;
import com.valnovo.macfamily.util.BankAuthUtil;
import com.valnovo.macfamily.util.BankCardParser;
import com.valnovo.macfamily.util.DialogHelper;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.util.binding.BindingModel;
import com.valnovo.macfamily.view.CollapseLayout.CollapseLayout;
import com.valnovo.macfamily.view.CustomModal.CustomModal;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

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
 * Handles clicks for its own widgets itself; onClick dispatches on the view id, so every view
 * passed to setOnClickListener(this) needs a case there or it falls into default.
 */
public class CardApplyDetailFragment extends BaseToolbarFragment implements View.OnClickListener {
    /**
     * Formats the Date values shown in the apply-date and change-date views; each format call
     * needs a non-null Date.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    @SuppressWarnings("serial")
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
     * Two gates checked by the submit handler; both start false and are reset whenever the card
     * number changes.
     */
    class BankFlags extends BindingModel {
        /**
         * Set true only at the end of a successful lookupBankByCardNo.
         */
        public Boolean cardNumberValid = false;
        /**
         * Set true only in setBankListVisible when the card's bank code matches an entry in
         * bankInfo.bankTypes.
         */
        public Boolean bankSupported = false;
    }

    /**
     * Holds the bank resolved from the card number plus the option lists that feed the province,
     * city and supported-bank pickers.
     */
    class BankInfo extends BindingModel {
        public String bankRegion;
        public String bankAlias;
        public String bankCode;
        public String bankName;
        public List<TableColumnDesc> columnDescs;
        /**
         * Filled from the "types" array in the loadColumnTypes response; setBankListVisible
         * compares each entry's column value with the bank's elCode.
         */
        public List<TableColumnDesc> bankTypes = new ArrayList<>();
        public List<String> provinces = new ArrayList<>();
        /**
         * Keyed by province name; the city picker only opens when the currently selected province
         * is a key here.
         */
        public Map<String, List<String>> cityMap = new HashMap<>();
        /**
         * Emptied by clearBankBranch and read by filterBranches.
         */
        public List<BankBranch> branches = new ArrayList<>();

        /**
         * Only "legalPerson" reaches a view; other property names, such as the "bankName" and
         * "bankCode" calls made by lookupBankByCardNo, fall to default and change nothing on
         * screen.
         */
        public void setFieldValue (String prop, Object value) {
            switch (prop) {
                case "legalPerson":
                    views.legalPerson.setText((String) value);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callers keep the field and the screen in step by assigning the field and passing the same
     * value, as in setFieldValue("city", (city = value)), so reading the field afterwards gives
     * what was displayed.
     */
    class FormData extends BindingModel {
        public Long applyBId;
        public Long applyHId;
        public String formNo;
        public String empNo;
        public String empName;
        public String remark;
        public String mobilePhoneNo;
        public String bankAccountType;
        public String extraInfo;
        public String branchNo;

        //当前银行卡
        public String currentBankCardNo;
        public String currentBankName;
        public String currentBankCode;
        public String currentBankCardOwner;
        public String province;
        public String city;

        //薪资银行
        public String salaryBankCode;
        public String salaryBankName;

        //申请信息
        public String applyStatus;
        public Date applyDate; // 由系统获得
        public Date validDate; // 变更日期
        public String createrName;
        public String affixGroupNo;

        /**
         * Only the listed property names touch widgets or trigger side effects; the rest, such as
         * "empNo" or "salaryBankCode", are accepted and ignored, so the caller's own assignment is
         * the only effect.
         */
        public void setFieldValue(String prop, Object value) {
            switch (prop) {
                case "debitCardFormNo":
                    views.oddNumbers.setText((String) value);
                    break;
                // Status "0" and "X" unlock the form, matching isEditable; every other code locks
                // inputs and hides the save layout. This needs the upload adapter already set on
                // views.uploadImage.
                case "debitCardApplyStatus":
                    String statusText = (String) value;
                    if ("0".equals(statusText) || "X".equals(statusText)) {
                        setFormEditable(true);
                    }
                    else {
                        setFormEditable(false);
                    }
                    views.status.setText(statusNames.getString(statusText));
                    break;
                case "createrName":
                    views.nowPerson.setText((String) value);
                    break;
                // A new card number invalidates everything derived from the old one. The bank name
                // and code, both flags and the chosen branch are cleared before the new lookup,
                // because the lookup may set cardNumberValid and bankSupported back to true.
                case "currentBankCardNo":
                    currentBankName = "";
                    setFieldValue("currentBankName", "");
                    currentBankCode = "";
                    setFieldValue("currentBankCode", "");
                    bankInfo.bankName = null;
                    bankInfo.setFieldValue("bankName", null);
                    bankInfo.bankCode = null;
                    bankInfo.setFieldValue("bankCode", null);
                    flags.cardNumberValid = false;
                    flags.bankSupported = false;
                    clearBankBranch();
                    lookupBankByCardNo((String) value);
                    // EditText.setText notifies the field's TextWatchers, so the text is only
                    // rewritten when it differs from the value just processed.
                    if (!(views.bankCardNumber.getText().toString().equals(value))) {
                        views.bankCardNumber.setText((String) value);
                    }
                    break;
                // Changing the province or city clears the chosen branch, since branches are
                // looked up per province and city.
                case "province":
                    clearBankBranch();
                    views.selectProvince.setText((String) value);
                    break;
                case "city":
                    clearBankBranch();
                    views.selectCity.setText((String) value);
                    break;
                case "mobilePhoneNo":
                    views.phone.setText((String) value);
                    break;
                case "validDate":
                    // DateFormat.format on null throws, so callers pass a non-null Date here.
                    views.changeDate.setText(dateFormat.format(value));
                    break;
                case "affixGroupNo":
                    ((UploadImageAdapter) views.uploadImage.getAdapter()).setAffixNo((String) value);
                    break;
                case "applyDate":
                    views.applyDate.setText(dateFormat.format(value));
                    break;
                default:
                    break;
            }
        }
    }

    class FormViews {

        public TextView bankCardExplain;
        public LinearLayout saveLayout;
        public TextView bankCardNumberTips;
        public TextView upLoadImageTips;
        public LinearLayout selectBankBranchLayout;
        public TextView selectProvince;
        public TextView selectCity;
        public LinearLayout pastBankInfo;
        public EditText oddNumbers;
        public TextView applicant;
        public TextView phone;
        public TextView legalPerson;
        public TextView status;
        public TextView beforeBankCardNumber;
        public TextView beforeBankCardName;
        public TextView beforeUserName;
        public EditText bankCardNumber;
        public EditText nowPerson;
        public TextView bankCardBranch;
        public ListView branchListView;
        public EditText branchSearchInput;
        public Dialog branchDialog;
        public CollapseLayout bankCardBranchInfo;
        public LinearLayout bankCardBranchInfoControl;
        public TextView nowBankBranchName;
        public TextView nowBankBranchCode;
        public TextView nowBankBranchProvince;
        public TextView nowBankBranchCity;
        public TextView applyDate;
        public TextView changeDate;
        public ImageView arrowDown;
        public RecyclerView uploadImage;
        public Button submit;
    }

    public View rootView;
    public FormData formData = new FormData();
    public FormViews views = new FormViews();
    public BankInfo bankInfo = new BankInfo();
    public BankFlags flags = new BankFlags();
    /**
     * Request code compared against in onActivityResult to recognise a scan result.
     */
    public int scanRequestCode;

    /**
     * Resolves the bank for a card number and updates the bank name, logo and flags. The method
     * first puts the screen into a "not yet known" state, so every early return leaves
     * cardNumberValid false and the hint visible. For example, a 19-digit number passes the format
     * check, while 14 digits returns at once. A null number throws inside the try, is caught, and
     * also leaves the reset state.
     */
    public void lookupBankByCardNo(String cardNumber) {
        ImageView bankImg = rootView.findViewById(R.id.formBankImg);
        TextView bankNameNode = rootView.findViewById(R.id.formBankName);
        views.bankCardNumberTips.setVisibility(View.VISIBLE);
        bankImg.setImageURI(Uri.parse(""));
        bankNameNode.setText("将由卡号获得");
        flags.cardNumberValid = false;
        // Hides the not-in-list panel until a lookup succeeds.
        setBankListVisible(false);

        try {
            // Only trims the ends, so a number with inner spaces such as "6222 0000 1111 2222"
            // fails the 15-to-20-digit check.
            if (!cardNumber.trim().matches("\\d{15,20}")) return;
            BankCardParser bankParser = new BankCardParser(cardNumber);
            // BankCardParser runs on its own thread, and this method waits for it on the calling
            // thread.
            bankParser.start();

            // Wait for the parser thread to report a result or to end without one
            while(bankParser.success == null && bankParser.isAlive()) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            JSONObject result = bankParser.result;
            // A result counts only when both a result object and success == true are present; a
            // null success after the thread died is treated as failure.
            if (result!=null && bankParser.success!=null && bankParser.success) {
                // The hint is hidden as soon as the parse succeeds, even if the bank code check
                // below then returns early.
                views.bankCardNumberTips.setVisibility(View.GONE);
                String bankCode = result.getString("bank");
                if (bankCode == null) return;
                InputStream is = null;
                String json = null;
                try {
                    is = this.getContext().getAssets().open("bank.json");
                    int size = is.available();
                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    // Convert the buffer into a string.
                    json = new String(buffer, "UTF-8");
                } catch (IOException ex) {
                    ex.printStackTrace();
                    json = null;
                }
                // Replaces the raw asset text with the bank name stored under this code.
                json = JSON.parseObject(json).getString(bankCode);
                bankInfo.bankName = json;
                bankInfo.setFieldValue("bankName", json);
                bankInfo.bankCode = bankCode;
                bankInfo.setFieldValue("bankCode", bankCode);
                // The logo is fetched from a remote image URL with the bank code as a parameter.
                SessionUtil.loadImage("https://apimg.alipay.com/combo.png?d=cashier&t=" + bankCode, getActivity(), bankImg);
                bankNameNode.setText(json);

                // Marks the number valid before setBankListVisible(true) decides whether the bank
                // is supported.
                flags.cardNumberValid = true;
                setBankListVisible(true);
            }
        }catch (Exception ex){
            ;
        }
    }

    /**
     * Loads the list of supported bank types for one column. The table name depends on the first
     * character of the logged-in user's employee number, so that number must be non-empty: "P123"
     * queries the _P table, while any other first letter queries the plain table.
     */
    public void loadColumnTypes (String columnName) {
        final String baseUrl = Urls.queryColumnDescBySiteno.getValue();
        final String token = SessionUtil.getToken((Context) getActivity());
        HashMap<String, Object> params = new HashMap<>();
        if("P".equals(UserUtil.getUserInfo(getActivity()).getEmpNo().substring(0, 1))){
            params.put("tableName", "HR_EMP_DEBIT_CARD_INFO_P");
        }else {
            params.put("tableName", "HR_EMP_DEBIT_CARD_INFO");
        }

        params.put("columnName", columnName);

        // The callback stores the parsed "types" array in bankInfo.bankTypes. It then repeats the
        // card lookup, so that a card entered before the list arrived gets its support check
        // against the new list.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, baseUrl, params, token, (success, result, obj) -> {
            if (success) {
                JSONObject object = JSON.parseObject(result);
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                JSONArray arr = object.getJSONArray("types");
                if (arr != null) {
                    bankInfo.bankTypes = gson.fromJson(arr.toJSONString(), new TypeToken<List<TableColumnDesc>>() {}.getType());
                    if (formData.currentBankCardNo != null) {
                        lookupBankByCardNo(formData.currentBankCardNo);
                    }
                }
            }
        });
        HttpRequestUtil.sendRequest(getActivity(), options);
    }

    /**
     * Rebuilds the branch list from bankInfo.branches, keeping each branch whose code or name
     * contains the keyword. An empty keyword matches every branch, because contains("") is always
     * true.
     */
    public void filterBranches(String keyword) {
        ArrayList<BankBranch> branches = new ArrayList<>();
        for (BankBranch branch : bankInfo.branches) {
            if (branch.getBankCode().contains(keyword))
                branches.add(branch);
            else if (branch.getBankName().contains(keyword))
                branches.add(branch);
        }
        BankBranchAdapter adapter = new BankBranchAdapter(branches, getContext(),getActivity() );
        views.branchListView.setAdapter(adapter);
        // The item listener is bound to the freshly built adapter. Choosing a branch records it as
        // the salary bank, shows its details with the current province and city, and closes
        // views.branchDialog, which must be set by then.
        views.branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object item = adapterView.getAdapter().getItem(i);
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                // Round-trips the adapter item through JSON so that any item shape the adapter
                // returns is read back as a BankBranch.
                String itemJson = new Gson().toJson(item);
                BankBranch newValue = gson.fromJson(itemJson, new TypeToken<BankBranch>() {}.getType());
                adapter.setSelectedCode(newValue.getBankCode());
                formData.setFieldValue("salaryBankCode", (formData.salaryBankCode = newValue.getBankCode()));
                formData.setFieldValue("salaryBankName", (formData.salaryBankName = newValue.getBankName()));
                views.bankCardBranch.setText(newValue.getBankName());
                views.nowBankBranchName.setText(newValue.getBankName());
                views.nowBankBranchCode.setText(newValue.getBankCode());
                views.nowBankBranchProvince.setText(formData.province);
                views.nowBankBranchCity.setText(formData.city );
                views.bankCardBranchInfo.setVisibility(View.VISIBLE);
                views.branchDialog.dismiss();
            }
        });
    }

    /**
     * Builds the toast with empty text and sets the message afterwards.
     */
    public void showToast(String message) {
        Toast oToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        oToast.setText(message);
        oToast.show();
    }


    /**
     * Resets the chosen salary branch in both formData and the branch detail panel and empties the
     * loaded branch list. It is called whenever the card, province or city changes.
     */
    public void clearBankBranch() {
        views.bankCardBranch.setText("");
        bankInfo.branches.clear();
        formData.setFieldValue("salaryBankCode", (formData.salaryBankCode = ""));
        formData.setFieldValue("salaryBankName", (formData.salaryBankName = ""));
        views.bankCardBranch.setText("");
        views.nowBankBranchName.setText("");
        views.nowBankBranchCode.setText("");
        views.nowBankBranchProvince.setText("");
        views.nowBankBranchCity.setText("");
        views.bankCardBranchInfo.setVisibility(View.GONE);
    }


    /**
     * A null status means a new application, which is editable like status "0" (opened) and "X"
     * (rejected).
     */
    public Boolean isEditable() {
        return formData.applyStatus == null || "0".equals(formData.applyStatus) || "X".equals(formData.applyStatus);
    }

    /**
     * Moves the application identified by applyHId to state "1". On success the host activity gets
     * RESULT_OK and is finished; on failure only a toast is shown.
     */
    public void submitCardUpdate(){
        RequestType requestType = RequestType.POST;
        String setUrl = Urls.updateDebitCardState.getValue();
        String token = SessionUtil.getToken((Context) getActivity());
        HashMap<String,Object> map = new HashMap<>();
        map.put("debitCardApplyHId",formData.applyHId);
        map.put("state", "1");
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交中", true, requestType, setUrl, map, null, token, (success, result, obj) -> {
            if (success) {
                JSON.parseObject(result).getJSONObject("data");
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
            }
        });

        HttpRequestUtil.sendRequest(this.getActivity(), options);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Ignores any result that is not RESULT_OK. Request code 233 delivers a list of picked photo
     * paths, and scanRequestCode delivers one scanned file path under "scan". Both are uploaded
     * through the adapter installed in onCreateView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 233) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                data.getStringExtra("tag");
                    int size = images.size();
                    File[] files = new File[images.size()];
                    for (int i = 0; i < images.size(); i++) {
                        String filePath = images.get(i);
                        File file = new File(filePath);
                        files[i] = file;
                    }
                    // Uploads only when at least one photo came back.
                    if (size > 0) {
                        UploadImageAdapter uploadImageAdapter = (UploadImageAdapter) views.uploadImage.getAdapter();
                        uploadImageAdapter.upload(files);
                    }
            }
        }
        else
        if (requestCode == scanRequestCode) {
            File[] files1 = new File[1];
            if (data != null) {
                String filePath = data.getStringExtra("scan");
                files1[0] = new File(filePath);
                UploadImageAdapter uploadImageAdapter = (UploadImageAdapter) views.uploadImage.getAdapter();
                uploadImageAdapter.upload(files1);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankCardBranchInfoControl:
                views.bankCardBranchInfo.toggle();
                break;
            case R.id.bankCardExplain:
                String languageType = UserUtil.getLanguage(getActivity());
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "pageHint/cardApplyInfo_"+ languageType +".jsp");
                startActivity(intent);
                break;
            case R.id.selectProvince:
                showPickerDialog(this.bankInfo.provinces, views.selectProvince, "province");
                break;
            case R.id.selectCity:
                // With no province chosen, or one missing from cityMap, the click does nothing.
                if (this.bankInfo.cityMap.containsKey(this.formData.province))
                    showPickerDialog(this.bankInfo.cityMap.get(this.formData.province), views.selectCity, "city");
            break;

            // Loading branches needs the bank code, province and city, checked in that order; the
            // first one missing shows its toast and stops the request.
            case R.id.selectBankBranchLayout:
                if (formData.currentBankCode == null || formData.currentBankCode.equals("")) {
                    showToast("请输入正确的银行卡号");
                    break;
                } else if (formData.province == null || formData.province.equals("")) {
                    showToast("请先选择开户行省份");
                    break;
                } else if (formData.city == null || formData.city.equals("")) {
                    showToast("请先选择开户行城市");
                    break;
                }
                else {
                    // Sends a named web-service call whose body is a JSON string holding province,
                    // city and bank type code; an empty bankName leaves the name unfiltered.
                    // BankListCallback handles the response.
                    String token = SessionUtil.getToken(getContext());
                    JSONObject params = new JSONObject();
                    JSONObject bodyJson = new JSONObject();
                    bodyJson.put("bankProvince", formData.province);
                    bodyJson.put("bankCity", formData.city);
                    bodyJson.put("bankTypeCode", formData.currentBankCode);
                    bodyJson.put("bankName", "");
                    params.put("name", ApiName.GET_BANK_LIST.getName());
                    params.put("bodyJson", bodyJson.toJSONString());
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
                            RequestType.POST,
                            Urls.queryWebServiceApi.getValue(),
                                params,
                            token,
                            new BankListCallback(this)
                    );
                    HttpRequestUtil.sendRequest(getContext(), options);
                }
                break;

            // Validates in a fixed order and toasts only the first failure. For example, a
            // complete form with two uploaded images stops at the image count, because three or
            // more are required. Only when every check passes is the confirmation modal built.
            case R.id.submit:
                Boolean canSubmit = false;
                if (formData.empNo == null || "".equals(formData.empNo))
                    showToast("请填写工号");
                else if (formData.empName == null || "".equals(formData.empName))
                    showToast("请填写姓名");
                else if (formData.mobilePhoneNo == null || "".equals(formData.mobilePhoneNo))
                    showToast("请填写手机号");
                else if (formData.currentBankCardNo == null || "".equals(formData.currentBankCardNo))
                    showToast("请输入开户银行卡号");
                else if (!flags.cardNumberValid)
                    showToast("银行卡号格式不正确");
                else if (!flags.bankSupported)
                    showToast("暂不支持该开户银行卡");
                else if (formData.currentBankName == null || "".equals(formData.currentBankName))
                    showToast("请填写开户银行名称");
                else if (formData.currentBankCode == null || "".equals(formData.currentBankCode))
                    showToast("未获取到该开户行代码");
                else if (formData.province == null || "".equals(formData.province))
                    showToast("请选择开户行省份");
                else if (formData.city == null || "".equals(formData.city))
                    showToast("请选择开户行城市");
                else if (formData.salaryBankCode == null || "".equals(formData.salaryBankCode))
                    showToast("请选择开户支行");
                else if (formData.affixGroupNo == null || "".equals(formData.affixGroupNo))
                    showToast("请上传图片");
                    else if (!(((UploadImageAdapter) views.uploadImage.getAdapter()).images.size() >= 3))
                        showToast("至少上传三张图片!（银行卡、身份证、厂牌）");
                    else {
                        canSubmit = true;
                    }
                if (canSubmit) {
                    // The modal shows the bank name and card number taken from the built JSON so
                    // the user can check them before confirming.
                    JSONObject json = new SubmitFormJson(formData);
                    CustomModal customModal = new CustomModal(getActivity(), R.style.CustomModal);
                    customModal.setTitle("温馨提示");
                    customModal.setMessage(json.getString("currentBankName") + "账号\n" + json.getString("currentBankCardNo") + "\n请仔细核对银行卡账号是否正确");
                    customModal.setYesOnclickListener("提交", new SubmitConfirmListener(this, customModal, json));
                    customModal.setNoOnclickListener("返回", new SubmitCancelListener(this,customModal));
                    customModal.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the host activity's title before the view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getActivity().setTitle("银行卡变更申请");
        setHasOptionsMenu(true);
    }

    /**
     * Order matters here. Views are bound and the upload adapter installed before formData is
     * filled, because several setFieldValue cases write to those widgets and cast the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card_detail, container, false);

        //Load form view
        views.bankCardExplain = rootView.findViewById(R.id.bankCardExplain);
        views.saveLayout = rootView.findViewById(R.id.saveLayout);
        views.bankCardNumberTips = rootView.findViewById(R.id.bankCardNumberTips);
        views.upLoadImageTips = rootView.findViewById(R.id.upLoadImageTips);
        views.selectBankBranchLayout = rootView.findViewById(R.id.selectBankBranchLayout);
        views.selectProvince = rootView.findViewById(R.id.selectProvince);
        views.selectCity = rootView.findViewById(R.id.selectCity);
        views.pastBankInfo = rootView.findViewById(R.id.pastbankinfo);
        views.oddNumbers = rootView.findViewById(R.id.formOddNumbers);
        views.applicant = rootView.findViewById(R.id.formApplicant);
        views.phone = rootView.findViewById(R.id.formPhone);
        views.legalPerson = rootView.findViewById(R.id.formLegalPerson);
        views.status = rootView.findViewById(R.id.formStatus);
        views.beforeBankCardNumber = rootView.findViewById(R.id.formBeforeBankCardNumber);
        views.beforeBankCardName = rootView.findViewById(R.id.formBeforeBankCardName);
        views.beforeUserName = rootView.findViewById(R.id.formBeforeUserName);
        views.bankCardNumber = rootView.findViewById(R.id.formBankCardNumber);
        views.nowPerson = rootView.findViewById(R.id.formNowPerson);
        views.bankCardBranch = rootView.findViewById(R.id.formBankCardBranch);
        views.bankCardBranchInfo = rootView.findViewById(R.id.bankCardBranchInfo);
        views.bankCardBranchInfoControl = rootView.findViewById(R.id.bankCardBranchInfoControl);
        views.nowBankBranchName = rootView.findViewById(R.id.nowBankBranchName);
        views.nowBankBranchCode = rootView.findViewById(R.id.nowBankBranchCode);
        views.nowBankBranchProvince = rootView.findViewById(R.id.nowBankBranchProvince);
        views.nowBankBranchCity = rootView.findViewById(R.id.nowBankBranchCity);
        views.applyDate = rootView.findViewById(R.id.formApplyDate);
        views.changeDate = rootView.findViewById(R.id.formChangeDate);
        views.arrowDown = rootView.findViewById(R.id.arrowDown);
        views.uploadImage = rootView.findViewById(R.id.upload_image);
        views.submit = rootView.findViewById(R.id.submit);

        views.bankCardExplain.setOnClickListener(this);
        views.selectProvince.setOnClickListener(this);
        views.selectCity.setOnClickListener(this);
        views.selectBankBranchLayout.setOnClickListener(this);
        views.submit.setOnClickListener(this);
        views.bankCardBranchInfo.setOnExpandListener(new BranchInfoExpandListener(views));
        views.bankCardBranchInfoControl.setOnClickListener(this);
        views.bankCardNumber.setOnFocusChangeListener(new CardNumberFocusListener(views));
        views.bankCardNumber.addTextChangedListener(new CardNumberTextWatcher(views));

        // Horizontal, reversed layout, so images run from the right edge.
        views.uploadImage.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        views.uploadImage.setHasFixedSize(false);
        UploadImageAdapter adapter;
        // Starts with an empty image list. The group upload mode and the "cardbian" directory are
        // passed to the adapter, and loadImages runs before the adapter is attached.
        adapter = new UploadImageAdapter(getActivity(),getActivity(), new ArrayList<>());
        adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
        adapter.setQueryImgUrl(Urls.queryAffix.getValue());
        adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
        adapter.setDir("cardbian");
        adapter.setIsGroup("Y");
        adapter.setIsStoreFjf("N");
        adapter.setIsHaveMSImg("N");
        adapter.setCameraTag("camera_photo");
        adapter.setUploadListener(new UploadImageListener(views));
        adapter.setOnAffixNoChanged(new AffixNoChangedListener(views));
        adapter.loadImages();
        views.uploadImage.setAdapter(adapter);

       //视图加载完毕
        RequestType type = RequestType.POST;
        String loadUrl = Urls.queryOldCards.getValue();
        String token = SessionUtil.getToken((Context) getActivity());
        // Requests the user's old cards with no parameters; OldCardsCallback handles the response.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(type, loadUrl, null, null, token, new OldCardsCallback(this));
        HttpRequestUtil.sendRequest(getActivity(), options);

        String queryUrl = Urls.queryColumnDesc.getValue();
        String queryToken = SessionUtil.getToken((Context) getActivity());
        RequestType queryType = RequestType.POST;
        HashMap<String, Object> queryParams = new HashMap<>();
        // Queries the CORPORATION column of PD_EMPLOYEE for legal-person options, shown with a
        // loading dialog.
        queryParams.put("tableName", "PD_EMPLOYEE");
        queryParams.put("columnName", "CORPORATION");
        HttpJsonAsyncOptions queryOptions = new HttpJsonAsyncOptions
                (true, "法人信息查询中", false, queryType, queryUrl, queryParams, queryToken, new LegalPersonCallback(this));
        HttpRequestUtil.sendRequest(getActivity(), queryOptions);

        //加载银行卡地址下拉数据
        HttpRequestUtil.HttpRequestBuilder httpRequestBuilder = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        httpRequestBuilder.post();
        httpRequestBuilder.url(Urls.queryAdminRegionTwo.getValue());
        httpRequestBuilder.loadingText(new DialogHelper().localize("省市县信息加载中..."));
        httpRequestBuilder.token(SessionUtil.getToken(getContext()));
        httpRequestBuilder.callback(new RegionCallback(this));
        httpRequestBuilder.execute();

        //构建图片动态加载
        AffixLoader affixLoader = new AffixLoader(getActivity());
        // Loads the DEBIT_CARD_APPLY attachment configuration into the upload list and the
        // explanation view.
        affixLoader.load(getActivity(), "DEBIT_CARD_APPLY", views.uploadImage, views.bankCardExplain, false);


        // Arguments must be present. A missing string makes parseObject return no record, which
        // leads to the notice dialog in the else branch.
        String debitCardApplyBstr = getArguments().getString("debitCardApplyBstr");
        DebitCardApplyB debitCardApplyB = JSON.parseObject(debitCardApplyBstr, DebitCardApplyB.class);
        if (debitCardApplyB != null) {
            formData.applyBId = debitCardApplyB.getDebitCardApplyBId();
            // The field was just assigned the same getter value, so both sides of each ternary in
            // this block give that value; a null getter simply passes null.
            formData.setFieldValue("debitCardApplyBId", (debitCardApplyB.getDebitCardApplyBId()==null) ? formData.applyBId: debitCardApplyB.getDebitCardApplyBId());
            formData.applyHId = debitCardApplyB.getDebitCardApplyHId();
            formData.setFieldValue("debitCardApplyHId", (debitCardApplyB.getDebitCardApplyHId()==null) ? formData.applyHId: debitCardApplyB.getDebitCardApplyHId());
            formData.formNo = debitCardApplyB.getDebitCardFormNo();
            formData.setFieldValue("debitCardFormNo", debitCardApplyB.getDebitCardFormNo()==null?formData.formNo:debitCardApplyB.getDebitCardFormNo());
            formData.empNo = debitCardApplyB.getEmpNo();
            formData.setFieldValue("empNo", debitCardApplyB.getEmpNo()==null?formData.empNo:debitCardApplyB.getEmpNo());
            formData.createrName = debitCardApplyB.getCreaterName();
            formData.setFieldValue("createrName", debitCardApplyB.getCreaterName()==null?formData.createrName:debitCardApplyB.getCreaterName());
            formData.empName = debitCardApplyB.getEmpName();
            formData.setFieldValue("empName", (debitCardApplyB.getEmpName()==null) ? formData.empName: debitCardApplyB.getEmpName());
            formData.mobilePhoneNo = debitCardApplyB.getMobilePhoneNo();
            formData.setFieldValue("mobilePhoneNo", debitCardApplyB.getMobilePhoneNo()==null?formData.mobilePhoneNo:debitCardApplyB.getMobilePhoneNo());

            //当前银行卡
            formData.province = debitCardApplyB.getProvince();
            formData.setFieldValue("province", debitCardApplyB.getProvince()==null?formData.province:debitCardApplyB.getProvince());
            formData.city = debitCardApplyB.getCity();
            formData.setFieldValue("city", debitCardApplyB.getCity()==null?formData.city:debitCardApplyB.getCity());
            // The card number is applied before the bank code and name. Its setFieldValue clears
            // both and runs the lookup, and the next lines then restore the stored values.
            formData.currentBankCardNo = debitCardApplyB.getCurrentBankCardNo();
            formData.setFieldValue("currentBankCardNo", (debitCardApplyB.getCurrentBankCardNo()==null) ? formData.currentBankCardNo: debitCardApplyB.getCurrentBankCardNo());
            formData.currentBankCardOwner = debitCardApplyB.getCurrentBankCardOwner();
            formData.setFieldValue("currentBankCardOwner", (debitCardApplyB.getCurrentBankCardOwner()==null) ? formData.currentBankCardOwner: debitCardApplyB.getCurrentBankCardOwner());
            formData.currentBankCode = debitCardApplyB.getCurrentBankCode();
            formData.setFieldValue("currentBankCode", (debitCardApplyB.getCurrentBankCode()==null) ? formData.currentBankCode: debitCardApplyB.getCurrentBankCode());
            formData.currentBankName = debitCardApplyB.getCurrentBankName();
            formData.setFieldValue("currentBankName", (debitCardApplyB.getCurrentBankName()==null) ? formData.currentBankName: debitCardApplyB.getCurrentBankName());

            //薪资银行
            formData.salaryBankCode = debitCardApplyB.getSalaryBankCode();
            formData.setFieldValue("salaryBankCode", debitCardApplyB.getSalaryBankCode()==null ? formData.salaryBankCode :debitCardApplyB.getSalaryBankCode());
            formData.salaryBankName = debitCardApplyB.getSalaryBankName();
            formData.setFieldValue("salaryBankName", debitCardApplyB.getSalaryBankName()==null ? formData.salaryBankName :debitCardApplyB.getSalaryBankName());

            //申请信息
            formData.applyStatus = debitCardApplyB.getDebitCardApplyStatus();
            // Sets edit mode from the stored status, so a closed application opens read-only.
            formData.setFieldValue("debitCardApplyStatus", (debitCardApplyB.getDebitCardApplyStatus()==null) ? formData.applyStatus: debitCardApplyB.getDebitCardApplyStatus());
            formData.applyDate = debitCardApplyB.getCreateDate();
            formData.setFieldValue("applyDate", (debitCardApplyB.getCreateDate()==null) ? formData.applyDate: debitCardApplyB.getCreateDate());
            // Only formats a change date that exists, since formatting null would throw.
            if (debitCardApplyB.getValidDate() != null) {
                formData.validDate = debitCardApplyB.getValidDate();
                formData.setFieldValue("validDate", (debitCardApplyB.getValidDate()==null) ? formData.validDate: debitCardApplyB.getValidDate());
            }
            formData.affixGroupNo = debitCardApplyB.getAffixGroupNo();
            formData.setFieldValue("affixGroupNo", (debitCardApplyB.getAffixGroupNo()==null) ? formData.affixGroupNo: debitCardApplyB.getAffixGroupNo());

            views.applicant.setText(debitCardApplyB.getEmpNo() + " - " + debitCardApplyB.getCreaterName());

            // With no branches loaded, the not-in-list panel is hidden.
            if(bankInfo.branches.size() == 0){
                LinearLayout bank_not_in_list = rootView.findViewById(R.id.bank_not_in_list);
                bank_not_in_list.setVisibility(View.GONE);
            }

            // Holds the session token, passed in the token position of the request options.
            String urlPath = SessionUtil.getToken(getContext());
            JSONObject params = new JSONObject();
            JSONObject bodyJson = new JSONObject();
            // Fetches details of the stored salary branch by its code; BankInfoCallback handles
            // the reply.
            bodyJson.put("bankCode", formData.salaryBankCode);
            params.put("name", ApiName.GET_BANK_INFO.getName());
            params.put("bodyJson", bodyJson.toJSONString());
            HttpJsonAsyncOptions options2 = new HttpJsonAsyncOptions(
                    RequestType.POST,
                    Urls.queryWebServiceApi.getValue(),
                    params,
                    urlPath,
                    new BankInfoCallback(this)

            );
            HttpRequestUtil.sendRequest(getContext(), options2);
        }
        else{
            // With no existing record, shows a confirm dialog before entry, and
            // NoticeDialogListener handles the answer.
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showConfirmDialog(new NoticeDialogListener(this),"温馨提示","您本次提交银行卡信息为发薪使用，请提交本人身份證開戶的银行卡信息，谢谢!","确定","取消");
        }
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rebuilds the step-by-step guide on every resume, with the steps shown in the order they are
     * added: title, form number, card number, province, city, branch, owner name, then the two
     * system-filled dates.
     */
    @Override
    public void onResume() {
        super.onResume();
        DialogHelper.initGuide(getActivity());
        DialogHelper.GuideBuilder guideBuilder = new DialogHelper.GuideBuilder();
        JSONObject object = DialogHelper.GuideBuilder.step("银行卡变更申请", new TitleGuideTarget(CardApplyDetailFragment.this));
        guideBuilder.steps.add(object);
        object = DialogHelper.GuideBuilder.step("此项将由系统自动生成", new FormNoGuideTarget(CardApplyDetailFragment.this));
        guideBuilder.steps.add(object);
        object = DialogHelper.GuideBuilder.step("请输入银行卡卡号", new CardNumberGuideTarget(CardApplyDetailFragment.this));
        guideBuilder.steps.add(object);
        object = DialogHelper.GuideBuilder.step("请选择开户所属省份",rootView.findViewById(R.id.selectProvince));
        guideBuilder.steps.add(object);
        object = DialogHelper.GuideBuilder.step("请选择开户所属城市", rootView.findViewById(R.id.selectCity));
        guideBuilder.steps.add(object);
        object = DialogHelper.GuideBuilder.step("请选择开户支行", rootView.findViewById(R.id.formBankCardBranch));
        guideBuilder.steps.add(object);
        object = DialogHelper.GuideBuilder.step("请输入开户名", new OwnerNameGuideTarget(CardApplyDetailFragment.this));
        guideBuilder.steps.add(object);
        object = DialogHelper.GuideBuilder.step("将由系统获得", rootView.findViewById(R.id.formApplyDate));
        guideBuilder.steps.add(object);
        object = DialogHelper.GuideBuilder.step("将由系统获得", rootView.findViewById(R.id.formChangeDate));
        guideBuilder.steps.add(object);
        guideBuilder.show();
        // An empty index array, so no view indices are tracked.
        int[] indicesToTrack = new int[0];
        // Highlighting collected views runs only on API level 24 and above.
        if (Build.VERSION.SDK_INT >= 24) {
            JSONArray indicesToDraw = new JSONArray();
            DialogHelper.collectViews(rootView, indicesToDraw, indicesToTrack);
            DialogHelper.highlightViews(indicesToDraw, 50);
        }
    }

    /**
     * Enables or disables every editable input together and switches the upload adapter between
     * edit and view mode. The save layout is shown only while editable, and the adapter must
     * already be set.
     */
    public void setFormEditable(Boolean isEditable) {
        views.bankCardNumber.setEnabled(isEditable);
        views.selectProvince.setEnabled(isEditable);
        views.selectCity.setEnabled(isEditable);
        views.selectBankBranchLayout.setEnabled(isEditable);
        views.uploadImage.setEnabled(isEditable);
        if (isEditable) {
            ((UploadImageAdapter)views.uploadImage.getAdapter()).setEdit();
            views.saveLayout.setVisibility(View.VISIBLE);
        } else {
            ((UploadImageAdapter)views.uploadImage.getAdapter()).cancelEdit();
            views.saveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called with false to reset and with true after a successful lookup. True shows the
     * not-in-list panel and pre-fills name and code from BankAuthUtil.bankData for
     * bankInfo.bankCode. It then scans bankTypes for a column value equal to that entry's elCode.
     * A match sets bankSupported, replaces the name with the type's description and hides the
     * panel; no match leaves the panel visible and bankSupported false, which blocks submit.
     */
    public void setBankListVisible(Boolean notInList) {
        try {
            TextView see_support_bank_list = rootView.findViewById(R.id.see_support_bank_list);
            LinearLayout bank_not_in_list = rootView.findViewById(R.id.bank_not_in_list);
            // Rebinds the listener on each call; the dialog lists bankInfo.bankTypes as they are
            // when it is opened.
            see_support_bank_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show the list of supported banks
                    Dialog dialog = new Dialog(getActivity());
                    View bottomLayoutView = View.inflate(getContext(), R.layout.popup_view_white_list, null);
                    ListView listView = bottomLayoutView.findViewById(R.id.bank_list_view);
                    BankTypeAdapter adapter3 = new BankTypeAdapter(bankInfo.bankTypes, getContext(), getActivity());
                    listView.setAdapter(adapter3);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setWindowAnimations(R.style.CenterDialogAnimation);
                    window.setContentView(bottomLayoutView);

                    dialog.show();
                    Button closeBtn = bottomLayoutView.findViewById(R.id.close_btn);
                    closeBtn.setOnClickListener(new CloseDialogListener(CardApplyDetailFragment.this,dialog));
                }
            });
            if (notInList) {
                bank_not_in_list.setVisibility(View.VISIBLE);
                flags.bankSupported = false;
                String bankCode = bankInfo.bankCode;
                // A bank code absent from bankData gives null here, and the resulting exception is
                // caught below with bankSupported still false.
                JSONObject object = BankAuthUtil.bankData.getJSONObject(bankCode);
                formData.setFieldValue("currentBankName", (formData.currentBankName = object.getString("trad")));
                formData.setFieldValue("currentBankCode", (formData.currentBankCode = object.getString("elCode")));
                if (bankInfo.bankTypes.size() != 0) {
                    for (int i = 0; i < bankInfo.bankTypes.size(); i++) {
                        TableColumnDesc bankType = bankInfo.bankTypes.get(i);
                        String val = bankType.getValueDesc();
                        String elCode = bankType.getColumnValue();
                        String code = object.getString("elCode");
                        // The loop does not break, so if several types share the code the last
                        // match sets the name.
                        if (elCode != null && code != null &&elCode.equals(code)) {
                            flags.bankSupported = true;
                            formData.setFieldValue("currentBankName", (formData.currentBankName = val));
                            formData.setFieldValue("currentBankCode", (formData.currentBankCode = elCode));
                            bank_not_in_list.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                bank_not_in_list.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Shows the given options in a list dialog titled by type. The chosen value is read back from
     * the dialog's own list adapter and written to both formData and the target view.
     */
    @RequiresApi
    public void showPickerDialog(List<String> list, TextView target, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        if("province".equals(type)){
            builder.setTitle(new DialogHelper().localize("省份"));
        }else{
            builder.setTitle(new DialogHelper().localize("城市"));
        }
        builder.setItems(list.toArray(new String[]{}), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ListView listView = ((AlertDialog) dialog).getListView();
                String value = listView.getAdapter().getItem(which).toString();
                // Branches on the target view's id, not on type. Picking a different province
                // clears the city first, and setting the province also clears the chosen branch.
                if (target.getId() == R.id.selectProvince) {
                    if (!value.equals(formData.province)) {
                        formData.setFieldValue("city", (formData.city = ""));
                        views.selectCity.setText("");
                    }
                    formData.setFieldValue("province", (formData.province = value));
                }
                else {
                    formData.setFieldValue("city", (formData.city = value));
                }
                target.setText(value);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns null; this fragment builds its layout in its own onCreateView override.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * The toolbar callbacks required by the base class take no action here.
     */
    @Override
    protected void onToolbarTitleClick() {

    }

    @Override
    protected void onToolbarLeftClick() {

    }

    @Override
    protected void onToolbarRightClick() {

    }

}
