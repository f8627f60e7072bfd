/*
 * Handles the response to an announcement request. When the request succeeds and carries a
 * non-empty announcement object, it opens PubNoticeDetailActivity with the notice's id, title,
 * source, formatted date, content URL and image URL as extras. An absent or empty announcement
 * shows a toast instead, and a failed request does nothing. The creation date is turned into a
 * year-month-day string; if that fails, the error is reported and the detail screen still opens
 * without a date.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.PubNoticeDetailActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class AnnouncementCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WebPageFragment owner;

    AnnouncementCallback(WebPageFragment webPageFragment) {
        owner = webPageFragment;
    }

    @Override
    public void callback(boolean success, String data, HttpJsonAsyncOptions o) {
        if (success) {

            JSONObject j = JSON.parseObject(data);
            JSONObject notice = j.getJSONObject("announcement");

            if (notice == null || notice.isEmpty()) {
                Toast.makeText(owner.getActivity(), "访问地址不存在", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(owner.getActivity(), PubNoticeDetailActivity.class);

            String createDate = notice.getString("createDate");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINESE);
            SimpleDateFormat higherSdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            // Stays null when the date cannot be parsed, so the date extra is then null.
            String shortDate = null;
            Date date = null;
            try {
                // the date comes either as epoch milliseconds or as an ISO-like timestamp
                if (createDate.matches("^\\d+$")) {
                    // A purely numeric value, such as 12345, is read as milliseconds since the
                    // epoch; a digit string too long for a long throws and lands in the catch
                    // below.
                    date = new Date(Long.valueOf(createDate));
                } else {
                    // Any other value must match the sdf pattern, since SimpleDateFormat.parse
                    // throws ParseException on a mismatch.
                    date = sdf.parse(createDate);
                }
                if (date != null) {
                    shortDate = higherSdf.format(date);
                }
            } catch (Exception e) {
                // A null createDate also ends up here, because matches is called on it.
                SystemUtil.reportException(owner.getActivity(), e);
            }

            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", notice.getLong("htmlDocId"));
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", notice.getString("htmlTitle"));
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", notice.getString("source"));
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", shortDate);
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", notice.getString("htmlContentUrl"));
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", notice.getString("imgUrl"));
            owner.startActivity(intent);

        }
    }
}
