/*
 * Shows one of two private-chat conversation lists, chosen by the position argument, with paging
 * and pull-to-refresh. initViews maps the position to a URL and loads the current page. onRefresh
 * resets page to 1 and onLoadMoreRequested advances it. reload and an OK result from a chat load
 * again at whatever page is current. Each row and each tap works out the other party by comparing
 * the sender with the signed-in user number.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ChatActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.datingbean.DatingChatPrivate;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

public class DatingMsgChatListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * reload and onActivityResult keep this value; after two load-mores it is 3, and reloading
     * fetches page 3 again.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Position 0 uses the interest list and 1 the stranger list; any other value leaves it null.
     */
    private String url;
    /**
     * Holds only the most recent reply's page, replaced on each successful load.
     */
    private List<DatingChatPrivate> chatList;
    @Bind(R.id.lovelist_item_refresh)
    SwipeRefreshLayout refresh;
    @Bind(R.id.lovelist_item_recyclerview)
    RecyclerView recyclerview;
    public static DatingMsgChatListFragment newInstance(int position) {

        Bundle args = new Bundle();
        // The same key is read back in initViews.
        args.putInt("FindPosition_and_MSGchatPosition", position);
        DatingMsgChatListFragment fragment = new DatingMsgChatListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dating_conner_list, container, false);
    }

    @Override
    protected void initData() {
        setHasOptionsMenu(true);
    }


    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        final ChatListAdapter adapter = new ChatListAdapter();
        adapter.setOnLoadMoreListener(this);
        // A row opens the private chat with the other member of the conversation.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DatingChatPrivate chat = adapter.getItem(position);
                // The row counts as mine only when the user number is non-null and equals the
                // sender; for user A, sender A and receiver B, the chat opens with B.
                boolean mine = AppUtil2.getUserNo(getActivity()) != null && AppUtil2.getUserNo(getActivity()).equals(chat.getSender());
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("fjzj.senderno", mine ? chat.getReceiver() : chat.getSender());
                intent.putExtra("fjzj.sendername", mine ? chat.getReceiverName() : chat.getSenderName());
                // Request code 0 is the one onActivityResult reloads on.
                startActivityForResult(intent, 0);
            }
        });
        recyclerview.setAdapter(adapter);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initViews() {
        int index = getArguments().getInt("FindPosition_and_MSGchatPosition");
        switch (index) {
            case 0:
                url = Urls.queryInterestMsgList.getValue();
                break;
            case 1:
                url = Urls.queryStrangeMsgList.getValue();
                break;
            default:
                break;
        }
        loadChatList();
    }

    /**
     * Loads at the current page without resetting it.
     */
    public void reload() {
        loadChatList();
    }

    private void loadChatList() {
        if (page == 1) {
            refresh.setRefreshing(true);
        }

        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.setUrl(url);
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.enableErrorAlert();
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                if (success) {
                    // The view check runs only on success; the failure branch guards refresh
                    // itself.
                    if (recyclerview == null) {
                        return;
                    }

                    JSONObject jsonObject = JSON.parseObject(json);
                    Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                    JSON jsonArray = jsonObject.getJSONArray("datingChatList");

                    chatList = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<DatingChatPrivate>>() {
                    }.getType());


                    // The number of items on this page is passed to refreshAdapterData along with
                    // page and pageSize.
                    int lastSize = chatList.size();

                    BaseQuickAdapter adapter = ((BaseQuickAdapter) recyclerview.getAdapter());

                    adapter.refreshAdapterData(refresh, chatList, page, pageSize, lastSize);

                } else {
                    if (refresh != null) refresh.setRefreshing(false);
                }


            }
        });
        builder.execute();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 0) {
            loadChatList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadChatList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadChatList();
    }

    /**
     * One row per conversation: the other member, the last message and its time, and the unread
     * count.
     */
    class ChatListAdapter extends BaseQuickAdapter<DatingChatPrivate> {

        ChatListAdapter() {
            super(R.layout.list_item_dating_chat_layout, new ArrayList<DatingChatPrivate>());
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, DatingChatPrivate item) {
            // Uses the same sender comparison as the row tap, so the name shown is the party the
            // chat opens with.
            boolean mine = AppUtil2.getUserNo(mContext) != null && AppUtil2.getUserNo(mContext).equals(item.getSender());
            String name = mine ? item.getReceiverName() : item.getSenderName();
            ((TextView) helper.getView(R.id.chat_name)).setText(name == null ? "" : name);
            ((TextView) helper.getView(R.id.chat_content)).setText(item.getMsgContent() == null ? "" : item.getMsgContent());
            ((TextView) helper.getView(R.id.chat_time)).setText(item.getCreateDate() == null ? "" : DateUtil.formatDateTime(item.getCreateDate()));
            TextView count = helper.getView(R.id.chat_count);
            // A missing unread count counts as 0; zero hides the badge as INVISIBLE, which keeps
            // its space in the row.
            int unread = item.getChartCount() == null ? 0 : item.getChartCount();
            count.setText(String.valueOf(unread));
            count.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
