/*
 * Lists public notices and lets the user mark them read or delete them. onCreate fetches up to
 * 1000 notices in one page through NoticeListCallback. onCreateView wires the select-all,
 * mark-all-read and delete buttons, and the menu item switches NoticeAdapter between mode 1 and
 * edit mode 2, showing the button bar in edit mode. Tapping an unread row posts a read update; on
 * success MarkReadCallback flags the row read, hides its badge through the handler and sets
 * RESULT_OK. Requests carry the saved token and send notices as a "publicMsgList" array.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.NoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserMessage;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.BadgeView;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListFragment extends NavigableFragment {

    ListView listView;

    /**
     * Notices shown in the list. The list is created in onCreate and handed to the adapter, and
     * delete removes checked entries from it.
     */
    List<Notice> notices;

    /**
     * Read by position in parallel with notices when a row is tapped, so both lists need the same
     * order and length.
     */
    List<UserMessage> userMessages;

    NoticeAdapter adapter;

    LinearLayout noticeLinear;

    private TextView selectAllButton;

    private TextView readButton;

    private TextView deleteButton;

    /**
     * Created with the fragment, so posted tasks run on the thread that created it;
     * MarkReadCallback uses it to hide a badge.
     */
    Handler handler = new Handler();

    /**
     * Changed only through setEditMode; the delete button sends its request only while this is
     * true.
     */
    private boolean editMode;

    Menu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notices = new ArrayList<>();
        adapter = new NoticeAdapter(getActivity(), this, notices);
        setHasOptionsMenu(false);
        String url = Urls.queryPublicMsg.getValue();
        String token = AppUtil2.getToken(getActivity());
        RequestType requestType = RequestType.GET;
        Map<String, Object> params = new HashMap<>();
        // Page 1 with pageSize 1000 loads every notice, up to that count, in a single request.
        params.put("page", 1);
        params.put("pageSize", 1000);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在加載未讀消息", true,
                requestType, url, params, null, token, null, new NoticeListCallback(this));
        HttpJsonTask.launch(getActivity(), options);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        // The menu is inflated with a fresh MenuInflater built on the activity instead of the one
        // passed in, and that new inflater is the one handed to super.
        MenuInflater i = new MenuInflater(getActivity());
        i.inflate(R.menu.bianji_menu, menu);
        super.onCreateOptionsMenu(menu, i);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notice_list, container, false);
        listView = rootView.findViewById(R.id.listView);
        noticeLinear = rootView.findViewById(R.id.notice_linear);
        selectAllButton = rootView.findViewById(R.id.quanxuan);
        readButton = rootView.findViewById(R.id.readed);
        deleteButton = rootView.findViewById(R.id.deleteBtn);

        // The empty view is added to the list's parent because setEmptyView only toggles the
        // visibility of a view that is already in the layout.
        ViewGroup.LayoutParams emptyLp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView emptyTextView = new TextView(getActivity());
        emptyTextView.setLayoutParams(emptyLp);
        emptyTextView.setText("您暫未接受消息");
        emptyTextView.setTextColor(getActivity().getResources().getColor(R.color.normal_font));
        emptyTextView.setTextSize(20);
        emptyTextView.setBackgroundColor(Color.WHITE);
        emptyTextView.setGravity(Gravity.CENTER);
        ((ViewGroup)listView.getParent()).addView(emptyTextView);
        listView.setEmptyView(emptyTextView);
        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Notice> dataList = ((NoticeAdapter) listView.getAdapter()).getNotices();

                // The button's own label holds the select-all state. "全选" checks every notice,
                // "取消全选" unchecks them, and each flips the label; any other label does nothing.
                if("取消全选".equals(selectAllButton.getText())){
                    for(Notice notice : dataList){
                        notice.setCheck(false);
                    }
                    ((NoticeAdapter) listView.getAdapter()).notifyDataSetChanged();
                    selectAllButton.setText("全选");
                }else if("全选".equals(selectAllButton.getText())){
                    for(Notice notice : dataList){
                        notice.setCheck(true);
                    }
                    ((NoticeAdapter) listView.getAdapter()).notifyDataSetChanged();
                    selectAllButton.setText("取消全选");
                }
            }
        });
        /**
         * 设置全部已读按钮
         */
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a copy of the adapter's notices. delList here collects the unread ones,
                // meaning those whose isReaded is not "Y".
                List<Notice> dataList = new ArrayList<>();
                dataList.addAll(((NoticeAdapter) listView.getAdapter()).getNotices());
                List<Notice> delList = new ArrayList<>();
                for(Notice notice : dataList){
                    if(!"Y".equals(notice.getIsReaded())) {
                        delList.add(notice);
                    }
                }
                // With nothing unread, a notice dialog is shown and no request is sent.
                if(delList.size() <= 0){
                    new CustomDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("          您沒有未讀消息！")
                            .setNegativeButton("確定", new DismissOnClickListener(NoticeListFragment.this))
                            .create().show();
                    return;
                }
                RequestType requestType = RequestType.POST;
                String url = Urls.updatePublicMsgReaded.getValue();
                String token = AppUtil2.getToken(getActivity());
                // Gson turns the notices into a JSON tree, which fastjson then re-parses so the
                // array fits into a fastjson JSONObject, giving a body like
                // {"publicMsgList":[{...},{...}]}.
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                JSONObject json = new JSONObject();
                JsonArray array = gson.toJsonTree(delList).getAsJsonArray();
                json.put("publicMsgList", JSON.parse(array.toString()));
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(requestType, url, null,
                        json, token,
                        new NoticeReadCallback(NoticeListFragment.this));
                HttpJsonTask.launch(getActivity(), options);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Notice> allData = new ArrayList<>();
                // Looping over a copy lets checked entries be removed from notices without
                // disturbing the list being walked.
                allData.addAll(((NoticeAdapter) listView.getAdapter()).getNotices());
                List<Notice> dataList = new ArrayList<>();
                for(Notice notice : allData){
                    if(notice.isCheck()){
                        notices.remove(notice);
                        dataList.add(notice);
                    }
                }
                // Outside edit mode, no request is sent and the list is not refreshed.
                if(editMode) {
                    if(dataList.size() <= 0){
                        // If nothing is checked, a short toast is shown and no request is sent.
                        Toast.makeText(getActivity(),"請選擇刪除數據",Toast.LENGTH_SHORT).show();
                    }else {
                        RequestType requestType = RequestType.POST;
                        String url = Urls.deletePublicMsg.getValue();
                        String token = AppUtil2.getToken(getActivity());
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        JSONObject json = new JSONObject();
                        JsonArray array = gson.toJsonTree(dataList).getAsJsonArray();
                        // The body has the same publicMsgList shape as mark-read, but holds only
                        // the checked notices; it goes to deletePublicMsg, and EditResultCallback
                        // handles the reply.
                        json.put("publicMsgList", JSON.parse(array.toString()));
                        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(requestType, url, null,
                                json, token,
                                new EditResultCallback(NoticeListFragment.this));
                        HttpJsonTask.launch(getActivity(), options);
                    }
                    ((NoticeAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item title holds the state. "编辑" enters edit mode (adapter mode 2, selectAll, button
        // bar shown) and becomes "取消". "取消" returns to mode 1, clears the edit state, hides the
        // bar and becomes "编辑" again.
        if (item.getItemId() == R.id.menu_item_bianji) {
            if(item.getTitle().equals("编辑")) {
                item.setTitle("取消");
                ((NoticeAdapter) listView.getAdapter()).setMode(2);
                ((NoticeAdapter) listView.getAdapter()).selectAll();
                noticeLinear.setVisibility(View.VISIBLE);
            }else if(item.getTitle().equals("取消")){
                item.setTitle("编辑");
                ((NoticeAdapter) listView.getAdapter()).setMode(1);
                ((NoticeAdapter) listView.getAdapter()).clearEdit();
                noticeLinear.setVisibility(View.GONE);
            }
        }
        // Returns true for every item, so the selection is always treated as handled here.
        return true;
    }

    /**
     * Handles row taps by marking the tapped notice read on the server.
     */
    static class NoticeItemClickListener implements AdapterView.OnItemClickListener{

        NoticeListFragment fragment;

        NoticeItemClickListener(NoticeListFragment f) {
            this.fragment = f;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int headerNum = fragment.listView.getHeaderViewsCount();
            // Row positions include list headers, so the header count is subtracted; with one
            // header, position 3 maps to index 2 in both userMessages and notices.
            int inIndex = position - headerNum;
            UserMessage um = fragment.userMessages.get(inIndex);
            Notice notice = fragment.notices.get(inIndex);
            um.getMessageLink().split("\\|");
            // Rows already marked "Y" send nothing.
            if(!"Y".equals(um.getIsReaded())) {
                JSONObject json = new JSONObject();
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                JSONArray array = new JSONArray();
                // A one-element publicMsgList, the same body shape as the mark-all-read request.
                array.add(JSON.parse(gson.toJsonTree(um).getAsJsonObject().toString()));
                json.put("publicMsgList", array);
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
                        Urls.updatePublicMsgReaded.getValue(), null,
                        json, AppUtil2.getToken(fragment.getActivity()),
                        new MarkReadCallback(this, um, notice, view)) ;
                HttpJsonTask.launch(fragment.getActivity(), options);
            }
        }

        /**
         * Carries the tapped message, its notice and the row view so the reply can update them; a
         * failed reply changes nothing.
         */
        class MarkReadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

            NoticeItemClickListener listener;
            UserMessage message;
            Notice notice;
            View view;

            MarkReadCallback(NoticeItemClickListener l, UserMessage u, Notice n, View v) {
                this.listener = l;
                this.message = u;
                this.notice = n;
                this.view = v;
            }

            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    // Both the UserMessage and its Notice are set to "Y", so later taps and
                    // mark-all-read both see the item as read.
                    message.setIsReaded("Y");
                    notice.setIsReaded("Y");
                    // The badge change is posted to the fragment's handler so it runs on that
                    // handler's thread; RESULT_OK then reports to the activity's caller that read
                    // state changed.
                    listener.fragment.handler.post(new BadgeHideTask(this));
                    listener.fragment.getActivity().setResult(Activity.RESULT_OK);
                }
            }

            class BadgeHideTask implements Runnable {

                MarkReadCallback callback;

                BadgeHideTask(MarkReadCallback cb) {
                    this.callback = cb;
                }

                @Override
                public void run() {
                    // Badges are looked up by the tapped row view; a row with no badge entry is
                    // left alone.
                    BadgeView badgeView = callback.listener.fragment.adapter.getBadgeViews().get(callback.view);
                    if(badgeView != null) {
                        badgeView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public TextView getDeleteButton(){
        return deleteButton;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public TextView getSelectAllButton(){
        return selectAllButton;
    }

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
    }
}
