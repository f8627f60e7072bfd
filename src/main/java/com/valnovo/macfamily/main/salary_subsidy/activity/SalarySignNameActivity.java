/*
 * Reads the id, year and month once in onCreate, lets the user draw on a LinePathView, and on save
 * writes the drawing to a PNG in the cache directory. With an id, uploadSignature sends that file,
 * and on success loadSalary asks for the month's detail; without an id, the file goes back to the
 * caller. Both requests reuse the same three fields and send AppUtil2.lastValue as handPwd.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.LinePathView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Signs for one month's salary slip with a handwritten signature. The month comes as the extras
 * SignNameActivity.SIGNID, YEAR and MONTN (salary slip), or as the salary JSON in
 * SignNameActivity.SALARYINFO (menu); the signature is sent with signAutographSalary, then the
 * month is loaded again and the slip opens. A web page that starts it without a salary id gets the
 * signature back as the file extra SignNameFile.
 */
public class SalarySignNameActivity extends BaseActivity {

    View contentView;
    private LinePathView signView;
    private Long signId;
    private int year;
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("薪资签收");
        contentView = getLayoutInflater().inflate(R.layout.activity_sign_name, null);
        setContentView(contentView);

        Intent intent = getIntent();
        // The presence of this extra decides the source; when it is there, any salary JSON in the
        // intent is ignored.
        if (intent.hasExtra("SignNameActivity.SIGNID")) {
            // The extra must be a Long; any other Serializable throws ClassCastException here.
            signId = (Long) intent.getSerializableExtra("SignNameActivity.SIGNID");
            year = intent.getIntExtra("SignNameActivity.YEAR", 0);
            // The month key is spelled MONTN, and a missing year or month reads as 0.
            month = intent.getIntExtra("SignNameActivity.MONTN", 0);
        } else {
            JSONObject salary = JSON.parseObject(intent.getStringExtra("SignNameActivity.SALARYINFO"));
            // When parsing yields null, the fields keep their defaults: signId null, year and
            // month 0. A save then returns the file instead of uploading.
            if (salary != null) {
                // getLong gives null for a missing salaryInfoId, which also leads to returning the
                // file; getIntValue gives 0 for a missing year or month.
                signId = salary.getLong("salaryInfoId");
                year = salary.getIntValue("year");
                month = salary.getIntValue("month");
            }
        }

        signView = (LinePathView) findViewById(R.id.sign_view);
        findViewById(R.id.sign_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signView.clear(false);
            }
        });
        findViewById(R.id.sign_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An untouched pad is refused before any file is written.
                if (!signView.getTouched()) {
                    Toast.makeText(SalarySignNameActivity.this, "您还没有签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                File file;
                try {
                    // Each save gets a new cache file named by the current time in milliseconds,
                    // so repeated saves do not overwrite one another.
                    file = signView.save(new File(getCacheDir(), "salary_sign_" + System.currentTimeMillis() + ".png")
                            .getAbsolutePath(), true, 10);
                } catch (IOException e) {
                    Toast.makeText(SalarySignNameActivity.this, "签名保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (signId == null) {
                    // File is Serializable, so it travels as an extra, and RESULT_OK tells the
                    // caller it is set.
                    Intent result = new Intent();
                    result.putExtra("SignNameFile", file);
                    setResult(RESULT_OK, result);
                    finish();
                    return;
                }
                uploadSignature(file);
            }
        });
    }

    private void uploadSignature(File file) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("salaryInfoId", signId);
        params.put("year", year);
        params.put("month", month);
        params.put("handPwd", AppUtil2.lastValue);
        // The picture goes under the form field fileInfo, alongside the id, year, month and
        // handPwd parameters.
        FileUploadTask2.startUpload(this, new FileUploadOptions(Urls.signAutographSalary.getValue(), file, params,
                "fileInfo", AppUtil2.getToken(this), new FileUploadOptions.UploadCallback() {
            @Override
            public void onResult(boolean success, String responseText, FileUploadOptions options) {
                if (success) {
                    loadSalary();
                } else {
                    Toast.makeText(SalarySignNameActivity.this, "签收失败，请重新签名", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * Loads the signed month again; SalaryInfoCallback opens the slip and closes this screen.
     */
    private void loadSalary() {
        HashMap<String, Object> params = new HashMap<>();
        // Same year and month as the upload, so the detail loaded is that of the month just
        // signed.
        params.put("year", year);
        params.put("month", month);
        params.put("handPwd", AppUtil2.lastValue);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "薪资信息加载中", true, RequestType.GET,
                Urls.querySalaryDetail.getValue(), params, null, AppUtil2.getToken(this), new SalaryInfoCallback(this));
        HttpJsonTask.launch(this, options);
    }
}
