/*
 * Shows each contribution subject in white in the msgTextView of a grid_button_group_item2 cell.
 * The list is untyped, so every item must be a ContributeInfo or convert throws
 * ClassCastException.
 */
package com.valnovo.macfamily.contribute;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.main.employeService.bean.ContributeInfo;

import java.util.List;

public class ContributeSubjectAdapter extends BaseQuickAdapter {

    public ContributeSubjectAdapter(List datas) {
        super(R.layout.grid_button_group_item2, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        helper.setText(R.id.msgTextView, ((ContributeInfo) item).getContributeSubject())
                .setTextColor(R.id.msgTextView, Color.WHITE);
    }
}
