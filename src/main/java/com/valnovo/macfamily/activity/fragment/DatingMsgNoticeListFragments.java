/*
 * Lists public notices for the current user and lets them be selected, marked read or deleted in
 * an edit mode toggled from the options menu. onCreate builds the adapter over the notices list
 * and at once requests up to 1000 messages from page 1, handing the result to
 * QueryPublicMsgCallback. onCreateView wires the select-all, mark-read and delete buttons and the
 * item-click listener. Each button reads the adapter's notice list, sends the chosen Notice
 * objects as a publicMsgList JSON array, and passes the response to its own callback class.
 * Package-level fields such as listView, handler, userMessages and notices are read directly by
 * NoticeItemClickListener and MarkReadCallback.
 */
package com.valnovo.macfamily.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.NoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserMessage;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import outlined.helper.common.util.AndroidHelper;

/**
 * @classDesc 功能描述（未读消息）
 */
public class DatingMsgNoticeListFragments extends BaseFragment {
    /**
     * Every button handler casts this list's adapter to NoticeAdapter, so the adapter must stay a
     * NoticeAdapter.
     */
    ListView listView;
    NoticeAdapter adapter;
    /**
     * Bound to the looper of the thread that constructs the fragment. MarkReadCallback posts
     * HideBadgeRunnable through it.
     */
    Handler handler = new Handler();
    /**
     * The button bar that is visible only while the menu is in edit state.
     */
    LinearLayout noticeLayout;
    /**
     * Changed only through setEditMode. The delete handler sends a request only while it is true.
     */
    private boolean editMode;
    Menu menu;
    private TextView selectAllButton;
    private TextView readedButton;
    private TextView deleteButton;
    /**
     * NoticeItemClickListener reads this list by row position alongside notices, so the two lists
     * must stay index-aligned.
     */
    List<UserMessage> userMessages;
    /**
     * The list the adapter was built with. The delete handler removes checked entries from it
     * directly.
     */
    List<Notice> notices;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notices = new ArrayList<>();
        adapter = new NoticeAdapter(getActivity(), this, notices);
        setHasOptionsMenu(false);

        String url = Urls.queryPublicMsg.getValue();
        String uuid = SessionUtil.getToken(getActivity());
        RequestType type = RequestType.GET;
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        // A single request for up to 1000 rows; this class does no further paging.
        params.put("pageSize", 1000);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在加載未讀消息", true, type, url, params, null, uuid, null, new QueryPublicMsgCallback(this));
        HttpRequestUtil.request(getActivity(), options);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        // The inflater passed in is replaced by one built from the activity before the edit menu
        // is inflated.
        inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.bianji_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        noticeLayout = (LinearLayout) view.findViewById(R.id.notice_linear);
        selectAllButton = (TextView) view.findViewById(R.id.quanxuan);
        readedButton = (TextView) view.findViewById(R.id.readed);
        deleteButton = (TextView) view.findViewById(R.id.deleteBtn);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Builds a full-size, centered placeholder, adds it to the ListView's parent and registers
        // it as the empty view, so the list shows it whenever the adapter has no rows.
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(layoutParams);
        textView.setText("您暫未接受消息");
        textView.setTextColor(getActivity().getResources().getColor(R.color.normal_font));
        textView.setTextSize(20);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(textView);
        listView.setEmptyView(textView);

        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        // The button's label doubles as its state. One label clears every notice's check flag and
        // the other sets it, and the label then flips. Any other label text does nothing.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeAdapter adapter = (NoticeAdapter) listView.getAdapter(); // 强制类型转换
                List<Notice> notices = adapter.getNotices();
                if ("取消全选".equals(selectAllButton.getText())) {
                    for (Notice notice : notices) {
                        notice.setCheck(false);
                    }
                    ((NoticeAdapter) listView.getAdapter()).notifyDataSetChanged();
                    selectAllButton.setText("全选");
                } else if ("全选".equals(selectAllButton.getText())) {
                    for (Notice notice : notices) {
                        notice.setCheck(true);
                    }
                    ((NoticeAdapter) listView.getAdapter()).notifyDataSetChanged();
                    selectAllButton.setText("取消全选");
                }
            }
        });

        readedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeAdapter adapter = (NoticeAdapter) listView.getAdapter(); // 强制类型转换
                List<Notice> notices = adapter.getNotices();
                List<Notice> array = new ArrayList<>();
                List<Notice> chosenList = new ArrayList<>();
                // Iterating over a copy keeps the loop independent of the adapter's live list.
                array.addAll(notices);
                // Collects every notice not marked "Y", whatever its check box says, so mark-read
                // covers all unread notices.
                for (Notice notice : array) {
                    if (!"Y".equals(notice.getIsReaded())) {
                        chosenList.add(notice);
                    }
                }

                // With nothing unread, a dialog is shown and no request is sent.
                if (chosenList.size() <= 0) {
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity()).setTitle("提示").setMessage("          您沒有未讀消息！").setNegativeButton("確定", new NoUnreadDialogListener(DatingMsgNoticeListFragments.this));
                    customBuilder.create().show();
                } else {
                    RequestType type = RequestType.POST;
                    String url = Urls.updatePublicMsgReaded.getValue();
                    String uuid = SessionUtil.getToken(getActivity());
                    Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONObject jsonInfo = new JSONObject();
                    // Gson serializes the chosen notices with the date pattern, and fastjson
                    // parses the resulting string back so it can sit inside the fastjson
                    // JSONObject body.
                    jsonInfo.put("publicMsgList", JSON.parse(gson.toJsonTree(chosenList).getAsJsonArray().toString()));
                    // POSTs the JSON body with the session token, and MarkMsgsReadCallback handles
                    // the response.
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(type, url, null, jsonInfo, uuid, new MarkMsgsReadCallback(DatingMsgNoticeListFragments.this));
                    HttpRequestUtil.request(getActivity(), options);
                }

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeAdapter adapter = (NoticeAdapter) listView.getAdapter(); // 强制类型转换
                List<Notice> notices = adapter.getNotices();
                List<Notice> array = new ArrayList<>();
                List<Notice> chosenList = new ArrayList<>();
                // Iterating over a copy lets matching entries be removed from the fragment's
                // notices list inside the loop without disturbing the iteration.
                array.addAll(notices);
                for (Notice notice : array) {
                    // Checked notices are removed from the local list at once and collected for
                    // the delete request.
                    if (notice.isCheck() == true) {
                        DatingMsgNoticeListFragments.this.notices.remove(notice);
                        chosenList.add(notice);
                    }
                }
                // A request and a list redraw happen only in edit mode. An empty selection shows a
                // toast instead of sending anything.
                if (editMode) {
                    if (chosenList.size() <= 0) {
                        Toast.makeText(getActivity(), "請選擇刪除數據", Toast.LENGTH_SHORT).show();
                    } else {
                        RequestType type = RequestType.POST;
                        String url = Urls.deletePublicMsg.getValue();
                        String uuid = SessionUtil.getToken(getActivity());
                        Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        JSONObject jsonInfo = new JSONObject();
                        jsonInfo.put("publicMsgList", JSON.parse(gson.toJsonTree(chosenList).getAsJsonArray().toString()));
                        // DeleteMsgsCallback receives the server's answer to the deletion.
                        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(type, url, null, jsonInfo, uuid, new DeleteMsgsCallback(DatingMsgNoticeListFragments.this));
                        HttpRequestUtil.request(getActivity(), options);
                    }

                    ((NoticeAdapter) listView.getAdapter()).notifyDataSetChanged();
                }

            }
        });

        // Row clicks go to a separate listener class that reads this fragment's package-level
        // fields.
        listView.setOnItemClickListener(new NoticeItemClickListener(DatingMsgNoticeListFragments.this));

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_item_bianji:
                // The item title doubles as state. The edit label switches the adapter to mode 2,
                // enters edit mode and shows the button bar, while the cancel label reverses each
                // step with mode 1.
                if (item.getTitle().equals("编辑")) {
                    item.setTitle("取消");
                    ((NoticeAdapter) listView.getAdapter()).setMode(2);
                    ((NoticeAdapter) listView.getAdapter()).enterEditMode();
                    noticeLayout.setVisibility(View.VISIBLE);
                } else if (item.getTitle().equals("取消")) {
                    item.setTitle("编辑");
                    ((NoticeAdapter) listView.getAdapter()).setMode(1);
                    ((NoticeAdapter) listView.getAdapter()).exitEditMode();
                    noticeLayout.setVisibility(View.GONE);
                }
                break;

        }
        // Returns true for every item, so the event is consumed even for unmatched ids.
        return true;
    }

    public TextView getDeleteButton() {
        return deleteButton;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change what the adapter shows.
     */
    public List<Notice> getNotices() {
        return notices;
    }

    public TextView getSelectAllButton() {
        return selectAllButton;
    }

    /**
     * The delete button acts only while this flag is true.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }
}
