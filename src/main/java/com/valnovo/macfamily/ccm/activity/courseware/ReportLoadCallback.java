/*
 * Handles the response to the report load started by CourseReportFragment, writing straight into
 * that fragment's fields. On success it turns the "report" object into a UserReport and copies its
 * id and text into the fragment. It then installs a watcher that keeps the saved flag and the
 * remaining-length notice current, and finally puts the text in the input. On failure only
 * originalContent is set, to a fixed message, so reportId stays null and a later save inserts a
 * new report.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.UserReport;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import text.JsonHelper;

class ReportLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback2 {

    final CourseReportFragment fragment;

    ReportLoadCallback(CourseReportFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void failed(String remoteMsg, JSONObject remoteData, HttpJsonAsyncOptions options) {
        fragment.originalContent = "获取内容失败";
    }

    @Override
    public void success(JSONObject remoteData, HttpJsonAsyncOptions options) {
        System.out.println("查询之前填写的内容" + remoteData);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        JSONObject reportTemp = remoteData.getJSONObject("report");
        Gson gson = gsonBuilder.create();
        // fastjson round-trips the "report" object into a UserReport; when this yields null, the
        // fragment's other fields stay unchanged and no watcher is added.
        fragment.userReport = JSON.parseObject(JSON.toJSONString(reportTemp), UserReport.class);
        if (fragment.userReport != null) {
            fragment.reportId = String.valueOf(fragment.userReport.getUserReportId());
            System.out.println(JsonHelper.newBuilder("得到的reportId:").append(fragment.reportId).toString());
            fragment.originalContent = fragment.userReport.getReportCont();
            // A report with no text is treated as empty, so the fragment's equals checks never see
            // null.
            if (fragment.originalContent == null) {
                fragment.originalContent = "";
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // the report counts as saved while the input still matches the loaded content
                    String originalContentTemp = fragment.originalContent;
                    // The field is read on each change, so whatever originalContent holds at that
                    // moment is used, not the value at load time.
                    if (!JsonHelper.textEquals(fragment.reportInput, originalContentTemp)) {
                        fragment.saved = false;
                    } else {
                        fragment.saved = true;
                    }
                    if (s.length() != 0) {
                        // Remaining count is 800 minus the current length; for example, 750
                        // characters shows 50.
                        fragment.lengthWarning.setText(JsonHelper.newBuilder("注意事项：剩余").append(800 - s.length()).append("字数").toString());
                        if (s.length() == 800) {
                            Toast.makeText(fragment.getActivity(), "还剩0个字符", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        fragment.lengthWarning.setText("注意事项：只可写入800个字符");
                    }
                }
            };

            // Added before setText, so filling the input fires afterTextChanged once: the text
            // matches, saved becomes true, and the notice is set for the loaded length.
            fragment.reportInput.addTextChangedListener(textWatcher);
            System.out.println(JsonHelper.newBuilder("回复内容:").append(fragment.originalContent).toString());
            if (fragment.originalContent != null) {
                fragment.reportInput.setText(fragment.originalContent);
            }
        }
    }
}
