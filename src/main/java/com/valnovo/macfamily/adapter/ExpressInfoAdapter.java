/*
 * Fills item_express_info from each ExpressInfo, using the inflater and getItem that
 * BaseListAdapter provides.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.ExpressInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of express parcels: order number, company, date and signing state.
 */
public class ExpressInfoAdapter extends BaseListAdapter<ExpressInfo> {

    public ExpressInfoAdapter(Context context, List<ExpressInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; every field is reset below, so a reused
            // row keeps no earlier text.
            convertView = inflater.inflate(R.layout.item_express_info, parent, false);
        }
        // The signing state comes from isEnable: only Y counts as signed, so null or any other
        // value shows unsigned.
        ExpressInfo info = getItem(position);
        // Dates show as yyyy年MM月dd日; a missing date, order number or company becomes empty text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        ((TextView) convertView.findViewById(R.id.express_no)).setText(info.getExpressOrderNo() != null ? info.getExpressOrderNo() : "");
        ((TextView) convertView.findViewById(R.id.express_company)).setText(info.getExpressCompanyName() != null ? info.getExpressCompanyName() : "");
        ((TextView) convertView.findViewById(R.id.create_date)).setText(info.getCreateDate() != null ? dateFormat.format(info.getCreateDate()) : "");
        ((TextView) convertView.findViewById(R.id.signer_state)).setText("Y".equals(info.getIsEnable()) ? "已簽收" : "未簽收");
        return convertView;
    }
}
