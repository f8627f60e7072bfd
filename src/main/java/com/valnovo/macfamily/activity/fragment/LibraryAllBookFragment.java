/*
 * Library catalogue that lists books ten at a time, filtered by a chosen category and ordered by a
 * chosen sort. initViews wires the sort and category pickers, fetches the category list and loads
 * the first page. initListeners puts a LiberAdapter in the pull-to-refresh list: pulling down
 * reloads page 1, and pulling up asks for the next page, worked out from how many rows are held.
 * loadLibers reads the shared state on every call — the selected category, sortType and keyword —
 * so a change there takes effect on the next load.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.LibraryBookRecordPreActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkCategory;
import com.valnovo.macfamily.bean.librarybean.BkLiber;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import text.JsonHelper;

public class LibraryAllBookFragment extends BaseContextFragment {
    /**
     * Kept from createView because LiberAdapter inflates its rows with it.
     */
    private LayoutInflater inflater;

    /**
     * The server's categories with a "全部类别" entry first. The entry flagged as selected supplies
     * categoryNo to loadLibers.
     */
    private List<BkCategory> categories;

    /**
     * Sent as the "keyword" parameter on every load; nothing here sets it, so it stays null.
     */
    private String keyword = null;
    /**
     * Sent as "orderByWay". It holds "0" until a sort is picked, then "1" or "2" from the two sort
     * options.
     */
    private String sortType = "0";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        final View view = inflater.inflate(R.layout.fragment_liballbook,
                container, false);
        return view;
    }

    @Override
    protected void initData() {
        getActivity().setTitle("图书库");
    }

    @Override
    protected void initViews() {
        categories = new ArrayList<>();
        List<BkCategory> bkCategoryList= new ArrayList<>();
        // The two fixed sort options; their numbers become sortType.
        bkCategoryList.add(new BkCategory("1", "人气排行", null, null));
        bkCategoryList.add(new BkCategory("2", "最新上传", null, null));
        // A chosen sort or category reloads page 1; the chosen category is the selected one.
        final TextView sortButton = (TextView) getRootView().findViewById(R.id.btnSort);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // names() keeps list order, so the tapped index picks the matching option.
                new AlertDialog.Builder(getActivity()).setItems(names(bkCategoryList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sortType = bkCategoryList.get(which).getCategoryNo();
                        sortButton.setText(bkCategoryList.get(which).getCategoryName());
                        loadLibers(1, null);
                    }
                }).show();
            }
        });
        final TextView categoryButton = (TextView) getRootView().findViewById(R.id.btnCategory);
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists whatever categories are loaded at that moment; before the fetch
                // returns the list is empty.
                new AlertDialog.Builder(getActivity()).setItems(names(categories), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing every flag first keeps at most one category selected.
                        for (BkCategory category : categories) {
                            category.setSelected(false);
                        }
                        categories.get(which).setSelected(true);
                        categoryButton.setText(categories.get(which).getCategoryName());
                        loadLibers(1, null);
                    }
                }).show();
            }
        });
        // The server's categories, behind an "all" entry.
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(RequestType.GET, Urls.queryBookCategory.getValue(),
                AppUtil2.getToken(getContext()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    // The list is cleared and refilled on success, and the "all" entry is inserted
                    // at index 0 whether or not the server sent an array. A failed fetch leaves
                    // the list as it was.
                    JSONArray array = JSON.parseObject(result).getJSONArray("bkCategoryList");
                    categories.clear();
                    if (array != null) {
                        List<BkCategory> list = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(array.toJSONString(),
                                new TypeToken<List<BkCategory>>() {}.getType());
                        categories.addAll(list);
                    }
                    categories.add(0, new BkCategory("", "全部类别", null, null));
                }
            }
        }));
        // The first load has no refresh view to complete.
        loadLibers(1, null);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        PullToRefreshListView bookList = (PullToRefreshListView) getRootView().findViewById(R.id.bookList);
        bookList.setAdapter(new LiberAdapter());
        bookList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadLibers(1, refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page follows from the rows held. For example, 20 rows give 20 / 10 + 1
                // = 3, and page 3 brings rows 21 to 30.
                loadLibers(liberAdapter().libers.size() / 10 + 1, refreshView);
            }
        });
        getRootView().findViewById(R.id.fuihui_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The record link opens the user's loan records.
        getRootView().findViewById(R.id.jilu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LibraryBookRecordPreActivity.class));
            }
        });
    }

    /**
     * Labels in list order, so a dialog index maps straight back to the list.
     */
    private static String[] names(List<BkCategory> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getCategoryName();
        }
        return names;
    }

    private LiberAdapter liberAdapter() {
        // The list view holds the adapter wrapped in a HeaderViewListAdapter, so the wrapped
        // adapter is taken out; it is looked up again on every call.
        ListView listView = ((PullToRefreshListView) getRootView().findViewById(R.id.bookList)).getRefreshableView();
        return (LiberAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    /**
     * Loads a page of ten books: page 1 replaces the list, later pages append, and a short page
     * ends pulling up for more.
     */
    private void loadLibers(final int page, final PullToRefreshBase<ListView> refreshView) {
        // The last selected category wins. With none selected, categoryNo is sent as null.
        String categoryNo = null;
        for (BkCategory category : categories) {
            if (category.isSelected()) {
                categoryNo = category.getCategoryNo();
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The limit of 10 must match the / 10 in onPullUpToRefresh and the short-page test below.
        params.put("limit", 10);
        params.put("categoryNo", categoryNo);
        params.put("orderByWay", sortType);
        params.put("keyword", keyword);
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "数据查询中", true, RequestType.GET,
                Urls.queryLibers.getValue(), params, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // The refresh indicator is completed before the success check, so a failed request
                // also stops it.
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                if (!success) {
                    return;
                }
                JSONArray array = JSON.parseObject(result).getJSONArray("bkLiberList");
                List<BkLiber> libers = new ArrayList<>();
                if (array != null) {
                    libers = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(array.toJSONString(),
                            new TypeToken<List<BkLiber>>() {}.getType());
                }
                LiberAdapter adapter = liberAdapter();
                // Page 1 replaces the rows and later pages append. A failed request returns
                // earlier and leaves the rows untouched.
                if (page == 1) {
                    adapter.libers.clear();
                }
                adapter.libers.addAll(libers);
                // After the rows are shown, the pull mode is set. For example, 7 rows leave only
                // pull-down, while exactly 10 keep pull-up enabled, even if the next page then
                // comes back empty.
                adapter.notifyDataSetChanged();
                ((PullToRefreshListView) getRootView().findViewById(R.id.bookList)).setMode(libers.size() < 10
                        ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            }
        }));
    }

    /** One book a row: code and name, author, publisher and shelf. */
    class LiberAdapter extends BaseAdapter {
        /**
         * The rows, filled and cleared directly by loadLibers, which must then call
         * notifyDataSetChanged.
         */
        final List<BkLiber> libers = new ArrayList<>();

        @Override
        public int getCount() {
            return libers.size();
        }

        @Override
        public BkLiber getItem(int position) {
            return libers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one otherwise. The text
            // views are looked up again on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_library_liber, parent, false);
            }
            // A null author, publisher or shelf is shown as "暂无"; code and name are always joined
            // with " - ".
            BkLiber liber = libers.get(position);
            ((TextView) convertView.findViewById(R.id.bookname)).setText(liber.getCode() + " - " + liber.getName());
            ((TextView) convertView.findViewById(R.id.bookauther)).setText("作者: " + (liber.getAuthor() != null ? liber.getAuthor() : "暂无"));
            ((TextView) convertView.findViewById(R.id.sourcecome)).setText("出版社: " + (liber.getPublishcompany() != null ? liber.getPublishcompany() : "暂无"));
            ((TextView) convertView.findViewById(R.id.booktype)).setText("书架: " + (liber.getBookrack() != null ? liber.getBookrack() : "暂无"));
            return convertView;
        }
    }
}
