/*
 * Shows unread counts for six dating-message categories as badges and opens the matching screen
 * when a row is tapped. loadUnreadCounts fetches all six counts in one request, stores them in
 * badgeCounts keyed by their bound badge views, and then posts a message so that handler writes
 * the badges. Any screen opened from here that returns RESULT_OK triggers a fresh fetch. The
 * fragment then also sets RESULT_OK on its host activity, and reload does the same on demand.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMsgAuthorityActivity;
import com.valnovo.macfamily.activity.DatingMsgChatListActivity;
import com.valnovo.macfamily.activity.DatingMsgFollowerActivity;
import com.valnovo.macfamily.activity.DatingMsgLikeActivity;
import com.valnovo.macfamily.activity.DatingMsgNoticeListActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DatingMsgFragment extends BaseContextFragment {
    @Bind(R.id.num_hand)
    TextView numHand;
    @Bind(R.id.num_meet)
    TextView numMeet;
    @Bind(R.id.num_like)
    TextView numLike;
    @Bind(R.id.num_system)
    TextView numSystem;
    @Bind(R.id.num_heartobject)
    TextView numHeartObject;
    @Bind(R.id.num_stranger)
    TextView numStranger;

    /**
     * Holds the latest count for each badge view. Each successful load clears and refills it, and
     * handler reads it to draw the badges.
     */
    private Map<TextView, Integer> badgeCounts = new HashMap<>();

    /**
     * Handles any message the same way, whatever its code, by walking every badge in badgeCounts.
     * A count above 99 shows "99+" (for example 150), a count from 1 to 99 shows as its number,
     * and zero or null hides the badge with INVISIBLE so it keeps its layout space. A null key
     * means a badge field was still unbound when the map was filled, so a toast is shown instead.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (badgeCounts.size() != 0) {
                Set<TextView> textViews = badgeCounts.keySet();
                for (TextView textView : textViews) {
                    if (textView == null) Toast.makeText(MainActivity.instance, "設置未讀數量出現問題,請退出重新進入", Toast.LENGTH_SHORT).show();
                    else {
                        Integer num = badgeCounts.get(textView);
                        if (num != null && num > 0) {
                            if (num > 99) textView.setText("99+");
                            else textView.setText(num + "");
                            textView.setVisibility(View.VISIBLE);
                        }else
                            textView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    /**
     * The result is not applied to views directly. It is parsed from the "waitNum" object of the
     * response, and the display work is left to handler. A failed request shows the builder's
     * error alert and leaves the badges unchanged.
     */
    private void loadUnreadCounts() {
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.setUrl(Urls.queryWaitNum.getValue());
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.enableErrorAlert();
        builder.setCallback((flag, result, options) -> {
            if (flag) {
                JSONObject jsonObject = JSON.parseObject(result);
                JSONObject waitNum = jsonObject.getJSONObject("waitNum");
                int followerNum = waitNum.getInteger("followerNum");
                int authorityNum = waitNum.getInteger("authorityNum");
                int interestOther = waitNum.getInteger("interestOther");
                int systemNoReadNum = waitNum.getInteger("systemNoReadNum");
                int interestChartNum = waitNum.getInteger("interestChartNum");
                int strangerChartNum = waitNum.getInteger("strangerChartNum");
                // Clearing first drops entries from earlier loads. Each put pairs one response
                // field with its badge: followers with numHand, authority with numMeet, interest
                // with numLike, system with numSystem, heart chats with numHeartObject and
                // stranger chats with numStranger.
                badgeCounts.clear();
                badgeCounts.put(numHand, followerNum);
                badgeCounts.put(numMeet, authorityNum);
                badgeCounts.put(numLike, interestOther);
                badgeCounts.put(numSystem, systemNoReadNum);
                badgeCounts.put(numHeartObject, interestChartNum);
                badgeCounts.put(numStranger, strangerChartNum);
                // handler ignores the message code, so 291 only serves to wake it.
                handler.sendEmptyMessage(291);
            }
        });
        builder.execute();
    }

    @Override
    protected void initViews() {
        loadUnreadCounts();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
    }

    /**
     * Refreshes the badges and marks the host activity's result as RESULT_OK.
     */
    public void reload() {
        loadUnreadCounts();
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return refreshes the counts. A cancelled screen leaves the badges and
        // the host's result untouched.
        if (resultCode != Activity.RESULT_OK) return;
        else {
            loadUnreadCounts();
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Each of the six rows opens its own list screen. The two chat rows share
     * DatingMsgChatListActivity and are told apart by the "heart0_or_stranger1" extra: 0 for the
     * heart-object row, 1 for the stranger row. Every screen starts with request code 291, so its
     * return reaches onActivityResult.
     */
    @OnClick({R.id.msg_hand, R.id.msg_meet, R.id.msg_like, R.id.dating_msg_notice_sys, R.id.dating_msg_stranger, R.id.dating_msg_heard_object})
    public void onClick(View view) {
        Intent intent = null;
        switch ((view.getId())) {
            case R.id.msg_hand:
                intent = new Intent(getActivity(), DatingMsgFollowerActivity.class);
                break;
            case R.id.msg_meet:
                intent = new Intent(getActivity(), DatingMsgAuthorityActivity.class);
                break;
            case R.id.msg_like:
                intent = new Intent(getActivity(), DatingMsgLikeActivity.class);
                break;
            case R.id.dating_msg_notice_sys:
                intent = new Intent(getActivity(), DatingMsgNoticeListActivity.class);
                break;
            case R.id.dating_msg_heard_object:
                intent = new Intent(getActivity(), DatingMsgChatListActivity.class);
                intent.putExtra("heart0_or_stranger1", 0);
                break;
            case R.id.dating_msg_stranger:
                intent = new Intent(getActivity(), DatingMsgChatListActivity.class);
                intent.putExtra("heart0_or_stranger1", 1);
                break;
        }
        startActivityForResult(intent, 291);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set on the host activity as soon as the fragment is created.
        getActivity().setTitle("我的交友信息");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in initListeners.
        ButterKnife.unbind(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dating_msg,
                container, false);
    }
}
