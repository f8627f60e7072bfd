/*
 * Runs once the login check reports a state, and starts one GET request for a page of papers not
 * yet joined. The login result selects one of two query URLs, which is stored in the fragment's
 * shared queryUrl. Paging and device-id parameters go into a map. The unjoined list gets both pull
 * directions back, and any leftover "no more data" footer is removed. The request then goes to
 * HttpJsonTask with an UnjoinedPaperResponseHandler, which reads this loader's page, owner and
 * callback.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.ListAdapter;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DeviceIdProvider;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.RequestType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

class UnjoinedPaperLoader implements IntCallback {
    final TitleFragment owner;
    final int page;
    final int pageSize;
    final TitleFragment.RefreshCompleteCallback callback;

    UnjoinedPaperLoader(TitleFragment owner, int page, int pageSize, TitleFragment.RefreshCompleteCallback callback) {
        this.owner = owner;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onValue(int value) {
        // Only 1 counts as logged in; any other value selects the anonymous URL.
        boolean login = value == 1;
        if (login) {
            owner.queryUrl = Urls.queryPaperNoJoinWhenLogin.getValue();
        } else {
            owner.queryUrl = Urls.queryPaperNoJoinWhenNoLogin.getValue();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINESE);
        HashMap<String, Object> paramMaps = new HashMap<String, Object>();
        paramMaps.put("page", page);
        paramMaps.put("pageSize", pageSize);
        // terminalNo is added only while the fragment is attached to a context.
        if(owner.getContext() != null) {
            paramMaps.put("terminalNo", DeviceIdProvider.getDeviceId(owner.getContext()));
        }

        // Reset before each request, because an earlier reply may have limited the list to
        // pull-down or turned pulling off.
        owner.unjoinedList.setMode(PullToRefreshBase.Mode.BOTH);
        int footerNum = owner.unjoinedList.getRefreshableView().getFooterViewsCount();
        ListAdapter listAdapter = null;
        // Remove the "no more data" footer left from an earlier load
        if(footerNum > 0){
            listAdapter = owner.unjoinedList.getRefreshableView().getAdapter();
            int s = owner.unjoinedList.getRefreshableView().getHeaderViewsCount();
            // Footers follow the headers and the loaded rows. For example, 0 headers, 10 papers
            // and 2 footers scans positions 10 and 11, and removes any whose view carries the tag
            // the handler sets.
            for(int i = s + owner.unjoinedPapers.size(); i < s + owner.unjoinedPapers.size() + footerNum ; i++){
                View view = listAdapter.getView(i, null, null);
                if("footernomoremsg".equals(view.getTag()))
                    owner.unjoinedList.getRefreshableView().removeFooterView(view);
            }
        }

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
                true, "调查问卷数据查询中", true, RequestType.GET, owner.queryUrl
                , paramMaps, AppUtil2.getToken(owner.getActivity()),
                new UnjoinedPaperResponseHandler(this));
        HttpJsonTask.launch(owner.getActivity(), options);
    }


}
