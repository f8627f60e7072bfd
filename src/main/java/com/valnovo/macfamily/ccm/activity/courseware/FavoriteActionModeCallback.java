/*
 * Runs the contextual action mode for FavoriteListFragment's list: it inflates the favorite
 * context menu and, on delete, posts the checked courseware numbers to the cancel-favorite
 * endpoint. Checked positions are read from the list view itself, so the list must be in a
 * multiple-choice mode. On a successful reply it writes page and total back to the owner, replaces
 * the adapter's items with the returned first page, and closes the mode.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of ActionMode.Callback (context menu for when items are
 *     selectedfrom the list).
 */
class FavoriteActionModeCallback implements AbsListView.MultiChoiceModeListener {

    /**
     * The fragment's package-private fields are read and written directly here, so both classes
     * must stay in the same package.
     */
    final FavoriteListFragment owner;

    FavoriteActionModeCallback(FavoriteListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.ccm_fav_list_item_context, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_delete_ccm:
                final FavoriteListFragment.FavoriteAdapter adapter = (FavoriteListFragment.FavoriteAdapter) owner.listView.getAdapter();
                StringBuffer sb = new StringBuffer(
                        "{\"coursewareList\":[");
                // j counts the entries already written, so a comma goes before every entry except
                // the first. For example, checked items A and B give
                // {"coursewareList":[{"coursewareNo":"A"},{"coursewareNo":"B"}]}, and nothing
                // checked gives an empty array.
                int j = 0;
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (owner.listView.isItemChecked(i)) {
                        if (j > 0) {
                            sb.append(",");
                        }
                        j++;
                        sb.append(new StringBuffer("{\"coursewareNo\":")
                                .append("\"").append(adapter.getItems().get(i).getCoursewareNo())
                                .append("\"}"));
                    }
                }
                sb.append("]}");
                Map<String, Object> params = new HashMap<String, Object>();
                // The paging parameters ask for the first page of size pageSize, and the reply's
                // coursewareList becomes the list's whole content.
                params.put("page", 1);
                params.put("limit", owner.pageSize);

                HttpJsonAsyncTask.startWithProgress(true, owner.getActivity(),
                        new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
                                owner.getString(R.string.cancelFavUrl),
                                params, sb.toString(), AppUtil2.getToken(owner.getActivity()),
                                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                                    @Override
                                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                                        // On failure nothing is changed: the list keeps its items
                                        // and the action mode stays open.
                                        if (success) {
                                            JSONObject pageInfo = JSON.parseObject(result);
                                            // The owner's paging restarts at page 1 with the
                                            // server's total, matching the single page that
                                            // replaces the items.
                                            owner.page = 1;
                                            owner.total = pageInfo.getIntValue("total");
                                            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                                            List<CoursewareInfo> coursewareInfos = JSON.parseArray(JSON.toJSONString(
                                                    pageInfo.getJSONArray("coursewareList")), CoursewareInfo.class);
                                            // The items are cleared and refilled in place, so the
                                            // adapter keeps the same list object.
                                            adapter.getItems().clear();
                                            adapter.getItems().addAll(coursewareInfos);
                                            adapter.notifyDataSetChanged();
                                            mode.finish();
                                        }
                                    }
                                }));
                return true;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {

    }
}
