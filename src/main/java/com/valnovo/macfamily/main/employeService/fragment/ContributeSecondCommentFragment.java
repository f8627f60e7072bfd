/*
 * Pages the replies to one comment: loadComments asks querySecondContMessage by the comment's id,
 * with the page number and size. onRefresh sets pageIndex back to 1 and onLoadMoreRequested moves
 * it forward, so the same index decides which page the adapter gets. contMessage must be set
 * before any loading, and the adapter read back in the callback must be a ContMessageAdapter.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.contribute.ContMessageAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContMessage;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;

import java.text.SimpleDateFormat;
import java.util.List;

// 评论的评论
public class ContributeSecondCommentFragment extends BaseContextFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @Bind(R.id.comment_view)
    RecyclerView mCommentView;

    /**
     * Has to be set before the views are set up; its contMessageId picks the thread and its praise
     * count is shown.
     */
    public ContMessage contMessage;

    /**
     * 1-based page number; with size 10, page 2 covers replies 11–20.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.es_contribute_second_comment, container, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Turns the praise number into display text by string concatenation.
        String praiseCount = "" + contMessage.getPriseNum();
        throw null;
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        throw null;
    }

    @OnClick(R.id.send_comment)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_comment:
                throw null;
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes loadComments fetch the first page again.
        pageIndex = 1;
        loadComments();
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves forward before the request, so after page 1 the next request asks for page 2.
        pageIndex++;
        loadComments();
    }

    /**
     * Needs contMessage to be set and a ContMessageAdapter attached to mCommentView.
     */
    public void loadComments() {
        HttpRequestManager.HttpJsonAsyncTaskBuilder httpAsync = new HttpRequestManager.HttpJsonAsyncTaskBuilder(getActivity());
        httpAsync.useGet();
        httpAsync.setUrl(Urls.querySecondContMessage.getValue());
        // Replies are looked up by the parent comment's id, not by the article id.
        httpAsync.addParam("messageId", contMessage.getContMessageId());
        httpAsync.addParam("page", pageIndex);
        httpAsync.addParam("pageSize", pageSize);
        httpAsync.setToken(AppUtil2.getToken(getActivity()));
        httpAsync.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String resultStr, HttpJsonAsyncOptions options) {
                if (success) {
                    String messageList = "contMessageList";
                    JSONObject result = JSON.parseObject(resultStr);
                    JSONArray jsonArray = result.getJSONArray(messageList);
                    // Only a null list is skipped, so an empty page is still passed on.
                    if (jsonArray != null) {
                        List<ContMessage> contMessages = JSON.parseArray(JSON.toJSONString(jsonArray), ContMessage.class);
                        ContMessageAdapter adapter = (ContMessageAdapter) mCommentView.getAdapter();
                        // The total is passed as a fixed 10, not read from the reply.
                        adapter.refreshAdapterData(pageIndex, pageSize, 10, contMessages);
                    }
                }
            }
        });
        httpAsync.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
