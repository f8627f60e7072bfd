/*
 * Renders one test question as a page inside TestPageActivity and records the user's choice in a
 * QusAns answer taken from BeanStore. onCreate looks up the question head and the answer by the id
 * in the arguments. When continuing a saved test, it fills the answer from the stored test body.
 * onCreateView builds radio buttons for types 1 and 3, or check boxes for type 2; each option is
 * tagged with its body id, and its listener rewrites the answer value. The up and down buttons
 * move through the PageNavigator host unless their text is the save or submit label, in which case
 * a confirm dialog calls into TestPageActivity.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.CustomAlertDialog;
import com.valnovo.macfamily.ccm.activity.TestPageActivity;
import com.valnovo.macfamily.ccm.bean.BeanStore;
import com.valnovo.macfamily.ccm.bean.QsBsBody;
import com.valnovo.macfamily.ccm.bean.QsBsHead;
import com.valnovo.macfamily.ccm.bean.QusAns;
import com.valnovo.macfamily.ccm.bean.TestBody;
import com.valnovo.macfamily.util.ErrorReporter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TestPageFragment extends Fragment {

    /**
     * Captured in onAttach. It is cast to TestPageActivity and to PageNavigator, so the host must
     * be both.
     */
    private Activity activity;
    private QsBsHead qsHead;
    /**
     * The answer object returned by BeanStore for this question. The option listeners change its
     * value in place.
     */
    private QusAns answer;
    private TestBody body;
    /**
     * True when a saved test is resumed. It decides both the initial answer and which exit call
     * the save dialog makes.
     */
    private boolean isContinue;
    /**
     * Zero-based page index, compared with the host's page count to disable the edge buttons.
     */
    private int position;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        // The question id is stored boxed, and the cast unboxes it. The arguments must hold it
        // under this key.
        long qsID = (Long) bundle.get("CCM_QS_BS_HEAD");
        qsHead = BeanStore.getBeanStore().getQsBsHeadbyId(qsID);
        answer = BeanStore.getBeanStore().getAnsByid(qsID);
        isContinue = bundle.getBoolean("continue");
        // When resuming, the stored test answer overwrites the answer value before any option view
        // is built, so the matching options start checked.
        if (isContinue) {
            TestBody testBody = BeanStore.getBeanStore().getTestBodyByid(qsID);
            answer.setValue(testBody.getTestAns());
        }

        position = bundle.getInt("TestPageFragment.position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.test_bs_fragment,
                container, false);
        // 题目类型
        final TextView test_bs_qsType = (TextView) rootView
                .findViewById(R.id.test_bs_qsType);
        // 题目描述
        final TextView test_bs_desc = (TextView) rootView
                .findViewById(R.id.test_bs_desc);

        final Button test_up = (Button) rootView.findViewById(R.id.test_up);

        final Button test_down = (Button) rootView.findViewById(R.id.test_down);
        // Page 0 disables up, and the last page disables down. For a one-page test only the first
        // branch runs, so down stays enabled.
        if (position == 0 && position < ((TestPageActivity) activity).getPageCount()) {
            test_up.setEnabled(false);
            test_up.setBackgroundResource(R.drawable.start_button_shape3);
        } else if (position == ((TestPageActivity) activity).getPageCount() - 1) {
            test_down.setBackgroundResource(R.drawable.start_button_shape3);
            test_down.setEnabled(false);
        }
        test_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button text decides the action. With the save label, it confirms before
                // leaving the test.
                if (test_up.getText().toString().equals("保存")) {
                    final CustomAlertDialog.Builder alert = CustomAlertDialog.create(activity, "温馨提示",
                            " 保存之后会暂时退出考试");
                    alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A resumed test saves and exits. Otherwise the test is left through
                            // leaveTest.
                            if (isContinue) {
                                ((TestPageActivity) activity).saveAndExit(null);
                            } else {
                                ((TestPageActivity) activity).leaveTest(null);
                            }
                        }
                    });
                    alert.setNegativeButton("取消", null);
                    alert.create().show();
                } else {
                    ((PageNavigator) activity).onNavigate("up");
                }

            }
        });


        test_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the submit label, it confirms first and warns when any answer is missing.
                if (test_down.getText().toString().equals("提交")) {
                    String confirmMessage = "";
                    // Checks every stored answer and stops at the first one that is null or empty,
                    // which selects the unanswered warning.
                    List<QusAns> ansList = BeanStore.getBeanStore().getsQusAns();
                    Iterator iter = ansList.iterator();
                    while (iter.hasNext()) {
                        QusAns ans = (QusAns) iter.next();
                        if (ans.getValue() == null) {
                            confirmMessage = "您有未作答题目，是否要提交";
                            break;
                        } else if (ans.getValue().equals("")) {

                            confirmMessage = "您有未作答题目，是否要提交";
                            break;
                        }
                    }
                    // An empty message means all answers were filled, so the plain confirm text is
                    // used.
                    if (confirmMessage.equals("")) {
                        confirmMessage = "提交之后退出考试";
                    }
                    final CustomAlertDialog.Builder alert = CustomAlertDialog.create(activity, "温馨提示",
                            confirmMessage);
                    alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((TestPageActivity) activity).submitTest();

                        }
                    });
                    alert.setNegativeButton("取消", null);
                    alert.create().show();

                } else {
                    ((PageNavigator) activity).onNavigate("down");
                }

            }
        });

        // Types 1 and 3 share the radio-group layout and differ only in their label. Type 2 uses
        // check boxes. Any other type shows only the description.
        String qsType = qsHead.getQsType();
        if (qsType.equals("1") || qsType.equals("3")) {

            if (qsType.equals("1")) {

                // The score in the label comes from BeanStore, keyed by the same type string.
                test_bs_qsType.setText("单选题" + "(" + BeanStore.getBeanStore().getItemscore("1") + "分)");
            } else {

                test_bs_qsType.setText("判断题" + "(" + BeanStore.getBeanStore().getItemscore("3") + "分)");
            }

            final RadioGroup radioGroup = (RadioGroup) rootView
                    .findViewById(R.id.test_singlechoose);
            radioGroup.setVisibility(View.VISIBLE);
            List<QsBsBody> resultItem = qsHead.getQuestionItems();
            try {
                for (QsBsBody item : resultItem) {

                    RadioButton radioButton = new RadioButton(getActivity());
                    // The option's body id becomes the view id, so it has to parse as an int. The
                    // tag keeps the same id as a string for the listener.
                    radioButton.setId(Integer.valueOf(item.getQsBsBodyId()
                            .toString()));
                    RadioGroup.LayoutParams paramType = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);
                    // The option whose id equals the stored answer starts checked.
                    if (answer.getValue() != null
                            && answer.getValue().equals(
                            item.getQsBsBodyId().toString()))
                        radioButton.setChecked(true);
                    radioButton.setTag(item.getQsBsBodyId().toString());
                    radioButton.setText(item.getAnsDesc());
                    radioButton.setMaxLines(3);
                    radioButton
                            .setLayoutParams(paramType);
                    radioGroup.addView(radioButton);
                }
            } catch (Exception e) {
                // A null option list or an id that will not parse ends up here. A null list is
                // reported with the courseware number, and any other failure is reported as the
                // exception.
                if (resultItem == null)
                    ErrorReporter.report(
                            getActivity(),
                            new StringBuilder("记录地方：TestPageFragment--211。内容：课程编号：").append(qsHead.getCoursewareNo()).append("的选项为空").toString());
                else
                    ErrorReporter.reportException(getActivity(), e);
            }
            radioGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // The checked button's tag becomes the answer, so the answer value is
                            // a body id.
                            RadioButton rd = (RadioButton) group
                                    .findViewById(radioGroup
                                            .getCheckedRadioButtonId());
                            answer.setValue(rd.getTag().toString());
                            if (body != null) {
                                body.setTestAns(rd.getTag().toString());
                            }
                        }
                    });

        } else if (qsType.equals("2")) {

            System.out.println("------------------" + "null");
            test_bs_qsType.setText("多选题" + "(" + BeanStore.getBeanStore().getItemscore("2") + "分)");
            LinearLayout linearLayout = (LinearLayout) rootView
                    .findViewById(R.id.test_mulchoose);
            linearLayout.setVisibility(View.VISIBLE);
            // 加载多选选项
            List<QsBsBody> resultItem = qsHead.getQuestionItems();

            // The options are listed in the order of the question items, and each is tagged with
            // its body id like the radio options.
            for (QsBsBody item : resultItem) {

                CheckBox checkBox = new CheckBox(getActivity());
                checkBox.setId(Integer.valueOf(item.getQsBsBodyId().toString()));
                checkBox.setText(item.getAnsDesc());

                // A stored answer is split on commas, and a box starts checked when its id equals
                // one of the parts.
                if (answer.getValue() != null) {
                    String[] answers = answer.getValue().split(",");
                    for (int i = 0; i < answers.length; i++) {
                        if (answers[i].equals(item.getQsBsBodyId().toString())) {
                            checkBox.setChecked(true);
                            break;
                        }
                    }
                }
                checkBox.setTag(item.getQsBsBodyId().toString());
                checkBox.setMaxLines(3);
                linearLayout.addView(checkBox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The multiple-choice answer is kept as comma-joined body ids. Matching is
                        // done on whole comma-delimited ids, so an id that appears inside another
                        // id (for example 1 inside 12) does not match it.
                        String answerString = "";
                        String tag = "";
                        if (answer.getValue() != null) {
                            answerString = answer.getValue().toString();
                        }

                        // When there is no prior answer, checking a box simply sets the answer to
                        // its id.
                        if (answerString.length() == 0) {
                            if (isChecked) {
                                answerString = new StringBuilder(answerString).append(buttonView.getTag()).toString();
                            }
                        } else {
                            String wrapped = new StringBuilder(",").append(answerString).append(",").toString();
                            String wrappedTag = new StringBuilder(",").append(buttonView.getTag()).append(",").toString();
                            if (wrapped.contains(wrappedTag)) {

                                if (!isChecked) {

                                    // Removing an id leaves outer commas: ",4,7," minus ",4,"
                                    // gives ",7,", and the split and rejoin below reduce it to
                                    // "7".
                                    answerString = wrapped.replace(wrappedTag, ",");
                                }
                            } else if (isChecked) {
                                answerString = new StringBuilder(answerString).append(",").append(buttonView.getTag()).toString();
                            }
                        }
                        // 已选选项排序后以逗号连接保存
                        String[] answerList = answerString.split(",");
                        // Sorting compares strings, so "10" comes before "9". The empty piece left
                        // by a leading comma sorts first and adds nothing when joined.
                        Arrays.sort(answerList);
                        for (int i = 0; i < answerList.length; i++) {
                            if (tag.length() > 0)
                                tag = new StringBuilder(tag).append(",").append(answerList[i]).toString();
                            else {
                                tag = new StringBuilder(tag).append(answerList[i]).toString();
                            }
                        }

                        // Unchecking the only selected box leaves an empty string. The submit
                        // check counts an empty string as unanswered.
                        answer.setValue(tag);

                    }
                });
            }
        }

        // The description is set last, after the option views are built.
        test_bs_desc.setText(qsHead.getQsDesc());
        return rootView;
    }

    /**
     * Implemented by the host activity. It receives "up" or "down" from the page buttons when they
     * are not acting as save or submit.
     */
    public interface PageNavigator {
        public void onNavigate(String direction);
    }
}
