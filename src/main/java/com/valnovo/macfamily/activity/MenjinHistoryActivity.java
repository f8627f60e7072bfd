/*
 * Requests MenJinRecords for a date taken from the intent and holds three lists, list views and
 * labels named for the day before, the day itself and the day after. onCreate creates the lists
 * empty, binds the views, and posts strDate to queryMenJinInfos, with MenjinHistoryCallback
 * getting this activity for the response. The date helpers shift a yyyy-MM-dd string by one day.
 * RecordAdapter shows each record's position text and its card time, formatted by formatDateTime.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.MenJinRecords;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ListViewForScrollView;
import text.JsonHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MenjinHistoryActivity extends BaseActivity {

    ListViewForScrollView beforeListView;
    ListViewForScrollView todayListView;
    ListViewForScrollView afterListView;
    TextView beforeDateLabel;
    TextView todayDateLabel;
    TextView afterDateLabel;
    List<MenJinRecords> beforeRecords;
    List<MenJinRecords> todayRecords;
    List<MenJinRecords> afterRecords;
    /**
     * Date string from the intent, sent as strDate; getNextDate and getPreviousDate accept it only
     * in yyyy-MM-dd form.
     */
    String date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeRecords = new ArrayList<>();
        todayRecords = new ArrayList<>();
        afterRecords = new ArrayList<>();
        setContentView(R.layout.fragment_menjinhistory);

        // The key carries the fujinfamily prefix, so callers must use exactly this string or date
        // stays null.
        date = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.MenjinHistoryActivity.date");
        beforeListView = (ListViewForScrollView) findViewById(R.id.beforelistview);
        todayListView = (ListViewForScrollView) findViewById(R.id.todaylistview);
        afterListView = (ListViewForScrollView) findViewById(R.id.afterlistview);
        beforeDateLabel = (TextView) findViewById(R.id.beforedate_label);
        todayDateLabel = (TextView) findViewById(R.id.todaydate_label);
        afterDateLabel = (TextView) findViewById(R.id.afterdate_label);

        RequestType type = RequestType.POST;
        String url = Urls.queryMenJinInfos.getValue();
        // The request body holds only this one entry.
        HashMap params = JsonHelper.singleEntryMap("strDate", date);
        String message = "正在加载门禁信息";
        String token = AppUtil2.getToken(this);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, message, true,
                type, url, params, token, new MenjinHistoryCallback(this)));

    }

    /** Returns the day after the given yyyy-MM-dd date, in the same format. */
    String getNextDate(String dateStr) {
        Date parsed = null;
        new Date();
        Calendar calendar = Calendar.getInstance();
        // SimpleDateFormat is lenient by default, so out-of-range day or month values roll over
        // instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            parsed = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that fails to parse leaves parsed null at this point, so callers must pass a
        // valid yyyy-MM-dd date.
        calendar.setTime(parsed);
        // Adding to DAY_OF_YEAR carries into month and year, so the last day of a month moves to
        // the first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return format.format(calendar.getTime());
    }

    /** Returns the day before the given yyyy-MM-dd date, in the same format. */
    String getPreviousDate(String dateStr) {
        Date parsed = null;
        new Date();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            parsed = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(parsed);
        // Subtracting one borrows the same way, so the first day of a month moves to the last day
        // of the one before.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return format.format(calendar.getTime());
    }

    /**
     * Renders a record's timestamp down to seconds, in 24-hour time.
     */
    String formatDateTime(Date dateTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(dateTime);
    }


    public class RecordAdapter extends ArrayAdapter<MenJinRecords> {
        private ViewHolder holder;

        public RecordAdapter(Context context, List<MenJinRecords> objects) {
            // Resource id 0 is passed because getView inflates item_menjinhistory itself.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new view gets its two TextViews cached in a ViewHolder tag, and
            // a reused view takes them back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_menjinhistory, null);
                holder.addressView = (TextView) convertView.findViewById(R.id.detail_adress);
                holder.dateView = (TextView) convertView.findViewById(R.id.detail_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MenJinRecords record = getItem(position);
            holder.addressView.setText(record.getPos());
            holder.dateView.setText(formatDateTime(record.getCardtime()));
            return convertView;
        }

    }

    /**
     * Caches one row's address and date views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView addressView;
        public TextView dateView;
    }


}
