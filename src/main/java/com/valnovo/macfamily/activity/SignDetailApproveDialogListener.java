/*
 * Dialog button handler that sends a review request for the current sign order. On click it builds
 * a POST HTTP task with the user token, the object as a JSON body and a translated mask message,
 * then runs it. A successful reply shows a translated rejection toast and moves the activity to
 * the next order.
 */
package com.valnovo.macfamily.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;

class SignDetailApproveDialogListener implements DialogInterface.OnClickListener {

    final SignDetailActivity activity;
    /**
     * Used as the request URL, not as display text.
     */
    final String title;
    final JSONObject object;

    SignDetailApproveDialogListener(SignDetailActivity activity, String title, JSONObject object) {
        this.activity = activity;
        this.title = title;
        this.object = object;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
        builder.post();
        builder.url(title);
        builder.token(AppUtil2.getToken(activity));
        builder.setJsonData(JSON.toJSONString(object));
        builder.setMaskMessage(new LanguageTranslator().translate("审核中..."));
        builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean issuccess, String response, HttpJsonAsyncOptions options) {
                if (issuccess) {
                    Toast.makeText(activity, new LanguageTranslator().translate("审核驳回！"), Toast.LENGTH_SHORT).show();
                    activity.showNextOrder();
                }
            }
        });
        // Execute comes last, after the callback and every option have been set on the builder.
        builder.execute();
    }
}
