/*
 * Binds each complaint record to one row of the puc_complain_list layout. BaseQuickAdapter calls
 * convert once per displayed item, passing a holder for that row. Every text cell is null-guarded,
 * so a missing value shows an empty string or the placeholder 暂无.
 */
package com.valnovo.macfamily.complaint.list;

import com.valnovo.macfamily.util.StatusUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.main.party_union_committee.bean.ComplaintRec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ComplaintAdapter extends BaseQuickAdapter<ComplaintRec> {

    public ComplaintAdapter(List<ComplaintRec> data) {
        super(R.layout.puc_complain_list, data);
    }

    @Override
    protected void convert(BaseViewHolder v, ComplaintRec t) {
        String orderNo = t.getFormNo();
        String createrName = t.getEmpName();
        String creater = t.getCreater();
        Date createDate = t.getCreateDate();
        String targetScope = t.getTargetScope();

        // When a target is present, it is appended to the scope with a dash, so scope A and target
        // B display as "A - B". A null target leaves the scope alone.
        String target = t.getTarget();
        if (target != null) {
            targetScope = targetScope + " - " + target;
        }
        String status = t.getStatus();
        // A new formatter is made for each row, so no formatter instance is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        v.setText(R.id.dish_orderNo, orderNo == null ? "" : orderNo)
                .setText(R.id.dish_applyer, createrName == null ? "" : creater + "-" + createrName)
                .setText(R.id.complain_date, createDate == null ? "" : sdf.format(createDate))
                .setText(R.id.complain_status, status == null ? "暂无" : StatusUtil.getStatusName(status))
                .setText(R.id.complain_object, targetScope);
    }
}
