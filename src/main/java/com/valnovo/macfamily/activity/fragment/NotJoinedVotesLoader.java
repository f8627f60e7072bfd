/*
 * Loads one page of not-joined papers once the login check delivers its result to onValue. It
 * stores the endpoint for a logged-in or anonymous user in the fragment's shared requestUrl and
 * builds the page, pageSize and device id parameters. It also resets the list to both pull
 * directions and removes any "no more data" footer from an earlier load. It then launches an HTTP
 * GET whose reply is handled by a NotJoinedResponseHandler holding this loader.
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

class NotJoinedVotesLoader implements IntCallback {
    final PaperListFragment fragment;
    final int page;
    final int pageSize;
    final PaperListFragment.RefreshCallback callback;

    NotJoinedVotesLoader(PaperListFragment fragment, int page, int pageSize, PaperListFragment.RefreshCallback callback) {
        this.fragment = fragment;
        // A value of 1 makes the response handler clear notJoinedPapers before adding the new
        // rows.
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onValue(int result) {
        // A result of 1 from checkLogin means logged in; any other value picks the anonymous
        // endpoint.
        boolean isLogin = result == 1;
        if (isLogin) {
            fragment.requestUrl = Urls.queryVoteNoJoinWhenLogin.getValue();
        } else {
            fragment.requestUrl = Urls.queryVoteNoJoinWhenNoLogin.getValue();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);
        HttpJsonAsyncOptions asyncOptions;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("terminalNo", DeviceIdProvider.getDeviceId(fragment.getActivity()));
        // Both directions are enabled before loading; the handler narrows the mode once the reply
        // arrives.
        fragment.notJoinedList.setMode(PullToRefreshBase.Mode.BOTH);

        // remove the "no more data" footer before loading again
        int mFooterCount = fragment.notJoinedList.getRefreshableView().getFooterViewsCount();
        if (mFooterCount > 0) {

            ListAdapter adapter = fragment.notJoinedList.getRefreshableView().getAdapter();
            int headerViewsCount = fragment.notJoinedList.getRefreshableView().getHeaderViewsCount();
            // Scans only the footer positions after the headers and rows. Example: 0 headers, 20
            // rows and 1 footer check position 20 alone.
            for (int i = headerViewsCount + fragment.notJoinedPapers.size(); i < headerViewsCount + fragment.notJoinedPapers.size() + mFooterCount; i++) {
                // For positions past the data, the wrapping adapter returns the footer view, whose
                // tag identifies the message footer.
                View view = adapter.getView(i, null, null);
                if ("footernomoremsg".equals(view.getTag())) {
                    fragment.notJoinedList.getRefreshableView().removeFooterView(view);
                }
            }
        }

        // The request carries the user's token from AppUtil2 and a NotJoinedResponseHandler bound
        // to this loader.
        asyncOptions = new HttpJsonAsyncOptions(true, "投票数据查询中", true, RequestType.GET,
                fragment.requestUrl, params, AppUtil2.getToken(fragment.getActivity()), new NotJoinedResponseHandler(this));
        HttpJsonTask.launch(fragment.getActivity(), asyncOptions);
    }
}
