/*
 * Paged list of items the user has already signed, merged from up to three server sources:
 * workflow orders, overtime sign records and HR sign tasks. loadData counts the sources that still
 * have more pages and starts one request for each. The static counters track completed replies,
 * and refreshList runs once the count is reached. refreshList turns overtime records and HR tasks
 * into WfOrder rows, sorts the batch newest first and appends it to the displayed list. It then
 * sets the pull modes, page label and "all loaded" footer from the largest server total. Pulling
 * down reloads page 1; pulling up asks for the next page.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.SignDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.WaitForESignAdapter;
import com.valnovo.macfamily.bean.HrSignTask;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.OverworkSignHis;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WfOrder;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.DisplayUtil;

public class SignCheckedFragment extends NavigableFragment {

    PullToRefreshListView listView;
    /**
     * 每页显示条数
     */
    private int pageSize;
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 全部工单数量
     */
    private int totalCount;
    /**
     * 全部加班记录数量
     */
    int overworkCount;
    /**
     * 全部人事任务数量
     */
    int taskCount;

    /**
     * 本次加载的工单
     */
    private List<WfOrder> allOrders;

    /**
     * 本次加载的加班签核记录
     */
    List<OverworkSignHis> overworkRecords;
    /**
     * 本次加载的人事任务
     */
    List<HrSignTask> signTasks;

    /**
     * Rows shown across all pages loaded so far; only a page-1 load clears it, and the adapter is
     * built over it.
     */
    private List<WfOrder> displayedOrders;
    
    private WaitForESignAdapter adapter;
    
    /**
     * Both counters are static, so they are shared by every instance of this fragment; loadData
     * resets them and replies advance completedRequests.
     */
    static int completedRequests;    // 已完成的请求数量
    static int requestCount;        // 请求数量
    
    /**
     * Cleared once a source returns an empty page, after which loadData skips that source until a
     * page-1 reload sets it again.
     */
    boolean hasMoreOverwork;
    boolean hasMoreTasks;
    private boolean hasMoreOrders;
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the detail screen with RESULT_OK reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            currentPage = 1;
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPage = 1;
        pageSize = 10;
        totalCount = -1;
        overworkCount = -1;
        allOrders = new ArrayList<>();
        overworkRecords = new ArrayList<>();
        signTasks = new ArrayList<>();
        displayedOrders = new ArrayList<>();
       
        // The adapter is created once over displayedOrders with flag "Y"; later loads change the
        // list, not the adapter.
        adapter = new WaitForESignAdapter(getActivity(), displayedOrders, "Y");;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_checked, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_checked);

        // Items slide in from the bottom in list order when the layout animation runs.
        ListView refreshableView = listView.getRefreshableView();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_item_bottom_in);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        refreshableView.setLayoutAnimation(lac);

        listView.setGifView(R.drawable.pulltorefresh_gif);
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(
                R.drawable.pulltorefresh_gif));

        TextView emptyTextView = DisplayUtil.createEmptyView(getActivity(), "暂无记录");
        listView.setEmptyView(emptyTextView);
        listView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // Pull up requests the next page; the new rows are appended.
                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        currentPage++;
                        loadData();
                    }

                    // Pull down restarts at page 1, which clears displayedOrders in loadData.
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        currentPage = 1;
                        loadData();
                    }
                });

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SignDetailActivity.class);
                // The clicked row, the whole displayed list and the position are passed as JSON to
                // the detail screen, opened with request code 0 so onActivityResult can reload.
                String wfOrderJsonString = JSON.toJSONString((WfOrder) parent.getItemAtPosition(position));

                intent.putExtra("wfOrders", JSON.toJSONString(displayedOrders));
                intent.putExtra("fromstr", "周边系统");

                intent.putExtra("wfOrder", wfOrderJsonString);
                intent.putExtra("position", position);
                intent.putExtra("isJoined", "Y");
                intent.putExtra("mDataBaseName", "chome");
                intent.putExtra("application", "chome");
                startActivityForResult(intent, 0);
            }
        });

        loadData();
        return view;
    }

    /**
     * Per-round buffers and counters are reset on every call; displayed rows and hasMore flags are
     * reset only on page 1. requestCount is fully counted before any request starts, so an early
     * reply cannot find completedRequests at or above a partial total. If no source has more
     * pages, nothing is sent and refreshList is not reached.
     */
    public void loadData(){
        // 初始化查询数据
        if (currentPage == 1) {
            displayedOrders.clear();
            hasMoreTasks = true;
            hasMoreOverwork = true;
            hasMoreOrders = true;
        }
        allOrders.clear();
        overworkRecords.clear();
        signTasks.clear();
        completedRequests = 0;
        requestCount = 0;

        if (hasMoreOrders) {
            requestCount++;
        }
        if (hasMoreOverwork) {
            requestCount++;
        }
        if (hasMoreTasks) {
            requestCount++;
        }

        if (hasMoreOrders) {
            loadOrders();
        }

        if (hasMoreOverwork) {
            // Overtime and HR-task requests use "page" while the order request uses "pageNum";
            // each gets a fresh list to fill and a reference to this fragment.
            final List<OverworkSignHis> tmp = new ArrayList<>();
            HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
            builder.useGet();
            builder.setUrl(Urls.queryOverworkSignHisRecordListByEmpNo.getValue());
            builder.setToken(AppUtil2.getToken(getActivity()));
            builder.setMaskMessage("查询中...");

            builder.addParam("page", currentPage);
            builder.addParam("pageSize", pageSize);
            builder.setCallback(new OverworkSignCallback(this, tmp));
            builder.execute();
        }

        if (hasMoreTasks) {
            final List<HrSignTask> hrSignTasks = new ArrayList<>();
            HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
            builder.useGet();
            builder.setUrl(Urls.queryHaveCheckedHrSignTaskByUserNo.getValue());
            builder.setToken(AppUtil2.getToken(getActivity()));
            builder.setMaskMessage("查询中...");

            builder.addParam("page", currentPage);
            builder.addParam("pageSize", pageSize);
            builder.setCallback(new SignTaskCallback(this, hrSignTasks));
          
            builder.execute();
        }
    }

    /**
     * Fetches one page of signed workflow orders for the McEBG application. The reply is parsed
     * into a local list, its rows are added to allOrders and totalCount is updated. The completion
     * count is then advanced, and refreshList is triggered if this was the last outstanding
     * source.
     */
    public void loadOrders() {
        final List<WfOrder> tmp = new ArrayList<>();
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.useGet();
        builder.setUrl(Urls.queryOrderBySignedUser.getValue());
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.setMaskMessage("查询中...");

        builder.addParam("pageNum", currentPage);
        builder.addParam("pageSize", pageSize);
        builder.addParam("application", (Object) "McEBG");

        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
                // The refresh spinner is stopped on every reply, success or not.
                listView.onRefreshComplete();
                if (success) {
                    JSONObject dataObject = JSON.parseObject(data);
                    JSON wfOrderListJson = dataObject.getJSONArray("wfOrderList");
                    if (wfOrderListJson != null) {
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        tmp.addAll(gson.fromJson(wfOrderListJson.toJSONString(), new TypeToken<List<WfOrder>>() {
                        }.getType()));
                        
                    }
                    // A missing "total" becomes 0; the value is read only on success, so a failure
                    // leaves the previous totalCount.
                    totalCount = dataObject.getInteger("total") != null ? dataObject.getInteger("total") : 0;
                    allOrders.addAll(tmp);
                }

                // A failed request also leaves tmp empty, so a failure marks the order source as
                // having no more pages.
                if (tmp.size() == 0) {
                    hasMoreOrders = false;
                }

                // Counted on success and on failure alike, so a failed source still lets the merge
                // happen.
                completedRequests++;
                if (completedRequests >= requestCount) {
                    // 所有请求完成
                    refreshList();
                }
            }
        });

        builder.execute();
    }

    /**
     * Runs once per request round after all replies are counted. It merges, sorts, appends and
     * then reconfigures paging from the largest total among the three sources.
     */
    public void refreshList() {
        for (OverworkSignHis his : overworkRecords) {
            // Adds a "[n人]" suffix to the row title when a head count exists; otherwise no suffix
            // is added.
            String stt = his.getSttNum() != null ? new StringBuilder("[").append(his.getSttNum()).append("人]").toString() : "";
            WfOrder order = new WfOrder();
            order.setCreateDate(his.getApplyDate());
            order.setCreateTime(his.getApplyDate());
            order.setOrderNo(his.getOverTimeNo());
            order.setCurrentTaskName("加班申請單" + stt);
            order.setStatus(his.getSignResult());
            order.setSiteNo(his.getSiteNo());
            order.setSignStatusDesc(his.getSttnoDesc());
            order.setSignType("2"); // signType 为2标识加班记录
            allOrders.add(order);
        }

        for (HrSignTask task : signTasks) {
            WfOrder order = new WfOrder();
            // A task with no creation time is stamped with the current time, so the date
            // comparison in the sort has a date to read.
            if (task.getTaskCreateTime() == null) {
                task.setTaskCreateTime(new Date());
            }
            order.setCreateDate(task.getTaskCreateTime());
            order.setCreateTime(task.getTaskCreateTime());
            order.setOrderNo(task.getFormNo());
            order.setFormName(task.getFormName());
            order.setNeedEmpNo(task.getEmpNo());
            order.setStatus(task.getStateNo());
            order.setSignStatusDesc(task.getStateDesc());
            order.setFormType(task.getFormType());
            order.setSignType("3"); // signType 为3标识人事任务
            order.setPriority(null);
            allOrders.add(order);
        }

        // 排序
        Collections.sort(allOrders, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                WfOrder objLhs = (WfOrder) lhs;
                WfOrder objRhs = (WfOrder) rhs;
                // Sorts by creation date, newest first; for example, dates at 20 and 10 compare as
                // -1, so the row at 20 comes first. The sort covers only this round's rows, so
                // earlier pages keep their place above.
                return (objLhs.getCreateDate().getTime() - objRhs.getCreateDate().getTime() > 0 ? -1 : (objLhs.getCreateDate().getTime() - objRhs.getCreateDate().getTime() == 0 ? 0 : 1));
            }
        });

        displayedOrders.addAll(allOrders);

        // 根据总数设置footerView
        int maxTotal = overworkCount;
        if (maxTotal < totalCount) {
            maxTotal = totalCount;
        }

        if (maxTotal < taskCount) {
            maxTotal = taskCount;
        }

        int displayedSize = 0;
        // On ties the order source is checked first. Its count this round is allOrders minus the
        // rows converted from the other two lists.
        if (maxTotal == totalCount) {
            // 工单最多
            displayedSize = allOrders.size() - overworkRecords.size() - signTasks.size();
        } else if (maxTotal == overworkCount) {
            // 加班记录最多
            displayedSize = overworkRecords.size();
        } else if (maxTotal == taskCount) {
            // 人事任务最多
            displayedSize = signTasks.size();
        }
        // Rows assumed loaded from the leading source so far. For example, on page 2 with a size
        // of 10 and 10 orders this round, this gives 20; with an order total of 25, more remains.
        int loadedSize = (currentPage - 1) * pageSize + displayedSize;

        // An empty list disables pulling; otherwise pull-up is allowed only while loadedSize is
        // below maxTotal.
        if (displayedOrders.isEmpty()) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            if (loadedSize < maxTotal) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        HeaderViewListAdapter ha = (HeaderViewListAdapter) listView.getRefreshableView().getAdapter();
        int hv = listView.getRefreshableView().getHeaderViewsCount();
        int fv = listView.getRefreshableView().getFooterViewsCount();
        if (fv > 0) {
            // Scans the adapter slots from just before this round's row count through the footer
            // slots, and removes any earlier "all loaded" footer by its tag so no copy is left.
            for (int i = hv + (displayedSize - 1); i < hv + displayedSize + fv; i++) {
                View view = ha.getView(i, null, null);
                if ("footernomoremsg".equals(view.getTag())) {
                    listView.getRefreshableView().removeFooterView(view);
                }
            }
        }

        if (maxTotal > loadedSize) {
            // Ceiling division: a total of 25 with a size of 10 gives 3, so the pull-up label
            // reads page 2 of 3.
            int pageCount = maxTotal % pageSize == 0 ? maxTotal / pageSize : maxTotal / pageSize + 1;
            StringBuffer label = new StringBuffer("第").append(currentPage).append("页/共").append(pageCount).append("页");
            listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label.toString());

        } else {
            // When everything is loaded, pull-up is turned off and a grey footer is added; it is
            // not selectable and carries the tag the scan above looks for.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            LinearLayout l = new LinearLayout(getContext());
            l.setTag("footernomoremsg");
            l.setBackgroundColor(Color.LTGRAY);
            ListView.LayoutParams llp = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
            l.setLayoutParams(llp);
            l.setGravity(Gravity.CENTER);
            l.setPadding(10, 10, 10, 10);
            TextView t = new TextView(getContext());
            JsonHelper.setupTextView(-2, -2, t, 16, "已加载全部数据");
            l
                    .addView(t);
            listView.getRefreshableView().addFooterView(l, null, false);
        }

        if (currentPage == 1) {
            // 第一页的时候设置刷新UI
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            // The pull-down label shows the time of the last page-1 load in Locale.CHINA format.
            listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                    "上次更新:" + format.format(new Date()));
        } else {
            // On later pages the list scrolls 20 pixels over 1500 ms, bringing the newly added
            // rows into view.
            listView.getRefreshableView().smoothScrollBy(20, 1500);
        }

        ((BaseAdapter) ((HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
    }
   
}
