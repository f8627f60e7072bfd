/*
 * Binds each health check result to a row of ssh_health_check_item and starts signing for unsigned
 * rows. convert fills the row's text views, records the item in resultMap under its dateId and,
 * when the sign status is null or empty, shows the sign layout with the dateId in the button's
 * hint. A click goes through SignButtonListener, which passes that hint to startSignNameActivity.
 * That method looks the item up in resultMap, stores values on the host activity and starts
 * SignNameActivity for a result. The context must be a HealthCheckResultActivity or the casts
 * fail.
 */
package com.valnovo.macfamily.healthcheck.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.HealthCheckResultActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.HealthCheckResult;
import com.valnovo.macfamily.pubModel.activity.SignNameActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthCheckResultAdapter extends BaseQuickAdapter<HealthCheckResult> {
    private Map<String, HealthCheckResult> resultMap = new HashMap<>();

    /**
     * Only dateIds of rows already bound by convert are in resultMap. The host activity's fields
     * are set before startActivityForResult, so they are in place when SignNameActivity returns
     * with request code 1235.
     */
    public void startSignNameActivity(String idString) {
        Intent intent = new Intent(mContext, SignNameActivity.class);
        HealthCheckResult result = resultMap.get(idString);
        // The date must begin with four digits: a dedate starting 2021 gives pageIndex 2021.
        // Without a date, pageIndex keeps its earlier value.
        if (result.getDedate() != null) {
            // year part of the check date
            ((HealthCheckResultActivity) mContext).pageIndex = Integer.parseInt(result.getDedate().substring(0, 4));
        }
        ((HealthCheckResultActivity) mContext).pageTitle = idString;
        ((HealthCheckResultActivity) mContext).pageTag = result.verNo;
        ((HealthCheckResultActivity) mContext).startActivityForResult(intent, 1235);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthCheckResult item) {
        TextView drop_detype = helper.getView(R.id.drop_detype);
        TextView health_empNo = helper.getView(R.id.health_empNo);
        TextView health_dedate = helper.getView(R.id.health_dedate);
        TextView health_deitem = helper.getView(R.id.health_deitem);
        TextView health_deor = helper.getView(R.id.health_deor);
        TextView health_result = helper.getView(R.id.health_result);
        TextView health_demanage = helper.getView(R.id.health_demanage);
        Button health_sign_name = helper.getView(R.id.health_sign_name);
        LinearLayout sign_name_layout = helper.getView(R.id.sign_name_layout);
        String dateId = item.getDateId();
        String detype, empNo, dedate, deitem, deor, deresult, demanage, signStatus;
        detype = item.getDetype() != null ? item.getDetype() : "";
        empNo = item.getEmpNo() != null ? item.getEmpNo() : "";
        // The dash is always added: empNo E01 with no name shows "E01-".
        empNo += "-" + (item.getEmpName() != null ? item.getEmpName() : "");
        dedate = item.getDedate() != null ? item.getDedate() : "";
        // These four fields are gated on dedate rather than on their own values, so a row without
        // a date shows all four blank.
        deitem = item.getDedate() != null ? item.getDeitem() : "";
        deor = item.getDedate() != null ? item.getDeorganization() : "";
        deresult = item.getDedate() != null ? item.getDeresult() : "";
        demanage = item.getDedate() != null ? item.getDemanage() : "";
        signStatus = item.getSignStatus() != null ? item.getSignStatus() : "";
        // Storing on every bind keeps the map current for clicks; a repeated dateId replaces the
        // earlier item.
        this.resultMap.put(dateId, item);
        drop_detype.setText(detype);
        health_empNo.setText(empNo);
        health_dedate.setText(dedate);
        health_deitem.setText(deitem);
        health_deor.setText(deor);
        health_result.setText(deresult);
        health_demanage.setText(demanage);
        // Null and empty sign status both count as unsigned.
        if ("".equals(signStatus)) {
            sign_name_layout.setVisibility(View.VISIBLE);
            health_sign_name.setHint(dateId);
            health_sign_name.setOnClickListener(new SignButtonListener(this));
        } else {
            sign_name_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public List<HealthCheckResult> getData() {
        // Returns the base adapter's list unchanged.
        return super.getData();
    }

    /**
     * Passing null means no initial data to the base adapter; rows use ssh_health_check_item.
     */
    public HealthCheckResultAdapter() {
        super(R.layout.ssh_health_check_item, null);
    }

}
