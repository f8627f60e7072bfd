/*
 * Starts the request for one page of joined votes. It picks the logged-in or anonymous joined-vote
 * URL, stores it in the fragment's queryUrl, and sends page, pageSize and the device id as GET
 * parameters. Before sending, it re-enables both pull directions on joinedList and removes any
 * no-more-data footer left by an earlier response. A JoinedVoteCallback built from this loader
 * then handles the reply.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.valnovo.macfamily.activity.fragment.VoteFragment.RefreshDoneCallback;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.DeviceIdUtil;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SelectionCallback;
import com.valnovo.macfamily.util.SessionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

class JoinedVoteLoader implements SelectionCallback {
		final VoteFragment voteFragment;
		/**
		 * Page number sent to the server; a value of 1 makes JoinedVoteCallback clear joinedPapers
		 * before adding results.
		 */
		final int page;
		final int pageSize;
		final RefreshDoneCallback callback;
		JoinedVoteLoader(VoteFragment fragment, int page, int pageSize, RefreshDoneCallback callback) {
			voteFragment = fragment;
			this.page = page;
			this.pageSize = pageSize;
			this.callback = callback;
		}
		@Override
		public void loadPage(int selection) {
			// 1 表示已登录
			boolean isLogined = (selection == 1 ? true : false);
			if (isLogined) {
				voteFragment.queryUrl = Urls.queryVoteJoinedWhenLogin.getValue();
			} else {
				voteFragment.queryUrl = Urls.queryVoteJoinedWhenNoLogin.getValue();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("page", page);
			params.put("pageSize", pageSize);
			params.put("terminalNo", DeviceIdUtil.getDeviceId(voteFragment.getActivity()));
			// Reset to BOTH so pulling up works again; the callback narrows the mode once the
			// reply arrives.
			voteFragment.joinedList.setMode(PullToRefreshBase.Mode.BOTH);
			ListAdapter la = null;
			int footerViewsCount = voteFragment.joinedList.getRefreshableView().getFooterViewsCount();
			if (footerViewsCount > 0) {
				la = voteFragment.joinedList.getRefreshableView().getAdapter();
				int declDataSize = voteFragment.joinedPapers.size();
				View view;
				// Footer views sit after the headers and data rows. With 1 header, 10 papers and 2
				// footers, the loop checks positions 11 and 12 and removes the one tagged
				// footernomoremsg.
				for (int i = voteFragment.joinedList.getRefreshableView().getHeaderViewsCount() + declDataSize; i < voteFragment.joinedPapers
						.size() + voteFragment.joinedList.getRefreshableView().getHeaderViewsCount() + footerViewsCount; i++) {
					view = la.getView(i, null, null);
					if ("footernomoremsg".equals(view.getTag())) {
						voteFragment.joinedList.getRefreshableView().removeFooterView(view);
					}
				}
			}

			// JoinedVoteCallback(this) gives the response handler this loader's page, fragment and
			// refresh callback.
			HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "", true, RequestType.GET,
					voteFragment.queryUrl, params, SessionUtil.getProgressDialog((Context) voteFragment.getActivity()),
					new JoinedVoteCallback(this));
			HttpRequestUtil.execute(voteFragment.getActivity(), options);
		}
	}
