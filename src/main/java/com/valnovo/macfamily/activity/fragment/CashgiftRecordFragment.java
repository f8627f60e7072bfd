/*
 * Lists the user's cash-gift applications in a pull-to-refresh list and lets the user open or
 * create one in CashgiftDetailActivity. loadRecords fetches marriage and birth records with a GET
 * request and refills records in place, marriage first and birth after. It also rebuilds
 * pendingRecords, adds one non-selectable footer and picks the pull mode. A list tap and the
 * new-item menu both start the detail screen with request code 1111, and a RESULT_OK for that code
 * clears both lists and reloads. The lists are created in onCreate, before onCreateView hands
 * records to the adapter and starts the first load.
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

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.CashgiftDetailActivity;
import com.valnovo.macfamily.adapter.CashgiftApplyAdapter;
import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class CashgiftRecordFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Filled in place by loadRecords and never reassigned, so it stays the same object that
     * onCreateView passes to CashgiftApplyAdapter.
     */
    List<CashgiftApplyB> records;
    /**
     * Records from the latest successful load whose status is "0" or "X"; it is cleared whenever
     * records is cleared.
     */
    List<CashgiftApplyB> pendingRecords;
    PullToRefreshListView listView;
    PullToRefreshBase.Mode mode;

    private TextView emptyView;

    public CashgiftRecordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1111: {
                // Both lists are cleared and the adapter is notified before reloading, so old rows
                // disappear while the request runs. The cast chain relies on ListView wrapping its
                // adapter in a HeaderViewListAdapter, which it does when header or footer views
                // are present.
                if (records != null) {
                    records.clear();
                    pendingRecords.clear();
                }

                ((BaseAdapter) ((HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();

                loadRecords();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // The same text is passed through LanguageTranslator in onResume.
        getActivity().setTitle("礼金申请记录");

        records = new ArrayList<>();
        pendingRecords = new ArrayList<>();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuInflater mi = new MenuInflater(this.getActivity());
        mi.inflate(R.menu.qingjia_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_crashgift_apply_head, container, false);
        listView = ((PullToRefreshListView) view.findViewById(R.id.crashgift_apply_list));
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh));
        // Pulling stays off until a load succeeds, and the response callback then picks the mode.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        // No text is set here; onResume hands this view to the translation batch along with the
        // empty-list message.
        emptyView = new TextView(getActivity());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setTextColor(getResources().getColor(R.color.grey_8));
        emptyView.setTextSize(18);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include the header rows, so the header count is subtracted: with
                // one header, position 1 maps to records[0]. Footers are added as non-selectable,
                // so a footer row does not reach this lookup.
                CashgiftApplyB record = records.get(position - listView.getRefreshableView().getHeaderViewsCount());
                // The record goes to the detail screen as a fastjson string under
                // "fragment.cashgift". Request code 1111 makes a RESULT_OK from that screen clear
                // the lists and reload.
                String cashgiftApplyBJsonString = JSON.toJSONString(record);
                Intent intent = new Intent(getActivity(), CashgiftDetailActivity.class);
                intent.putExtra("fragment.cashgift", cashgiftApplyBJsonString);
                startActivityForResult(intent, 1111);
            }
        });

        listView.setAdapter(new CashgiftApplyAdapter(getActivity(), records));

        loadRecords();

        // Multi-selection in modal mode is handled by NoticeActionModeCallback, which receives
        // this fragment.
        listView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.getRefreshableView().setMultiChoiceModeListener(new NoticeActionModeCallback(this));

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Starts the detail screen without a record extra but with the same request code 1111,
            // so a RESULT_OK also reloads the list.
            case R.id.menu_item_new_qingjia: {
                Intent intent = new Intent(getActivity(), CashgiftDetailActivity.class);
                startActivityForResult(intent, 1111);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both texts go into one batch, which is flushed on every resume. The title item reports
        // through TitleListener, and the message item is tied to emptyView.
        LanguageTranslator.of(getActivity());
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        JSONObject item = LanguageTranslator.TranslationBatch.createItem("礼金申请记录", new TitleListener(this));
        batch.items.add(item);
        item = LanguageTranslator.TranslationBatch.createItem("暂无礼金申请记录", emptyView);
        batch.items.add(item);
        batch.flush();
    }

    public void loadRecords() {
        // Removes the footer tagged by an earlier load so repeated loads do not stack footers.
        // Footer rows come after the header and record rows: with 1 header, 3 records and 2
        // footers, the loop checks positions 4 and 5.
        int footerCount = listView.getRefreshableView().getFooterViewsCount();
        if (footerCount > 0) {
            ListAdapter adapter = listView.getRefreshableView().getAdapter();
            for (int i = listView.getRefreshableView().getHeaderViewsCount() + records.size(); i < listView.getRefreshableView().getHeaderViewsCount() + records.size() + footerCount; i++) {
                View view = adapter.getView(i, null, null);
                if ("footernomoremsg".equals(view.getTag())) {
                    listView.getRefreshableView().removeFooterView(view);
                }
            }
        }

        HttpJsonTask.HttpJsonAsyncTaskBuilder atb = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        atb.useGet();
        atb.setUrl(Urls.queryCashgiftApply.getValue());
        atb.setToken(AppUtil2.getToken(getActivity()));
        atb.setMaskMessage(new LanguageTranslator().translate("礼金申请信息查询中"));
        atb.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean status, String response, HttpJsonAsyncOptions options) {
                // Runs on both outcomes so the refresh indicator stops. A failed request leaves
                // the lists and mode as they were, but the footer removed before the request stays
                // removed.
                listView.onRefreshComplete();
                if (status) {
                    // This mode is always replaced below by PULL_FROM_START or DISABLED.
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    JSONObject cashgiftApplyJson = JSON.parseObject(response);
                    String marryListString = cashgiftApplyJson.getString("marryCashBs");
                    String bornListString = cashgiftApplyJson.getString("bornCashBs");
                    List<CashgiftApplyB> marryRecords;
                    List<CashgiftApplyB> bornRecords;
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    // A missing key gives an empty group. Otherwise only the first record of each
                    // group gets index 0.
                    if (marryListString != null) {
                        marryRecords = gson.fromJson(marryListString, new TypeToken<List<CashgiftApplyB>>() {
                        }.getType());
                        if (marryRecords != null && marryRecords.size() > 0)
                            marryRecords.get(0).setIndex(0);
                    } else {
                        marryRecords = new ArrayList<>();
                    }

                    // The old rows are cleared only after the marriage list has parsed, so a parse
                    // exception there leaves them in place.
                    if (records != null && records.size() > 0) {
                        records.clear();
                        pendingRecords.clear();
                    }
                    records.addAll(marryRecords);

                    if (bornListString != null) {
                        bornRecords = gson.fromJson(bornListString, new TypeToken<List<CashgiftApplyB>>() {
                        }.getType());
                        if (bornRecords != null && bornRecords.size() > 0) bornRecords.get(0).setIndex(0);
                    } else {
                        bornRecords = new ArrayList<>();
                    }
                    records.addAll(bornRecords);

                    for (CashgiftApplyB record : records) {
                        String status1 = record.getStatus();
                        if ("0".equals(status1) || "X".equals(status1)) {
                            pendingRecords.add(record);
                        }
                    }

                    // If either group has records, pull-down-only mode is set and the "no more
                    // data" footer is added as a non-selectable row. With no records, pulling is
                    // disabled and only the empty view shows.
                    if ((bornRecords != null && bornRecords.size() > 0) | (marryRecords != null && marryRecords.size() > 0)) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        LinearLayout tvFooter = new LinearLayout(getActivity());
                        tvFooter.setTag("footernomoremsg");
                        tvFooter.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        tvFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        tvFooter.setGravity(Gravity.CENTER);
                        tvFooter.setPadding(10, 10, 10, 10);
                        TextView textView = new TextView(getActivity());
                        JsonHelper.setupTextView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, textView, 16, "无更多数据");
                        tvFooter.addView(textView);
                        listView.getRefreshableView().addFooterView(tvFooter, null, false);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    ((BaseAdapter) ((HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                }
            }
        });
        atb.execute();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads everything, because loadRecords replaces the list contents and does not append
        // to them.
        loadRecords();
    }

    /**
     * Left empty; after a successful load the mode is PULL_FROM_START or DISABLED, so pull-up is
     * never offered.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
