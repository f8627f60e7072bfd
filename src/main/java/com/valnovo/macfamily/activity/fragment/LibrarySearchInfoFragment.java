/*
 * Searches e-books page by page and lists them in a RecyclerView with swipe refresh and load-more.
 * The first query comes from the fragment arguments. The search button, a swipe, and a RESULT_OK
 * return from the reader each reset pageNo to 1 and call loadSearchResults, while load-more
 * increments pageNo first. The request callback replaces the list on page 1 or appends later
 * pages, then compares loadedCount with totalCount to decide whether loading ends. Tapping a row
 * serialises the book to JSON and opens DownAndOpenActivity with request code 552.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DownAndOpenActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.bean.librarybean.BkLiber;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpRequestManager.HttpJsonAsyncTaskBuilder;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LibrarySearchInfoFragment extends BaseContextFragment {

    private SwipeRefreshLayout refreshLayout;

    /**
     * Worker started in initData, cancelled in onDestroyView and quit in onDestroy.
     */
    private FileDownloader workThread;
    private List<BkEbook> ebooks;
    private List<BkLiber> results;
    /**
     * Created in initListeners; every successful reply writes into it, and the item click reads
     * rows back from it.
     */
    SearchResultAdapter adapter;
    private Drawable closeIcon;
    private String searchText;
    /**
     * Package-visible count compared with totalCount after each successful page; it starts at 0.
     */
    int loadedCount;
    /**
     * 1-based page sent as page. Search, refresh and the reader result reset it to 1, load-more
     * raises it, and a failed later page lowers it again.
     */
    private int pageNo = 1;
    /**
     * Rows per page, sent as limit and also passed to openLoadMore.
     */
    private int pageSize = 10;
    /**
     * Taken from the first book of each non-empty page; an empty page leaves the previous value.
     */
    private int totalCount;
    /**
     * End-of-results footer, inflated on first use and reused afterwards.
     */
    private View notLoadingView;

    @Override
    protected void initData() {
        workThread = new FileDownloader(new Handler());
        workThread.start();
        workThread.getLooper();
        results = new ArrayList<>();
        ebooks = new ArrayList<>();
        Bundle args = getArguments();
        // getArguments must be non-null here or getString throws; a missing key leaves searchText
        // null, and null is then sent as con.
        searchText = args.getString("com.valnovo.macfamily.activity.fragment.LibrarySearchInfoFragment.editstr");
    }

    @Override
    protected void initViews() {
        // The first page loads with the query taken from the arguments.
        loadSearchResults(searchText);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, this.getRootView());
        // 设置关闭与搜索图标的边界
        this.closeIcon = this.getResources().getDrawable(R.drawable.common_icon_close);
        closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());

        Drawable getDrawable = this.getContext().getResources().getDrawable(R.drawable.searchs);
        getDrawable.setBounds(0, 0, getDrawable.getIntrinsicWidth(), getDrawable.getIntrinsicHeight());
        final EditText searchEdit = (EditText) getRootView().findViewById(R.id.searchedit);
        searchEdit.setText(searchText);
        // setCompoundDrawables draws each icon with the bounds set above; without them both icons
        // would have zero size.
        searchEdit.setCompoundDrawables(getDrawable, null, closeIcon, null);
        // A touch on the close icon clears the text.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press counts when x lies to the right of width minus right padding minus the
                // icon width: width 600, padding 20 and icon 40 clear the text for x above 540.
                // Returning false lets the EditText still handle the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() > searchEdit.getWidth()
                        - searchEdit.getPaddingRight() - closeIcon.getIntrinsicWidth()) {
                    searchEdit.setText("");
                }
                return false;
            }
        });
        getRootView().findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control finishes the whole host activity.
                getActivity().finish();
            }
        });
        // Searching again starts from page 1 with the new text.
        getRootView().findViewById(R.id.sousuotxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = searchEdit.getText().toString();
                // Empty text only shows a toast; the previous query and page stay unchanged.
                if ("".equals(text)) {
                    Toast.makeText(getActivity(), "请输入搜索条件!", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchText = text;
                pageNo = 1;
                loadSearchResults(searchText);
            }
        });
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchResultAdapter();
        // Load-more advances the page before the request, and the failure branch in the callback
        // steps it back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                loadSearchResults(searchText);
            }
        });
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadSearchResults(searchText);
            }
        });
        // A tapped book is downloaded and opened in the reader.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DownAndOpenActivity.class);
                intent.putExtra("com.valnovo.macfamily.activity.DownAndOpenFragment.ebook_json", JSON.toJSONString(adapter.getItem(position)));
                // 552 is the code onActivityResult checks before reloading the results.
                startActivityForResult(intent, 552);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns here, before the super call.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 552:
                // After the reader returns OK, the list reloads from page 1 with the current
                // query.
                pageNo = 1;
                loadSearchResults(searchText);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        workThread.quit();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        workThread.cancelAll();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_libserchinfo, container, false);
    }

    /**
     * Reads pageNo and pageSize at call time, so every caller sets pageNo before calling; con is
     * the text passed in.
     */
    public void loadSearchResults(String con) {
        HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(this.getActivity());
        builder.setUrl(Urls.queryEbookByCon.getValue());
        builder.enableErrorAlert();
        builder.usePost();
        builder.addParam("con", (Object) con);
        builder.addParam("page", Integer.valueOf(pageNo));
        builder.addParam("limit", Integer.valueOf(pageSize));
        builder.setToken(AppUtil2.getToken(this.getContext()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(result);
                    // bkEbookList may be missing or empty; both give an empty list and leave
                    // totalCount unchanged.
                    JSONArray jobjBkEbookList = jobj.getJSONArray("bkEbookList");
                    List<BkEbook> list;
                    if (jobjBkEbookList != null && jobjBkEbookList.size() > 0) {
                        // The array is re-serialised and read with Gson so that dates in the
                        // pattern yyyy-MM-dd'T'HH:mm:ss become Date fields; the total is read from
                        // the first book.
                        list = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss").fromJson(jobjBkEbookList.toJSONString(), new TypeToken<List<BkEbook>>() {
                        }.getType());
                        totalCount = list.get(0).getTotalCount();
                    } else {
                        list = new ArrayList<>();
                    }
                    // Page 1 replaces the adapter data; later pages are appended, with true
                    // telling the adapter more may follow.
                    if (pageNo == 1) {
                        adapter.setNewData(list);
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(list, true);
                    }
                    // Any earlier footer is removed, the spinner stopped and load-more reopened
                    // with the page size before the end check runs again.
                    adapter.removeAllFooterView();
                    refreshLayout.setRefreshing(false);
                    adapter.openLoadMore(pageSize, true);

                    // With loadedCount 0 and totalCount 0, as after an empty first reply, the end
                    // is reached: loading is turned off and the not_loading footer is added.
                    if (loadedCount >= totalCount) {
                        if (notLoadingView == null) {
                            notLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null);
                        }
                        adapter.notifyDataChangedAfterLoadMore(false);
                        adapter.addFooterView(notLoadingView);
                    } else {
                        // Otherwise a ResultCountUpdater built with this fragment runs after 1000
                        // ms on a new Handler bound to the current thread's looper.
                        Handler handler = new Handler();
                        ResultCountUpdater runnable = new ResultCountUpdater(LibrarySearchInfoFragment.this);
                        handler.postDelayed(runnable, 1000L);
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                    // A failed later page undoes its increment, so a failing page 3 puts pageNo
                    // back to 2 and the next load-more asks for 3 again; a failed page 1 only
                    // stops the spinner.
                    if (pageNo > 1) {
                        pageNo--;
                        adapter.notifyDataChangedAfterLoadMore(false);
                    }
                }
            }
        });
        builder.execute();
    }

    /**
     * Row adapter for search results, created with no data; rows arrive through setNewData and the
     * load-more appends.
     */
    public class SearchResultAdapter extends BaseQuickAdapter<BkEbook> {

        protected SearchResultAdapter() {
            super(R.layout.list_library_searchebook, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, BkEbook item) {
            // Each missing field shows 暂无, while the author, category and source lines keep their
            // labels; the click count is printed as a number.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            helper.setText(R.id.ebookname, item.getBookname() != null ? item.getBookname() : "暂无");
            helper.setText(R.id.bookauther, "作者: " + (item.getAuthor() != null ? item.getAuthor() : "暂无"));
            helper.setText(R.id.bookdate, item.getCreatedate() != null ? sdf.format(item.getCreatedate()) : "暂无");
            helper.setText(R.id.bookcount, item.getClicknumber() + "");
            helper.setText(R.id.booktype, "类别: " + (item.getCategoryName() != null ? item.getCategoryName() : "暂无"));
            helper.setText(R.id.sourcecome, "资料来源: " + (item.getPublishcompany() != null ? item.getPublishcompany() : "暂无"));
        }
    }
}
