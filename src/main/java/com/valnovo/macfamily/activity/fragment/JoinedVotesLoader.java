/*
 * Loads one page of joined papers once the login check reports the user's state through onValue.
 * It writes the endpoint for a logged-in or anonymous user into the fragment's shared requestUrl
 * and builds the page, pageSize and device id parameters. It also turns both pull directions back
 * on and removes any "no more data" footer left from an earlier load. It then starts an HTTP GET
 * whose reply goes to a JoinedResponseHandler holding this loader.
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

class JoinedVotesLoader implements IntCallback {
    final PaperListFragment fragment;
    /**
     * The page number requested; 1 tells the response handler to clear the list before adding
     * rows.
     */
    final int page;
    final int pageSize;
    final PaperListFragment.RefreshCallback callback;

    JoinedVotesLoader(PaperListFragment fragment, int page, int pageSize, PaperListFragment.RefreshCallback callback) {
        this.fragment = fragment;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onValue(int result) {
        // checkLogin reports 1 for a logged-in user; any other value selects the anonymous
        // endpoint.
        boolean isLogin = result == 1;
        if (isLogin) {
            fragment.requestUrl = Urls.queryVoteJoinedWhenLogin.getValue();
        } else {
            fragment.requestUrl = Urls.queryVoteJoinedWhenNoLogin.getValue();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);
        HttpJsonAsyncOptions asyncOptions;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("terminalNo", DeviceIdProvider.getDeviceId(fragment.getActivity()));

        // The mode is reset to both directions first; the response handler narrows it again once
        // it knows what arrived.
        fragment.joinedList.setMode(PullToRefreshBase.Mode.BOTH);
        // remove the "no more data" footer before loading again
        int mFooterCount = fragment.joinedList.getRefreshableView().getFooterViewsCount();
        if (mFooterCount > 0) {

            ListAdapter adapter = fragment.joinedList.getRefreshableView().getAdapter();
            int headerViewsCount = fragment.joinedList.getRefreshableView().getHeaderViewsCount();
            // Footer positions come after the headers and data rows. Example: 1 header, 12 rows
            // and 2 footers give positions 13 and 14.
            for (int i = headerViewsCount + fragment.joinedPapers.size(); i < headerViewsCount + fragment.joinedPapers.size() + mFooterCount; i++) {
                // At footer positions, the header and footer wrapping adapter returns the footer
                // view itself, so its tag can be checked.
                View view = adapter.getView(i, null, null);
                if ("footernomoremsg".equals(view.getTag())) {
                    fragment.joinedList.getRefreshableView().removeFooterView(view);
                }
            }
        }

        // The user's token from AppUtil2 is sent with the request together with the parameters.
        asyncOptions = new HttpJsonAsyncOptions(true, "调查问卷数据查询中", true, RequestType.GET,
                fragment.requestUrl, params, AppUtil2.getToken(fragment.getActivity()), new JoinedResponseHandler(this));
        HttpJsonTask.launch(fragment.getActivity(), asyncOptions);
    }
}
