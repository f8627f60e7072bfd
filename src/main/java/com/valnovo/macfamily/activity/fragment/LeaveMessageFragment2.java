/*
 * Shows the paged list of messages left on one document, whose id comes from the fragment
 * arguments, and lets a logged-in user post a new message and like existing ones. onCreateView
 * wires the views and decides the login state from the stored token and user. It then starts
 * loadMessages and loadMessageCount, each sent through HttpJsonTask, and their callbacks update
 * the shared messages, page and totalCount fields and the count label. Pulling down resets page to
 * 1 and reloads both the list and the count, while pulling up increments page and appends the next
 * page. MessageAdapter renders the messages list, and each row's like button calls doAddLaud.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.LeaveMessageActivity;
import com.valnovo.macfamily.bean.HtmlDocMessage;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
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
 * A simple {@link Fragment} subclass.
 */
public class LeaveMessageFragment2 extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * loadMessages switches this list's mode: DISABLED until a page loads, BOTH while more pages
     * remain, PULL_FROM_START once every message is loaded.
     */
    private PullToRefreshListView listView;
    private String htmlDocId;
    /**
     * Backs MessageAdapter; it is cleared when page 1 arrives and appended to for later pages.
     */
    private List<HtmlDocMessage> messages;
    private MessageAdapter adapter;
    private LinearLayout replyEditLayout;
    private LinearLayout replyContainer;
    private TextView messageCountView;
    private EditText inputTrigger;
    private LinearLayout replyBar;
    private TextView sendButton;
    private TextView cancelButton;
    private EditText messageEdit;
    /**
     * 1-based index of the page the next loadMessages call requests; it is sent with pageSize as
     * query parameters.
     */
    private int page = 1;
    private int pageSize = 8;
    /**
     * The "total" from the last list response, compared with messages.size() to decide whether
     * more pages remain.
     */
    private int totalCount;
    /**
     * Set only in onCreateView; the send button submits only while this is true and shows a login
     * toast otherwise.
     */
    private boolean loggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("留言查看");
        // The same key is reused as the extra name when opening LeaveMessageActivity; arguments
        // must be present or getArguments() returns null and this line throws.
        htmlDocId = getArguments().getString("com.valnovo.macfamily.acitivity.LeaveMessageFragment.htmlid");
        messages = new ArrayList<>();
        // The adapter is created here, before any view exists, and reads the fragment's messages
        // field directly on every bind.
        adapter = new MessageAdapter();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final FragmentActivity context = getActivity();

        View view = inflater.inflate(R.layout.fragment_leavemessage, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.leavemessage_list);
        replyEditLayout = (LinearLayout) view.findViewById(R.id.liuyanban_linear);
        replyContainer = (LinearLayout) view.findViewById(R.id.liuyan_parent);
        messageCountView = (TextView) view.findViewById(R.id.liuyannum);
        inputTrigger = (EditText) view.findViewById(R.id.liuyanedit);
        replyBar = (LinearLayout) view.findViewById(R.id.liuyan_linear);
        sendButton = (TextView) view.findViewById(R.id.detail_fasong);
        cancelButton = (TextView) view.findViewById(R.id.quxiao);
        messageEdit = (EditText) view.findViewById(R.id.liuyanedittext);
        listView.setGifView(R.drawable.pulltorefresh_gif);
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh));
        // Pulling stays off until the first page loads successfully, when loadMessages enables it.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(getResources().getColor(R.color.grey_8));
        emptyView.setTextSize(18);
        emptyView.setText("暂无留言信息");
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        // The list shows this view whenever the adapter reports zero rows, including while the
        // first request is in flight.
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        // Tapping the bar opens LeaveMessageActivity with the document id as an extra, separate
        // from the inline editor below.
        replyBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent replyActivity = new Intent(getActivity(), LeaveMessageActivity.class);
                replyActivity.putExtra("com.valnovo.macfamily.acitivity.LeaveMessageFragment.htmlid", String.valueOf(htmlDocId));
                startActivity(replyActivity);
            }
        });
        messageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager methodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput opens the keyboard if it is hidden when the editor gains
                    // focus, so focusing the editor is enough to bring it up.
                    methodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        inputTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the compact bar for the full editor; requestFocus fires the focus listener
                // above, which shows the keyboard.
                replyContainer.setVisibility(View.GONE);
                messageEdit.requestFocus();
                replyEditLayout.setVisibility(View.VISIBLE);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also makes the text watcher grey out the send button again.
                messageEdit.setText("");
                replyContainer.setVisibility(View.VISIBLE);
                replyEditLayout.setVisibility(View.GONE);
            }
        });
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The colour is only a hint; the click handler checks the content separately
                // before sending.
                if (s.length() > 0) {
                    sendButton.setTextColor(getResources().getColor(R.color.black));
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.grey_8));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loggedIn) {
                    String content = JsonHelper.textOf(messageEdit);
                    // Empty input is ignored without a message; submitReply reads and trims the
                    // editor text itself.
                    if (content != null && !"".equals(content)) {
                        submitReply();
                    }
                } else {
                    Toast.makeText(getActivity(), "登陆后才能留言哦！", Toast.LENGTH_SHORT).show();
                }

            }
        });
        String token = AppUtil2.getToken(context);
        LoginUser loginUser = AppUtil2.loadLoginUser(context);
        // The user counts as logged in only when the token is non-null and non-empty and a stored
        // user with a non-null user id exists.
        if ((token == null || "".equals(token))
                || (loginUser == null || loginUser.getUserId() == null)) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        listView.setAdapter(adapter);
        // The first load uses page 1 from the field initializer, and the count is fetched by a
        // separate request.
        loadMessages(htmlDocId);
        loadMessageCount();
        return view;
    }

    /**
     * Requests the message count for the document and puts the "total" string into the count label
     * unchanged, or "0" when it is absent; submitReply later parses that label as an integer.
     */
    public void loadMessageCount() {
        RequestType type = RequestType.GET;
        String url = Urls.queryMessageCount.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", htmlDocId);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "留言数查询...", true, type, url, params,
                null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String jsonStr, HttpJsonAsyncOptions p) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    String total = jsonObject.getString("total");
                    if (total != null) {
                        messageCountView.setText(total);
                    } else {
                        messageCountView.setText("0");
                    }

                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);

    }

    /**
     * Posts the trimmed editor text for the document. On success the response's "msg" object is
     * parsed into a HtmlDocMessage, and if that is non-null the list reloads from page 1, the
     * editor closes, and the count label is raised locally instead of being queried again.
     */
    public void submitReply() {
        RequestType type = RequestType.POST;
        String url = Urls.saveReply.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", String.valueOf(htmlDocId));
        params.put("message", messageEdit.getText().toString().trim());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "留言保存中...", true, type, url, params,
                token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String jsonStr, HttpJsonAsyncOptions p) {
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    HtmlDocMessage htmlDocMessage = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(jsonObject.getJSONObject("msg").toJSONString(),
                            new TypeToken<HtmlDocMessage>() {
                            }.getType());
                    if (htmlDocMessage != null) {
                        // page is reset here, so the reload restarts from page 1 even if the user
                        // has paged forward.
                        page = 1;
                        loadMessages(htmlDocId);
                        messageEdit.setText("");
                        replyContainer.setVisibility(View.VISIBLE);
                        replyEditLayout.setVisibility(View.GONE);
                        // Relies on the label holding integer text; for example "5" becomes "6".
                        int count = Integer.parseInt(messageCountView.getText().toString().trim()) + 1;
                        messageCountView.setText(count + "");
                        Toast.makeText(getActivity(), "留言成功！", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }


    /**
     * Loads page `page` for the keyword. It first removes any "no more data" footer added by a
     * previous call, so a fresh footer can be added when the last page arrives.
     */
    public void loadMessages(String keyword) {
        String token = AppUtil2.getToken(getActivity());
        // 移除之前添加的“无更多数据”底部视图
        int footerCount = listView.getRefreshableView().getFooterViewsCount();
        if (footerCount > 0) {
            ListAdapter footerAdapter = listView.getRefreshableView().getAdapter();
            int headerCount = listView.getRefreshableView().getHeaderViewsCount();
            // Walks the adapter positions after the headers and the current messages, which are
            // the footer rows of the wrapped adapter, and removes the view tagged
            // "footernomoremsg".
            for (int i = headerCount + messages.size(); i < listView.getRefreshableView().getHeaderViewsCount() + messages.size() + footerCount; i++) {
                View footerView = footerAdapter.getView(i, null, null);
                if ("footernomoremsg".equals(footerView.getTag())) {
                    listView.getRefreshableView().removeFooterView(footerView);
                }
            }
        }
        // 发送网络请求后台获取评论数据
        RequestType type = RequestType.GET;
        String url = Urls.queryMessageByDocID.getValue();
        HashMap<String, Object> params = JsonHelper.newParamMap("keyword", keyword);
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "留言数查询...", true, type, url, params,
                null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String jsonStr, HttpJsonAsyncOptions p) {
                // The refresh indicator is stopped whether or not the request succeeded.
                listView.onRefreshComplete();
                if (success) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    JSONObject object = JSON.parseObject(jsonStr);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray jsonArray = object.getJSONArray("list");
                    // Integer.parseInt throws if "total" is missing or not numeric, so the
                    // response must always carry it.
                    totalCount = Integer.parseInt(object.getString("total"));
                    List<HtmlDocMessage> htmlDocMessages = new ArrayList<>();
                    if (jsonArray != null && jsonArray.size() != 0) {
                        htmlDocMessages = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<HtmlDocMessage>>() {
                        }.getType());
                    }
                    // An empty page turns pulling off entirely.
                    if (htmlDocMessages == null | htmlDocMessages.size() <= 0) {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                    // Page 1 replaces the list, so a pull-down or a post shows fresh data; later
                    // pages are appended.
                    if (page == 1)
                        messages.clear();

                    messages.addAll(htmlDocMessages);
                    int count = messages.size();

                        /*
                        | Footer refresh state
                     */
                    if (totalCount > count) {
                        // Builds a label such as 第2页/共3页 for the pull-up loader while more pages
                        // remain.
                        StringBuffer buffer = new StringBuffer("第");
                        buffer.append(page).append("页/共");
                        // Ceiling division gives the page count: totalCount 17 and pageSize 8 give
                        // (17 + 7) / 8 = 3 pages.
                        buffer.append((totalCount + pageSize - 1) / pageSize);
                        buffer.append("页");
                        listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(buffer.toString());
                    } else {
                        // Once everything is loaded only pull-down remains, and a footer tagged
                        // "footernomoremsg" is added; the next loadMessages call removes it.
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        LinearLayout footerView = new LinearLayout(getActivity());
                        footerView.setTag("footernomoremsg");
                        footerView.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        footerView.setGravity(Gravity.CENTER);
                        footerView.setPadding(10, 10, 10, 10);
                        TextView nomore = new TextView(getActivity());
                        JsonHelper.setupTextView(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, nomore, 16, "无更多数据");
                        footerView.addView(nomore);
                        listView.getRefreshableView().addFooterView(footerView, null, false);
                    }


                        /*
                        | Header refresh state
                     */
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);
                    if (page == 1) {
                        // A first-page load stamps the header with the current time, while a later
                        // page scrolls the list by 20 pixels over 1500 ms to reveal the new rows.
                        listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(JsonHelper.newStringBuilder("上次更新:").append(format.format(new Date())).toString());
                    } else {
                        listView.getRefreshableView().smoothScrollBy(20, 1500);
                    }

                        /*
                        | To notify data might be changed
                     */
                    adapter.notifyDataSetChanged();
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }


    /**
     * Clears the rows at once so stale messages disappear while the reload runs, then refreshes
     * both the list and the count.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (messages.size() > 0) {
            messages.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        loadMessages(htmlDocId);
        loadMessageCount();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request, so the callback sees it as a later page and
        // appends.
        page++;
        loadMessages(htmlDocId);
    }


    /**
     * Renders the fragment's messages field, with the position used as the item id.
     */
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
            // Reuses convertView when one is given, but still looks up the child views on every
            // bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_leave_message, parent, false);
            }
            RoundedImageView portrait = (RoundedImageView) convertView.findViewById(R.id.imgPerson);
            TextView username = (TextView) convertView.findViewById(R.id.txtLoginUser);
            final ImageView dianzan = (ImageView) convertView.findViewById(R.id.dianzan);
            TextView messageContent = (TextView) convertView.findViewById(R.id.txtpinglun);
            TextView messageTime = (TextView) convertView.findViewById(R.id.pinglun_date);
            TextView replyTime = (TextView) convertView.findViewById(R.id.reply_date);
            final TextView priseNum = (TextView) convertView.findViewById(R.id.dianzannum);
            TextView replyContent = (TextView) convertView.findViewById(R.id.zuozhehuifu);
            final LinearLayout replyContainer = (LinearLayout) convertView.findViewById(R.id.huifu_linear);
            if (messages != null && messages.size() > 0) {
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                final HtmlDocMessage message = messages.get(position);
                // The icon follows the message's dianZan flag on every bind, so recycled rows show
                // each message's own state.
                if (message.isDianZan()) {
                    dianzan.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.link_zan_filled));
                } else {
                    dianzan.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.link_zan));
                }
                dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A message can be liked only once. The flag is set on the model, so a
                        // later bind keeps the filled icon, and the shown count is raised from its
                        // current text, for example "3" becomes "4".
                        if (!message.isDianZan()) {
                            message.setDianZan(true);
                            doAddLaud(message.getHtmlDocMessageId());
                            dianzan.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.link_zan_filled));
                            priseNum.setText(String.valueOf(Integer.parseInt(priseNum.getText().toString()) + 1));
                        }
                    }
                });
                username.setText(message.getUserNoName() != null ? message.getUserNoName() : "暂无");
                messageContent.setText(message.getMessageContent() != null ? message.getMessageContent() : "暂无");
                messageTime.setText(message.getMessageTime() != null ? format.format(message.getMessageTime()) : "暂无");
                priseNum.setText(message.getPriseNum()+"");
                // The author-reply section is hidden when the reply content is null or empty.
                if(message.getReplyContent()==null|"".equals(message.getReplyContent())){
                    replyContainer.setVisibility(View.GONE);
                }else {
                    replyContainer.setVisibility(View.VISIBLE);
                    replyTime.setText(message.getReplyTime() != null ? format.format(message.getReplyTime()) : "暂无");
                    replyContent.setText(message.getReplyContent());
                }

                // The portrait URL is the baseLoad value followed by the message's portrait path,
                // with a placeholder drawable set on the request options.
                RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(Uri.parse(Urls.baseLoad.getValue() + message.getPortraitPath()));
                RequestOptions options2 = new RequestOptions();
                options2 = options2.apply(new RequestOptions().placeholder(R.drawable.yuan_filled));
                requestBuilder.apply(options2);
                requestBuilder.into(portrait);
            }
            return convertView;
        }
    }


    /**
     * Sends a like for the given message id without a progress message; the response goes to a
     * SilentCallback built with the adapter.
     */
    private void doAddLaud(String MessageId) {
        RequestType type = RequestType.GET;
        String url = Urls.addPrise.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = JsonHelper.newParamMap("keyword", MessageId);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, type, url, params,
                null, token, new SilentCallback(adapter));
        HttpJsonTask.launch(getActivity(), options);
    }


}
