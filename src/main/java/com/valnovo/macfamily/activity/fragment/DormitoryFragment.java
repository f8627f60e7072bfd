/*
 * Shows the user's dormitory information in a list and offers a complaint entry in the options
 * menu. When the view is created, the list starts with an empty adapter and a centred placeholder
 * text, and an asynchronous GET with a loading message is launched against the dormitory query URL
 * using the stored token. The response goes to a DormitoryListCallback that holds this fragment
 * and can reach its listView. The menu either closes the host activity or opens the complaint
 * screen with complaint type "S".
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.DormitoryAdapter;
import com.valnovo.macfamily.bean.Dormitory;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.ArrayList;
import java.util.List;

public class DormitoryFragment extends NavigableFragment {

    /**
     * Package-visible so that DormitoryListCallback, which receives this fragment, can reach the
     * list once data arrives; it is only set after onCreateView runs.
     */
    ListView listView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().setTitle("住宿信息");
        // Without this, onCreateOptionsMenu is not called and the complaint item never appears.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.tousu_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dorm, container,
                false);


        listView = rootView.findViewById(R.id.dorm_list);
        listView.setClickable(false);

        // The placeholder is built in code and added to the list's own parent so it sits in the
        // same container; setEmptyView then swaps it with the list whenever the adapter has no
        // rows.
        TextView emptyView = new TextView(this.getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(20);
        emptyView.setText("暂无住宿信息");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        // The list starts empty, so the placeholder shows until the callback supplies rows.
        List<Dormitory> dormitories = new ArrayList<>();
        listView.setAdapter(new DormitoryAdapter(getActivity(), dormitories));


        String token = AppUtil2.getToken(getActivity());
        // The request runs asynchronously, so the view is returned before any data arrives; the
        // first flag and message drive a loading mask, and the callback gets this fragment.
        HttpJsonTask.launch(getActivity(),new HttpJsonAsyncOptions(true,"住宿信息加载中",true, RequestType.GET, Urls.queryDormitory.getValue(), token, new DormitoryListCallback(this)));

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the whole host activity, and the complaint item passes "S" under the extra
        // key that ComplainPartyActivity reads. Both cases still fall through to the superclass
        // result.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.menu_item_tousu:
                Intent intent = new Intent(getActivity(), ComplainPartyActivity.class);
                intent.putExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", "S");
                startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
