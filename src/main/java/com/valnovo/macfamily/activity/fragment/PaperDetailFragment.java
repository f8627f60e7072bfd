/*
 * Shows the details of one survey paper and lets the user take part in it or view its results. The
 * paper comes either from the server through PaperHeadCallback, when the intent carries PAPER_NO,
 * or directly as JSON in the intent together with the joined flag, in which case bindViews runs at
 * once. bindViews fills every label through LanguageTranslator, picks which of the start button
 * and the answered marker is visible from the joined flag and the status, and wires the start
 * button to WebPageActivity with request code 0. When that activity returns RESULT_OK,
 * onActivityResult marks the paper answered and adds one to the participant count.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PaperResultReportActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DeviceIdProvider;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import text.JsonHelper;

public class PaperDetailFragment extends NavigableFragment {

    /**
     * Only "Y" counts as joined; null or any other value, such as a missing extra, is treated as
     * not joined.
     */
    String isJoined = "N"; //是否已参与调查问卷 N-否 Y-是;
    private TextView paperTitleView; //标题
    private TextView targetView; //目的
    private TextView classView; // 调查类型
    private TextView attendanceView; // 已参与人数
    private TextView deptView; // 发起部门
    private TextView startDateView; // 开始日期
    private TextView endDateView; // 结束日期
    private TextView statusView; // 状态
    private View alreadyAnswerView; // 已回答
    private Button startButton; // 开始调查
    private Button watchResultButton;
    private TextView surveyTimeView;
    private TextView toView;

    /**
     * Starts as an empty PaperHead, so it is non-null until the extras parse replaces it;
     * bindViews and both click handlers read it.
     */
    PaperHead paper = new PaperHead();

    /**
     * Expects paper to be filled and receives the inflated layout; everything shown is derived
     * from paper and isJoined as they are at call time.
     */
    public void bindViews(View view) {

        paperTitleView = view.findViewById(R.id.paperTitle);
        targetView = view.findViewById(R.id.target);
        classView = view.findViewById(R.id.paperClass);
        attendanceView = view.findViewById(R.id.paperAttendance);
        deptView = view.findViewById(R.id.ownerDept);
        startDateView = view.findViewById(R.id.detailStartDate);
        endDateView = view.findViewById(R.id.detailEndDate);
        statusView = view.findViewById(R.id.status);
        alreadyAnswerView = view.findViewById(R.id.alreadyAnswer);
        startButton = view.findViewById(R.id.btnStart);
        watchResultButton = view.findViewById(R.id.watchResult);
        surveyTimeView = view.findViewById(R.id.surveyTime);
        toView = view.findViewById(R.id.to);

        // Only "Y" marks a real-name survey; any other value, null included, is shown as
        // anonymous.
        String nameText = "Y".equals(paper.getIsRealName()) ? "[实名调查]" : "[匿名调查]";

        new LanguageTranslator().translateView(paper.getPaperTitle(), paperTitleView);
        new LanguageTranslator().translateView(paper.getTarget(), targetView);
        // For a description "员工满意度" on a real-name paper, the text before translation reads "调查类型：
        // 员工满意度[实名调查]".
        new LanguageTranslator().translateView(JsonHelper.startBuilder("调查类型： ").append(paper.getValueDesc()).append(nameText).toString(), classView);
        new LanguageTranslator().translateView(JsonHelper.startBuilder("已参与人数: ").append(paper.getAttendance()).append("人").toString(), attendanceView);
        new LanguageTranslator().translateView(JsonHelper.startBuilder("发起部门: ").append(paper.getOwnerDept()).append("-").append(paper.getDeptdesc()).toString(), deptView);
        new LanguageTranslator().translateView(getString(R.string.research_date), surveyTimeView);
        new LanguageTranslator().translateView(getString(R.string.zhi), toView);
        new LanguageTranslator().translateView(getString(R.string.watch_result), watchResultButton);
        new LanguageTranslator().translateView(getString(R.string.start), startButton);
        // The activity title is set inside the callback from the translated text, not directly.
        new LanguageTranslator().translateWithCallback("调查问卷", new LanguageTranslator.TextCallback() {
            @Override
            public void onText(String result) {
                getActivity().setTitle(result);
            }
        });

        // parseInt throws NumberFormatException for a null or non-numeric status; values other
        // than 0, 1 and 2 leave str_status empty, so the label reads just "状态: ".
        int int_status = Integer.parseInt(paper.getStatus());
        String str_status = "";
        switch (int_status) {
            case 0:
                str_status = "未开始";
                break;
            case 1:
                str_status = "进行中";
                break;
            case 2:
                str_status = "已结束";
                break;
        }

        new LanguageTranslator().translateView(JsonHelper.concat("状态: ", str_status), statusView);

        // Dates are shown as yyyy-MM-dd; a null date gives an empty label rather than reaching
        // format.
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        new LanguageTranslator().translateView(paper.getStartDate() == null ? "" : sfd.format(paper.getStartDate()), startDateView);
        new LanguageTranslator().translateView(paper.getEndDate() != null ? sfd.format(paper.getEndDate()) : "", endDateView);

        // 加载界面控件
        if ("Y".equals(isJoined)) {
            // 已参与调查
            startButton.setVisibility(View.GONE);
            alreadyAnswerView.setVisibility(View.VISIBLE);
        } else {
            // For a paper not yet joined, status "2" shows the answered marker like a joined one,
            // "0" hides both views, and any other status, such as "1", offers the start button.
            if ("2".equals(paper.getStatus())) {
                // 已 结束
                startButton.setVisibility(View.GONE);
                alreadyAnswerView.setVisibility(View.VISIBLE);
            } else if ("0".equals(paper.getStatus())){
                // 未开始
                startButton.setVisibility(View.GONE);
                alreadyAnswerView.setVisibility(View.GONE);
            } else {
                // 已开始
                startButton.setVisibility(View.VISIBLE);
                alreadyAnswerView.setVisibility(View.GONE);
            }
        }

        // Opens the questionnaire in WebPageActivity with navigation shown; request code 0 is what
        // onActivityResult below checks for.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                String linkPath = paper.getLinkPath();

                if (linkPath != null) {

                    // Both parameters begin with "&" and are appended to linkPath unchanged, so a
                    // link ending in "?id=5" becomes "?id=5&empNo=…&siteNo=…".
                    String param = "&empNo=" + AppUtil2.getUserNo((Context) getActivity()) + "&siteNo=" + AppUtil2.loadLoginUser(getActivity()).getSiteNo();

                    String testUrl = linkPath + param;
                    intent.putExtra("url", testUrl);
                    intent.putExtra("showNav", true);
                    startActivityForResult(intent, 0);
                } else {
                    // Without a link the built-in questionnaire page is addressed by paper number;
                    // paperNo 12 gives a URL ending in "#/questionnaire/index?paperNo=12".
                    String testUrl = Urls.base.getValue() + "EHybridAppWeb/index.html#/questionnaire/index"
                            + "?paperNo=" + paper.getPaperNo();
                    intent.putExtra("url", testUrl);
                    intent.putExtra("showNav", true);
                    startActivityForResult(intent, 0);
                }
            }
        });

        // Passes the whole paper as JSON under the same detail key that this fragment reads from
        // its own extras.
        watchResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PaperResultReportActivity.class);
                intent.putExtra("com.valnovo.macfamily.activity.PaperDetailFragment.detail", JSON.toJSONString(paper));
                startActivity(intent);
            }
        });
    }

    // 提交调查问卷后的回传数据，参与人数加1
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request-code-0 questionnaire counts as a submission.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // This activity's result is set to OK as well, so its own caller also receives
            // RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK);
            startButton.setVisibility(View.GONE);
            alreadyAnswerView.setVisibility(View.VISIBLE);
            // Attendance is kept as a string and counted up through int, so "12" becomes "13".
            paper.setAttendance(String.valueOf(Integer.parseInt(paper.getAttendance()) + 1));
            new LanguageTranslator().translateView(JsonHelper.startBuilder("已参与人数: ").append(paper.getAttendance()).append("人").toString(), attendanceView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper_detail, container, false);

        // Extras are read from the hosting activity's intent, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {

            String paperNo = bundle.getString("PAPER_NO"); // 调查问卷编号
            // With PAPER_NO the paper is fetched by POST along with this device's id, and
            // PaperHeadCallback gets both this fragment and the inflated view; bindViews is not
            // called on this path here.
            if (paperNo != null) {
                String url = Urls.queryQuestionsByPaperNo1.getValue();

                HashMap<String, Object> params = JsonHelper.mapOf("paperNo", paperNo);
                params.put("terminalNo", DeviceIdProvider.getDeviceId(getActivity()));

                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在加载...", true, RequestType.POST, url, params, new PaperHeadCallback
                        (this, view));
                HttpJsonTask.launch(getActivity(), options);

            } else {
                // Without PAPER_NO, the paper and the joined flag come from the detail and
                // isJoined extras; bindViews runs only if parsing produced a paper.
                this.paper = JSON.parseObject(bundle.getString("com.valnovo.macfamily.activity.PaperDetailFragment.detail"), PaperHead.class);
                this.isJoined = bundle.getString("com.valnovo.macfamily.activity.PaperDetailFragment.isJoined");
                if (this.paper != null)
                    bindViews(view);
            }
        }

        // paper starts non-null and the PAPER_NO branch does not change it here, so this dialog
        // appears only when the detail extra parsed to null; its button finishes the activity.
        if (paper == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示");
            builder.setMessage("数据异常，请联系系统管理员！~");
            builder.setPositiveButton("确定", new DialogInterface
                    .OnClickListener() {

                @Override
                public void onClick
                        (DialogInterface
                                 dialog, int which) {

                    getActivity().finish();
                }
            });
            builder.show();
        }

        return view;
    }
}
