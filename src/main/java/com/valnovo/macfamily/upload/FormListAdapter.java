/*
 * Binds application-form rows held as HashMaps: form number, apply date, status, and up to
 * fieldViewIds.length extra labelled fields chosen by fieldLabels. The delete button appears only
 * for open or rejected forms, and only when apiUrl and idKey are set. Confirming goes through
 * DeleteFormListener to deleteItem, which posts the id to apiUrl and drops the row on success.
 * When detailActivity is set, tapping the into button opens it through OpenFormListener.
 */
package com.valnovo.macfamily.upload;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.RequestType;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FormListAdapter extends BaseQuickAdapter {

    /**
     * Maps data keys to display labels. Its iteration order decides which view slot each field
     * takes.
     */
    private Map fieldLabels;
    /**
     * Ids of the extra field TextViews, filled in array order.
     */
    private int[] fieldViewIds;
    private String apiUrl;
    private String idKey;
    String formType;
    Class detailActivity;
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        HashMap data = (HashMap) item;
        TextView formNo = helper.getView(R.id.form_no);
        TextView deleteForm = helper.getView(R.id.delete_form);
        TextView applyDate = helper.getView(R.id.apply_date);
        TextView state = helper.getView(R.id.state);
        LinearLayout intoButton = helper.getView(R.id.into_button);
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd",Locale.CHINA);
        String formNoVal = (String) (data.get("formNo") != null? data.get("formNo"):"");
        String applyDateVal = (String) data.get("applyDate");
        // applyDate is cut at the first 'T' so only the date part is shown; a value with no 'T'
        // is shown whole.
        applyDateVal = applyDateVal != null? new StringBuilder("申请日期：").append(applyDateVal.indexOf('T') >= 0 ? applyDateVal.substring(0, applyDateVal.indexOf('T')) : applyDateVal).toString():"申请日期：无";
        String statusDesc = (String) data.get("statusDesc");
        // Delete is offered only for the statuses 開立/开立 (opened) and 駁回/驳回 (rejected), in
        // traditional or simplified characters.
        if(statusDesc.equals("開立") || statusDesc.equals("开立") || statusDesc.equals("駁回") || statusDesc.equals("驳回")){
            deleteForm.setVisibility(View.VISIBLE);
        }else {
            deleteForm.setVisibility(View.GONE);
        }
        // Without both an endpoint and an id key the delete request cannot be built, so the button
        // is hidden whatever the status.
        if(apiUrl == null || idKey == null ||apiUrl.equals("") ||idKey.equals("")){
            deleteForm.setVisibility(View.GONE);
        }
        formNo.setText(formNoVal);
        applyDate.setText(applyDateVal);
        state.setText(statusDesc);
        // Counts the slots filled for this row. Each bind starts again from 0.
        int i = 0;
        if(fieldLabels != null) {
            for (Object itemObj : fieldLabels.keySet()) {
                try {
                    // Only keys with a non-null, non-empty value take a slot. Example: with keys
                    // a, b, c, b empty and 3 ids, a goes to slot 0, c goes to slot 1, and slot 2
                    // is hidden by the loop below.
                    if (data.get(itemObj) != null && !"".equals(data.get(itemObj))) {
                        Object key = fieldLabels.get(itemObj);
                        Object val = data.get(itemObj);
                        // the slot is used up even when its view cannot be filled
                        int index = i++;
                        // An index past fieldViewIds.length throws. The exception is swallowed, so
                        // surplus fields are dropped.
                        try {
                            TextView fieldTV = helper.getView(fieldViewIds[index]);
                            fieldTV.setText(key + "： " + val);
                            fieldTV.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                        }
                    }else{
                        // If the formNo key has no value, the form number is read from the data
                        // key named by its label instead. If that key is also missing, the text
                        // becomes "null".
                        if (itemObj.equals("formNo")) {
                            Object val = data.get(fieldLabels.get(itemObj));
                            formNo.setText("" + val);
                        }
                    }
                }catch (Exception ex){
                }
            }
        }
        // Hides the slots left unused. This is needed because holders are reused and an earlier
        // row may have made them visible.
        for (int j = i; fieldViewIds != null && j < fieldViewIds.length; j++) {
            View unusedTV = helper.getView(fieldViewIds[j]);
            if (unusedTV != null) {
                unusedTV.setVisibility(View.GONE);
            }
        }
        deleteForm.setOnClickListener(new DeleteFormListener(this, data, helper));
        if(detailActivity != null){
            intoButton.setOnClickListener(new OpenFormListener(this, data));
        }
    }

    /**
     * Narrows the element type to match convert, which treats every item as a HashMap.
     */
    @Override
    public List<HashMap<String, String>> getData() {
        return super.getData();
    }

    /**
     * Posts {"id": data[idKey]} with the user's token to apiUrl. On success it shows a toast and
     * removes the row. The id must be stored as a Double (12.0 is sent as 12); any other type
     * throws ClassCastException.
     */
    public void deleteItem(final HashMap data, final int i) {
        final String token = AppUtil2.getToken(mContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", ((Double) data.get(idKey)).intValue());
        RequestType requestType = RequestType.POST;
        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(requestType,apiUrl, params,null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean issuccess, String result, HttpJsonAsyncOptions options){
                // On failure nothing happens and the row stays in the list.
                if (issuccess) {
                    Toast.makeText(mContext, "刪除成功", Toast.LENGTH_SHORT).show();
                    notifyItemRemoved(i);
                    // The map is removed as an object, not by index.
                    getData().remove(data);
                }
            }
        });
        HttpRequestManager.launch(mContext, httpJsonAsyncOptions);
    }

    /**
     * Protected, so instances come from subclasses or from this package. The adapter starts with
     * no data.
     */
    protected FormListAdapter() {
        super(null);
    }
}
