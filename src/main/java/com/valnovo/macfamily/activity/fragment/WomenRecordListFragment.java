/*
 * Shows a pull-to-refresh list of apply records and opens a detail screen for a tapped record or
 * for a new apply. onCreateView builds the list, its empty placeholder and an adapter over
 * applyList, then calls loadApplies and posts a room query whose answer goes to
 * SpecialWomanRoomCallback. loadApplies fetches the records and appends them to applyList. It then
 * rebuilds pendingList, sets the two record flags passed to the detail screen, and picks the
 * refresh mode and footer. Returning from the detail screen with RESULT_OK, or pulling down,
 * clears the list and calls loadApplies again.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.WomenRecordDetailActivity;
import com.valnovo.macfamily.activity.WomenRecordPartyActivity;
import com.valnovo.macfamily.adapter.WomanApplyAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.valnovo.macfamily.bean.SpecialWomanRoom;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WomenRecordListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,WomanApplyAdapter.LinkClickListener {

    boolean loaded;
    PullToRefreshBase.Mode refreshMode;
    PullToRefreshListView refreshList;
    /**
     * Handed to the adapter when it is built. loadApplies only appends to it, so each reload path
     * clears it first, or records would appear twice.
     */
    List<SpecialWomanApplyB> applyList;
    List<SpecialWomanApplyB> pendingList;  // applies whose status is 0 or X
    WomanApplyAdapter adapter;
    List<SpecialWomanRoom> rooms;
    /**
     * Set to "true" when a record of apply type "1" has a status other than "0", "X" or "4". It is
     * never set back, and stays null until such a record arrives.
     */
    private String hasBornRecord;
    /**
     * Set to "true" in the same way, for records of apply type "2".
     */
    private String hasFeedRecord;

    /**
     * Only request code 1 with RESULT_OK is handled. Both places that start the detail activity
     * use code 1, so any saved change there reloads this list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Clearing first keeps loadApplies from appending fresh server records on top of the
            // old ones.
            if (applyList != null) applyList.clear();
            updateList(applyList);
            // The cast relies on ListView wrapping the adapter in a HeaderViewListAdapter, which
            // it does when header or footer views are present. The inner BaseAdapter is unwrapped
            // so it can be notified.
            BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter()).getWrappedAdapter();
            adapter.notifyDataSetChanged();
            loadApplies();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the new-apply menu item never
        // appears.
        setHasOptionsMenu(true);
        getActivity().setTitle("三期女工备案申请记录");
        loaded = false;
        // Both lists are created before onCreateView gives applyList to the adapter, so the
        // adapter and loadApplies share one list object.
        applyList = new ArrayList<>();
        pendingList = new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuInflater inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.qingjia_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nvgong, container, false);


        refreshList = view.findViewById(R.id.women_list);
        ILoadingLayout startLabels = refreshList.getLoadingLayoutProxy();
        startLabels.setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh));
        // Pulling stays off until a successful load sets the mode in the loadApplies callback.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        // Placeholder built in code that the list shows when the adapter has no rows. It is added
        // to the list's parent before it is registered.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(ContextCompat.getColor(getActivity(),R.color.grey_8));
        emptyView.setText("暂无相关记录");
        emptyView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup)refreshList.getParent()).addView(emptyView);
        refreshList.setEmptyView(emptyView);
        refreshList.setOnRefreshListener(this);
        (refreshList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header views, so the header count is subtracted to
                // index applyList. With one header view, position 1 maps to applyList index 0.
                String applyJson = JSON.toJSONString(applyList.get(position - refreshList.getRefreshableView().getHeaderViewsCount()));
                  Intent    intent = new Intent(getActivity(), WomenRecordDetailActivity.class);
                intent.putExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.SpecialWomanApplyBStr",applyJson);
                // Both flags may still be null here if loadApplies has not yet found a qualifying
                // record.
                intent.putExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.ishuaiCunZai",hasBornRecord);
                intent.putExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.isbuCunZai",hasFeedRecord);
                // Request code 1 is what onActivityResult checks before reloading.
                startActivityForResult(intent,1);
            }
        });
        (adapter = new WomanApplyAdapter(getActivity(), applyList)).setLinkListener(this);
        refreshList.setAdapter(adapter);
        // The first load runs after the adapter is set, because its callback unwraps the list's
        // adapter to notify it.
        loadApplies();

        (refreshList.getRefreshableView()).setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        (refreshList.getRefreshableView()).setMultiChoiceModeListener(new ApplyMultiChoiceListener(this));
        // The room query is a POST with an empty parameter map and the user's token. Its response
        // is handled by SpecialWomanRoomCallback, which is given this fragment.
        RequestType type = RequestType.POST;

        String mysUrl = Urls.queryAvailableRoom.getValue();
        HashMap<String, Object> params = new HashMap<>();
        String token = AppUtil2.getToken(this.getActivity());
        HttpJsonAsyncOptions options =
                new HttpJsonAsyncOptions(true, "请稍后", true, type,
                        mysUrl, params, token, new SpecialWomanRoomCallback(this));
        HttpJsonTask.launch(this.getActivity(), options);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A new apply opens the same detail activity without an apply JSON extra. It uses request
        // code 1, so a saved result also reloads the list.
        if (item.getItemId() == R.id.menu_item_new_qingjia) {
            Intent    intent = new Intent(getActivity(), WomenRecordDetailActivity.class);
            intent.putExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.ishuaiCunZai",hasBornRecord);
            intent.putExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.isbuCunZai",hasFeedRecord);
            startActivityForResult(intent,1);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes a previous "no more data" footer, then GETs the apply records and appends them to
     * applyList. The callback also sets the refresh mode and may add a new footer. Nothing here
     * clears applyList; callers do that first.
     */
    public void loadApplies() {
        int footViewsCount = refreshList.getRefreshableView().getFooterViewsCount();
        if (footViewsCount > 0) {
            ListAdapter adapter = refreshList.getRefreshableView().getAdapter();
            // Footer positions come after the header views and the data rows. With 1 header, 3
            // rows and 1 footer, only position 4 is checked.
            for (int i = refreshList.getRefreshableView().getHeaderViewsCount() + applyList.size();
                 i < refreshList.getRefreshableView().getHeaderViewsCount() + applyList.size() + footViewsCount;
                 i++) {
                View item = adapter.getView(i, null, null);
                // The tag marks the footer added by the callback below, so other footers are left
                // in place.
                if ("footernomoremsg".equals(item.getTag()))
                    refreshList.getRefreshableView().removeFooterView(item);
            }
        }

        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.useGet();
        builder.setUrl(Urls.querySpecialWomanApply.getValue());
        builder.setToken(AppUtil2.getToken(this.getActivity()));
        builder.setMaskMessage("备案信息查询中");
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // Called before the success check, so the pull indicator also closes when the
                // request fails.
                refreshList.onRefreshComplete();
                if (success) {
                    // This mode is replaced a few lines below by PULL_FROM_START or DISABLED.
                    refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    JSONObject jsonObject = JSON.parseObject(result);
                    String bornJson = jsonObject.getString("womanBornBs");
                    String feedJson = jsonObject.getString("womanFeedBs");
                    // Record timestamps are parsed with this zoneless pattern; a field that does
                    // not match it makes fromJson fail.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                    List<SpecialWomanApplyB> bornRecords = null;
                    // When a key is missing, its list stays null and is not added; an empty or
                    // null parse result is replaced with an empty list instead.
                    if (bornJson != null) {
                        bornRecords = gson.fromJson(bornJson, new TypeToken<List<SpecialWomanApplyB>>() {
                        }.getType());
                        if (bornRecords != null && bornRecords.size() > 0) {

                            // Only the first record of the group gets index 0 here. The other
                            // records keep whatever index Gson parsed.
                            bornRecords.get(0).setIndex(0);
                        } else {
                            bornRecords = new ArrayList<>();
                        }

                    }
                    // Born records are appended before feed records, so applyList holds the born
                    // group first.
                    if (bornRecords != null) applyList.addAll(bornRecords);
                    List<SpecialWomanApplyB> feedRecords = null;
                    if (feedJson != null) {
                        feedRecords = gson.fromJson(feedJson, new TypeToken<List<SpecialWomanApplyB>>() {
                        }.getType());
                        if (feedRecords != null && feedRecords.size() > 0) {
                            feedRecords.get(0).setIndex(0);
                        } else {
                            feedRecords = new ArrayList<>();
                        }
                    }
                    if (feedRecords != null) applyList.addAll(feedRecords);

                    // pendingList is rebuilt from the whole applyList, so it is emptied first to
                    // avoid keeping entries from an earlier load.
                    if(pendingList.size()>0){
                        pendingList.clear();
                    }
                    for (SpecialWomanApplyB s:applyList){
                      String status  = s.getSpecialWomanApplyStatus();
                      // Status "0" or "X" goes to pendingList, and "4" is skipped. Any other
                      // status sets a flag by apply type. For example, status "2" with apply type
                      // "1" sets hasBornRecord to "true".
                      if("0".equals(status)||"X".equals(status)){
                          pendingList.add(s);
                      }else if(!"4".equals(status)){
                          if("1".equals(s.getApplyType())){
                              hasBornRecord = "true";
                          }else if ("2".equals(s.getApplyType())){
                              hasFeedRecord = "true";
                          }
                      }
                    }

                    // Despite its name, this is 1 when either group has records and 0 when both
                    // are empty. Born 2 and feed 0 gives 1|0 = 1.
                    int size = (bornRecords != null && bornRecords.size() > 0 ? 1 : 0) | (feedRecords != null && feedRecords.size() > 0 ? 1 : 0);
                    // When there are records, only pull-down is allowed and a "no more data"
                    // footer is shown. When there are none, pulling is turned off and the empty
                    // placeholder is shown.
                    if (size == 1) {
                        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        LinearLayout linearLayout = new LinearLayout(getActivity());
                        linearLayout.setTag("footernomoremsg");
                        linearLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        linearLayout.setGravity(Gravity.CENTER);
                        linearLayout.setPadding(10, 10, 10, 10);
                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        textView.setTextSize(16f);
                        textView.setText("无更多数据");
                        linearLayout.addView(textView);
                        // Passing false makes the footer unselectable. Its tag lets the next
                        // loadApplies call find and remove it.
                        refreshList.getRefreshableView().addFooterView(linearLayout, null, false);
                    } else {
                        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    // One notify after both groups are appended shows all new rows at once.
                    BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter)refreshList.getRefreshableView().getAdapter()).getWrappedAdapter();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        builder.execute();
    }


    /**
     * Splits the records into apply type "1" and all others, keeping their order. In each group
     * the first record gets index 0 and the rest get -1. Only the records' index fields change,
     * and null or empty input does nothing. For types [1,2,1], r0 gets 0 and r2 gets -1 in the
     * first group, and r1 gets 0 in the other.
     */
    void updateList(List<SpecialWomanApplyB> records) {
        List<SpecialWomanApplyB> bornRecords = new ArrayList<>();
        List<SpecialWomanApplyB> otherRecords = new ArrayList<>();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                if ("1".equals(records.get(i).getApplyType())) {
                    bornRecords.add(records.get(i));
                } else {
                    otherRecords.add(records.get(i));
                }
            }
        }
        if (bornRecords.size() > 0) {
            for (int i = 0; i < bornRecords.size(); i++) {
                if (i == 0) {
                    bornRecords.get(0).setIndex(0);
                } else {
                    bornRecords.get(i).setIndex(-1);
                }
            }
        }
        if (otherRecords.size() > 0) {
            for (int i = 0; i < otherRecords.size(); i++) {
                if (i == 0) {
                    otherRecords.get(0).setIndex(0);
                } else {
                    otherRecords.get(i).setIndex(-1);
                }
            }
        }
    }

    @Override
    public void onLinkClick() {
        // Started without a request code, so returning from this screen does not trigger a reload.
        Intent intent = new Intent(this.getActivity(), WomenRecordPartyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The lists are cleared, and the adapter notified, only when rows exist. loadApplies then
        // appends a fresh set.
        if(applyList.size()>0){
            applyList.clear();
            pendingList.clear();
            adapter.notifyDataSetChanged();
        }
        loadApplies();
    }
}
