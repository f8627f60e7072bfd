/*
 * Turns a certificate-list reply into a selection dialog. Entries in certTypeList become
 * TableColumnDesc objects, and each gets the affix group numbers of its certBankMap entry. The
 * list is shown through CertPhotoAdapter. Confirm goes to AffixGroupSaveListener with the list,
 * name, dialog and CertsCallback, and cancel goes to DismissListener. A failed request shows a
 * toast, and an empty list shows nothing.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.CertPhotoAdapter;
import com.valnovo.macfamily.bean.CertBank;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CertsResultHandler implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CertsCallback listener;
    final Context context;
    final String name;

    CertsResultHandler(Context context, String name, CertsCallback listener) {
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // This Gson parses dates in the entries with the given pattern.
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(result);
            JSONArray certs = jobj.getJSONArray("certTypeList");
            JSONObject banks = jobj.getJSONObject("certBankMap");
            List<TableColumnDesc> certList = new ArrayList<TableColumnDesc>();
            // Without certTypeList the list stays empty, so no dialog is built.
            if (certs != null) certList = gson.fromJson(certs.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
            }.getType());
            List<CertBank> bankList = null;
            Map<String, CertBank> bankMap = new HashMap<>();
            if (banks != null && certList != null && certList.size() > 0) {
                for (int k = 0; k < certList.size(); k++) {
                    // certBankMap is keyed by each certificate's column value, and each value is
                    // an array of bank records. A missing or empty array leaves that certificate
                    // without group numbers.
                    JSONArray bank = (JSONArray) banks.get(certList.get(k).getColumnValue());
                    if (bank == null || bank.size() <= 0)
                        continue;
                    bankList = gson.fromJson(bank.toJSONString(), new TypeToken<List<CertBank>>() {
                    }.getType());
                    for (int j = 0; j < bankList.size(); j++) {
                        // Group numbers are appended in array order, so a certificate with three
                        // bank records gets three numbers.
                        certList.get(k).addAffixGroupNo(bankList.get(j).getAffixGroupNo());
                    }
                }

            }

            if (certList != null && certList.size() > 0) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                //设置对话框布局
                LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                View certsView = layoutInflater.inflate(R.layout.dailog_view_select, null, false);

                Button queding = certsView.findViewById(R.id.queren_btn);
                Button quxiao = certsView.findViewById(R.id.quxiaobtn);
                ListView lvlist = certsView.findViewById(R.id.listview);
                TextView dailog_title = certsView.findViewById(R.id.dailog_title);
                TextView dailog_remarks = certsView.findViewById(R.id.zhushi);
                dailog_title.setText("证件库选择器");
                dailog_remarks.setText("注：灰色框代表您还未维护相关证件。");
                CertPhotoAdapter adapter = new CertPhotoAdapter(context, certList);
                lvlist.setAdapter(adapter);

                // The confirm listener gets the same certList the adapter shows, together with the
                // dialog it closes.
                queding.setOnClickListener(new AffixGroupSaveListener(certList, context, name, alertDialog, listener));

                quxiao.setOnClickListener(new DismissListener(alertDialog));

                alertDialog.setView(certsView);
                alertDialog.show();

                // The window is adjusted after show(): it gets the display's full width, is
                // centered vertically and uses the custom animation style.
                WindowManager manager = ((Activity) context).getWindowManager();
                Display display = manager.getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
                layoutParams.width = 1 * width;
                alertDialog.getWindow().setAttributes(layoutParams);
                Window win = alertDialog.getWindow();
                win.setGravity(Gravity.CENTER_VERTICAL);
                win.setWindowAnimations(R.style.mypopwindow_anim_style);
            }

        } else
            Toast.makeText(context, "查询失败！", Toast.LENGTH_SHORT).show();
    }
}
