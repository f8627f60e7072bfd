/*
 * Opens PubNoticeDetailActivity for the announcement in a successful reply, passing its id, title,
 * source, content URL, image URL and a display date as intent extras. A reply without a non-empty
 * "announcement" object shows a toast instead, and a failed request does nothing. Any exception
 * while parsing or building the intent goes to SystemUtil.reportException.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.PubNoticeDetailActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;
import com.valnovo.macfamily.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class NoticeDetailCallback implements HttpJsonOptionsCallback {
    final LeaveMessageFragment fragment;

    NoticeDetailCallback(LeaveMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean state, String result, HttpJsonAsyncOptions options) {
        if (!state)
            return;

        try {
            JSONObject retJo = JSONObject.parseObject(result);
            JSONObject noticeObject = retJo.getJSONObject("announcement");
            if (noticeObject == null || noticeObject.isEmpty()) {
                Toast.makeText(fragment.getActivity(), "访问地址不存在", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), PubNoticeDetailActivity.class);
            // A missing createDate gives null here, and rawDate.matches then throws, which is reported
            // through the catch block.
            String rawDate = noticeObject.getString("createDate");
            // Parses text of the form year-month-dayThour:minute:second with no zone part, so it
            // is read in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINESE);
            // The display date uses Chinese year, month and day unit characters.
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            String createDate;
            Date date;
            // createDate may arrive as epoch milliseconds or as a formatted date
            if (rawDate.matches("^\\d+$")) {
                // A string of digits only, such as "1000", is taken as milliseconds since the
                // epoch.
                date = new Date(Long.valueOf(rawDate));
            } else {
                // Text that fits neither digits nor the pattern makes parse throw ParseException,
                // which the catch block reports, so no activity is opened.
                date = format.parse(rawDate);
            }

            createDate = date != null ? format2.format(date) : null;
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", noticeObject.getLong("htmlDocId"));
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", noticeObject.getString("htmlTitle"));
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", noticeObject.getString("source"));
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", createDate);
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", noticeObject.getString("htmlContentUrl"));
            intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", noticeObject.getString("imgUrl"));
            // The activity is started from the fragment, so it is launched through the fragment's
            // host activity.
            fragment.startActivity(intent);
        } catch (Exception e) {
            SystemUtil.reportException(fragment.getActivity(), e);
        }
    }
}
