/*
 * Turns an announcement response into a launch of PubNoticeDetailActivity. On success it reads the
 * "announcement" object and shows a toast when that object is missing. Otherwise it converts
 * createDate into a year-month-day display string and passes the document id, title, source, date,
 * content URL and image URL as extras. Any exception along the way, such as a bad date, is
 * reported through SystemUtil instead of being thrown. A failed request does nothing.
 */
package com.valnovo.macfamily.activity.fragment;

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

/**
 * Opens the notice detail screen for the announcement in the response.
 */
class PubNoticeLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CertificateApplyFragment host;

    PubNoticeLoadCallback(CertificateApplyFragment host) {
        this.host = host;
    }

    @Override
    public void callback(boolean success, String responseText, HttpJsonAsyncOptions options) {
        try {
            if (success) {
                JSONObject json = JSON.parseObject(responseText);
                json = json.getJSONObject("announcement");
                if (json == null) {
                    Toast.makeText(host.activity, "请求的资源不存在", Toast.LENGTH_SHORT).show();
                    return;
                }

                String createDate = json.getString("createDate");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINESE);
                // The output pattern puts year, month and day each before its Chinese unit
                // character.
                SimpleDateFormat sdfDest = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                Date cDate = null;
                // An all-digit value is taken as milliseconds since the epoch. Anything else must
                // match the pattern above, or parse throws and the catch reports it. A missing
                // createDate also ends in the catch, because matches is then called on null.
                if (createDate.matches("^\\d+$")) {
                    cDate = new Date(Long.valueOf(createDate));
                } else {
                    cDate = sdf.parse(createDate);
                }
                String date = null;
                if (cDate != null) {
                    date = sdfDest.format(cDate);
                }
                Long docId = json.getLong("htmlDocId");
                String title = json.getString("htmlTitle");
                String source = json.getString("source");
                // html详情地址
                String url = json.getString("htmlContentUrl");
                String imgUrl = json.getString("imgUrl");

                Intent intent = new Intent(host.activity, PubNoticeDetailActivity.class);
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", docId);
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", title);
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", source);
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", date);
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", url);
                intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", imgUrl);
                host.startActivity(intent);
            }
        } catch (Exception e) {
            SystemUtil.reportException(host.activity, e);
        }
    }
}
