/*
 * Binds each card exception record into a list row. getView inflates the row layout only when no
 * view is recycled, looks its views up through ViewHolder, and writes the record's form code, work
 * date, two descriptions and status name. The applicant line is shown only for records whose deal
 * flag is "Y".
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.CardExceptionNew;
import com.valnovo.macfamily.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CardExceptionAdapter extends ArrayAdapter<CardExceptionNew> {

    public CardExceptionAdapter(Context context, List<CardExceptionNew> datas) {
        super(context, 0, datas);
        new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
        new SimpleDateFormat("HH时mm分", Locale.CHINESE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_except_h, parent, false);
        }

        ViewHolder holder = ViewHolder.get(convertView);

        CardExceptionNew lupc = getItem(position);

        String orderNo = lupc.getFormCode();
        String applyEmpno = lupc.getEmpNo();
        String applyEmpName = lupc.getEmpName();
        String applyDate = lupc.getWorkDate();
        String applyType = lupc.getHwtDesc();
        String resultType = lupc.getReasonDesc();
        String isDeal = lupc.getIsDeal();

        // A missing employee number or name becomes the placeholder "暂无", so the applicant text
        // always has both halves; for example, number "A1" with a null name reads "A1 - 暂无".
        applyEmpno = applyEmpno == null ? "暂无" : applyEmpno;
        applyEmpName = applyEmpName == null ? "暂无" : applyEmpName;
        String applyer = applyEmpno + " - " + applyEmpName;

        String orderStatus = lupc.getStatusName();

        View applyerContainer = holder.findView(R.id.card_exception_creater_container);

        TextView applyTimeView = (TextView) holder.findView(R.id.card_exception_date);
        TextView applyTypeView = (TextView) holder.findView(R.id.card_exception_type);
        TextView orderStatusView = (TextView) holder.findView(R.id.card_exception_status);
        TextView applyReasonView = (TextView) holder.findView(R.id.card_exception_class_no);
        LinearLayout orderNoContainerView = (LinearLayout) holder.findView(R.id.card_exception_orderNo_container);
        TextView orderNoView = (TextView) holder.findView(R.id.card_exception_order_no);
        TextView applyerView = (TextView) holder.findView(R.id.card_exception_creater);
        CheckBox alternateCheckBox = (CheckBox) holder.findView(R.id.card_exception_check_box);

        orderNoView.setText(orderNo);
        applyTimeView.setText(applyDate);
        // hwtDesc goes into the view with id card_exception_class_no, and reasonDesc goes into the
        // view with id card_exception_type.
        applyReasonView.setText(applyType);
        applyTypeView.setText(resultType);
        orderStatusView.setText(orderStatus);

        // This replaces whatever listener a recycled row's check box held, and it does nothing
        // when the box changes.
        alternateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Only the exact string "Y" shows the applicant and order number containers. Null or any
        // other value hides the applicant container and leaves the order number container's
        // visibility as it was.
        if ("Y".equals(isDeal)) {
            applyerContainer.setVisibility(View.VISIBLE);
            orderNoContainerView.setVisibility(View.VISIBLE);
            applyerView.setText(applyer);
        } else {
            applyerContainer.setVisibility(View.GONE);
        }
        return convertView;
    }
}
