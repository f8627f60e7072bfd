/*
 * Reads the period, the kind and the type from intent extras named KEY plus a suffix, then makes
 * one of two requests. For exceptions, the server filters by remk. For leaves, all leaves of the
 * period are requested and remk goes to ExceptionLeaveCallback. Both lists use
 * item_chuqin_exception rows through the two inner adapters, and join builds each row's time line.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.ChuqinAttDetail;
import com.valnovo.macfamily.bean.ChuqinLavDetail;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.view.RefreshListView.RefreshListView;

import java.util.List;

/**
 * The records behind one line of the statistics: the attendance exceptions of one kind (TYPE
 * "Atteem", remk the exception type) or the leaves of one kind (TYPE "leave", remk the leave
 * type) between startdate and enddate.
 */
public class ChuqinExceptionActivity extends BaseActivity {

    /**
     * Prefix of every extra this screen reads; a sender must add the exact suffix, for example KEY
     * + "startdate".
     */
    static final String KEY = "com.valnovo.macfamily.activity.ChuqinExceptionActivity.";

    RefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuqin_exception);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(KEY + "TITLE"));
        listView = findViewById(R.id.list_view);
        String remk = intent.getStringExtra(KEY + "remk");
        JSONObject body = new JSONObject();
        body.put("empNo", AppUtil2.getEmpNo(this));
        body.put("startDate", intent.getStringExtra(KEY + "startdate"));
        body.put("endDate", intent.getStringExtra(KEY + "enddate"));
        String token = AppUtil2.getToken(this);
        // Any TYPE other than "leave", including a missing one, takes the exception path.
        if ("leave".equals(intent.getStringExtra(KEY + "TYPE"))) {
            // The leaves of the period come back together and are picked by type here.
            HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "加载中", false, ApiName.GET_EMPLAV_DETAIL,
                    body, token, new ExceptionLeaveCallback(this, remk)));
        } else {
            // Only the exception request carries remk in its body.
            body.put("remk", remk);
            HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "加载中", false, ApiName.GET_EMP_ATTE_BY_REMK,
                    body, token, new ChuqinDetailCallback(this)));
        }
    }

    /**
     * Toasts a message for this screen; onRequestFailed routes through it.
     */
    void showStuMsgToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    static void onRequestFailed(ChuqinExceptionActivity activity, String message) {
        activity.showStuMsgToast(message);
    }

    /** One exception day: the exception, its remark and the card times. */
    class ChuqinDetailAdapter extends ArrayAdapter<ChuqinAttDetail> {
        ChuqinDetailAdapter(Context context, List<ChuqinAttDetail> items) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row passed back as convertView is reused; only new rows are inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_chuqin_exception, parent, false);
            }
            ChuqinAttDetail item = getItem(position);
            ((TextView) convertView.findViewById(R.id.left_info)).setText(item.getalt());
            ((TextView) convertView.findViewById(R.id.right_info)).setText(item.getremk());
            ((TextView) convertView.findViewById(R.id.detail_date)).setText(join(item.getworkStart1(), item.getworkEnd1(),
                    item.getworkStart2(), item.getworkEnd2()));
            return convertView;
        }
    }

    /** One leave: its kind, days and period. */
    class LeaveDetailAdapter extends ArrayAdapter<ChuqinLavDetail> {
        LeaveDetailAdapter(Context context, List<ChuqinLavDetail> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_chuqin_exception, parent, false);
            }
            ChuqinLavDetail item = getItem(position);
            ((TextView) convertView.findViewById(R.id.left_info)).setText(item.getlavHldDesc());
            ((TextView) convertView.findViewById(R.id.right_info)).setText(item.getlavDays() + "天");
            ((TextView) convertView.findViewById(R.id.detail_date)).setText(join(item.getlavBegtime(), item.getlavEndtime()));
            return convertView;
        }
    }

    /**
     * Joins the non-empty times with " ~ ", skipping null and empty ones; if all are missing, the
     * result is an empty string.
     */
    private static String join(String... times) {
        StringBuilder text = new StringBuilder();
        for (String time : times) {
            if (time != null && time.length() > 0) {
                // The separator goes only between times, never before the first one that is kept.
                text.append(text.length() > 0 ? " ~ " : "").append(time);
            }
        }
        return text.toString();
    }
}
