/*
 * Lets the user write, save and submit a course report for one courseware item, with each server
 * call made as a RequestBuilder POST. onCreate reads the courseware name, number and submit flag
 * from the host activity's intent. For flag "N" it also starts a load, whose ReportLoadCallback
 * fills reportId, originalContent, userReport and the input text. The save and submit buttons each
 * confirm through a dialog. They then call insertReport when no report id is known, or
 * updateReport when the text differs from originalContent, and either call can chain into submit.
 * The saved flag is shared with ReportLoadCallback and decides whether the home button finishes at
 * once or asks first.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.CourseReportActivity;
import com.valnovo.macfamily.ccm.activity.CustomAlertDialog;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.UserReport;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask.RequestBuilder;
import com.valnovo.macfamily.util.AppUtil2;
import com.google.gson.Gson;

import text.JsonHelper;

public class CourseReportFragment extends CcmFragment implements View.OnClickListener {
    private Intent intent;
    private String coursewareName;
    private String coursewareNo;
    /**
     * Raw isSubmit value from the intent; only "N" causes the earlier report to be loaded.
     */
    private String submitFlag;
    /**
     * Server id of this user's report as text; null until a load or insert succeeds, and once it
     * is set, saving goes to update instead of insert.
     */
    String reportId;
    EditText reportInput;
    /**
     * True when nothing needs saving: set before the load and after a successful insert or update,
     * and kept in step with the text by the watcher ReportLoadCallback installs.
     */
    boolean saved;
    TextView lengthWarning;
    /**
     * Text the server holds for the report, compared with the input to decide whether an update is
     * needed.
     */
    String originalContent;
    /**
     * Report object sent whole by updateReport; from a load it carries the server's fields, after
     * an insert only the id until the text is set just before an update.
     */
    UserReport userReport;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                // 保存
                CustomAlertDialog.Builder builder = CustomAlertDialog.create(getActivity(), "注意", "保存之后，会暂时退出");
                builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
            case R.id.submitBtn:
                // 提交
                builder = CustomAlertDialog.create(getActivity(), "注意", "确定提交，提交之后会退出考试");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Three cases: a known report whose text changed is updated and then
                        // submitted from the update callback; an unchanged known report is
                        // submitted directly; with no id yet the text is inserted and then
                        // submitted from the insert callback.
                        if (reportId != null && originalContent != null) {
                            // A null Editable counts as empty text, so the comparison never meets
                            // null.
                            String content = reportInput.getText() != null ? reportInput.getText().toString() : "";
                            if (!originalContent.equals(content)) {
                                userReport.setReportCont(reportInput.getText().toString());
                                updateReport("提交");
                            } else {
                                submit();
                            }
                        } else if (reportId != null) {
                            submit();
                        } else {
                            insertReport("提交");
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        intent = getActivity().getIntent();
        if (intent != null) {
            // Two launch forms: one JSON string extra holding all three fields, or three separate
            // extras.
            String jsonStr = intent.getStringExtra("jsonStr");
            if (jsonStr != null) {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                coursewareName = jsonObject.getString("coursewareName");
                coursewareNo = jsonObject.getString("coursewareNo");
                submitFlag = jsonObject.getString("isSubmit");
            } else {
                coursewareName = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.CourseReportFragment.coursewareName");
                coursewareNo = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.CourseReportFragment.coursewareNo");
                submitFlag = intent.getStringExtra("isSubmit");
            }

            if ("N".equals(submitFlag)) {
                // Starts as saved so an untouched loaded report can be left without a prompt; the
                // watcher clears it once the text differs. For any other flag saved stays false,
                // so home prompts until a save succeeds.
                saved = true;
                RequestBuilder requestBuilder = new RequestBuilder(getActivity());
                requestBuilder.setUrlResource(R.string.queryReportContent);
                requestBuilder.addParam("coursewareNo", coursewareNo);
                requestBuilder.setToken(AppUtil2.getToken(getActivity()));
                requestBuilder.usePost();
                requestBuilder.setMaskMessage("获取内容中");
                // The callback writes into reportInput and lengthWarning, so onCreateView must
                // have run before the response arrives.
                requestBuilder.setCallback(new ReportLoadCallback(this));
                requestBuilder.execute();
            }

            System.out.println(coursewareName + "==" + coursewareNo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_course, container, false);
        TextView coursewareNameView = (TextView) rootView.findViewById(R.id.reprot_courseware_name);
        lengthWarning = (TextView) rootView.findViewById(R.id.warntxtlength);
        reportInput = (EditText) rootView.findViewById(R.id.report_content);
        // Both buttons route to onClick, which tells them apart by view id.
        rootView.findViewById(R.id.saveBtn).setOnClickListener(this);
        rootView.findViewById(R.id.submitBtn).setOnClickListener(this);
        coursewareNameView.setText(coursewareName);
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        System.out.println("----------------------");
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unsaved text hands off to the activity's own dialog instead of finishing; the
                // event is consumed either way.
                if (!saved) {
                    ((CourseReportActivity) getActivity()).showUnsavedDialog();
                    return true;
                }
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reports the saved flag as maintained by the saves and the load watcher.
     */
    public boolean isSaved() {
        return saved;
    }

    public void save() {
        if (reportId != null) {
            String content = reportInput.getText() != null ? reportInput.getText().toString() : "";
            // originalContent and userReport are set whenever reportId is, either from the load or
            // from the text that insertReport stored.
            if (!originalContent.equals(content)) {
                userReport.setReportCont(reportInput.getText().toString());
                // A null flag makes the update finish the activity on success rather than submit.
                updateReport(null);
            } else {
                // Nothing is sent when the text equals originalContent; the user only sees a
                // toast.
                Toast.makeText(getActivity(), "未做修改", Toast.LENGTH_SHORT).show();
            }
        } else {
            insertReport(null);
        }
    }

    public void submit() {
        // Empty input is rejected here, so an insert or update chained with the submit flag still
        // stores the empty text but leaves the activity open.
        if (JsonHelper.textEquals(reportInput, "")) {
            Toast.makeText(getActivity(), "提交内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestBuilder requestBuilder = new RequestBuilder(getActivity());
        requestBuilder.setUrlResource(R.string.submitReportContent);
        requestBuilder.addParam("reportId", reportId);
        requestBuilder.addParam("coursewareNo", coursewareNo);
        requestBuilder.setToken(AppUtil2.getToken(getActivity()));
        requestBuilder.usePost();
        requestBuilder.setMaskMessage("提交中");
        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {
            @Override
            public void failed(String remoteMsg, JSONObject remoteData, HttpJsonAsyncOptions options) {
                System.out.println("提交心得失败---------" + remoteMsg);
            }

            @Override
            public void success(JSONObject remoteData, HttpJsonAsyncOptions options) {
                System.out.println("提交心得-----" + remoteData);
                // Only success closes the screen; a failure is just logged and the user stays on
                // it.
                getActivity().finish();
            }
        });
        requestBuilder.execute();
    }

    public void updateReport(final String flag) {

        // userReport is serialised with Gson using this date pattern, then reparsed by fastjson so
        // it can be nested under the "report" key of the JSON body.
        Gson gsonTemp = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        JSONObject jsonObject = new JSONObject();
        Object jsonElement = JSON.parse(gsonTemp.toJsonTree(userReport).getAsJsonObject().toString());
        jsonObject.put("report", jsonElement);
        RequestBuilder requestBuilder = new RequestBuilder(getActivity());
        requestBuilder.setUrlResource(R.string.updateUserReport);
        requestBuilder.setJsonData(jsonObject.toJSONString());
        requestBuilder.setToken(AppUtil2.getToken(getActivity()));
        requestBuilder.usePost();
        requestBuilder.setMaskMessage("保存中");
        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {
            @Override
            public void success(JSONObject remoteData, HttpJsonAsyncOptions options) {
                // Marked saved before chaining; originalContent is left as it was, so the load
                // watcher still compares against the older text.
                saved = true;
                System.out.println("更新保存成功");
                // "提交" is the flag the submit dialog passes; any other value, including null,
                // finishes the activity.
                if (flag != null && flag.equals("提交")) {
                    submit();
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void failed(String remoteMsg, JSONObject remoteData, HttpJsonAsyncOptions options) {
            }
        });
        requestBuilder.execute();
    }

    public void insertReport(final String flag) {
        RequestBuilder requestBuilder = new RequestBuilder(getActivity());
        // Captured now so the callback stores exactly the text that was sent, even if the input
        // changes before the response.
        final String insertedContent = reportInput.getText() != null ? reportInput.getText().toString() : "";
        requestBuilder.setUrlResource(R.string.insertReportContent);
        requestBuilder.addParam("coursewareNo", coursewareNo);
        requestBuilder.addParam("reportContent", insertedContent);
        requestBuilder.setToken(AppUtil2.getToken(getActivity()));
        requestBuilder.usePost();
        requestBuilder.setMaskMessage("保存中");
        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {
            @Override
            public void failed(String remoteMsg, JSONObject remoteData, HttpJsonAsyncOptions options) {
                System.out.println("保存心得失败---------" + remoteMsg);
            }

            @Override
            public void success(JSONObject remoteData, HttpJsonAsyncOptions options) {
                // The server's new id is stored with the stored text and a report of that id, so
                // later saves and submits on this fragment compare against it and use updateReport.
                reportId = remoteData.getString("reportId");
                originalContent = insertedContent;
                userReport = new UserReport();
                // Long.valueOf throws NumberFormatException if the server's reportId is missing or
                // not a number.
                userReport.setUserReportId(Long.valueOf(reportId));
                saved = true;
                System.out.println(JsonHelper.newBuilder("保存心得-----").append(reportId).toString());
                if (flag != null && flag.equals("提交")) {
                    System.out.println("提交");
                    submit();
                } else {
                    getActivity().finish();
                }
            }
        });
        requestBuilder.execute();
    }
}
