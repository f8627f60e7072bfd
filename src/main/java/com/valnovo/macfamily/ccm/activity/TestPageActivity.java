/*
 * Runs a courseware's paper test from loading to submission. onCreate reads the courseware and its
 * submit flag. loadTest then fetches the paper, the questions and any saved record, and fills
 * BeanStore's shared answer state. showPage puts one TestPageFragment per question into the
 * container. Every page change, save or submit first calls keepAnswers, which copies the answers
 * held in BeanStore into its test bodies so that the requests built by testJson carry them. Saving
 * picks the update or the new-record endpoint by isContinue, and a successful submit shows the
 * score and closes with RESULT_OK.
 */
package com.valnovo.macfamily.ccm.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.base.CcmFragmentActivity;
import com.valnovo.macfamily.ccm.activity.fragment.TestPageFragment;
import com.valnovo.macfamily.ccm.bean.BeanStore;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.QsBsHead;
import com.valnovo.macfamily.ccm.bean.QusAns;
import com.valnovo.macfamily.ccm.bean.TestBody;
import com.valnovo.macfamily.ccm.bean.TestHead;
import com.valnovo.macfamily.ccm.bean.TestPaperHead1;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask.RequestBuilder;
import com.valnovo.macfamily.util.AppUtil2;

import java.util.List;

/**
 * A courseware's paper test: loads the paper and its questions, shows one question per page
 * (TestPageFragment) and saves, resumes or submits the answers. A record not yet submitted
 * (isSubmit "N") is resumed with its saved answers.
 */
public class TestPageActivity extends CcmFragmentActivity implements TestPageFragment.PageNavigator {
    /**
     * Item ids for the two action-bar entries, added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static final int MENU_SAVE = 1;
    private static final int MENU_SUBMIT = 2;

    private String coursewareName;
    private String coursewareNo;
    /**
     * The caller's isSubmit value: it is sent with the paper query, and only "N" allows a saved
     * record to be resumed.
     */
    private String submitFlag;
    /** True when a saved, unsubmitted test is resumed. */
    private boolean isContinue;
    /**
     * The record being answered: the server's saved head when resuming, otherwise a fresh head
     * holding only the courseware number until a save reply supplies its id.
     */
    private TestHead testHead;
    /**
     * The paper's questions in page order. It is null until loadTest succeeds, so getPageCount
     * reports 0 and the menu items do nothing before then.
     */
    private List<QsBsHead> questions;
    /**
     * Index of the page on screen, set by showPage and used by onNavigate to step one page either
     * way.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_ccm);
        // Same two intent formats as the course report: the web page's "jsonStr", or the lists'
        // separate extras.
        Intent intent = getIntent();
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
        setTitle(coursewareName);
        loadTest();
    }

    private void loadTest() {
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.setUrlResource(R.string.queryTestPaperUrl);
        requestBuilder.addParam("coursewareNo", coursewareNo);
        requestBuilder.addParam("isSubmit", submitFlag);
        requestBuilder.setToken(AppUtil2.getToken(this));
        requestBuilder.usePost();
        requestBuilder.setMaskMessage("加载试题中");
        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {
            @Override
            public void success(JSONObject remoteData, HttpJsonAsyncOptions options) {
                TestPaperHead1 paper = JSON.parseObject(JSON.toJSONString(remoteData.getJSONObject("paper")), TestPaperHead1.class);
                questions = JSON.parseArray(JSON.toJSONString(remoteData.getJSONArray("questions")), QsBsHead.class);
                testHead = JSON.parseObject(JSON.toJSONString(remoteData.getJSONObject("testHead")), TestHead.class);
                // Resuming needs both the "N" flag and a saved head in the reply. For example, "N"
                // with no testHead starts a new attempt, and so does any other flag even when a
                // head comes back.
                isContinue = "N".equals(submitFlag) && testHead != null;
                // A new attempt starts a new record; a submitted one is not reused.
                if (!isContinue) {
                    testHead = new TestHead();
                    testHead.setCoursewareNo(coursewareNo);
                }
                // With no questions there are no pages, so the screen closes before BeanStore is
                // filled.
                if (questions == null || questions.isEmpty()) {
                    Toast.makeText(TestPageActivity.this, "该课程暂无试题", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Fills BeanStore with the questions, the saved bodies only when resuming, and the
                // paper's bodies when a paper came back.
                BeanStore.getBeanStore().setTest(questions, isContinue ? testHead.getBodys() : null,
                        paper != null ? paper.getPaperBodys() : null);
                // The test always opens on the first question, even when it is resumed.
                showPage(0);
            }

            @Override
            public void failed(String remoteMsg, JSONObject remoteData, HttpJsonAsyncOptions options) {
                // A failed load closes the screen, since there is nothing to show.
                Toast.makeText(TestPageActivity.this, remoteMsg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        requestBuilder.execute();
    }

    /**
     * Replaces the page on screen with a fragment for questions[index], passing the question id,
     * the resume flag and the index as arguments. index must lie in 0..getPageCount()-1, which
     * onNavigate checks.
     */
    private void showPage(int index) {
        position = index;
        TestPageFragment fragment = new TestPageFragment();
        Bundle args = new Bundle();
        args.putLong("CCM_QS_BS_HEAD", questions.get(index).getQsBsHeadId());
        args.putBoolean("continue", isContinue);
        args.putInt("TestPageFragment.position", index);
        fragment.setArguments(args);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fragmentContainer, fragment);
        // Allows the commit after the activity's state is saved, because showPage also runs from
        // the network callback, and a plain commit would throw there.
        trans.commitAllowingStateLoss();
    }

    public int getPageCount() {
        return questions == null ? 0 : questions.size();
    }

    /**
     * Answers are kept before any move, including a move past either end, which leaves the page
     * unchanged. For example, "down" on the last of 5 pages (position 4) only keeps the answers.
     */
    @Override
    public void onNavigate(String direction) {
        keepAnswers();
        if ("up".equals(direction) && position > 0) {
            showPage(position - 1);
        } else if ("down".equals(direction) && position < getPageCount() - 1) {
            showPage(position + 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.ccm_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, MENU_SUBMIT, Menu.NONE, R.string.ccm_submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Both items act only once questions have loaded; before that, and for any other item, the
     * base class handles the selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getPageCount() > 0 && item.getItemId() == MENU_SAVE) {
            CustomAlertDialog.Builder builder = CustomAlertDialog.create(this, "温馨提示", " 保存之后会暂时退出考试");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A resumed test already has a record and is updated, while a new test is
                    // stored as a new record. Passing null makes the save close the screen instead
                    // of submitting.
                    if (isContinue) {
                        saveAndExit(null);
                    } else {
                        leaveTest(null);
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
            return true;
        } else if (getPageCount() > 0 && item.getItemId() == MENU_SUBMIT) {
            String msg = "提交之后退出考试";
            // Any answer that is null or empty switches the prompt to the unanswered warning, and
            // the loop stops at the first such answer.
            for (QusAns ans : BeanStore.getBeanStore().getsQusAns()) {
                if (ans.getValue() == null || ans.getValue().equals("")) {
                    msg = "您有未作答题目，是否要提交";
                    break;
                }
            }
            CustomAlertDialog.Builder builder = CustomAlertDialog.create(this, "温馨提示", msg);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // submitTest builds its body through testJson, which keeps the current answers
                    // first.
                    submitTest();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the answers given so far into the answer records. A resumed page reloads its answer
     * from there, and an unvisited page (null answer) keeps its saved one.
     */
    private void keepAnswers() {
        BeanStore store = BeanStore.getBeanStore();
        for (QusAns ans : store.getsQusAns()) {
            TestBody body = store.getTestBodyByid(ans.getId());
            // Every body is stamped with the current head's id; for a new record, that id comes
            // only from a save reply.
            body.setTestHeadId(testHead.getTestHeadId());
            // Only null is skipped, so an empty string replaces a saved answer, while an unvisited
            // question keeps its saved one.
            if (ans.getValue() != null) {
                body.setTestAns(ans.getValue());
            }
        }
    }

    /** The test head with the current answers, as the requests send it. */
    private String testJson() {
        keepAnswers();
        // The head's bodies are replaced with BeanStore's full list before serialising.
        testHead.setBodys(BeanStore.getBeanStore().getTestBodys());
        // Built by hand: TestHead's int getTestTime() throws on a record without a time.
        JSONObject head = new JSONObject();
        head.put("testHeadId", testHead.getTestHeadId());
        head.put("coursewareNo", coursewareNo);
        // The round trip serialises the bodies through fastjson and nests them as a JSON array,
        // giving {"testHead":{"testHeadId","coursewareNo","bodys":[...]}}.
        head.put("bodys", JSON.parse(JSON.toJSONString(testHead.getBodys())));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("testHead", head);
        return jsonObject.toJSONString();
    }

    /** Updates the resumed test's saved record; flag "提交" submits afterwards, else the screen closes. */
    public void saveAndExit(final String flag) {
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.setUrlResource(R.string.updateTestUrl);
        requestBuilder.setJsonData(testJson());
        requestBuilder.setToken(AppUtil2.getToken(this));
        requestBuilder.usePost();
        requestBuilder.setMaskMessage("保存中");
        requestBuilder.setCallback(new SaveCallback(flag));
        requestBuilder.execute();
    }

    /** Saves a new test's answers as a record to resume later; flag as in saveAndExit. */
    public void leaveTest(final String flag) {
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.setUrlResource(R.string.saveTestUrl);
        requestBuilder.setJsonData(testJson());
        requestBuilder.setToken(AppUtil2.getToken(this));
        requestBuilder.usePost();
        requestBuilder.setMaskMessage("保存中");
        requestBuilder.setCallback(new SaveCallback(flag));
        requestBuilder.execute();
    }

    /** Submits the answers for scoring, shows the score and closes the test. */
    public void submitTest() {
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.setUrlResource(R.string.submitTestUrl);
        requestBuilder.setJsonData(testJson());
        requestBuilder.setToken(AppUtil2.getToken(this));
        requestBuilder.usePost();
        requestBuilder.setMaskMessage("提交中");
        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {
            @Override
            public void success(JSONObject remoteData, HttpJsonAsyncOptions options) {
                // The score is read from the reply's testScore; RESULT_OK is set before closing so
                // the caller can act on the finished test.
                Toast.makeText(TestPageActivity.this, "提交成功，得分：" + remoteData.getString("testScore"), Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failed(String remoteMsg, JSONObject remoteData, HttpJsonAsyncOptions options) {
                // On failure the screen stays open with the answers in place, so the submit can be
                // tried again.
                Toast.makeText(TestPageActivity.this, remoteMsg, Toast.LENGTH_SHORT).show();
            }
        });
        requestBuilder.execute();
    }

    /**
     * Shared reply handler for both save requests; flag chooses between submitting next and
     * closing the screen.
     */
    private class SaveCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback2 {
        private final String flag;

        SaveCallback(String flag) {
            this.flag = flag;
        }

        @Override
        public void success(JSONObject remoteData, HttpJsonAsyncOptions options) {
            // The record's id from the server, so a following submit names the saved record.
            if (remoteData != null && remoteData.getLong("testHeadId") != null) {
                testHead.setTestHeadId(remoteData.getLong("testHeadId"));
            }
            // The menu's save passes null, so a save from there closes the screen; only "提交"
            // chains on to submitTest.
            if (flag != null && flag.equals("提交")) {
                submitTest();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void failed(String remoteMsg, JSONObject remoteData, HttpJsonAsyncOptions options) {
            // A failed save leaves the test open and unchanged.
            Toast.makeText(TestPageActivity.this, remoteMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
