/*
 * Shows the user's debit-card change applications in a pull-to-refresh list, loaded by a POST to
 * queryDebitCards and split into closed (status "0", "4" or "X") and pending records. Tapping a
 * row or the footer "add" button opens CardApplyDetailActivity with request code 1, and a
 * RESULT_OK return clears and reloads the list. A new application is refused with a dialog while
 * pendingList is non-empty. The adapter wraps applyList itself, so every change to that list is
 * followed by notifyDataSetChanged on the adapter unwrapped from the HeaderViewListAdapter the
 * ListView puts around it.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.CardApplyDetailActivity;
import com.valnovo.macfamily.adapter.DebitCardApplyAdapter;
import com.valnovo.macfamily.bean.DebitCardApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

public class CardApplyListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Backing list of the DebitCardApplyAdapter; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing it.
     */
    private List<DebitCardApplyB> applyList;
    /**
     * Both partitions are rebuilt from scratch on each successful load, so they only reflect the
     * latest response.
     */
    private List<DebitCardApplyB> closedList;
    /**
     * Read by startNewApply to decide whether a new application may be started.
     */
    private List<DebitCardApplyB> pendingList;
    private PullToRefreshListView refreshList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns from the detail screen leave the list as it is.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // Request code 1 is used both by the row click and by startNewApply, so either path
            // reloads here.
            case 1:
                // The list is emptied and the adapter notified before the request, so stale rows
                // vanish while the reload is in flight.
                if (applyList != null)
                    applyList.clear();
                ((BaseAdapter) ((HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                loadCards();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position comes from the long-pressed row of the ListView, so it includes header
        // rows.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        if (item.getItemId() == R.id.notice_delete_item) {
            // Subtracts one for a single leading header row, whereas the item click handler
            // subtracts getHeaderViewsCount(); position 1 maps to applyList index 0.
            DebitCardApplyB dc = this.applyList.get(position - 1);
            // Removes the record only from the local list; no request is sent, so the next load
            // brings it back if the server still returns it.
            this.applyList.remove(dc);
            ((BaseAdapter) ((HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            return true;
        } else
            return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here in the source text and translated later in onResume.
        getActivity().setTitle("银行卡号提交");
        setHasOptionsMenu(true);
        // The lists are created before onCreateView so the adapter and loadCards always have
        // non-null lists to work on.
        applyList = new ArrayList<DebitCardApplyB>();
        closedList = new ArrayList<DebitCardApplyB>();
        pendingList = new ArrayList<DebitCardApplyB>();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.notice_menu, menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_card, container,
                false);

        refreshList = (PullToRefreshListView) rootView
                .findViewById(R.id.cardshengqing_list);
        refreshList.getLoadingLayoutProxy()
                .setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh));
        // Pulling stays off until the first response sets the mode.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        TextView emptyView = new TextView(getActivity());
        final LinearLayout.LayoutParams emptyParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(emptyParam);
        emptyView
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        emptyView.setTextSize(18f);
        new LanguageTranslator().translateView("暂无银行卡变更申请记录", emptyView);
        emptyView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        emptyView.setGravity(Gravity.CENTER);

        refreshList.setOnRefreshListener(this);

        // Rows are opened from the header-adjusted index; the footer is added as not selectable,
        // so taps on it do not reach this listener.
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The selected record is serialized with fastjson and passed as the
                // "debitCardApplyBstr" extra, so the detail screen gets a copy rather than the
                // list object.
                String cardstring = com.alibaba.fastjson.JSON
                        .toJSONString(applyList.get(position
                                - refreshList.getRefreshableView()
                                .getHeaderViewsCount()));

                Intent detailIntent = new Intent(getActivity(),
                        CardApplyDetailActivity.class);
                detailIntent.putExtra("debitCardApplyBstr", cardstring);
                startActivityForResult(detailIntent, 1);
            }
        });

        refreshList.setAdapter(new DebitCardApplyAdapter(getActivity(), applyList));

        // On this first call the footer has not been added yet, so loadCards' footer scan finds
        // nothing and only the request runs.
        loadCards();

        // Footer row holding the add button, padded 100 px from the last item.
        LinearLayout ll_bottombton = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_bottombton.setPadding(0, 100, 0, 0);
        ll_bottombton.setGravity(Gravity.CENTER);
        ll_bottombton.setLayoutParams(params);
        Button bt_tianjia = new Button(getActivity());
        bt_tianjia.setWidth(500);
        bt_tianjia.setHeight(20);
        new LanguageTranslator().translateView("+ 添加银行卡", bt_tianjia);
        bt_tianjia.setTextSize(16);
        bt_tianjia.setTextColor(Color.parseColor("#FFFFFF"));
        bt_tianjia.setBackgroundResource(R.drawable.background_button_default);
        ll_bottombton.addView(bt_tianjia);

        // Passing false for isSelectable keeps the footer row out of item clicks; only the
        // button's own listener reacts.
        refreshList.getRefreshableView().addFooterView(ll_bottombton,
                null, false);

        bt_tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewApply();
            }
        });
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The options item and the footer button share startNewApply, and the event is still
        // passed to super afterwards.
        if (item.getItemId() == R.id.menu_item_new_qingjia) {
            startNewApply();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queues the title text in a one-item translation batch with a FragmentTitleListener bound
        // to this fragment, then flushes it.
        LanguageTranslator.of(getActivity());
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        com.alibaba.fastjson.JSONObject source = LanguageTranslator.TranslationBatch
                .createItem("银行卡号提交",
                        new FragmentTitleListener(this));
        batch.items.add(source);
        batch.flush();
    }

    public void startNewApply() {
        // pendingList is only filled by a successful load, so before the first response the
        // new-application screen always opens.
        if (pendingList != null && pendingList.size() > 0) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage("      有正在审核的银行卡变更申请，暂不能申请！");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            CustomDialog dialog = builder.create();
            dialog.show();
        } else {
            // Opened without the "debitCardApplyBstr" extra, unlike the row click, and with the
            // same request code 1 so a saved result triggers a reload.
            Intent newApplyIntent = new Intent(getActivity(),
                    CardApplyDetailActivity.class);
            startActivityForResult(newApplyIntent, 1);
        }
    }

    public void loadCards() {
        // Scans the footer positions, which follow headers and items, and removes any footer whose
        // view carries the tag "footernomoremsg"; with 1 header, 3 items and 1 footer only
        // position 4 is checked.
        int footerCount = refreshList.getRefreshableView().getFooterViewsCount();
        if (footerCount > 0) {
            ListAdapter la = refreshList.getRefreshableView().getAdapter();
            int startPos = refreshList.getRefreshableView().getHeaderViewsCount() + applyList.size();
            int endPos = applyList.size() + refreshList.getRefreshableView().getHeaderViewsCount() + footerCount;
            for (int i = startPos; i < endPos; i++) {
                View lview = la.getView(i, null, null);
                if ("footernomoremsg".equals(lview.getTag())) {
                    refreshList.getRefreshableView().removeFooterView(lview);
                }
            }
        }
        String urlText = Urls.queryDebitCards.getValue();
        String jSessionId = AppUtil2.getToken(getActivity());
        // POST with no parameters; the session token identifies whose applications are returned.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "信息加载中",
                true, RequestType.POST, urlText, null, jSessionId,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                    @Override
                    public void callback(boolean jsonResult, String json,
                                         HttpJsonAsyncOptions options) {
                        // Called before the result check so the pull indicator stops on failure as
                        // well as success.
                        refreshList.onRefreshComplete();
                        if (jsonResult) {
                            // Set to BOTH here but always replaced by the mode chosen after the
                            // list is rebuilt.
                            refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                            JSONObject jsonResponse = com.alibaba.fastjson.JSON
                                    .parseObject(json);
                            JSONArray noticesJSONArray = jsonResponse
                                    .getJSONArray("debitCardApplyB");
                            Gson gson = JsonHelper
                                    .createGson("yyyy-MM-dd'T'HH:mm:ss");
                            List<DebitCardApplyB> pagefromJsonList = null;
                            // A missing or empty "debitCardApplyB" array becomes an empty list, so
                            // the clears below leave the screen empty.
                            if (noticesJSONArray != null
                                    && noticesJSONArray.size() > 0) {
                                pagefromJsonList = gson.fromJson(noticesJSONArray.toString(),
                                        new TypeToken<List<DebitCardApplyB>>() {
                                        }.getType());
                            } else {
                                pagefromJsonList = new ArrayList<DebitCardApplyB>();
                            }
                            // All three lists are cleared before refilling so repeated loads never
                            // duplicate records.
                            applyList.clear();
                            closedList.clear();
                            pendingList.clear();
                            applyList.addAll(pagefromJsonList);
                            for (int i = 0; i < pagefromJsonList.size(); i++) {
                                // The non-short-circuit | evaluates all three comparisons but
                                // gives the same result as ||; any other status, including null,
                                // counts as pending. Statuses "1" and "4" give one pending and one
                                // closed record, so startNewApply then shows the dialog.
                                if ("0".equals(pagefromJsonList.get(i).getDebitCardApplyStatus())
                                        | "4".equals(pagefromJsonList.get(i).getDebitCardApplyStatus())
                                        | "X".equals(pagefromJsonList.get(i).getDebitCardApplyStatus()))
                                    closedList.add(pagefromJsonList.get(i));
                                else
                                    pendingList.add(pagefromJsonList.get(i));
                            }
                            // Pull-down refresh is only offered when there is something listed; an
                            // empty result turns pulling off.
                            if (pagefromJsonList.size() > 0) {
                                refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                            ((BaseAdapter) ((HeaderViewListAdapter) refreshList
                                    .getRefreshableView().getAdapter())
                                    .getWrappedAdapter()).notifyDataSetChanged();
                        }
                    }
                });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Pull-up does nothing; after a response the mode is PULL_FROM_START or DISABLED.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The size check holds for any list, so every pull clears applyList and closedList;
        // pendingList is left until the response clears it.
        if (applyList.size() >= 0) {
            applyList.clear();
            closedList.clear();
            ((BaseAdapter) ((HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
        loadCards();
    }

}
