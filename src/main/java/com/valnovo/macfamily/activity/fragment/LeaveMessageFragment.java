/*
 * Shows the messages returned by the queryMessageByUserNo request in a pull-to-refresh list, eight
 * per page. Pulling down reloads page 1 and replaces the list; pulling up requests the next page
 * and appends it. loadMessages first removes any earlier end-of-list footer, then sends a GET with
 * page and pageSize. Its callback merges the page into messages, sets the pull modes and labels
 * from the reported total, and refreshes the shared adapter. Each row shows the author, a
 * portrait, the text, dates and a like count that can be raised once per item. Tapping a row's
 * title fetches the related notice.
 */
package com.valnovo.macfamily.activity.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HtmlDocMessage;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 留言
 */
public class LeaveMessageFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    /**
     * The adapter's backing list; it grows page by page and is cleared only when page 1 arrives.
     */
    private List<HtmlDocMessage> messages;

    /**
     * One-based number of the page to request next.
     */
    private int pageNo = 1;
    private int pageSize = 8;  //每页显示8条信息
    private LinearLayout parentLayout;
    /**
     * Total number of items on the server, as given by the response's total field.
     */
    private int totalCount;

    private LeaveMessageAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("我的留言");
        // The list and adapter are created here rather than in onCreateView, so a recreated view
        // reuses the items already loaded.
        messages = new ArrayList<HtmlDocMessage>();
        adapter = new LeaveMessageAdapter();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leavemessage, container, false);

        listView = (PullToRefreshListView)view.findViewById(R.id.leavemessage_list);
        parentLayout = (LinearLayout) view.findViewById(R.id.liuyan_parent);
        parentLayout.setVisibility(View.GONE);
        listView.setGifView(R.drawable.pulltorefresh_gif);
        listView.getLoadingLayoutProxy().setLoadingDrawable(
                getResources().getDrawable(R.drawable.pulltorefresh));
        // Pulling stays off until the first successful reply enables it.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(getResources().getColor(R.color.grey_8));
        emptyView.setTextSize(18);
        emptyView.setText("暂无留言信息");
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);

        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);

        listView.setAdapter(adapter);

        // The first request is for page 1.
        loadMessages();

        return view;
    }

    public void loadMessages() {
        // Footers come after the header and message rows. Any footer tagged as the no-more-data
        // marker is removed, so a later load cannot stack a second copy.
        int footerCount = listView.getRefreshableView().getFooterViewsCount();
        if (footerCount > 0) {
            // Once footers exist this is the ListView's wrapping adapter, which also returns
            // footer views; it is not the LeaveMessageAdapter field.
            ListAdapter adapter = listView.getRefreshableView().getAdapter();
            // For example, with 1 header and 16 messages, the footers start at position 17.
            int firstIndex = listView.getRefreshableView().getHeaderViewsCount() + messages.size();
            for (int i = firstIndex; i < listView.getRefreshableView().getHeaderViewsCount() + messages.size() + footerCount; i++) {
                View view = adapter.getView(i, null, null);
                if ("footernomoremsg".equals(view.getTag())) {
                    listView.getRefreshableView().removeFooterView(view);
                }
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        // The callback below runs once for each request and reads pageNo when the reply arrives.
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "留言数查询...",true,
                RequestType.GET, Urls.queryMessageByUserNo.getValue(),
                params,
                AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // The refresh animation is stopped before the result is checked, so it also stops
                // after a failure.
                listView.onRefreshComplete();
                if (success) {
                    // Both pull directions are enabled first; the checks below may narrow this.
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    JSONObject jsonObject = JSON.parseObject(result);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    //每页结果
                    JSONArray recordList = jsonObject.getJSONArray("list");
                    // parseInt throws if total is missing or not a number.
                    totalCount = Integer.parseInt(jsonObject.getString("total"));
                    List<HtmlDocMessage> htmlDocMessages = new ArrayList<>();
                    if (recordList != null && recordList.size() != 0) {
                        htmlDocMessages = gson.fromJson(recordList.toJSONString(), new TypeToken<List<HtmlDocMessage>>(){}.getType());
                    }
                    // An empty page turns pulling off. If everything is already loaded, the branch
                    // below then sets PULL_FROM_START again.
                    if (null == htmlDocMessages | htmlDocMessages.size() <= 0) {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                    // Page 1 replaces the list; any later page is appended.
                    if (pageNo == 1) {
                        messages.clear();
                        messages.clear();
                    }
                    messages.addAll(htmlDocMessages);

                    int size = messages.size();
                    if (totalCount > size) {
                        // Ceiling division: a total of 17 with 8 per page gives (17+7)/8 = 3, so
                        // the second page is labelled 第2页/共3页.
                        int totalPage = (totalCount + pageSize - 1) / pageSize;
                        StringBuffer sb = new StringBuffer("第").append(pageNo).append("页/共")
                                .append(totalPage).append("页");
                        listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(sb.toString());
                    } else {
                        // With every item loaded, only pull-down remains and a no-more-data footer
                        // is added. Its tag matches the check in loadMessages, which removes it
                        // before the next request.
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        LinearLayout layout = new LinearLayout(getActivity());
                        layout.setTag("footernomoremsg");
                        layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layout.setLayoutParams(layoutParams);
                        layout.setGravity(Gravity.CENTER);

                        int padding = 10;
                        layout.setPadding(padding, padding, padding, padding);
                        TextView noMore = new TextView(getActivity());
                        JsonHelper.styleText(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,noMore,16f,"无更多数据");
                        layout.addView(noMore);

                        // Passing false makes the footer row not selectable.
                        listView.getRefreshableView().addFooterView(layout, null, false);
                    }
                    // hh gives a 12-hour clock with no AM/PM marker.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);
                    // A page-1 load updates the pull-down label with the refresh time; other pages
                    // scroll down 20 px over 1.5 s to show the new rows.
                    if (pageNo == 1) {
                        listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                                JsonHelper.startBuilder("上次更新:").append(dateFormat.format(new Date())).toString());
                    } else {
                        listView.getRefreshableView().smoothScrollBy(20, 1500);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // Keeps the page number in step with the pages already shown.
                    pageNo = Math.max(1, (messages.size() + pageSize - 1) / pageSize);
                }
            }
        }));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNo is raised before the request; if the request fails, the callback's else branch
        // recomputes it from the number of rows already held.
        pageNo += 1;
        loadMessages();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts again at page 1; the list is replaced once that page loads.
        pageNo = 1;
        // The same loader serves both directions; only pageNo differs.
        loadMessages();
    }

    class LeaveMessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int i) {
            return messages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            // A recycled row is reused, but its child views are still looked up on every bind.
            if (null == v) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.item_leave_message, viewGroup, false);
            }
            RoundedImageView imgView = (RoundedImageView) v.findViewById(R.id.imgPerson);
            TextView loginUserNo = (TextView) v.findViewById(R.id.txtLoginUser);
            ImageView dianzan = (ImageView) v.findViewById(R.id.dianzan);
            TextView pinglun = (TextView) v.findViewById(R.id.txtpinglun);
            TextView pinglun_date = (TextView) v.findViewById(R.id.pinglun_date);
            TextView huifu_date = (TextView) v.findViewById(R.id.reply_date);
            TextView dianzannum = (TextView) v.findViewById(R.id.dianzannum);
            TextView hufuInfo = (TextView) v.findViewById(R.id.zuozhehuifu);
            TextView huifu = (TextView) v.findViewById(R.id.titletext);
            LinearLayout huifuLiiner = (LinearLayout) v.findViewById(R.id.huifu_linear);

            if (messages != null && messages.size() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                final HtmlDocMessage message = messages.get(i);

                if (message.isDianZan()) {
                    dianzan.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.link_zan_filled));
                } else {
                    dianzan.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.link_zan));
                }
                // Liking works only once: while isDianZan is true the click does nothing. The
                // first click sets the flag, sends addPrise, fills the icon and adds one to the
                // count shown on screen.
                dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!message.isDianZan()) {
                            message.setDianZan(true);
                            adapter.addPrise(message.getHtmlDocMessageId());
                            dianzan.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.link_zan_filled));
                            // The new count is taken from the text shown, not from priseNum on the
                            // item.
                            int num = Integer.parseInt(dianzannum.getText().toString()) + 1;
                            dianzannum.setText(String.valueOf(num));
                        }
                    }
                });
                // The title tap requests the notice by the message's htmlDocId, and
                // NoticeDetailCallback handles the reply.
                huifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "公告信息查询", true,
                                RequestType.GET, Urls.queryPubById.getValue(), JsonHelper.toMap("id", message.getHtmlDocId()),
                                null, AppUtil2.getToken(getActivity()), new NoticeDetailCallback(LeaveMessageFragment.this)));
                    }
                });
                // The author line and portrait appear only when a name is present; the portrait
                // URL is baseLoad plus the path, with yuan_filled shown if loading fails.
                if (message.getUserNoName() != null && !"".equals(message.getUserNoName())) {
                    loginUserNo.setVisibility(View.VISIBLE);
                    if (message.getPortraitPath() != null && !"".equals(message.getPortraitPath())) {
                        imgView.setVisibility(View.VISIBLE);
                        com.bumptech.glide.RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(getActivity())
                                .load(Uri.parse(Urls.baseLoad.getValue() + message.getPortraitPath()));
                        builder.apply(new com.bumptech.glide.request.RequestOptions().apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.yuan_filled)));
                        builder.into(imgView);
                    } else {
                        imgView.setImageDrawable( getResources().getDrawable(R.drawable.yuan_filled));
                    }
                    loginUserNo.setText(message.getUserNoName());
                } else {
                    // INVISIBLE keeps the portrait's space, so rows without an author stay
                    // aligned.
                    imgView.setVisibility(View.INVISIBLE);
                    loginUserNo.setVisibility(View.GONE);
                }
                if (message.getHtmlTitle() != null && !"".equals(message.getHtmlTitle())) {
                    huifu.setVisibility(View.VISIBLE);
                    huifu.setText(message.getUserNoName());
                } else {
                    huifu.setVisibility(View.GONE);
                }
                pinglun.setText(message.getMessageContent() != null ? message.getMessageContent() : "暂无");
                pinglun_date.setText(message.getMessageTime() != null ? sdf.format(message.getMessageTime()) : "暂无");
                dianzannum.setText(message.getPriseNum() + "");
                // The reply block is hidden when the reply text is null or empty.
                if (message.getReplyContent() == null | "".equals(message.getReplyContent())) {
                    huifuLiiner.setVisibility(View.GONE);
                } else {
                    huifuLiiner.setVisibility(View.VISIBLE);
                    huifu_date.setText(message.getReplyTime() != null ? sdf.format(message.getReplyTime()) : "暂无");
                    hufuInfo.setText(message.getReplyContent());
                }
                // The title text set here is final; 暂无 is shown when the title is null.
                huifu.setText(message.getHtmlTitle() != null ? message.getHtmlTitle() : "暂无");
            }
            return v;
        }

        /**
         * A GET that sends the message id as keyword, with no progress display; EmptyCallback
         * receives the reply.
         */
        private void addPrise(String doc) {
            //添加点赞信息
            HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, null, false, RequestType.GET,
                    Urls.addPrise.getValue(), JsonHelper.toMap("keyword", doc),
                    null, AppUtil2.getToken(getActivity()), new EmptyCallback(this)));
        }
    }

}
