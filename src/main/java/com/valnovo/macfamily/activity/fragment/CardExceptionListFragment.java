/*
 * Paged list fragment over ApiName.QUERY_CARD_EXCEPTION_LIST. onCreateView wires the
 * pull-to-refresh list, its listeners and an adapter over the shared exceptionList, then loads the
 * current pageIndex. Every load goes through loadList, whose reply clears the list on page 1 or
 * appends otherwise, then sets how far the list may be pulled. pageIndex and exceptionList are
 * package-private so the refresh and item listeners can use them.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.CardExceptionApplyBActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.CardExceptionAdapter;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.CardExceptionNew;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's punch-card exception applications, a page at a time: pull down reloads, pull up
 * loads the next page, a row opens its form and "新增" starts a new one.
 */
public class CardExceptionListFragment extends NavigableFragment {

    /**
     * Rows asked for per request. With 10, a reply of 7 rows switches the list to pull-down only,
     * while a full 10 keeps pull-up on even when it was the last page; the next pull-up then gets
     * an empty page and switches.
     */
    static final int PAGE_SIZE = 10;

    /**
     * One-based page number sent with the next load; onActivityResult puts it back to 1 after a
     * new form is saved.
     */
    int pageIndex = 1;
    List<CardExceptionNew> exceptionList = new ArrayList<>();
    private PullToRefreshListView listView;
    private CardExceptionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("刷卡异常申请");
        // Without this the fragment's onCreateOptionsMenu is not called and the "新增" item never
        // shows.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.qingjia_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_new_qingjia) {
            Intent intent = new Intent(getActivity(), CardExceptionApplyBActivity.class);
            intent.putExtra("type", "add");
            // Request code 1 is the one onActivityResult watches for to reload the list.
            startActivityForResult(intent, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_exception_list, container, false);
        listView = view.findViewById(R.id.card_exception_list);
        adapter = new CardExceptionAdapter(getActivity(), exceptionList);
        listView.setAdapter(adapter);
        // Both directions are allowed until a short page switches the list to pull-down only.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new CardExceptionItemClickListener(this));
        // Loads whatever page pageIndex holds, which starts at 1 but is kept if the view is
        // created again.
        loadList();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Back to page 1 so the reply replaces the rows instead of appending to them.
            pageIndex = 1;
            loadList();
        }
    }

    void loadList() {
        JSONObject body = new JSONObject();
        body.put("empNo", AppUtil2.getEmpNo(getActivity()));
        body.put("pageIndex", pageIndex);
        body.put("pageSize", PAGE_SIZE);
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "刷卡异常加载中", false,
                ApiName.QUERY_CARD_EXCEPTION_LIST, body, AppUtil2.getToken(getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                        // Called before the success check so the pull indicator stops whether or
                        // not the request worked.
                        listView.onRefreshComplete();
                        if (!success) {
                            // On failure the reply text is shown as it is, and the rows stay as
                            // they were.
                            Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // "objects" holds JSON as a string, so it is parsed a second time before
                        // "Result" is read.
                        JSONObject result = JSON.parseObject(JSON.parseObject(json).getString("objects")).getJSONObject("Result");
                        JSONArray rows = result == null ? null : result.getJSONArray("list");
                        // A missing "Result" or "list" yields an empty page rather than an error,
                        // which on page 1 empties the list.
                        List<CardExceptionNew> page = rows == null ? new ArrayList<CardExceptionNew>()
                                : JSON.parseArray(rows.toJSONString(), CardExceptionNew.class);
                        if (pageIndex == 1) {
                            exceptionList.clear();
                        }
                        exceptionList.addAll(page);
                        adapter.notifyDataSetChanged();
                        // A short page is the last one: only pulling down to reload stays on.
                        listView.setMode(page.size() < PAGE_SIZE ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                    }
                }));
    }
}
