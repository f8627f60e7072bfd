/*
 * Lists the clubs (unions) in a grid and opens the detail screen for the one that is tapped.
 * initData creates an empty unions list and asks for one announcement, which AnnouncementCallback
 * stores in announcement. initViews asks for the full list, which UnionListCallback stores in
 * unions and hands to a UnionAdapter. The click listener reads unions by position, so it relies on
 * that field being the list the grid's adapter shows.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PubNotice;
import com.valnovo.macfamily.bean.UnionInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.party_union_committee.activity.CommunityDetailActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.ViewHolder;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityFragment extends BaseContextFragment {

    @Bind(R.id.grid_view)
    GridView mGridView;
    /**
     * Starts empty and is replaced, not appended to, by UnionListCallback; the adapter is built on
     * that same list.
     */
    List<UnionInfo> unions;
    /**
     * Filled by AnnouncementCallback; it stays null until that response arrives, or for good if
     * the response has no announcement.
     */
    PubNotice announcement;

    @Override
    protected void initData() {
        getActivity().setTitle("社團聯盟");
        unions = new ArrayList<>();
        RequestType requestType = RequestType.POST;
        String uri = Urls.queryAnnounceById.getValue();
        // The announcement is fetched by a fixed id, sent as a string parameter.
        HashMap<String, Object> params = JsonHelper.mapOf("id", "16697836");
        String token = AppUtil2.getToken(getActivity());
        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(false, null, true, requestType, uri, params, token, new AnnouncementCallback(this));
        HttpRequestManager.launch(getActivity(), asyncOptions);
    }

    @Override
    protected void initViews() {
        RequestType requestType = RequestType.POST;
        String uri = Urls.queryAllUnions.getValue();
        String token = AppUtil2.getToken(getActivity());
        // This request uses the constructor overload that takes no parameter map.
        HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(false, null, true, requestType, uri, token, new UnionListCallback(this));
        HttpRequestManager.launch(getActivity(), asyncOptions);

    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        // A tapped union opens its detail screen, which reads it as JSON.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                // The record is sent as JSON under the key that CommunityDetailFragment reads back
                // in initData.
                intent.putExtra("CommunityDetailFragment.communityStr", JSON.toJSONString(unions.get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_communitymain, container, false);
    }

    /**
     * Grid adapter over UnionInfo. The resource id 0 is never used because getView inflates
     * gridview_union_item itself.
     */
    public class UnionAdapter extends ArrayAdapter<UnionInfo> {

        public UnionAdapter(Context context, List<UnionInfo> unionInfos) {
            super(context, 0, unionInfos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and only its text and image are rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gridview_union_item, parent, false);
            }
            UnionInfo u = getItem(position);
            ViewHolder v = ViewHolder.get(convertView);
            TextView name = (TextView) v.findView(R.id.msgTextView);
            ImageView logo = (ImageView) v.findView(R.id.imgBtn);
            name.setText(u.getUnionName());
            // The logo URL is the download base plus the record's logoUrl; emptyimage_s covers
            // both loading and failure.
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(getActivity()).load(Uri.parse(Urls.base.getBaseDownloadUrl() + u.getLogoUrl()));
            requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.emptyimage_s));
            requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.emptyimage_s));
            requestBuilder.into(logo);
            return convertView;
        }
    }
}
