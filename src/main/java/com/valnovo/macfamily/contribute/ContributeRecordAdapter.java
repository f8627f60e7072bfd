/*
 * Binds contribution records to item_contribute_record rows and deletes them on the server.
 * convert fills the text fields, maps the status code to a label and colour, and shows a delete
 * button only for status 0 or X. The button's handler calls deleteContribute, which sends the
 * record id with the user token. On success it removes the matching row from the adapter's data.
 * mContext must be an Activity, because the request builder is given it as one.
 */
package com.valnovo.macfamily.contribute;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import shared.util.strings.intents.UrlIntentHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContributeRecordAdapter extends BaseQuickAdapter<ContributeUserInfo> {

    public ContributeRecordAdapter(List<ContributeUserInfo> data) {
        super(R.layout.item_contribute_record, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ContributeUserInfo contributeUserInfo) {
        final int pos = holder.getLayoutPosition() - getHeaderLayoutCount();

        // The click handler captures this string and sends it as the delete keyword. The success
        // callback compares rows using the same String.valueOf form, so an id of 42 is sent as
        // "42" and matched against "42".
        final String userContributeId = contributeUserInfo.getUserContributeId().toString();

        String contributeNo = contributeUserInfo.getContributeNo();
        String contributeName = contributeUserInfo.getContributeName();
        String contributeSubject = contributeUserInfo.getContributeSubject();
        final String status = contributeUserInfo.getStatus();
        String empNo = contributeUserInfo.getEmpNo();
        String empName = contributeUserInfo.getEmpName();
        Date contributeDate = contributeUserInfo.getContributeDate();
        // Dates show as a four-digit year and two-digit month and day, each followed by its
        // Chinese unit character.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

        // Null fields show as empty text. Status codes 0, 2, S and X become the labels open,
        // accepted, under review and rejected, and any other code is shown as it is.
        holder.setText(R.id.contri_order_no, contributeNo == null ? "" : contributeNo)
                .setText(R.id.contri_title, contributeName == null ? "" : contributeName)
                .setText(R.id.contri_topic, contributeSubject == null ? "" : contributeSubject)
                .setText(R.id.contri_status, status == null ? "" : status.equals("0") ? "开立" : status.equals("2") ? "采稿" : status.equals("S") ? "审核中" : status.equals("X") ? "退稿" : status)
                .setText(R.id.contri_user, (empNo == null ? "" : empNo) +
                        (empName == null ? "" : UrlIntentHelper.join("-", empName)))
                .setText(R.id.contri_date, (contributeDate == null ? "" : sdf.format(contributeDate)));
        // A null status is switched on as an empty string, because a switch on a null String
        // throws. It then falls to the default black colour.
        switch (status == null ? "" : status) {
            case "0":
                holder.setTextColor(R.id.contri_status, mContext.getResources().getColor(R.color.black));
                break;
            case "S":
                holder.setTextColor(R.id.contri_status, mContext.getResources().getColor(R.color.result_points));
                break;
            case "2":
                holder.setTextColor(R.id.contri_status, mContext.getResources().getColor(R.color.grey_6));
                break;
            case "X":
                holder.setTextColor(R.id.contri_status, mContext.getResources().getColor(R.color.red));
                break;
            default:
                holder.setTextColor(R.id.contri_status, mContext.getResources().getColor(R.color.black));
                break;
        }

        // 0,X 开立,退稿
        if ("0".equals(status) || "X".equals(status)) {
            // Visibility is set in both branches because row views are recycled, so a button shown
            // for one record would otherwise stay visible on a reused row.
            holder.setVisible(R.id.contri_del_btn, true);
            holder.setOnClickListener(R.id.contri_del_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is taken at click time, the item may have moved since binding
                    int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                    deleteContribute(position, userContributeId);
                }
            });
        } else {
            holder.setVisible(R.id.contri_del_btn, false);
        }

    }

    /**
     * The cast throws if mContext is not an Activity. The callback acts only when success is true,
     * so on a failed request the list is left unchanged.
     */
    private void deleteContribute(final int pos, final String keyword) {
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder((Activity) mContext);
        builder.setUrl(Urls.delContributeInfo.getValue());
        builder.addParam("keyword", (Object) keyword);
        builder.setToken(AppUtil2.getToken(mContext));
        builder.enableErrorAlert();
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    // The row is looked up again by id, since the list may have changed since
                    // the click; the adapter position includes the header rows.
                    List<ContributeUserInfo> data = getData();
                    // Only the first row with that id is removed, and if none matches, for example
                    // because it was already removed, nothing changes. The loop index counts data
                    // items, so the header count is added for notifyItemRemoved.
                    for (int i = 0; i < data.size(); i++) {
                        if (keyword.equals(String.valueOf(data.get(i).getUserContributeId()))) {
                            data.remove(i);
                            notifyItemRemoved(i + getHeaderLayoutCount());
                            break;
                        }
                    }
                }
            }
        });
        builder.execute();
    }
}
