/*
 * Shows three notice categories, keyed "A", "B" and "C" on the server, each with a badge for its
 * unread count. loadMessageCount fetches the counts into messageCounts and refreshes the badges;
 * it runs whenever the view is built and again after a detail screen returns RESULT_OK. A long
 * press on a row reveals that row's mark-read text, but only if its count is above zero. Tapping
 * that text calls markAsRead, which hides it and reloads the counts. Tapping a row opens
 * NoticeDetailActivity with request code 2. The host activity's result is set to RESULT_OK on
 * pause, on each row tap and after each successful mark-read.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.NoticeDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.BadgeView;

import java.util.HashMap;

import text.JsonHelper;

public class NoticeFragment extends NavigableFragment {
    /**
     * Set from getActivity() in onCreate and cast back to Activity in several handlers, so the
     * fragment must be attached to an Activity before any of them run.
     */
    Context context;
    private LinearLayout layoutBanli;
    private LinearLayout layoutBianli;
    private LinearLayout layoutSalary;
    private BadgeView badgeBanli;
    private BadgeView badgeBianli;
    private BadgeView badgeSalary;
    private TextView readBanliText;
    private TextView readBianliText;
    private TextView readSalaryText;
    /**
     * Holds the "sortMessageCount" object from the last successful load. It stays null until then,
     * or when the response lacks that key, which is why the long-press handlers test it first.
     */
    private JSONObject messageCounts;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a back press that sets none, leaves the
        // badges as they are.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Code 2 is the request code used by all three row taps, so returning from any detail
        // screen refreshes every badge.
        if (requestCode == 2) {
            loadMessageCount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("消息通知");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_linear, container, false);
        layoutBanli = view.findViewById(R.id.banlilinear);
        layoutBianli = view.findViewById(R.id.bianlilinear);
        layoutSalary = view.findViewById(R.id.salarylinear);
        // Each BadgeView is attached to its row's image through setTargetView and starts hidden
        // until the first count load decides whether it shows.
        badgeBanli = new BadgeView(context);
        View viewBanliItemImg = view.findViewById(R.id.banliItemImg);
        badgeBanli.setTargetView(viewBanliItemImg);

        badgeBianli = new BadgeView(context);
        View viewBianliItemImg = view.findViewById(R.id.bianliItemImg);
        badgeBianli.setTargetView(viewBianliItemImg);

        badgeSalary = new BadgeView(context);
        View viewSalaryItemImg = view.findViewById(R.id.notice_salary_img);
        badgeSalary.setTargetView(viewSalaryItemImg);

        readBanliText = view.findViewById(R.id.banlitxt_read);
        readBianliText = view.findViewById(R.id.bianlitxt_read);
        readSalaryText = view.findViewById(R.id.salary_txt_read);
        badgeBanli.setVisibility(View.GONE);
        badgeBianli.setVisibility(View.GONE);
        badgeSalary.setVisibility(View.GONE);

        layoutBanli = view.findViewById(R.id.banlilinear);
        layoutBianli = view.findViewById(R.id.bianlilinear);
        layoutSalary = view.findViewById(R.id.salarylinear);

        // Returning true consumes the long press, so the row's click handler does not also fire
        // and open the detail screen.
        layoutBanli.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (NoticeFragment.this.messageCounts != null && NoticeFragment.this.messageCounts.getIntValue("A") > 0) {
                    NoticeFragment.this.readBanliText.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        layoutBianli.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (NoticeFragment.this.messageCounts != null && NoticeFragment.this.messageCounts.getIntValue("B") > 0) {
                    NoticeFragment.this.readBianliText.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        layoutSalary.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (NoticeFragment.this.messageCounts != null && NoticeFragment.this.messageCounts.getIntValue("C") > 0) {
                    NoticeFragment.this.readSalaryText.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        // Unlike the other two rows, this one opens the detail screen straight away, without first
        // checking whether its mark-read text is showing.
        layoutBanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeFragment.this.context, NoticeDetailActivity.class);
                intent.putExtra("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.messageType", "A");
                intent.putExtra("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.title", "办理申请");
                ((Activity) NoticeFragment.this.context).setResult(Activity.RESULT_OK);
                // Launched from the fragment rather than the activity, so the result is delivered
                // to this fragment's onActivityResult.
                startActivityForResult(intent, 2);
            }
        });

        layoutBianli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the mark-read text is visible, a tap only hides it. This lets the user
                // back out of the long-press state without opening the detail screen.
                if (NoticeFragment.this.readBianliText.getVisibility() == View.VISIBLE) {
                    NoticeFragment.this.readBianliText.setVisibility(View.GONE);
                    return;
                }
                Intent intent = new Intent(NoticeFragment.this.context, NoticeDetailActivity.class);
                intent.putExtra("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.messageType", "B");
                intent.putExtra("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.title", "員工便利");
                ((Activity) NoticeFragment.this.context).setResult(Activity.RESULT_OK);
                startActivityForResult(intent, 2);
            }
        });

        layoutSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoticeFragment.this.readSalaryText.getVisibility() == View.VISIBLE) {
                    NoticeFragment.this.readSalaryText.setVisibility(View.GONE);
                    return;
                }
                Intent intent = new Intent(NoticeFragment.this.context, NoticeDetailActivity.class);
                intent.putExtra("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.messageType", "C");
                intent.putExtra("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.title", "薪酬便利");
                ((Activity) NoticeFragment.this.context).setResult(Activity.RESULT_OK);
                startActivityForResult(intent, 2);
            }
        });

        // Each mark-read text sends its own category key. The same text view is passed along so
        // the success callback can hide it.
        readBanliText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAsRead("A", readBanliText);
            }
        });

        readBianliText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAsRead("B", readBianliText);
            }
        });

        readSalaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAsRead("C", readSalaryText);
            }
        });

        // Runs on every view creation, so returning to this fragment after its view was destroyed
        // also refreshes the counts.
        loadMessageCount();
        return view;
    }

    @Override
    public void onPause() {
        // Sets the host's result on every pause, so whatever launched the host receives RESULT_OK
        // however the user leaves.
        super.onPause();
        ((Activity) context).setResult(Activity.RESULT_OK);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Issues a GET with the user's token and a progress message. On success it stores the counts
     * and sets each badge's number and visibility.
     */
    public void loadMessageCount() {
        String url = Urls.queryUserSuperTypeMessageCount.getValue();
        HttpJsonTask.launch(context,
                new HttpJsonAsyncOptions(true, "正在查询未读消息", false, RequestType.GET,
                        url, null, null,
                       AppUtil2.getToken(context), null,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String data,
                                                 HttpJsonAsyncOptions options) {
                                // A failed request is ignored, so the badges and messageCounts
                                // keep their previous values.
                                if (success) {
                                    try {
                                        JSONObject jr = JSON.parseObject(data);
                                        NoticeFragment.this.messageCounts = jr.getJSONObject("sortMessageCount");
                                        // With no count object, the first two badges are hidden.
                                        if (NoticeFragment.this.messageCounts == null) {
                                            badgeBanli.setVisibility(View.GONE);
                                            badgeBianli.setVisibility(View.GONE);
                                        } else {
                                            // fastjson's getIntValue gives 0 for a missing key.
                                            // For example, {"A":3,"B":0} shows "3" on the first
                                            // badge and hides the second and third.
                                            int Acount = NoticeFragment.this.messageCounts.getIntValue("A");
                                            int Bcount = NoticeFragment.this.messageCounts.getIntValue("B");
                                            int Ccount = NoticeFragment.this.messageCounts.getIntValue("C");
                                            int Dcount = NoticeFragment.this.messageCounts.getIntValue("D");
                                            if (Acount > 0) {
                                                badgeBanli.setBadgeCount(Acount);
                                                badgeBanli.setVisibility(View.VISIBLE);
                                            } else {
                                                badgeBanli.setVisibility(View.GONE);
                                            }

                                            if (Bcount > 0) {
                                                badgeBianli.setBadgeCount(Bcount);
                                                badgeBianli.setVisibility(View.VISIBLE);
                                            } else {
                                                badgeBianli.setVisibility(View.GONE);
                                            }

                                            if (Ccount > 0) {
                                                badgeSalary.setBadgeCount(Ccount);
                                                badgeSalary.setVisibility(View.VISIBLE);
                                            } else {
                                                badgeSalary.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // The error toast uses MainActivity.instance rather than
                                        // this fragment's context.
                                        Toast.makeText(MainActivity.instance,
                                                "页面数据异常，请重新打开页面再试！", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            }
                        }));
    }

    /**
     * POSTs the category key so the server marks that category's messages as read. On success it
     * hides the given text view and reloads the counts, which clears the matching badge.
     */
    public void markAsRead(String messageType, final TextView textView) {
        RequestType requestType = RequestType.POST;
        String url = Urls.readUserMessageByType.getValue();
        String token = AppUtil2.getToken(this.context);
        HashMap map = JsonHelper.newHashMap("messageType", messageType);
        HttpJsonTask.launch(this.context,
                new HttpJsonAsyncOptions(false, null, true, requestType, url, map, null, token,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String data,
                                                 HttpJsonAsyncOptions options) {
                                if (success) {
                                    ((Activity) NoticeFragment.this.context).setResult(Activity.RESULT_OK);
                                    textView.setVisibility(View.GONE);
                                    NoticeFragment.this.loadMessageCount();
                                }
                            }
                        }));
    }
}
