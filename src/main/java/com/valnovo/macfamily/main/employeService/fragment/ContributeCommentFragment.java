/*
 * Shows the paged comment list for one contributed article and lets the user post new comments.
 * initListeners parses the article info from the host activity's "jsonStr" intent extra, attaches
 * a ContMessageAdapter and loads the first page. loadComments reads pageIndex and pageSize:
 * onRefresh sets pageIndex back to 1 and onLoadMoreRequested moves it forward. Posting goes
 * through the static sendComment, which ContributeMainTextFragment also calls. After a save,
 * onContMessageSaved reloads from page 1, adds one to the article's comment count and writes the
 * updated info into the host's result intent.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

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
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;

import java.util.List;

// 留言版留言
public class ContributeCommentFragment extends BaseContextFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ContMessageAdapter.ContMessageListener {

    /**
     * Bound by ButterKnife in initListeners and null until then; loadComments reads its adapter
     * back and casts it.
     */
    @Bind(R.id.comment_view)
    RecyclerView mCommentView;
    @Bind(R.id.comment_edit)
    EditText mCommentEdit;

    /**
     * Parsed from the intent in initListeners; each request reads its userContributeId, and
     * onContMessageSaved changes its comment count.
     */
    public ContributeUserInfo contributeUserInfo;

    /**
     * 1-based page number sent as "page"; set back to 1 by onRefresh and onContMessageSaved,
     * raised by one by onLoadMoreRequested.
     */
    private int pageIndex  = 1;
    private int pageSize = 10;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.es_contribute_comment, container, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // Binding has to come first, because mCommentView is used just below.
        ButterKnife.bind(this, getRootView());
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        // Has to be set before loadComments runs below, since loadComments reads
        // getUserContributeId from it.
        contributeUserInfo = JSON.parseObject(getActivity().getIntent().getStringExtra("jsonStr"), ContributeUserInfo.class);
        mCommentView.setLayoutManager(linearLayout);
        // loadComments casts the adapter back to ContMessageAdapter through getAdapter, so any
        // adapter set here must stay that type.
        ContMessageAdapter adapter = new ContMessageAdapter() {
        };
        // Load-more requests from the adapter come back to onLoadMoreRequested, which moves to the
        // next page.
        adapter.setOnLoadMoreListener(this);
        mCommentView.setAdapter(adapter);
        loadComments();
    }

    @OnClick(R.id.send_comment)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_comment:
                // This fragment is passed as the listener, so a successful save comes back to
                // onContMessageSaved.
                sendComment(getActivity(), mCommentEdit, contributeUserInfo.getUserContributeId(), this);
                break;
        }
    }

    /**
     * Saves the typed text as a comment on the article; an empty text sends nothing. Once saved,
     * the input is cleared and the listener reloads its list.
     */
    static void sendComment(Activity activity, final EditText input, Long userContributeId, final ContMessageAdapter.ContMessageListener listener) {
        String text = input.getText().toString();
        // Only an exactly empty string is rejected; text made of spaces is still sent.
        if ("".equals(text)) {
            Toast.makeText(activity, "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // This same instance reaches the listener after the save, not a copy parsed from the
        // server reply.
        final ContMessage contMessage = new ContMessage();
        contMessage.setUserContributeId(userContributeId);
        contMessage.setMsgContent(text);
        JSONObject jsonData = new JSONObject();
        // The body wraps the message under one key, in the shape {"contMessage":{...}}.
        jsonData.put("contMessage", JSON.toJSON(contMessage));
        HttpRequestManager.HttpJsonAsyncTaskBuilder httpAsync = new HttpRequestManager.HttpJsonAsyncTaskBuilder(activity);
        httpAsync.usePost();
        httpAsync.setUrl(Urls.saveContMessage.getValue());
        httpAsync.setToken(AppUtil2.getToken(activity));
        httpAsync.setJsonData(jsonData.toJSONString());
        httpAsync.enableErrorAlert();
        httpAsync.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String resultStr, HttpJsonAsyncOptions options) {
                // On failure the typed text stays in the box and the listener is not called.
                if (success) {
                    input.setText("");
                    listener.onContMessageSaved(contMessage);
                }
            }
        });
        httpAsync.execute();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes loadComments fetch the first page again.
        pageIndex = 1;
        loadComments();
    }

    @Override
    public void onLoadMoreRequested() {
        // The index moves before the request goes out, so after page 1 the next request sends
        // page=2.
        pageIndex++;
        loadComments();
    }

    public void loadComments() {
        HttpRequestManager.HttpJsonAsyncTaskBuilder httpAsync = new HttpRequestManager.HttpJsonAsyncTaskBuilder(getActivity());
        httpAsync.useGet();
        httpAsync.setUrl(Urls.queryContMessage.getValue());
        // Sends the article id plus the paging values, such as page=1 and pageSize=10.
        httpAsync.addParam("userContributeId", contributeUserInfo.getUserContributeId());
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
                    // A missing or empty list leaves the adapter as it is, for example when
                    // load-more asks for a page past the end.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        List<ContMessage> contMessages = JSON.parseArray(JSON.toJSONString(jsonArray), ContMessage.class);
                        // The total is taken from the first message's totalCount field; the reply
                        // carries no separate total.
                        int totalCount = contMessages.get(0).getTotalCount();
                        ContMessageAdapter adapter = (ContMessageAdapter) mCommentView.getAdapter();
                        // The adapter gets the page number and size with the rows, so it can tell
                        // page 1 (a fresh list) from page 2 (rows 11–20).
                        adapter.refreshAdapterData(pageIndex, pageSize, totalCount, contMessages);
                    }
                }
            }
        });
        httpAsync.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A result with request code 274 reloads the page that pageIndex currently points to.
            case 274:
                loadComments();
                break;
        }
    }

    /**
     * Writes the current info back into the activity's own intent and sets it as the RESULT_OK
     * result, so the caller that gets the result sees the new count.
     */
    private void returnUserInfo() {
        Intent intent = getActivity().getIntent();
        intent.putExtra("jsonStr", JSON.toJSONString(contributeUserInfo));
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onContMessageSaved(ContMessage contMessage) {
        // Starting again at page 1 brings the newly saved comment into the list.
        pageIndex = 1;
        loadComments();

        // The count is changed by +1 here and passed back to the caller through returnUserInfo.
        this.contributeUserInfo.setUserContNum(contributeUserInfo.getUserContNum() + 1);
        returnUserInfo();
    }

}
