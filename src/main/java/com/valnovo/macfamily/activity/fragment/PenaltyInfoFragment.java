/*
 * Shows a list of DisReportPub reports. The list starts empty and a POST request is sent with the
 * stored token, with DisReportCallback as its response callback. Tapping a row opens
 * DisReportDetailActivity with that report's number, and the home button finishes the hosting
 * activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DisReportDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.DisReportAdapter;
import com.valnovo.macfamily.bean.DisReportPub;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.ArrayList;
import java.util.List;

public class PenaltyInfoFragment extends NavigableFragment implements AdapterView.OnItemClickListener {
    /**
     * onItemClick reads this by row position, so it must hold the reports in the same order as the
     * adapter's rows before a row is tapped.
     */
    List<DisReportPub> reports;

    ListView listView;

    public PenaltyInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is set before super.onCreate; getActivity is already available because the
        // fragment is attached by then.
        getActivity().setTitle("奖惩信息");
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dis_report_pub, container, false);

        listView = view.findViewById(R.id.report_pub_list);
        listView.setClickable(false);
        TextView emptyView = new TextView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(20);
        emptyView.setText("暂无奖惩信息");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        ((ViewGroup) listView.getParent()).addView(emptyView);
        // The empty view was first added to the list's parent, because setEmptyView only switches
        // visibility and the view must already be in the hierarchy to appear.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        ArrayList<DisReportPub> listData = new ArrayList<>();
        // The adapter gets its own new list, and this method adds nothing to it.
        listView.setAdapter(new DisReportAdapter(getActivity(), listData));

        String token = AppUtil2.getToken(getActivity());

        HttpJsonTask.launch(getActivity(),
                new HttpJsonAsyncOptions(true, "奖惩信息加载中", true, RequestType.POST,
                        Urls.queryDisReport.getValue(), token, new DisReportCallback(this)));

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header count is subtracted so the position becomes an index into reports: with no
        // headers, position 0 is reports[0].
        DisReportPub r = reports.get(position - listView.getHeaderViewsCount());

        Intent intent = new Intent(getActivity(), DisReportDetailActivity.class);

        // Only the report number goes to the detail screen.
        intent.putExtra("com.valnovo.macfamily.activity.fragment.reprot_no", r.getReportNo());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
