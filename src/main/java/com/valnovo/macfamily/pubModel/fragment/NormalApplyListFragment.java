/*
 * Every setting comes from arguments packed by newInstance, so the fragment keeps its
 * configuration when it is recreated. onCreateView inflates the caller's layout, wires the
 * RecyclerView, swipe refresh and adapter, then starts the first load. The adapter reads the
 * shared records list, and load replaces that list's contents on each successful reply. The add
 * menu item, a returned form and a completed delete all lead back to load, the only place records
 * change.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The records of one kind of application: posted to queryUrl (with pType), read from the array
 * listKey and shown as "label：value" lines in the order of columnMap. A tap opens formClass with
 * the record as jsonStr, the "新增" item opens it empty, a long press deletes through deleteUrl by
 * the record's idKey. The list reloads when the form returns RESULT_OK.
 */
public class NormalApplyListFragment extends Fragment {
    /**
     * Keys carry the class name as a prefix so they cannot collide with other entries in the same
     * bundle.
     */
    private static final String ARG_FORM = "NormalApplyListFragment.formClass";
    private static final String ARG_LAYOUT = "NormalApplyListFragment.layoutId";
    private static final String ARG_QUERY_URL = "NormalApplyListFragment.queryUrl";
    private static final String ARG_DELETE_URL = "NormalApplyListFragment.deleteUrl";
    private static final String ARG_COLUMNS = "NormalApplyListFragment.columnMap";
    private static final String ARG_LIST_KEY = "NormalApplyListFragment.listKey";
    private static final String ARG_ID_KEY = "NormalApplyListFragment.idKey";
    private static final String ARG_PTYPE = "NormalApplyListFragment.pType";
    /**
     * Matched in onActivityResult, so only the form started by openForm can trigger a reload.
     */
    private static final int REQUEST_FORM = 1;

    /**
     * Owned by this fragment; only load's success callback fills it, and RecordAdapter reads it by
     * position.
     */
    private final List<JSONObject> records = new ArrayList<>();
    /**
     * A TreeMap iterates in sorted key order, so each row lists columns by field name, not by
     * insertion order. For example, keys b and a print a first.
     */
    private TreeMap<String, String> columnMap;
    private RecordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;

    /**
     * layoutId must contain refresh_layout, empty_text and recycler_view, because onCreateView
     * casts those ids without checking them; columnMap must not be null, since every bind iterates
     * it.
     */
    public static NormalApplyListFragment newInstance(Class<?> formClass, int layoutId, String queryUrl, String deleteUrl,
                                                      TreeMap<String, String> columnMap, String listKey, String idKey, String pType) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FORM, formClass);
        args.putInt(ARG_LAYOUT, layoutId);
        args.putString(ARG_QUERY_URL, queryUrl);
        args.putString(ARG_DELETE_URL, deleteUrl);
        args.putSerializable(ARG_COLUMNS, columnMap);
        args.putString(ARG_LIST_KEY, listKey);
        args.putString(ARG_ID_KEY, idKey);
        args.putString(ARG_PTYPE, pType);
        NormalApplyListFragment fragment = new NormalApplyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the 新增 item never appears.
        setHasOptionsMenu(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getArguments().getInt(ARG_LAYOUT), container, false);
        // Set before the first load can finish, because RecordAdapter iterates it for every row it
        // binds.
        columnMap = (TreeMap<String, String>) getArguments().getSerializable(ARG_COLUMNS);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // The first fetch starts as soon as the view exists; pull-to-refresh repeats the same
        // request.
        load();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Added in code with no id, so onOptionsItemSelected has to match it by its title.
        menu.add("新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // contentEquals compares the title's characters, so this text and the one in
        // onCreateOptionsMenu must stay identical.
        if ("新增".contentEquals(item.getTitle())) {
            openForm(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed form leaves the list as it was.
        if (requestCode == REQUEST_FORM && resultCode == Activity.RESULT_OK)
            load();
    }

    void load() {
        Map<String, Object> params = new HashMap<>();
        // pType is the only parameter sent, and openForm passes the same value on to the form.
        params.put("pType", getArguments().getString(ARG_PTYPE));
        // Final so the anonymous callback can capture it.
        final String listKey = getArguments().getString(ARG_LIST_KEY);
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "加载中...", true, RequestType.POST,
                getArguments().getString(ARG_QUERY_URL), params, AppUtil2.getToken(getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // The refresh spinner stops on both outcomes, and on failure the old rows stay on
                // screen.
                refreshLayout.setRefreshing(false);
                if (success) {
                    // The array is read from the top level of the reply; a missing key gives null,
                    // which is handled below as an empty list.
                    JSONArray list = JSON.parseObject(result).getJSONArray(listKey);
                    // Cleared only after a successful reply, so a failed refresh keeps what was
                    // shown.
                    records.clear();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++)
                            records.add(list.getJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                    // The empty text shows when the array was missing or had no entries.
                    emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }));
    }

    /**
     * A null record means a new entry, so the form gets only pType; otherwise the record also goes
     * back to JSON text under jsonStr.
     */
    void openForm(JSONObject record) {
        Intent intent = new Intent(getActivity(), (Class<?>) getArguments().getSerializable(ARG_FORM));
        if (record != null)
            intent.putExtra("jsonStr", record.toJSONString());
        intent.putExtra("pType", getArguments().getString(ARG_PTYPE));
        // Started from the fragment itself, so the result comes back to this fragment's
        // onActivityResult with REQUEST_FORM.
        startActivityForResult(intent, REQUEST_FORM);
    }

    /**
     * Nothing is sent until the user taps 确定. The request carries a single parameter, the record's
     * value under idKey; with idKey "id" and a record {id: 12}, it posts {id: 12} to deleteUrl.
     */
    void confirmDelete(final JSONObject record) {
        new AlertDialog.Builder(getActivity()).setMessage("是否删除记录?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String idKey = getArguments().getString(ARG_ID_KEY);
                        Map<String, Object> params = new HashMap<>();
                        params.put(idKey, record.get(idKey));
                        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "删除中...", true, RequestType.POST,
                                getArguments().getString(ARG_DELETE_URL), params, AppUtil2.getToken(getActivity()),
                                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                                // After a successful delete the whole list is fetched again
                                // instead of removing the row locally; a failed delete changes
                                // nothing.
                                if (success)
                                    load();
                            }
                        }));
                    }
                })
                .setNegativeButton("取消", null).create().show();
    }

    /**
     * Each row is the single TextView of simple_list_item_1, and the holder is an empty anonymous
     * subclass because RecyclerView.ViewHolder is abstract.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Final for the listeners, which are set again on every bind so a recycled row acts on
            // its current record.
            final JSONObject record = records.get(position);
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> column : columnMap.entrySet()) {
                if (text.length() > 0)
                    text.append('\n');
                // getString gives null for a missing field, which is shown as an empty value. With
                // columnMap {a: "Name", b: "Days"} and record {a: "x"}, the row reads Name：x and
                // then Days： on the next line.
                String value = record.getString(column.getKey());
                text.append(column.getValue()).append("：").append(value == null ? "" : value);
            }
            ((TextView) holder.itemView).setText(text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openForm(record);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDelete(record);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
