/*
 * Binds PersonalInfoApplyB items to list rows, caching each row's views in a Holder tag, and turns
 * the apply type and status codes into display labels through typeName and statusName. Checking a
 * box sets the item's checked flag. When a menu has been given through setMenu, it also retitles
 * that menu's select-all item according to allChecked. selectionMode starts at 0 and shows the
 * boxes only when it is 2; any other value unchecks the item as its row is bound.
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

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of personal info change applications: form number, kind, date and status. In selection
 * mode 2 each row shows a check box that marks its item; mode 1 hides the boxes and unmarks.
 */
public class PersonalInfoApplyAdapter extends ArrayAdapter<PersonalInfoApplyB> {
    private final List<PersonalInfoApplyB> items;
    private final Fragment fragment;
    private Menu menu;
    private int selectionMode;

    public PersonalInfoApplyAdapter(Context context, List<PersonalInfoApplyB> items, Fragment fragment) {
        super(context, 0, items);
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_personinfo, parent, false);
            holder = new Holder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.personinfo_check_box);
            holder.formNo = (TextView) view.findViewById(R.id.personinfo_form_no);
            holder.type = (TextView) view.findViewById(R.id.personinfo_type);
            holder.date = (TextView) view.findViewById(R.id.personinfo_date);
            holder.status = (TextView) view.findViewById(R.id.personinfo_status);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final PersonalInfoApplyB item = getItem(position);
        Date applyDate = item.getApplyDate();
        // A null form number shows as empty text rather than the word null.
        holder.formNo.setText(item.getPersonalInfoFormNo() == null ? "" : item.getPersonalInfoFormNo());
        holder.type.setText(typeName(item.getApplyType()));
        // Formats with a fixed Chinese-language pattern under Locale.CHINA; a null date shows as
        // empty text.
        holder.date.setText(applyDate == null ? "" : new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(applyDate));
        holder.status.setText(statusName(item.getPersonalInfoApplStatus()));

        // Clearing the listener before setChecked keeps a recycled row from writing this item's
        // state into the item it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                // Looks the select-all item up on every change; with no menu set, or without that
                // item, only the flag changes.
                if (menu != null && menu.findItem(R.id.notice_quanxuan_item) != null) {
                    // The first title is chosen when every item in the list is checked, not only
                    // the visible rows; otherwise the second.
                    menu.findItem(R.id.notice_quanxuan_item).setTitle(allChecked() ? "取消全选" : "全选");
                }
            }
        });
        if (selectionMode == 2) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // Outside mode 2 the flag is cleared in the data, so leaving selection mode unchecks
            // each item as its row is redrawn, while rows never bound keep their flag. The
            // setChecked below fires the listener just set, which clears the flag again and
            // retitles the menu.
            item.setChecked(false);
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Scans the whole list and stops at the first unchecked item; an empty list counts as all
     * checked and returns true.
     */
    private boolean allChecked() {
        for (PersonalInfoApplyB item : items) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the codes "A" to "E" to fixed labels. Any other code comes back unchanged, so "F" gives
     * "F", and null gives an empty string.
     */
    static String typeName(String applyType) {
        if ("A".equals(applyType)) {
            return "基本信息";
        } else if ("B".equals(applyType)) {
            return "联系信息";
        } else if ("C".equals(applyType)) {
            return "婚姻信息";
        } else if ("D".equals(applyType)) {
            return "学历信息";
        } else if ("E".equals(applyType)) {
            return "手机号码";
        }
        return applyType == null ? "" : applyType;
    }

    /**
     * Same pattern for eight status codes: "0", "X", "1", "2", "S", "3", "4" and "R". An unknown
     * code such as "9" is shown as is, and null gives an empty string.
     */
    static String statusName(String status) {
        if ("0".equals(status)) {
            return "开立";
        } else if ("X".equals(status)) {
            return "驳回";
        } else if ("1".equals(status)) {
            return "确认";
        } else if ("2".equals(status)) {
            return "核准";
        } else if ("S".equals(status)) {
            return "签核中";
        } else if ("3".equals(status)) {
            return "作业中";
        } else if ("4".equals(status)) {
            return "结案";
        } else if ("R".equals(status)) {
            return "退单";
        }
        return status == null ? "" : status;
    }

    /**
     * Does not refresh the list; the new mode applies only as rows are next bound, so callers
     * notify the adapter themselves.
     */
    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Held only to retitle the select-all item, and may stay null.
     */
    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    static class Holder {
        CheckBox checkBox;
        TextView formNo;
        TextView type;
        TextView date;
        TextView status;
    }
}
