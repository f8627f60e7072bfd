/*
 * Turns a successful score submission reply into the host activity's result. The scoreNum value
 * goes into an Intent, and so does the coursewareGradeLogs array as JSON text when it is present.
 * The activity then receives RESULT_OK and finishes. Failed replies do nothing.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

class ScoreResultCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CourseEvaluationFragment fragment;

    ScoreResultCallback(CourseEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback
    public void callback(boolean isOk, String msg, HttpJsonAsyncOptions task) {
        if (isOk) {
            Intent intent = new Intent();
            JSONObject jsonObject = JSON.parseObject(msg);
            intent.putExtra("scoreNum", jsonObject.getFloat("scoreNum").floatValue());
            JSON comments = jsonObject.getJSONArray("coursewareGradeLogs");
            if (comments != null) {
                intent.putExtra("comments", comments.toJSONString());
            }
            // "comments" is present only when the server sent
            // coursewareGradeLogs.
            Activity activity = this.fragment.getActivity();
            // A fragment no longer attached returns a null activity, and then no result is set.
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
