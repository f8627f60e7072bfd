/*
 * Builds its ListView in code and starts the request right away in onCreateView, using only
 * arguments packed by newInstance. When a successful reply arrives, each record becomes one
 * multi-line string, and the whole set goes into a fresh ArrayAdapter. A failed request leaves the
 * list empty. Nothing reloads later, so new data appears only when the view is created again.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain list of records: posts to url with params, reads the array named jsonName from the
 * reply and shows each record as "label：value" lines, in the order of the field-to-label map.
 */
public class NormalListFragment extends NavigableFragment {
    private static final String ARG_PARAMS = "NormalListFragment.params";
    private static final String ARG_URL = "NormalListFragment.url";
    private static final String ARG_FIELDS = "NormalListFragment.fields";
    private static final String ARG_JSON_NAME = "NormalListFragment.jsonName";

    /**
     * A new instance is created in each onCreateView, and the callback fills the instance that
     * existed when the request was made.
     */
    ListView listView;

    public static NormalListFragment newInstance(Map<String, Object> params, String url,
                                                 LinkedHashMap<String, String> fields, String jsonName) {
        Bundle args = new Bundle();
        // The cast requires params to be Serializable at runtime, such as a HashMap; any other Map
        // implementation throws ClassCastException here.
        args.putSerializable(ARG_PARAMS, (Serializable) params);
        args.putString(ARG_URL, url);
        // A LinkedHashMap keeps insertion order, and that order becomes the line order inside each
        // row.
        args.putSerializable(ARG_FIELDS, fields);
        args.putString(ARG_JSON_NAME, jsonName);
        NormalListFragment fragment = new NormalListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        Bundle args = getArguments();
        final LinkedHashMap<String, String> fields = (LinkedHashMap<String, String>) args.getSerializable(ARG_FIELDS);
        final String jsonName = args.getString(ARG_JSON_NAME);
        // Params are posted exactly as the caller gave them, and the current token goes with each
        // request.
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "加载中...", true, RequestType.POST,
                args.getString(ARG_URL), (Map<String, Object>) args.getSerializable(ARG_PARAMS),
                AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    // A missing jsonName key yields null, which ends in an empty adapter rather
                    // than an error.
                    JSONArray records = JSON.parseObject(result).getJSONArray(jsonName);
                    List<String> rows = new ArrayList<>();
                    if (records != null) {
                        for (int i = 0; i < records.size(); i++) {
                            JSONObject record = records.getJSONObject(i);
                            StringBuilder row = new StringBuilder();
                            for (Map.Entry<String, String> field : fields.entrySet()) {
                                if (row.length() > 0)
                                    row.append('\n');
                                // A missing field gives null and prints as empty. With fields {n:
                                // "Name"} and record {}, the row is just "Name：".
                                String value = record.getString(field.getKey());
                                row.append(field.getValue()).append("：").append(value == null ? "" : value);
                            }
                            rows.add(row.toString());
                        }
                    }
                    // A new adapter replaces any earlier one each time a successful reply arrives.
                    listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                }
            }
        }));
        return listView;
    }
}
