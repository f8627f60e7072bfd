/*
 * Turns a successful rating-and-comment reply into the activity's result. The new average scoreNum
 * is always put in the result, and coursewareGradeLogs is added as a JSON string only when
 * present. The hosting activity then gets RESULT_OK and is closed.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

/**
 * Reply to a submitted rating and comment: hands the new average score and comment list back to
 * the course detail and closes the form, as the courseware version's ScoreResultCallback does.
 */
class CommentSubmitCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final EvolutionFragment fragment;

    CommentSubmitCallback(EvolutionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // A failed submit does nothing, so the form stays open for another try.
        if (success) {
            Intent intent = new Intent();
            JSONObject json = JSON.parseObject(result);
            // scoreNum is required in a successful reply, while the comments extra is absent when
            // the reply has no list.
            intent.putExtra("scoreNum", json.getFloat("scoreNum").floatValue());
            JSON comments = json.getJSONArray("coursewareGradeLogs");
            if (comments != null) {
                intent.putExtra("comments", comments.toJSONString());
            }
            Activity activity = fragment.getActivity();
            // The result is set only while the fragment is attached; a detached fragment's reply
            // is dropped.
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
