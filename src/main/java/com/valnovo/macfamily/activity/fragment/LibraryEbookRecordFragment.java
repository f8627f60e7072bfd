/*
 * Lists the e-books the user has read, paged with pull-to-refresh and load-more, and opens a
 * tapped book in DownAndOpenActivity. requestRecords sends page and limit with the stored token.
 * Its callback replaces the rows on page 1 or appends them, then uses totalCount and loadedCount
 * to keep or stop load-more. When the opened activity returns RESULT_OK, the list reloads from
 * page 1 and the OK result is passed to the host activity. A FileDownloader starts with the
 * fragment; it is cancelled when the view is destroyed and quit when the fragment is destroyed.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DownAndOpenActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import text.JsonHelper;

public class LibraryEbookRecordFragment extends BaseContextFragment implements BaseQuickAdapter
        .RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 1-based page sent as "page"; raised by load-more, reset by refresh or a successful return
     * from the reader, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Twenty rows per request, sent as limit and also given to openLoadMore.
     */
    private int pageSize = 20;
    private EbookRecordAdapter adapter;
    /**
     * Server total, taken from the first record of the latest non-empty reply.
     */
    private int totalCount;
    /**
     * Row count last read from the adapter, compared with totalCount to end paging.
     */
    private int loadedCount;
    /**
     * Started in initData, cancelled in onDestroyView and quit in onDestroy, so it must exist
     * before either callback runs.
     */
    private FileDownloader workerThread;

    @Override
    protected void initData() {
        // Created with a Handler on the thread running initData, then started; getLooper is called
        // right after start.
        workerThread = new FileDownloader(new Handler());
        workerThread.start();
        workerThread.getLooper();
        getActivity().setTitle("电子书阅读记录");
    }

    @Override
    protected void initViews() {
        requestRecords();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EbookRecordAdapter();
        adapter.setOnLoadMoreListener(this);
        ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setOnRefreshListener(this);
        // A tapped book is downloaded and opened in the reader.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DownAndOpenActivity.class);
                // The row at the tapped position is sent as a fastjson string in this extra.
                intent.putExtra("com.valnovo.macfamily.activity.DownAndOpenFragment.ebook_json", JSON.toJSONString(adapter.getItem(position)));
                // Request code 544 is the value onActivityResult matches to reload the list.
                startActivityForResult(intent, 544);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Ends the thread started in initData.
        workerThread.quit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending downloader work is cancelled as soon as the view goes, before the thread is quit
        // in onDestroy.
        workerThread.cancelAll();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        requestRecords();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestRecords();
    }

    public class EbookRecordAdapter extends BaseQuickAdapter<BkEbook> {

        protected EbookRecordAdapter() {
            // No initial data; rows come from setNewData or the load-more append.
            super(R.layout.list_library_ebookrecord, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final BkEbook item) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            // Missing name or author falls back to a fixed placeholder, so a row never shows
            // "null".
            helper.setText(R.id.ebookname, item.getBookname() != null ? item.getBookname() : "暂无");
            helper.setText(R.id.bookauther, "作者: " + (item.getAuthor() != null ? item.getAuthor() : "暂无"));
            helper.setText(R.id.lookdate, "阅读日期: " + (item.getCreateDate() != null ? sdf.format(item.getCreateDate()) : "暂无"));
            // The read rate is placed as-is inside the page text, e.g. 37 shows as page 37.
            helper.setText(R.id.readrate, "读到第" + item.getReadRate() + "页");
        }
    }

    public void requestRecords() {
        HttpJsonTask.HttpJsonAsyncTaskBuilder htBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(LibraryEbookRecordFragment.this
                .getActivity());
        htBuilder.setUrl(Urls.queryReadEbooks.getValue());
        htBuilder.enableErrorAlert();
        htBuilder.usePost();
        htBuilder.addParam("page", page);
        htBuilder.addParam("limit", pageSize);
        htBuilder.setToken(AppUtil2.getToken(getContext()));
        htBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean successful, String jstr, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                // A failed later page hands its number back, e.g. 4 becomes 3, so the next
                // load-more retries 4; page 1 stays 1. The spinner stops in both cases.
                if (!successful) {
                    if (page > 1) {
                        page--;
                    }
                    ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
                    return;
                }
                JSONObject object = JSON.parseObject(jstr);
                JSONArray accountArray = object.getJSONArray("bkEbookList");
                List<BkEbook> rcds = null;
                // A missing or empty "bkEbookList" becomes an empty list, so the adapter calls
                // below still work.
                if (accountArray == null || accountArray.size() <= 0) {
                    rcds = new ArrayList<>();
                } else {
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    rcds = gson.fromJson(accountArray.toJSONString(), new TypeToken<List<BkEbook>>() {
                            }.getType());
                    // Reads the total from the first e-book; this branch runs only when the array
                    // has at least one element.
                    totalCount = rcds.get(0).getTotalCount();
                }
                // Page 1 replaces all rows and measures loadedCount immediately; later pages are
                // appended and loadedCount follows through the delayed post.
                if(page == 1) {
                    adapter.setNewData(rcds);
                    loadedCount = adapter.getData().size();
                }else {
                    adapter.notifyDataChangedAfterLoadMore(rcds, true);
                }
                // Clears the previous end footer so the check below adds at most one.
                adapter.removeAllFooterView();
                ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
                // Load-more is reopened on each successful reply before the end check can close it
                // again.
                adapter.openLoadMore(pageSize, true);
                // All loaded: load more stops and a "no more data" footer shows.
                if (loadedCount >= totalCount) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                    adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null));
                } else {
                    // One second later, a Handler on the callback's thread copies the adapter's
                    // row count into loadedCount, so the next reply compares against the appended
                    // total.
                    new Handler().postDelayed(() -> loadedCount = adapter.getData().size(), 1000L);
                }
            }
        });
        htBuilder.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return early, so super.onActivityResult is not reached for
        // them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 544:
                // A successful return from the reader restarts at page 1, so the page-1 branch
                // replaces the rows.
                page = 1;
                requestRecords();
                // Marks the host activity's result as OK, so whatever started it also sees the
                // change.
                getActivity().setResult(Activity.RESULT_OK);
                break;
            default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
