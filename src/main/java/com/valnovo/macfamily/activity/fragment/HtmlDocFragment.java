/*
 * Detail screen for one announcement. newInstance packs its arguments into a Bundle; onCreate
 * reads the id and title, turns on the options menu and sets the screen title; onCreateView fills
 * the header texts, wires the comment button and starts loading the body. Each onResume asks for
 * the comment count and the first page of comments through TotalCallback and HtmlDocListCallback,
 * both handed this fragment, and MessageAdapter draws whatever ends up in messages. The menu adds
 * a share item and closes the activity on the home button.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.LeaveMessageActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HtmlDocMessage;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * One announcement: its title, source and date, the HTML body fetched from htmlContentUrl, the
 * comment count and the latest comments, with a button to the comment screen and a share item.
 */
public class HtmlDocFragment extends NavigableFragment {

    /**
     * Bundle keys: newInstance writes these and the lifecycle methods read them, so both sides
     * must use the same constant.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SOURCE = "source";
    private static final String ARG_DATE = "date";
    private static final String ARG_URL = "url";
    private static final String ARG_OPEN_TYPE = "openType";
    private static final String ARG_IMG_URL = "imgUrl";
    private static final String ARG_TYPE = "type";

    /**
     * Announcement id from the arguments; sent as the comment keyword and passed to the comment
     * screen as a string.
     */
    Long noticeId;
    String title;
    /**
     * Starts empty, so the adapter has no rows before any comments are loaded.
     */
    List<HtmlDocMessage> messages = new ArrayList<>();
    /**
     * These fields are not private, so classes in this package that are handed the fragment, such
     * as the comment callbacks, can reach them.
     */
    View emptyView;
    ListView listView;
    BaseAdapter adapter;
    TextView totalText;
    private WebView webView;

    /**
     * All eight values go into the arguments so they survive the fragment being recreated; this
     * class itself reads the id, title, source, date and url.
     */
    public static HtmlDocFragment newInstance(Long id, String title, String source, String date, String url,
                                              int openType, String imgUrl, String type) {
        HtmlDocFragment fragment = new HtmlDocFragment();
        Bundle args = new Bundle();
        // id must not be null, because putLong takes a primitive long and unboxing a null would
        // throw.
        args.putLong(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SOURCE, source);
        args.putString(ARG_DATE, date);
        args.putString(ARG_URL, url);
        args.putInt(ARG_OPEN_TYPE, openType);
        args.putString(ARG_IMG_URL, imgUrl);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the share item added in onCreateOptionsMenu would not appear.
        setHasOptionsMenu(true);
        noticeId = getArguments().getLong(ARG_ID);
        title = getArguments().getString(ARG_TITLE);
        getActivity().setTitle("公告详情");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html_doc, container, false);
        ((TextView) view.findViewById(R.id.html_doc_title)).setText(title);
        ((TextView) view.findViewById(R.id.html_doc_source)).setText(getArguments().getString(ARG_SOURCE));
        ((TextView) view.findViewById(R.id.html_doc_date)).setText(getArguments().getString(ARG_DATE));
        webView = view.findViewById(R.id.html_doc_web);
        totalText = view.findViewById(R.id.html_doc_comment_count);
        emptyView = view.findViewById(R.id.html_doc_comments);
        listView = view.findViewById(R.id.html_doc_comment_list);
        adapter = new MessageAdapter();
        view.findViewById(R.id.html_doc_comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LeaveMessageActivity.class);
                // The id is passed as a string under this extra key, and LeaveMessageActivity has
                // to read it with the same spelling.
                intent.putExtra("com.valnovo.macfamily.acitivity.LeaveMessageFragment.htmlid", String.valueOf(noticeId));
                startActivity(intent);
            }
        });
        // The body loads once for each view creation, while the comments reload on every resume.
        loadContent(getArguments().getString(ARG_URL));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Comments posted on the comment screen show on return.
        loadMessages();
    }

    /** The page body as {"body": html}; image sources are relative to the download folder. */
    private void loadContent(String url) {
        // Used twice: as a prefix to the relative url for the request, and as the WebView base so
        // that relative links resolve.
        final String baseUrl = Urls.base.getBaseDownloadUrl();
        // A null or blank url shows a red notice right away and sends no request.
        if (url == null || url.trim().length() == 0) {
            webView.loadDataWithBaseURL(null, "<p style=\"color:red;\">无法获得内容，地址为空</p>", "text/html", "UTF-8", null);
            return;
        }
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "详情加载中...", true, RequestType.GET,
                baseUrl.concat(url), AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    String body = JSON.parseObject(result).getString("body");
                    // A missing body becomes an empty page instead of a null reaching replaceAll.
                    body = body == null ? "" : body.trim();
                    // Example: src="img/a.png" becomes src=" followed by the base and img/a.png;
                    // the change applies to every src=" in the body, not only to images.
                    body = body.replaceAll("src=\"", "src=\"".concat(baseUrl));
                    webView.loadDataWithBaseURL(baseUrl, body, "text/html", "UTF-8", null);
                } else {
                    webView.loadDataWithBaseURL(baseUrl, "<p style=\"color:red;\">获取内容出错</p>", "text/html", "UTF-8", null);
                }
            }
        }));
    }

    private void loadMessages() {
        String token = AppUtil2.getToken(getActivity());
        // Two separate requests, neither showing a progress dialog: one for the count and one for
        // the first page, each with its own callback and neither waiting for the other.
        HashMap<String, Object> countParams = new HashMap<>();
        countParams.put("keyword", String.valueOf(noticeId));
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, null, false, RequestType.GET,
                Urls.queryMessageCount.getValue(), countParams, null, token, new TotalCallback(this)));
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", String.valueOf(noticeId));
        // Page 1 with a page size of 8, so at most eight comments show here.
        params.put("page", 1);
        params.put("pageSize", 8);
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, null, false, RequestType.GET,
                Urls.queryMessageByDocID.getValue(), params, null, token, new HtmlDocListCallback(this)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.html_doc_share, Menu.NONE, "分享");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.html_doc_share) {
            // The share uses the announcement title, and ShareCustomizeCallback, given this
            // fragment, can adjust the content for each platform.
            OnekeyShare share = new OnekeyShare();
            share.setTitle(title);
            share.setShareContentCustomizeCallback(new ShareCustomizeCallback(this));
            share.show(getActivity());
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The latest comments, read from messages as the list callback last set it. */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the list passes one back; there is no holder, so the views are
            // looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_html_doc_message, parent, false);
            }
            // A missing user name shows as "暂无" and a missing time as blank; times print as
            // year-month-day hour:minute.
            HtmlDocMessage message = messages.get(position);
            ((TextView) convertView.findViewById(R.id.txtLoginUser)).setText(message.getUserNoName() != null ? message.getUserNoName() : "暂无");
            ((TextView) convertView.findViewById(R.id.txtpinglun)).setText(message.getMessageContent());
            ((TextView) convertView.findViewById(R.id.pinglun_date)).setText(message.getMessageTime() != null
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(message.getMessageTime()) : "");
            return convertView;
        }
    }
}
