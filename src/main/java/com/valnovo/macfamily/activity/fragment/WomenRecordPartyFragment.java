/*
 * Lists the employee's rest-room applications in a pull-to-refresh RecyclerView and opens the
 * detail screen for a new or existing one. onCreateView starts three independent requests: the
 * recent three-period record, the available rooms and the record list, and hands the first two
 * callbacks this fragment. The menu checks archiveInfo and canApplyRoom before allowing a new
 * application. The detail screen is opened with request code 1; a RESULT_OK return reloads the
 * list, as does a swipe.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.WomenPartyDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.RoomApplyInfo;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.StatusUtil;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The employee's rest-room (休息室) applications. A new application needs a current three-period
 * record (archiveInfo) and an open room (canApplyRoom); tapping a row opens it.
 */
public class WomenRecordPartyFragment extends NavigableFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null until a three-period record is known; while null, the new-application item only
     * shows a toast.
     */
    SpecialWomanApplyB archiveInfo;
    /**
     * False by default, so a new application is refused until an open room is known.
     */
    boolean canApplyRoom;
    int totalPages;
    RecordAdapter recordAdapter;
    /**
     * Set in onCreateView; the list reply stops its spinner.
     */
    SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is already set in onCreate because the fragment is attached before it.
        getActivity().setTitle("三期女工休息室申请记录");
        // Without this the new-application menu is never created.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contribute_swipe);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; the list reply swaps in its rows with setNewData.
        recordAdapter = new RecordAdapter(new ArrayList<RoomApplyInfo>());
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(16);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setGravity(Gravity.CENTER);
        // The adapter shows this centred no-data text while its data list is empty.
        recordAdapter.setEmptyView(emptyView);
        recordAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped record travels to the detail screen as JSON text, so the receiving
                // side must parse it back; position indexes the adapter's current data.
                openApply(JSON.toJSONString(recordAdapter.getData().get(position)));
            }
        });
        recyclerView.setAdapter(recordAdapter);
        refreshLayout.setOnRefreshListener(this);

        // All three requests share this token and run on their own, so their replies may arrive in
        // any order.
        String token = AppUtil2.getToken(getActivity());
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, null, false, RequestType.POST,
                Urls.queryRecentSpecialWomanApply.getValue(), new HashMap<String, Object>(), token,
                new SpecialWomanApplyCallback(this)));
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, null, false, RequestType.POST,
                Urls.queryAvailableRoom.getValue(), new HashMap<String, Object>(), token,
                new SpecialWomanRoomCallback2(this)));
        loadRecords();
        return view;
    }

    void loadRecords() {
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "申请记录查询中", true, RequestType.POST,
                Urls.queryRecordsByEmpNo.getValue(), new HashMap<String, Object>(), AppUtil2.getToken(getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        // The spinner stops even on failure, so a failed swipe does not leave it
                        // turning.
                        refreshLayout.setRefreshing(false);
                        if (success) {
                            JSONArray array = JSON.parseObject(result).getJSONArray("roomApplyInfoList");
                            // A reply without roomApplyInfoList gives an empty list, which clears
                            // the rows and brings up the empty view.
                            List<RoomApplyInfo> records = new ArrayList<>();
                            if (array != null) {
                                records = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(array.toJSONString(),
                                        new TypeToken<List<RoomApplyInfo>>() {
                                        }.getType());
                            }
                            // setNewData replaces the rows, so a reload never duplicates them.
                            recordAdapter.setNewData(records);
                            // Posted so it runs on a later turn of the looper, after this callback
                            // and setNewData have finished.
                            new Handler().post(new UpdateCountRunnable(WomenRecordPartyFragment.this));
                        }
                    }
                }));
    }

    /**
     * A null argument opens the detail screen for a new application. Otherwise the record's JSON
     * goes under the extra key below, and the receiving side must read it with the same string.
     */
    void openApply(String roomApplyInfo) {
        Intent intent = new Intent(getActivity(), WomenPartyDetailActivity.class);
        intent.putExtra("com.valnovo.fujinfamily.activity.fragment.WomenPartyDetailFragment.RoomApplyInfo", roomApplyInfo);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates with a new MenuInflater for the activity rather than the one passed in.
        new MenuInflater(getActivity()).inflate(R.menu.qingjia_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_new_qingjia) {
            // The record check comes first, so a user with neither a record nor an open room sees
            // only the record message.
            if (archiveInfo == null) {
                Toast.makeText(getActivity(), "请先完成三期女工备案", Toast.LENGTH_SHORT).show();
            } else if (!canApplyRoom) {
                Toast.makeText(getActivity(), "暂无可申请的休息室", Toast.LENGTH_SHORT).show();
            } else {
                openApply(null);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail screen leaves the list as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadRecords();
        }
    }

    @Override
    public void onRefresh() {
        loadRecords();
    }

    class RecordAdapter extends BaseQuickAdapter<RoomApplyInfo> {

        RecordAdapter(List<RoomApplyInfo> data) {
            super(R.layout.list_item_women_party, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomApplyInfo item) {
            // Every text is null-guarded to an empty string except the state, which StatusUtil
            // maps to its name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Room and bed are joined as room - bed, and with no bed only the room shows; e.g.
            // room R and bed 3 give R - 3.
            helper.setText(R.id.party_form_no, item.getFormNo() == null ? "" : item.getFormNo())
                    .setText(R.id.party_room, (item.getRoomName() == null ? "" : item.getRoomName())
                            + (item.getBedNo() == null ? "" : " - " + item.getBedNo()))
                    .setText(R.id.party_apply_date, item.getApplyDate() == null ? "" : sdf.format(item.getApplyDate()))
                    .setText(R.id.party_state, StatusUtil.getStatusName(item.getState()));
        }
    }
}
