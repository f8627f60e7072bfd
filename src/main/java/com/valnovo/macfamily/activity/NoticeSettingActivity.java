/*
 * Shows five on/off switches for sign-off notices, picks the title and label texts from a type
 * passed in the launching intent, and asks the server for the user's stored notice filters.
 * onCreate binds the views, turns every switch on, attaches one listener object per switch (each
 * given this activity), and then posts the query whose response goes to
 * NoticeSettingFiltersLoadCallback. saveFilter sends one filter back to the server. The filter
 * list and the five filter fields are package-visible, so the listeners and callbacks that hold
 * this activity can read and set them.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.RecycleBaseToolbarActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SignNoticeFilter;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.SwitchButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 签核通知设置
 */
public class NoticeSettingActivity extends RecycleBaseToolbarActivity {

    /**
     * Intent extra: "A" selects the mail settings title and label texts, and any other value,
     * including a missing extra, selects the message settings title; the same value is sent as the
     * "type" parameter of the filter query.
     */
    String noticeType;

    SwitchButton taskSwitch; // 签核待办事项
    SwitchButton noCheckSwitch; // 签核未通过
    SwitchButton completeSwitch; // 流程完结
    SwitchButton supportSwitch; // 支援
    SwitchButton nossSwitch; // 不夠

    TextView taskText;
    TextView checkNoText; // 签核未通过
    TextView completeText; // 流程完结

    TextView textViewRpAskS; // 支援
    TextView textViewRpAskNot; // 不夠

    List<SignNoticeFilter> signNoticeFilters;
    SignNoticeFilter taskFilter;
    SignNoticeFilter noCheckFilter;
    SignNoticeFilter completeFilter;
    SignNoticeFilter supportFilter;
    SignNoticeFilter nossFilter;

    @Override
    protected void init() {
        // Starts as an empty list so code working on it later does not meet null.
        signNoticeFilters = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeset);

        taskSwitch = (SwitchButton) findViewById(R.id.checktask_switch);
        noCheckSwitch = (SwitchButton) findViewById(R.id.notice_checkno_switch);
        completeSwitch = (SwitchButton) findViewById(R.id.notice_checkcomplete_switch);
        supportSwitch = (SwitchButton) findViewById(R.id.notice_checksupport_switch);
        nossSwitch = (SwitchButton) findViewById(R.id.notice_checknoss_switch);

        taskText = (TextView) findViewById(R.id.taskcontent);
        checkNoText = (TextView) findViewById(R.id.checknocontent);
        completeText = (TextView) findViewById(R.id.completecontent);
        textViewRpAskS = (TextView) findViewById(R.id.support_content);
        textViewRpAskNot = (TextView) findViewById(R.id.noss_content);

        noticeType = getIntent().getStringExtra("NoticeSettingActivity_TYPE");
        // Comparing from the literal side means a missing extra (null) just falls to the else
        // branch instead of throwing.
        if ("A".equals(noticeType)) {
            this.setTitle("签核邮件设置");
            taskText.setText(getResources().getString(R.string.note_checktask_content));
            checkNoText.setText(getResources().getString(R.string.note_checkno_content));
            completeText.setText(getResources().getString(R.string.note_checkcomplete_content));
            textViewRpAskS.setText(getResources().getString(R.string.note_checksupport_content));
            textViewRpAskNot.setText(getResources().getString(R.string.note_checknoss_content));
        } else {
            // In this branch the five label views keep whatever text the layout gives them.
            this.setTitle("签核消息设置");
        }

        // The switches are set on while no listener is attached yet, so these initial states never
        // reach the listeners below.
        taskSwitch.setChecked(true);
        noCheckSwitch.setChecked(true);
        completeSwitch.setChecked(true);
        supportSwitch.setChecked(true);
        nossSwitch.setChecked(true);
        taskSwitch.setOnCheckedChangeListener(new NoticeSettingAListener(this));
        noCheckSwitch.setOnCheckedChangeListener(new NoticeSettingBListener(this));
        completeSwitch.setOnCheckedChangeListener(new NoticeSettingCListener(this));
        supportSwitch.setOnCheckedChangeListener(new NoticeTypeDSwitchListener(this));
        nossSwitch.setOnCheckedChangeListener(new NoticeTypeESwitchListener(this));

        RequestType type = RequestType.POST;
        String token = AppUtil2.getToken(this);
        HashMap<String, Object> map = new HashMap<>();
        String url = Urls.querySignNoticeFilterByUserNoAndNoticeWay.getValue();
        // The same type value that chose the title decides which set of filters the server
        // returns.
        map.put("type", noticeType);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查詢中",
                true, type, url, map, token,
                new NoticeSettingFiltersLoadCallback(this));
        HttpJsonTask.launch(this, options);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends one filter to the save endpoint; the save callback is handed this same filter instance
     * along with the activity.
     */
    public void saveFilter(SignNoticeFilter filter) {
        String url = Urls.saveSignNotice.getValue();
        String token = AppUtil2.getToken(this);
        JSONObject jsonObject = new JSONObject();
        // Dates are written as year-month-day, a literal T, then hours:minutes:seconds, with no
        // time zone or milliseconds.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        // The Gson output is parsed again by fastjson so the filter is nested as a JSON object
        // rather than a quoted string, giving a body shaped like {"filter": {...}}.
        jsonObject.put("filter", JSON.parse(gson.toJsonTree(filter).getAsJsonObject().toString()));
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
                url, null, jsonObject, token, new NoticeFilterSaveCallback(this, filter));
        HttpJsonTask.launch(this, options);
    }
}
