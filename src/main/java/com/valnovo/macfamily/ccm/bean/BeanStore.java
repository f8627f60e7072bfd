/*
 * Holds one process-wide test session behind a lazily created singleton: setTest loads it and the
 * lookups scan its lists for a question id. getTestBodys and getsQusAns hand out the stored lists
 * themselves, so callers edit answers in place.
 */
package com.valnovo.macfamily.ccm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The test being taken: its questions, one answer per question (QusAns id = qsBsHeadId), the
 * saved answers of a resumed test and the paper's score per question type. The question pages
 * share it, so answers survive paging.
 */
public class BeanStore {
    private static BeanStore beanStore;

    private List<QsBsHead> qsBsHeads = new ArrayList<>();
    private List<QusAns> qusAns = new ArrayList<>();
    private List<TestBody> testBodys = new ArrayList<>();
    private List<TestPaperBody1> paperBodys = new ArrayList<>();

    /**
     * synchronized makes the first creation happen once across threads; the other methods take no
     * lock.
     */
    public static synchronized BeanStore getBeanStore() {
        if (beanStore == null) {
            beanStore = new BeanStore();
        }
        return beanStore;
    }

    /**
     * Replaces the stored test. Each question has one TestBody, the one saved earlier (bodys, when
     * resuming) or a new one, and an answer starting from it.
     */
    public void setTest(List<QsBsHead> questions, List<TestBody> bodys, List<TestPaperBody1> paperItems) {
        // questions and paperItems are kept as passed, while bodys is copied so the bodies added
        // below do not reach the caller's list.
        qsBsHeads = questions != null ? questions : new ArrayList<QsBsHead>();
        testBodys = bodys != null ? new ArrayList<>(bodys) : new ArrayList<TestBody>();
        paperBodys = paperItems != null ? paperItems : new ArrayList<TestPaperBody1>();
        // Rebuilt from scratch, so answers of an earlier test are dropped.
        qusAns = new ArrayList<>();
        for (QsBsHead head : qsBsHeads) {
            // Every question needs a non-null id, as it is unboxed to long here.
            TestBody body = getTestBodyByid(head.getQsBsHeadId());
            if (body == null) {
                body = new TestBody();
                body.setQsBsHeadId(head.getQsBsHeadId());
                testBodys.add(body);
            }
            QusAns ans = new QusAns();
            ans.setId(head.getQsBsHeadId());
            // Question 7 with a saved body answered "A" gets QusAns(7, "A"); a question without
            // one gets a fresh body and whatever answer a new TestBody holds.
            ans.setValue(body.getTestAns());
            qusAns.add(ans);
        }
    }

    public QsBsHead getQsBsHeadbyId(long id) {
        for (QsBsHead head : qsBsHeads) {
            // The null check keeps unboxing from throwing; == then compares numbers, not objects.
            if (head.getQsBsHeadId() != null && head.getQsBsHeadId() == id) {
                return head;
            }
        }
        return null;
    }

    public QusAns getAnsByid(long id) {
        for (QusAns ans : qusAns) {
            if (ans.getId() != null && ans.getId() == id) {
                return ans;
            }
        }
        return null;
    }

    /** The answer record of question id. */
    public TestBody getTestBodyByid(long id) {
        for (TestBody body : testBodys) {
            if (body.getQsBsHeadId() != null && body.getQsBsHeadId() == id) {
                return body;
            }
        }
        return null;
    }

    public List<TestBody> getTestBodys() {
        return testBodys;
    }

    public List<QusAns> getsQusAns() {
        return qusAns;
    }

    /** The paper's score of one question of type qsType ("1" single, "2" multiple, "3" true/false). */
    public Float getItemscore(String qsType) {
        for (TestPaperBody1 item : paperBodys) {
            // The first item of that type wins, and the result is null if none matches; qsType
            // itself must not be null.
            if (qsType.equals(item.getQsType())) {
                return item.getItemScore();
            }
        }
        return null;
    }
}
