/*
 * Loads the user's filed settlement reports into InsuReimburseFragment. Each report becomes a
 * selectable label in reportNos, an entry in settlementMap keyed by that label, and two-way code
 * and text entries in the shared clinicAmountMap. If the list comes back empty and the form has no
 * existing settlement, it shows a notice whose button closes the screen.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.InsSetlReport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class ReportListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final InsuReimburseFragment fragment;

    ReportListCallback(InsuReimburseFragment fragmnt) {
        this.fragment = fragmnt;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions httpAsyncOptions) {
        if (isSuccess) {
            JSONObject json = JSON.parseObject(result);
            JSONArray array = json.getJSONArray("insSetlReports");
            if (array != null) {
                // Dates in the report JSON are read with the pattern yyyy-MM-dd'T'HH:mm:ss.
                Gson g = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                List<InsSetlReport> reports = g.fromJson(array.toJSONString(), new TypeToken<List<InsSetlReport>>() {
                }.getType());
                if (reports != null && reports.size() != 0) {
                    for (InsSetlReport i : reports) {
                        String num = i.getReportNo();
                        // The label built from the report number and type description is both the
                        // list entry and the settlementMap key; two reports with the same number
                        // and type share one map entry, though both are added to reportNos.
                        String report = JsonHelper.joinToBuilder(num, "-").append(i.getReportTypeDesc()).toString();
                        fragment.clinicAmountMap.put(i.getReportTypeDesc(), i.getReportType());
                        fragment.clinicAmountMap.put(i.getReportType(), i.getReportTypeDesc());
                        fragment.clinicAmountMap.put(report, num);
                        fragment.clinicAmountMap.put(num, report);
                        fragment.reportNos.add(report);
                        fragment.settlementMap.put(report, i);
                    }
                    // If mReportNo already holds a report number, it is replaced by that report's
                    // label through the entries just stored; empty text or an unknown number is
                    // left as it is.
                    String n = fragment.mReportNo.getText().toString();
                    Object r = fragment.clinicAmountMap.get(n);
                    if (!n.equals("") && r != null) {
                        fragment.mReportNo.setText(r.toString());
                    }
                } else if (fragment.insuReimburse == null || fragment.insuReimburse.getInsSettlementId() == 0) {
                    new AlertDialog.Builder(fragment.getActivity()).setIcon(R.drawable.alert).setTitle("温馨提示").setMessage("无备案信息，无法申请报销，请先备案再报销！").setNeutralButton("确定", new FinishOnClickListener(fragment)).create().show();
                }
            }
        }
    }
}
