/*
 * Opens a public notice once its details arrive. The reply's announcement object is read, its
 * creation date is reformatted for display, and its fields are passed as extras to
 * PubNoticeDetailActivity. A missing or empty announcement shows a translated toast instead and
 * stops. A failed request is ignored.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class MainPubNoticeOpenCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final MainActivity activity;

	MainPubNoticeOpenCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject annoObj = JSON.parseObject(response).getJSONObject("announcement");
            if (annoObj==null || annoObj.isEmpty()) {
                new LanguageTranslator().translateWithCallback("访问地址不存在", new LanguageTranslator.TextCallback() {
                    @Override
                    public void onText(String text) {
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                    }
                });
                // Returning here keeps the detail screen from opening with no notice data.
                return;
            }
            Intent pubIntent = new Intent(activity, PubNoticeDetailActivity.class);
            String createDateStr = annoObj.getString("createDate");
            // Parses the ISO-style form; descDataFormat then renders the same instant as year,
            // month and day joined by the Chinese date characters.
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINESE);
            SimpleDateFormat descDataFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            String createDateDesc = null;
            try {
                // the date comes either as epoch millis or as a formatted string
                Date createdDate = createDateStr.matches("^\\d+$") ? new Date(Long.valueOf(createDateStr)) : dataFormat.parse(createDateStr);
                createDateDesc = createdDate != null ? descDataFormat.format(createdDate) : null;
            } catch (Exception e) {
                // A parse failure, or a null createDate (which makes matches throw), is reported
                // here. createDateDesc stays null, and the notice still opens without a date.
                SystemUtil.reportException(activity, e);
            }
            // The extra keys are full strings that the receiving screen has to read under the same
            // names. The id is put as the value returned by getLong.
            pubIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", annoObj.getLong("htmlDocId"));
            pubIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", annoObj.getString("htmlTitle"));
            pubIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", annoObj.getString("source"));
            pubIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", createDateDesc);
            pubIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", annoObj.getString("htmlContentUrl"));
            pubIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", annoObj.getString("imgUrl"));
            activity.startActivity(pubIntent);
        }
    }
}
