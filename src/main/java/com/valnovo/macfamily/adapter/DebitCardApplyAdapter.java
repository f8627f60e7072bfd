/*
 * ArrayAdapter that draws each DebitCardApplyB into list_item_debit_card_apply. It reuses recycled
 * rows and finds their four text views through ViewHolder. A missing form number, bank, card or
 * date becomes empty text, and the status code is mapped to its label.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.DebitCardApplyB;
import com.valnovo.macfamily.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the bank card change applications: form number, new bank and card number, apply date
 * and status.
 */
public class DebitCardApplyAdapter extends ArrayAdapter<DebitCardApplyB> {

    public DebitCardApplyAdapter(Context context, List<DebitCardApplyB> datas) {
        // The resource id 0 is not relied on, because getView inflates the row itself.
        super(context, 0, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; all four views are set below, so a
            // reused row keeps no earlier text.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_debit_card_apply, parent, false);
        }
        DebitCardApplyB apply = getItem(position);
        ViewHolder holder = ViewHolder.get(convertView);
        TextView formNoView = (TextView) holder.findView(R.id.debit_card_form_no);
        TextView cardView = (TextView) holder.findView(R.id.debit_card_bank);
        TextView dateView = (TextView) holder.findView(R.id.debit_card_apply_date);
        TextView statusView = (TextView) holder.findView(R.id.debit_card_apply_state);

        formNoView.setText(apply.getDebitCardFormNo() == null ? "" : apply.getDebitCardFormNo());
        String bankName = apply.getCurrentBankName() == null ? "" : apply.getCurrentBankName();
        String cardNo = apply.getCurrentBankCardNo() == null ? "" : apply.getCurrentBankCardNo();
        // Always bank, a space and card number; with both missing the text is a single space.
        cardView.setText(bankName + " " + cardNo);
        dateView.setText(apply.getApplyDate() != null
                ? new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(apply.getApplyDate()) : "");

        // Status codes as the detail form names them; an unknown code is shown as is.
        String status = apply.getDebitCardApplyStatus();
        // A null status matches no branch and becomes empty text at the end.
        if ("0".equals(status))
            status = "开立";
        else if ("1".equals(status))
            status = "确认";
        else if ("2".equals(status))
            status = "核准";
        else if ("3".equals(status))
            status = "作业中";
        else if ("4".equals(status))
            status = "结案";
        else if ("S".equals(status))
            status = "审核中";
        else if ("X".equals(status))
            status = "驳回";
        statusView.setText(status != null ? status : "");
        return convertView;
    }
}
