/*
 * Shows the signed-in user's favourites as a plain list of titles. onCreateView binds an
 * ArrayAdapter to the titles list, which the adapter reads directly, and starts a GET carrying the
 * user's token. The callback then rewrites titles and notifies the adapter. Until data arrives, or
 * when there is none, the list shows its empty view.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * "My favourites": the user's saved items from queryUserFavoriteByEmpNo, one title a row.
 */
public class FavoriteFragment extends Fragment {
    /**
     * Shared with the adapter, so changing it and then calling notifyDataSetChanged updates the
     * rows.
     */
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("我的收藏");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ListView listView = (ListView) view.findViewById(R.id.favorite_list);
        listView.setEmptyView(view.findViewById(R.id.favorite_empty));
        // simple_list_item_1 shows each string as a single text row.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "加载中...", true, RequestType.GET,
                Urls.queryUserFavoriteByEmpNo.getValue(), AppUtil2.getToken(getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // A failed reply is dropped, and so is one that arrives after the fragment has
                // left its activity; both leave the old titles in place.
                if (!success || getActivity() == null) {
                    return;
                }
                JSONArray favorites = JSON.parseObject(result).getJSONArray("favorites");
                // Cleared before refilling, so each reply replaces the list rather than adding to
                // it; a reply without "favorites" empties it.
                titles.clear();
                if (favorites != null) {
                    for (int i = 0; i < favorites.size(); i++) {
                        JSONObject favorite = favorites.getJSONObject(i);
                        titles.add(favorite.getString("title"));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }));
        return view;
    }
}
