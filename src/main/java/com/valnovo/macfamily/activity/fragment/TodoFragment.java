/*
 * Shows the logged-in user's to-do items in a two-column grid that can be pulled to refresh. When
 * the view is created, loadTodoList checks for a stored login, fetches the list and hands the
 * parsed array to the adapter. It then launches a separate count request for each item through
 * loadBizNumber, passing the item and its position. The fragment and its adapter share one
 * JSONArray, which each load swaps out rather than edits. On resume the adapter is redrawn and the
 * title is sent for translation.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.TodoAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;

import java.util.HashMap;

public class TodoFragment extends NavigableFragment implements View.OnClickListener {
    //可能需要的UI数据
    View rootView = null;
    RecyclerView todoRecyclerView = null;
    SwipeRefreshLayout refreshLayout = null;
    TodoAdapter todoAdapter = null;

    /**
     * Starts as an empty array so the adapter built in onCreateView has a list to show before the
     * first response; each successful load replaces this reference.
     */
    JSONArray todoItems = new JSONArray() {
    };

    /**
     * Without a stored login user this only shows a toast and sends no request. Otherwise the GET
     * response is read as a JSON object whose data field holds the item array.
     */
    public void loadTodoList() {
        if (AppUtil2.loadLoginUser(getActivity()) == null) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = Urls.base.getBaseValue() + "/question/openApi/listToDo";
        HttpJsonAsyncOptions opt =
                new HttpJsonAsyncOptions(false, null, false,
                        RequestType.GET, url,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String status, HttpJsonAsyncOptions opts) {
                                // This callback does not check the fragment state. A failed
                                // request (no body) or a body without a "data" array only stops
                                // the spinner.
                                JSONObject data = JSON.parseObject(status);
                                JSONArray items = data == null ? null : data.getJSONArray("data");
                                if (items == null) {
                                    refreshLayout.setRefreshing(false);
                                    return;
                                }
                                TodoFragment.this.todoItems = items;
                                TodoFragment.this.todoAdapter.items = items;
                                todoAdapter.notifyDataSetChanged();
                                // One count request goes out per item, and the index travels with
                                // the item so its answer can be tied back to that grid position;
                                // with three items, requests go out for positions 0, 1 and 2.
                                for(int i = 0;i<todoItems.size();i++) {
                                    loadBizNumber((JSONObject) items.get(i), i);
                                }
                                // The spinner stops once the count requests are launched, not when
                                // they answer.
                                refreshLayout.setRefreshing(false);
                            }
                        });
        HttpJsonTask.launch(getActivity(), opt);
    }

    /**
     * Requests the badge count of one to-do item at the given list position.
     */
    private void loadBizNumber(final JSONObject jsonObject, final int position) {
        // Any exception while building or launching this request is caught here, so the caller's
        // loop still moves on to the next position.
        try {
            String url = Urls.base.getBaseValue() + "/question/openApi/requestGetCount";
            HashMap<String, Object> paramMap = new HashMap<>();
            // The count request carries the item's badgeUrl, the user number and the item id as
            // parameters.
            paramMap.put("url", jsonObject.getString("badgeUrl"));
            paramMap.put("empNo", AppUtil2.getUserNo((Context) getActivity()));
            paramMap.put("id", jsonObject.getString("id"));
            HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, null, false,
                    RequestType.GET, url, paramMap, new BizNumberCallback(this, jsonObject, position)));
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("待办事项");
        Context context = getActivity().getApplicationContext();
        AppUtil2.applyStatusBarStyle(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_todo, container, false);
        LinearLayout linearLayout = rootView.findViewById(R.id.to_do_body);
        // Pads the top of the body by the status bar height so the content starts below it.
        linearLayout.setPadding(0,Integer.valueOf(AppUtil2.getStatusBarHeight(getActivity())),0,0);
        todoRecyclerView = rootView.findViewById(R.id.to_do_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        todoRecyclerView.setLayoutManager(gridLayoutManager);
        todoAdapter = new TodoAdapter(todoItems, getContext());
        todoRecyclerView.setAdapter(todoAdapter);
        todoAdapter.notifyDataSetChanged();
        this.todoAdapter.setOnItemClickListener(new LinkClickListener(this));
        refreshLayout = rootView.findViewById(R.id.to_do_refresh);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(this));
        loadTodoList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LanguageTranslator.of(getActivity());
        // The adapter is null until onCreateView has run.
        if (this.todoAdapter != null) {
            this.todoAdapter.notifyDataSetChanged();
        }
        LanguageTranslator.TranslationBatch translationBatch = new LanguageTranslator.TranslationBatch();
        // rootView is set in onCreateView, which runs before onResume, so the title lookup
        // searches the inflated layout.
        translationBatch.items.add(LanguageTranslator.TranslationBatch.createItem("待办事项", rootView.findViewById(R.id.title)));
        translationBatch.flush();
    }

    @Override
    public void onClick(View v) {

    }
}
