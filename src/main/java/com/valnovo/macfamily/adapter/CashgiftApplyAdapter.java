/*
 * Binds cash gift applications to list rows that can carry a selection check box, with each item
 * storing its own checked state. items is the same list the adapter was built with, so
 * isAllChecked sees every item, not just the visible rows. setMenu supplies the options menu whose
 * select-all title is switched after each check change, and setCheckBoxMode decides whether rows
 * show the box. Both values are read on each later getView call, so they take effect as rows are
 * rebound.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CashgiftApplyAdapter extends ArrayAdapter<CashgiftApplyB> {

    /**
     * This is the same list object passed to the ArrayAdapter constructor, so items added through
     * the adapter are walked by isAllChecked too.
     */
    private List<CashgiftApplyB> items = null;
    private Menu menu;
    /**
     * A value of 1 hides every row's box and 2 shows it. Any other value, including the default 0,
     * leaves the box as the layout or a recycled row left it.
     */
    private int checkBoxMode;

    public CashgiftApplyAdapter(Context context, List<CashgiftApplyB> datas) {
        super(context, 0, datas);
        items = datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_cashgift_apply, parent, false);
        }

        final CashgiftApplyB lupc = getItem(position);
        // The date is shown as year, month and day, each followed by its Chinese unit character.
        final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        ViewHolder holder = ViewHolder.get(convertView);
        TextView cashgiftTypeLabel = (TextView) holder.findView(R.id.cashgift_type_label);
        TextView orderNoView = (TextView) holder.findView(R.id.cashgift_apply_orderNo);
        TextView applyEmpNoView = (TextView) holder.findView(R.id.cashgift_apply_empNo);
        TextView applyDateView = (TextView) holder.findView(R.id.cashgift_apply_date);
        TextView statusView = (TextView) holder.findView(R.id.cashgift_apply_state);
        final CheckBox alternateCheckBox = (CheckBox) holder.findView(R.id.cashgift_check_box);

        int applyCount = lupc.getIndex();
        String cashgiftType = lupc.getCashType();
        String orderNo = lupc.getFormNo();
        String applyEmpNo = lupc.getApplyEmpNo();
        Date applyDate = lupc.getApplyDate();
        String status = lupc.getStatus();

        // A type header is shown only on a row whose index is 0 with type "1" (marriage gift) or
        // "2" (childbirth gift). Every other row hides it, so a recycled row does not keep an
        // earlier header.
        if(applyCount == 0 && "1".equals(cashgiftType)) {
            cashgiftTypeLabel.setVisibility(View.VISIBLE);
            cashgiftTypeLabel.setText("结婚礼金");
        } else if(applyCount == 0 && "2".equals(cashgiftType)) {
            cashgiftTypeLabel.setVisibility(View.VISIBLE);
            cashgiftTypeLabel.setText("生育礼金");
        } else {
            cashgiftTypeLabel.setVisibility(View.GONE);
        }

        orderNo = orderNo == null ? "" : orderNo;
        orderNoView.setText(orderNo);
        // A non-null employee number is joined to the employee name with "-". A null number gives
        // empty text.
        if(applyEmpNo != null)
            applyEmpNo += "-" + lupc.getApplyEmpName();
        else
            applyEmpNo = "";
        applyEmpNoView.setText(applyEmpNo);

        applyDateView.setText(applyDate != null ? sdf2.format(applyDate) : "");

        // Known status codes become their display names. Any other non-null code is shown as it
        // is, and null becomes empty text.
        if("0".equals(status))
            status = "开立";
        else if ("X".equals(status))
            status = "驳回";
        else if ("1".equals(status))
            status = "确认";
        else if ("2".equals(status))
            status = "核准";
        else if ("3".equals(status))
            status = "作业中";
        else if ("S".equals(status))
            status = "签合中";
        statusView.setText(status != null ? status : "");

        // This listener is attached before setChecked below and replaces the old one. If restoring
        // the state flips a recycled box, the new listener fires and writes the same value into
        // this row's item, never into the previous row's item.
        alternateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a menu the change is ignored entirely, including the item's own checked
                // flag.
                if(menu == null)
                    return;
                // The item's own flag changes first, so the menu title reflects this row's new
                // state.
                lupc.setChecked(isChecked);
                // The title becomes "取消全选" (deselect all) when every item is checked, and "全选"
                // (select all) otherwise.
                if(isAllChecked())
                    menu.findItem(R.id.notice_quanxuan_item).setTitle("取消全选");
                else
                    menu.findItem(R.id.notice_quanxuan_item).setTitle("全选");
            }
        });
        alternateCheckBox.setChecked(lupc.isChecked());
        if(this.checkBoxMode == 1)
            alternateCheckBox.setVisibility(View.GONE);
        else if (this.checkBoxMode == 2)
            alternateCheckBox.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Stops with false at the first unchecked item. An empty list returns true.
     */
    protected boolean isAllChecked () {
        Iterator<CashgiftApplyB> iterator = items.iterator();
        while(iterator.hasNext()) {
            if(!iterator.next().isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setCheckBoxMode(int checkBoxMode) {
        this.checkBoxMode = checkBoxMode;
    }
}
