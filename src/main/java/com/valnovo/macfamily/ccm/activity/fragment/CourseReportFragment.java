/*
 * Lets the user write, save and submit a report for one courseware item through server requests.
 * onCreate reads the courseware name, number and submit flag from the host activity's intent. When
 * that flag is "N" it requests the stored content. Saving inserts a report when no reportId is
 * known and updates it otherwise. Submitting first inserts or updates when needed, then calls
 * submitReport from that request's success callback. The saved flag, reportId and originalContent
 * are shared state: callbacks write them, and the button and home handlers read them.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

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
import com.valnovo.macfamily.ccm.activity.DialogHelper;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.UserReport;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.SessionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class CourseReportFragment extends CcmFragment implements View.OnClickListener {

    private String coursewareName;
    private String coursewareNo;
    /**
     * Only the value "N" is acted on, in onCreate; any other value, or null, skips loading stored
     * content.
     */
    private String isSubmit;
    EditText contentEdit;
    /**
     * updateReport serializes this object as the request body; saveReport and the submit handler
     * first copy the edited text into it.
     */
    UserReport userReport;
    TextView warnLengthText;
    /**
     * important,判断是否已经保存过心得
     */
    boolean saved;

    @Override
    public void onClick(View v) {

        // Each button first opens a confirmation dialog, and only its positive button starts any
        // request.
        switch (v.getId()) {
            case R.id.saveBtn:
                DialogHelper.AlertDialogBuilder dialog = DialogHelper.create(getActivity(), "注意", "保存之后，会暂时退出");
                dialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveReport();
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.create().show();

                break;

            case R.id.submitBtn:
                dialog = DialogHelper.create(getActivity(), "注意", "确定提交，提交之后会退出考试");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //为null，未有保存历史草稿记录
                        if (reportId != null && originalContent != null) {
                            //获取内容，是否修改过
                            String content = contentEdit.getText() != null ? contentEdit.getText().toString() : "";
                            // If the text is unchanged, the report is submitted as it is. If it
                            // differs, it is copied into userReport and updateReport("提交") calls
                            // submitReport once the update succeeds.
                            if (!originalContent.equals(content)) {
                                //更新心得
                                userReport.setReportCont(contentEdit.getText().toString());
                                updateReport("提交");
                            } else {
                                submitReport();
                            }
                        } else {
                            // Without a stored report, the text is inserted first. The "提交" action
                            // makes insert's success callback call submitReport after reportId has
                            // been set, which submitReport sends.
                            insertReport("提交");
                        }

                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.create().show();

                break;

            default:
                break;
        }

    }

    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The values come from the host activity's intent, not from fragment arguments.
        intent = getActivity().getIntent();
        if (intent != null) {

            // A "jsonStr" extra takes precedence; the separate extras are read only when it is
            // absent.
            String jsonStr = intent.getStringExtra("jsonStr");
            if(jsonStr != null){
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                coursewareName = jsonObject.getString("coursewareName");
                coursewareNo = jsonObject.getString("coursewareNo");
                isSubmit = jsonObject.getString("isSubmit");
            }else{
                coursewareName = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.CourseReportFragment.coursewareName");
                coursewareNo = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.CourseReportFragment.coursewareNo");
                isSubmit = intent.getStringExtra("isSubmit");
            }
            // With "N", saved becomes true at once, so the home button closes without the unsaved
            // dialog. The stored content is fetched by coursewareNo and handed to
            // ReportContentCallback, which gets this fragment.
            if ("N".equals(isSubmit)) {
                saved = true;
                HttpJsonAsyncTask.RequestBuilder rb = new HttpJsonAsyncTask.RequestBuilder(getActivity());
                rb.setUrl(R.string.queryReportContent).addParam("coursewareNo", coursewareNo).setSession(SessionUtil.getSession(getActivity())).setLoading();
                rb.setLoadingMessage("获取内容中").setCallback(new ReportContentCallback(this));
                rb.execute();
            }
            System.out.println(coursewareName + "==" + coursewareNo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_course, container, false);
        // This local TextView hides the field of the same name, so the next lines use
        // this.coursewareName for the text.
        TextView coursewareName = (TextView) view.findViewById(R.id.reprot_courseware_name);
        warnLengthText = (TextView) view.findViewById(R.id.warntxtlength);

        // saveReport, submitReport and insertReport read this EditText, so they need onCreateView
        // to have run.
        contentEdit = (EditText) view.findViewById(R.id.report_content);
        coursewareName.setText(this.coursewareName);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        System.out.println("----------------------");
        switch (item.getItemId()) {
            case android.R.id.home:
                // Without a saved draft, the activity's showUnsavedDialog() handles leaving.
                // Otherwise the screen simply closes.
                if (!saved) {
                    ((CourseReportActivity) getActivity()).showUnsavedDialog();
                } else {
                    getActivity().finish();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * originalContent and reportId are set by insertReport's success callback. Together they
     * choose between inserting and updating in saveReport and in the submit handler.
     */
    String originalContent;
    String reportId;

    /**
     * With a reportId, the current text is compared with originalContent; equal text only shows
     * the "未做修改" toast and sends nothing. The null action makes the insert or update success
     * callback finish the activity.
     */
    public void saveReport() {
        if (reportId != null) {
            String content = contentEdit.getText() != null ? contentEdit.getText().toString() : "";
            if (!originalContent.equals(content)) {//按修改内容提交
                //更新心得
                userReport.setReportCont(contentEdit.getText().toString());
                updateReport(null);
            } else {
                Toast.makeText(getActivity(), "未做修改", Toast.LENGTH_SHORT).show();
            }
        } else {//首次保存
            insertReport(null);
        }
    }

    public void submitReport() {
        // Only an exactly empty string is rejected; whitespace-only text passes because nothing is
        // trimmed.
        if (contentEdit.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "提交内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        /********心得提交*********/
        HttpJsonAsyncTask.RequestBuilder requestBuilder = new HttpJsonAsyncTask.RequestBuilder(getActivity());
        // The request carries only reportId and coursewareNo, not the text. That is why the
        // handler stores changed or new content before calling this method.
        requestBuilder.setUrl(R.string.submitReportContent).addParam("reportId", reportId)
                .addParam("coursewareNo", coursewareNo)
                .setSession(SessionUtil.getSession(getActivity()))
                .setLoading().setLoadingMessage("提交中");
        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {
            @Override
            public void success(JSONObject data, HttpJsonAsyncOptions httpAsyncOptions) {
                System.out.println("提交心得-----" + data);
                // Success closes the activity; failure is only logged and the screen stays open.
                getActivity().finish();
            }

            @Override
            public void failed(String errorCode, JSONObject data, HttpJsonAsyncOptions httpAsyncOptions) {
                System.out.println("提交心得失败---------" + errorCode);
            }
        });
        requestBuilder.execute();
    }

    public void updateReport(final String action) {
        // Gson turns userReport into a JSON tree, using this date pattern for date fields. The
        // result is re-parsed with fastjson so it can sit under "report" in a JSON body, rather
        // than being sent as form params like the other requests.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        JsonObject tree = gson.toJsonTree(userReport).getAsJsonObject();
        JSONObject postData = new JSONObject();
        postData.put("report", JSON.parse(tree.toString()));

        HttpJsonAsyncTask.RequestBuilder requestBuilder = new HttpJsonAsyncTask.RequestBuilder(getActivity());
        requestBuilder.setUrl(R.string.updateUserReport).setBody(postData.toJSONString()).setSession(SessionUtil.getSession(getActivity())).setLoading().setLoadingMessage("保存中");
        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {
            @Override
            public void success(JSONObject data, HttpJsonAsyncOptions httpAsyncOptions) {
                // An action of "提交" chains straight into submitReport; any other action, including
                // null, closes the activity.
                saved = true;
                System.out.println("更新保存成功");
                if (action != null && action.equals("提交")) {
                    submitReport();
                } else
                    getActivity().finish();
            }

            @Override
            public void failed(String errorCode, JSONObject data, HttpJsonAsyncOptions httpAsyncOptions) {
            }
        });
        requestBuilder.execute();
    }


    public void insertReport(final String action) {
        HttpJsonAsyncTask.RequestBuilder requestBuilder = new HttpJsonAsyncTask.RequestBuilder(getActivity());
        // The text is captured before sending, so the success callback records exactly the content
        // that was stored as originalContent.
        final String insertedContent = contentEdit.getText() != null ? contentEdit.getText().toString() : "";
        requestBuilder.setUrl(R.string.insertReportContent).addParam("coursewareNo", coursewareNo)
                .addParam("reportContent", insertedContent)
                .setSession(SessionUtil.getSession(getActivity()))
                .setLoading().setLoadingMessage("保存中");
        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {
            @Override
            public void success(JSONObject data, HttpJsonAsyncOptions httpAsyncOptions) {
                // Once reportId is stored, later saves in this screen go through updateReport
                // instead of inserting a second report.
                reportId = data.getString("reportId");
                originalContent = insertedContent;
                saved = true;
                System.out.println("保存心得-----" + reportId);

                if (action != null && action.equals("提交")) {
                    System.out.println("提交");
                    submitReport();
                } else
                    getActivity().finish();
            }

            @Override
            public void failed(String errorCode, JSONObject data, HttpJsonAsyncOptions httpAsyncOptions) {
                System.out.println("保存心得失败---------" + errorCode);
            }
        });
        requestBuilder.execute();
    }
}
