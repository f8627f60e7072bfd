/*
 * Shows a paged, pull-to-refresh list of e-books from the server, with a two-level category popup
 * and a sort popup that narrow the list, and opens a book's PDF after downloading it. initData
 * reads the starting categoryNo and orderByWay from the host activity's intent. initListeners
 * builds the list, the popups and their list views. initViews then attaches adapters to those list
 * views, requests the category tree and loads page one, so it depends on initListeners having run
 * first. Every filter or sort choice rewrites the categoryNo/orderByWay fields and calls
 * loadEbooks for page 1. Tapping a book asks the server for its download path, and downloadEbook
 * fetches the file through the shared downloader before starting LibPDFViewActivity with request
 * code 555.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.util.DisplayUtil;
import com.valnovo.macfamily.util.SystemUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.LibPDFViewActivity;
import com.valnovo.macfamily.activity.LibraryEbookRecordActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.adapter.EbookAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkCategory;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomMask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LibraryAllElebookFragment extends BaseContextFragment {
    @Bind(R.id.bookList)PullToRefreshListView mBookListView;
    @Bind(R.id.btnCategory)TextView mAllCategory;
    @Bind(R.id.btnSort)TextView mSort;
    @Bind(R.id.fuihui_image)ImageView mFanHui;
    @Bind(R.id.jilu)TextView mRecordTxt;
    private PopupWindow sortPopup;
    private PopupWindow categoryPopup;
    private EbookAdapter bookAdapter;  //电子书适配器
    private List<BkCategory> categories;  //一级分类的集合
    /**
     * Category filter sent as the categoryNo parameter; it can hold a first-level or a
     * second-level number, depending on which popup column was clicked last.
     */
    private String categoryNo = null;
    /**
     * Sort key sent as orderByWay; the sort popup only offers "1" and "2", and it stays null until
     * the intent or a sort choice sets it.
     */
    private String orderByWay = null;
    private String secondCategoryNo;
    /**
     * Started in initViews, its pending downloads are cancelled in onDestroyView and it is quit in
     * onDestroy, so it lives for the whole fragment.
     */
    private FileDownloader downloader;  //下载对象
    /**
     * The three popup list views are only assigned in initListeners; initViews and the click
     * handlers use them afterwards.
     */
    private ListView rightListView;
    private ListView leftListView;
    private ListView sortListView;
    /**
     * Saved by createView so initListeners can inflate the popup layouts.
     */
    private LayoutInflater inflater;
    @Override
    protected void initViews() {
        //一级分类集合，由分类查询回调填充
        categories = new ArrayList<>();
        //排序选项：人气排行和最新上传
        List<BkCategory> cs = new ArrayList<>();
        // Sort options reuse BkCategory: the number is the orderByWay value and the name is the
        // label shown in the sort button.
        cs.add(new BkCategory("1", "人气排行", null, null));
        cs.add(new BkCategory("2", "最新上传", null, null));
        mSort.setTag("1");
        //设置左侧listview
        leftListView.setAdapter(new CategoryAdapter(getActivity(), categories));
        //设置右侧listview
        rightListView.setAdapter(new CategoryAdapter(getActivity(), new ArrayList<BkCategory>()));
        //这里是设置排序的适配器
        sortListView.setAdapter(new CategoryAdapter(getActivity(), cs));
        // The left adapter wraps the same categories list, so CategoryCallback can fill it in
        // place and refresh the adapter it is given.
        CategoryAdapter leftAdapter = (CategoryAdapter) leftListView.getAdapter();
        List<BkCategory> cs1 = leftAdapter.getCategories();
        // The category tree is requested with the user token; the list stays empty until the
        // callback runs, and until then the category button's click handler returns early.
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(RequestType.GET, Urls.queryEbookCategory.getValue(), AppUtil2.getToken(getContext()),  new CategoryCallback(this, cs1, leftAdapter)));
        //加载第一页电子书
        loadEbooks(1, 10, categoryNo, orderByWay, null, true, "数据查询中");
        // A Handler created here binds to the thread that runs initViews, which is presumably
        // where download results are delivered.
        downloader = new FileDownloader(new Handler());
        downloader.start();
        downloader.getLooper();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed return from the PDF viewer leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
       // 555 is the request code downloadEbook uses for LibPDFViewActivity, so coming back from a
       // PDF reloads page 1 with the current filter and sort.
       if (requestCode == 555){
            loadEbooks(1, 10, categoryNo, orderByWay, null, true, "数据查询中");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloader.quit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        downloader.cancelAll();
    }

    @Override
    protected void initData() {
        getActivity().setTitle("电子图书");
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Both extras may be missing, in which case the fields stay null and the first query
            // is sent with null categoryNo and orderByWay.
            categoryNo = intent.getStringExtra("LibraryAllElebookFragment.categoryNo");
            orderByWay = intent.getStringExtra("LibraryAllElebookFragment.orderByWay");
        }
    }

    @Override
    protected void initListeners() {
        View rootView = getRootView();
        // ButterKnife binding is followed by explicit findViewById lookups of the same ids, so the
        // fields are set either way.
        ButterKnife.bind(this, getRootView());
        mBookListView = (PullToRefreshListView) rootView.findViewById(R.id.bookList);
        mAllCategory = (TextView) rootView.findViewById(R.id.btnCategory);
        mSort = (TextView) rootView.findViewById(R.id.btnSort);
        mFanHui = (ImageView) rootView.findViewById(R.id.fuihui_image);
        mRecordTxt = rootView.findViewById(R.id.jilu);
        // 设置动画gif
        mBookListView.setGifView(R.drawable.pulltorefresh_gif);
        mBookListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));
        //给mBookListView加载内容  (就是在主页面中内容展示使用的适配器)
        bookAdapter = new EbookAdapter(getActivity(), new ArrayList<BkEbook>());
        mBookListView.setAdapter(bookAdapter);

        mBookListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //加载下一页
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list view wraps the adapter in a HeaderViewListAdapter because of its header
                // and footers, so the EbookAdapter and its backing list are reached through
                // getWrappedAdapter.
                List<BkEbook> books = ((EbookAdapter)((HeaderViewListAdapter)mBookListView.getRefreshableView().getAdapter()).getWrappedAdapter()).getEbooks();
                //根据已加载的条数计算下一页的页码
                int limit = !books.isEmpty()?books.size():0;
                limit += 10;
                // The page number comes from the rows already loaded plus one page of 10. With 10
                // loaded, limit is 20 and page is 19/10+1 = 2. With 0 loaded, limit is 10 and page
                // is 1. With 15 loaded, limit is 25 and page is 3.
                int page = (limit - 1) / 10 + 1;
                // The lambda ends the pull animation when the response arrives, and no mask is
                // shown because the pull header already shows progress.
                loadEbooks(page, 10, categoryNo, orderByWay, ()->refreshView.onRefreshComplete(), false, "数据查询中");
            }

            //重新加载第一页
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadEbooks(1, 10, categoryNo, orderByWay, ()->refreshView.onRefreshComplete(), false, "数据查询中");
            }
        });

        // 设置没有数据时显示的视图
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(params);
        emptyView.setTextColor(getActivity().getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(16);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        mBookListView.setEmptyView(emptyView);

        //弹出筛选分类框
        View categoryView = inflater.inflate(R.layout.window_category, null, false);
        LinearLayout layout_stock = (LinearLayout)categoryView.findViewById(R.id.is_show_no_stocklinear);
        layout_stock.setVisibility(View.GONE);
        //排序弹出框
        View cateView = inflater.inflate(R.layout.window_sort, null, false);
        // The full-screen, focusable, outside-touchable category popup closes on a tap outside or
        // on back, and animation style 0 turns off its transition.
        categoryPopup = new PopupWindow(categoryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        categoryPopup.setFocusable(true);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.update();
        categoryPopup.setAnimationStyle(0);
        categoryPopup.setBackgroundDrawable(getResources().getDrawable(com.valnovo.macfamily.R.drawable.dialog_bg));
        //排序弹出框宽度为屏幕宽度的一半，高度为86
        int height2 = DisplayUtil.dip2px(getActivity(), 86f);
        // The sort popup is half the screen width, and its height is 86 converted by DisplayUtil.dip2px.
        sortPopup = new PopupWindow(cateView, DisplayUtil.getScreenSize(getActivity())[0]/2, height2);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.update();
        sortPopup.setBackgroundDrawable(getResources().getDrawable(com.valnovo.macfamily.R.drawable.dialog_bg));
        //左边分类
        leftListView = categoryView.findViewById(R.id.listViewLeft);
        //右边分类
        rightListView = categoryView.findViewById(R.id.listViewRight);
        //排序
        sortListView = cateView.findViewById(R.id.listView);
        mFanHui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        mRecordTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent lib_main = new Intent(getActivity(), LibraryEbookRecordActivity.class);
                startActivity(lib_main);
            }
        });
        //开始分类点击事件
        mAllCategory.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View anchor) {
                // Both popup lists are read through their adapters, which expose the backing lists
                // that get mutated in place.
                CategoryAdapter leftAdapter = (CategoryAdapter) leftListView.getAdapter();
                CategoryAdapter rightAdapter = (CategoryAdapter) rightListView.getAdapter();
                List<BkCategory> cs1 = leftAdapter.getCategories();
                List<BkCategory> cs2 = rightAdapter.getCategories();
                // No categories have arrived yet, so the popup is not shown.
                if (cs1.isEmpty()) {
                    return;
                }
                //清空二级分类集合
                cs2.clear();
                //默认选中位置，-1表示未选中
                String categoryNo = (String) mAllCategory.getTag();
                int selGrpIndex = -1;
                int selChdIndex = -1;
                //取消所有选中
                for (BkCategory category : cs1){
                    category.setSelected(false);
                }
                for (BkCategory category : cs2){
                    category.setSelected(false);
                }
                //根据Tag中的分类编号确定默认选中项
                if (categoryNo != null && categoryNo.trim().length() > 0) {
                    categoryNo = categoryNo.trim();
                    //遍历设置选中位置的下标
                    for (int i = 0; i < leftAdapter.getCount(); i ++){
                        BkCategory category = leftAdapter.getItem(i);
                        if (categoryNo.equals(category.getCategoryNo())) {
                            selGrpIndex = i;  //选中位置
                            break;
                        }
                        List<BkCategory> secondCategories = category.getSecondCategory();
                        if (secondCategories != null) {
                            for (int j = 0; j < secondCategories.size(); j ++) {
                                BkCategory cate = secondCategories.get(j);
                                if (categoryNo.equals(cate.getCategoryNo())) {
                                    selGrpIndex = i;  //选中的一级分类位置
                                    selChdIndex = j; //选中的二级分类位置
                                    break;
                                }
                            }
                        }
                    }
                    // An unmatched tag still selects the first group, so cs1.get never receives
                    // -1.
                    selGrpIndex = selGrpIndex != -1 ? selGrpIndex : 0;
                }else{
                    selGrpIndex = 0;
                }
                //选中一级分类
                final BkCategory group = cs1.get(selGrpIndex);
                group.setSelected(true);
                List<BkCategory> child = group.getSecondCategory();
                // A child index is only set when the tag matched a second-level category.
                if (selChdIndex > -1 && child != null) {
                    BkCategory cate = cs2.get(selChdIndex);
                    cate.setSelected(true);
                    cs2.addAll(child);
                }
                //刷新界面
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                //弹出框
                categoryPopup.showAsDropDown(anchor);
                // The pressed button turns grey while the other button is reset to white, marking
                // which popup is open.
                anchor.setBackgroundColor(getResources().getColor(R.color.grey_1));
                mSort.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        //开始设置排序
        mSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View anchor) {
                // The sort list is the two-entry list built in initViews, so indexes 0 and 1
                // always exist.
                CategoryAdapter adapter = (CategoryAdapter) sortListView.getAdapter();
                List<BkCategory> cs = adapter.getCategories();
                //根据当前排序方式设置选中项

                if ("1".equals(orderByWay)) {
                    cs.get(0).setSelected(true);
                    cs.get(1).setSelected(false);
                }else if ("2".equals(orderByWay)) {
                    orderByWay = "2";
                    cs.get(0).setSelected(false);
                    cs.get(1).setSelected(true);
                }

                sortPopup.showAsDropDown(anchor);
                anchor.setBackgroundColor(getResources().getColor(R.color.grey_1));
                mAllCategory.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        //排序选项点击：按所选排序方式重新加载
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BkCategory category = (BkCategory) parent.getItemAtPosition(position);
                // The tapped row turns white before the popup closes; the sort button label then
                // shows the chosen option's name.
                parent.getChildAt(position).setBackgroundColor(Color.WHITE);
                mSort.setText(category.getCategoryName());
                orderByWay = category.getCategoryNo();
                // Changing the sort always restarts from page 1 with a mask, keeping the current
                // category filter.
                loadEbooks(1, 10,  categoryNo, orderByWay, null, true, "数据查询中");
                sortPopup.dismiss();
            }
        });

        //左侧点击事件   这里如果右侧没有数据就是表示，这已经是最后一层
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BkCategory category = (BkCategory) parent.getItemAtPosition(position);
                // Only rows that currently exist as child views are greyed; rows scrolled out of
                // view come back null and are skipped.
                for (int i = 0; i < parent.getCount(); i ++) {
                    View v = parent.getChildAt(i);
                    if (v != null) {
                        v.setBackgroundColor(getResources().getColor(R.color.grey_1));
                    }
                }
                List<BkCategory> child = category.getSecondCategory();
                CategoryAdapter adapter = (CategoryAdapter) rightListView.getAdapter();
                List<BkCategory> cs = adapter.getCategories();
                //清空右侧分类
                cs.clear();
                adapter.notifyDataSetChanged();
                // A group without children counts as the last level: it becomes the filter, the
                // popup closes and page 1 reloads. A group with children only fills the right
                // column and waits for a second click.
                if (child == null || child.isEmpty()) {
                    mAllCategory.setText(category.getCategoryName());
                    categoryNo = category.getCategoryNo();
                    secondCategoryNo = null;
                    loadEbooks(1, 10, categoryNo, orderByWay, null, true, "数据查询中");
                    categoryPopup.dismiss();
                } else {
                    cs.addAll(child);
                    view.setBackgroundColor(Color.WHITE);
                    adapter.notifyDataSetChanged();
                }
            }

        });

        //右侧二级分类点击事件
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BkCategory category = (BkCategory) parent.getItemAtPosition(position);
                mAllCategory.setText(category.getCategoryName());
                secondCategoryNo = category.getCategoryNo();
                // A second-level pick replaces categoryNo itself, so the query filters by the
                // child category number.
                categoryNo = secondCategoryNo;
                loadEbooks(1, 10, categoryNo, orderByWay, null, true, "数据查询中");
                categoryPopup.dismiss();
            }
        });

        //电子书列表点击事件
        mBookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //被点击的电子书
                final BkEbook ebook = (BkEbook)parent.getItemAtPosition(position);
                //查询电子书的下载路径
                downloadEbookForOption(ebook);
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_liballbook, container, false);
    }

    //这里是加载所有的电子书
    public void loadEbooks(final int page, final int limit, String categoryNo, String orderByWay, final RefreshCallback refreshCallback, final boolean mask,  final String  maskText) {
        RequestType reqType = RequestType.GET;
        String url = Urls.queryEbooks.getValue();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);  //更新时间的格式
        //这里是向后台传的数据
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", limit);
        params.put("categoryNo", categoryNo);
        params.put("orderByWay", orderByWay);
        // Both pull directions are re-enabled before each request, because an earlier load may
        // have restricted the mode to pull-from-start.
        mBookListView.setMode(PullToRefreshBase.Mode.BOTH);
        int footerCnt = mBookListView.getRefreshableView().getFooterViewsCount();

        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter)mBookListView.getRefreshableView().getAdapter();
        EbookAdapter ebookAdapter = (EbookAdapter)headerViewListAdapter.getWrappedAdapter();
        int headerCnt = mBookListView.getRefreshableView().getHeaderViewsCount();
        // This is the adapter's own backing list, so the callback changes it in place and then
        // calls notifyDataSetChanged.
        final List<BkEbook> books = ebookAdapter.getEbooks();
        // Footer positions start after the header and the book rows. Starting one position
        // earlier, the loop removes any view tagged footernomoremsg, so at most one "no more"
        // footer survives a reload.
        if(footerCnt > 0) {
            int start = headerCnt + ebookAdapter.getEbooks().size();
            for(int i = start - 1; i < start + footerCnt; i ++){
                View v = headerViewListAdapter.getView(i, null, null);
                if("footernomoremsg".equals(v.getTag())){
                    mBookListView.getRefreshableView().removeFooterView(v);
                }
            }
        }
        HttpJsonAsyncOptions opts;
        opts = new HttpJsonAsyncOptions(mask, maskText, true,  reqType, url, params, AppUtil2.getToken(getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isInitFailed, String resultContent, HttpJsonAsyncOptions options) {
                // The pull animation is ended before the result is checked, so it stops whether or
                // not the response is parsed.
                if (refreshCallback != null){
                    refreshCallback.onComplete();
                }
                // Rows are parsed only when isInitFailed is true; otherwise the list is left
                // untouched.
                if (isInitFailed) {
                    List<BkEbook> eBooks = new ArrayList<>();
                    JSONObject jObj = JSON.parseObject(resultContent);
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    JSONArray jary = jObj.getJSONArray("bkEbookList");
                    // The old rows are cleared only once the response for page 1 has arrived, so
                    // they stay visible during the request.
                    if (page == 1){
                        //清空集合
                        books.clear();
                    }
                    // The total comes from the first book's totalCount field. An empty or missing
                    // bkEbookList leaves it at 0, which takes the no-more-data branch.
                    int totCnt = 0;
                    if (jary != null && !jary.isEmpty()) {
                        List<BkEbook> list  = gson.fromJson(jary.toJSONString(),new TypeToken<List<BkEbook>>() {}.getType());
                        books.addAll(list);
                        //总条数
                        totCnt = books.get(0).getTotalCount();
                    }
                    // More pages remain while the total exceeds the rows held. The page count is a
                    // rounded-up division: 23 books with limit 10 gives (23+9)/10 = 3, so the
                    // label reads page 1 of 3.
                    if (totCnt > books.size()) {
                        StringBuffer subtitle = new StringBuffer("第").append(page).append("页/共")
                                .append((totCnt + limit - 1) / limit).append("页");
                        mBookListView.getLoadingLayoutProxy( false, true)
                                .setLastUpdatedLabel(subtitle.toString());
                    } else {
                        // Everything has loaded, so pull-up is switched off and a non-selectable
                        // footer tagged footernomoremsg is added; that tag lets the next load find
                        // and remove it.
                        mBookListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        LinearLayout emptyOne = new LinearLayout(getActivity());
                        emptyOne.setTag("footernomoremsg");
                        emptyOne.setBackgroundColor(getResources()
                                .getColor(R.color.light_grey));
                        emptyOne.setLayoutParams(new AbsListView.LayoutParams(
                                ListView.LayoutParams.MATCH_PARENT,
                                ListView.LayoutParams.WRAP_CONTENT));
                        emptyOne.setGravity(Gravity.CENTER);
                        emptyOne.setPadding(10, 10, 10, 10);
                        TextView noMoreText = new TextView(getActivity());
                        noMoreText.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        noMoreText.setTextSize(16.0f);
                        noMoreText.setText("无更多数据");
                        emptyOne.addView(noMoreText);
                        mBookListView.getRefreshableView().addFooterView(emptyOne, null, false);
                    }

                    // A fresh first page updates the pull-down "last updated" label with the
                    // current time. Later pages instead scroll the list 20 pixels over 1500 ms to
                    // hint at the new rows.
                    if (page == 1)
                        mBookListView.getLoadingLayoutProxy(true, false)
                                .setLastUpdatedLabel(new StringBuilder("上次更新:")
                                        .append(sdf.format(new Date()))
                                        .toString());
                    else
                        mBookListView.getRefreshableView().smoothScrollBy(20, 1500);

                    bookAdapter.notifyDataSetChanged();
                }
            }
        });
        HttpJsonTask.launch(getActivity(), opts);
    }

    //分类和排序弹出列表的适配器
    class CategoryAdapter extends ArrayAdapter<BkCategory> {
        /**
         * Keeps a reference to the same list passed to ArrayAdapter, so callers can clear or fill
         * it and then call notifyDataSetChanged.
         */
        private List<BkCategory> categories;
        public CategoryAdapter(Context anchor, List<BkCategory> categories) {
            // Resource 0 is passed because getView inflates its own row layout.
            super(anchor, 0, categories);
            this.categories = categories;
        }

        public List<BkCategory> getCategories() {
            return categories;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_window_item_1,
                        parent, false);
            }
            BkCategory category = getItem(position);
            // Selected rows are white and the rest are grey_1, matching the backgrounds set
            // directly in the click handlers.
            if (category.isSelected()) {
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.grey_1));
            }
            TextView textView = (TextView) convertView.findViewById(R.id.popup_window_list_text);
            //显示分类名称
            textView.setText(category.getCategoryName());
            return convertView;
        }
    }

    /**
     * A single-method interface, so callers can pass lambdas that end the pull animation.
     */
    interface RefreshCallback {
        void onComplete();
    }

    /**
     * Downloads the book's file to the given local path, then opens the PDF viewer with the book
     * serialized as JSON; on failure it shows the downloader's message in a dialog.
     */
    public void downloadEbook(final File file, final BkEbook ebook, final String path) {
        // The download is skipped with a toast when SystemUtil.isNetworkConnected returns false.
        if (!SystemUtil.isNetworkConnected(getActivity())){
            Toast.makeText(getActivity(), "网络连接不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The download URL is the base image address, then "resources/download", then the path,
        // joined without any separator being added.
        String url = Urls.base.getImageValue().concat("resources/download").concat(path);
        //显示下载进度遮罩
        final CustomMask mask = CustomMask.mask(getActivity(), "文档下载中...");
        //开始下载
        downloader.download(file.getAbsolutePath(), url, new FileDownloader.DownloadListener() {
            @Override
            public void onResult(boolean success, String message, File file) {
                // The mask is removed on both success and failure before either path continues.
                mask.unmask();
                if (success) {
                    Intent pdfView = new Intent(getActivity(), LibPDFViewActivity.class);
                    String json = JSON.toJSONString(ebook);
                    pdfView.putExtra("com.valnovo.macfamily.activity.PDF_fileinfo_ebookStr", json);
                    // Request code 555 makes onActivityResult reload page 1 when the viewer
                    // returns RESULT_OK.
                    startActivityForResult(pdfView, 555);
                } else {
                    new AlertDialog.Builder(getActivity()).setMessage(message).create().show();
                }
            }

            //更新进度
            @Override
            public void onProgress(long loadedLength, long totalLength, float percent) {
                // The mask is only updated when rounding equals truncation, which means the
                // fractional part is below one half. For example, 42.3 updates to 42, while 42.7
                // rounds to 43, does not equal 42 and is skipped.
                float subPercent = Math.round(percent);
                if (subPercent == (int)percent)
                    mask.updateProcess((int)percent);
            }
        });
    }

    //查询电子书的下载路径
    private void downloadEbookForOption(final BkEbook ebook){
        // The download-path query is a POST carrying only bookId, sent with a "加载中" mask and the
        // user token.
        RequestType reqType = RequestType.POST;
        String url = Urls.queryEbookDownloadPath.getValue();
        HashMap<String, Object> params = new HashMap<>();
        params.put("bookId", ebook.getBkEbookId());
        String token = AppUtil2.getToken(getActivity());
        HttpJsonAsyncOptions opts = new HttpJsonAsyncOptions(true, "加载中", true, reqType, url,
                params, token, new DownloadPathCallback(this, ebook));
        HttpJsonTask.launch(getActivity(), opts);
    }

}
