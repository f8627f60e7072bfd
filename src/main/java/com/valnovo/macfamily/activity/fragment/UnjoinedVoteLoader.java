/*
 * Starts the request for one page of votes not yet joined. It chooses the logged-in or anonymous
 * URL, stores it in the fragment's queryUrl, and sends page, pageSize and the device id as GET
 * parameters. Before sending, it re-enables both pull directions on unjoinedList and removes any
 * no-more-data footer left by an earlier response. An UnjoinedVoteCallback built from this loader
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

class UnjoinedVoteLoader implements SelectionCallback {
		final VoteFragment voteFragment;
		/**
		 * Page number sent to the server; a value of 1 makes UnjoinedVoteCallback clear
		 * unjoinedPapers before adding results.
		 */
		final int page;
		final int pageSize;
		final RefreshDoneCallback callback;
		UnjoinedVoteLoader(VoteFragment deligate, int page, int pageSize, RefreshDoneCallback callback) {
			voteFragment = deligate;
			this.page = page;
			this.pageSize = pageSize;
			this.callback = callback;
		}
		@Override
		public void loadPage(int selection) {
			// 1 表示已登录
			boolean isLogined = (selection == 1 ? true : false);
			if (isLogined) {
				voteFragment.queryUrl = Urls.queryVoteNoJoinWhenLogin.getValue();
			} else {
				voteFragment.queryUrl = Urls.queryVoteNoJoinWhenNoLogin.getValue();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("page", page);
			params.put("pageSize", pageSize);
			params.put("terminalNo", DeviceIdUtil.getDeviceId(voteFragment.getActivity()));
			// Reset to BOTH so pulling up works again; the callback narrows the mode once the
			// reply arrives.
			voteFragment.unjoinedList.setMode(PullToRefreshBase.Mode.BOTH);
			ListAdapter la;
			int footerViewsCount = voteFragment.unjoinedList.getRefreshableView().getFooterViewsCount();
			if (footerViewsCount > 0) {
				la = voteFragment.unjoinedList.getRefreshableView().getAdapter();
				int declDataSize = voteFragment.unjoinedPapers.size();
				View view;
				// Footer views sit after the headers and data rows. With 1 header, 8 papers and 2
				// footers, positions 9 and 10 are checked and the one tagged footernomoremsg is
				// removed.
				for (int i = voteFragment.unjoinedList.getRefreshableView().getHeaderViewsCount() + declDataSize; i < voteFragment.unjoinedPapers
						.size() + voteFragment.unjoinedList.getRefreshableView().getHeaderViewsCount() + footerViewsCount; i++) {
					view = la.getView(i, null, null);
					if ("footernomoremsg".equals(view.getTag())) {
						voteFragment.unjoinedList.getRefreshableView().removeFooterView(view);
					}
				}
			}

			// Passes a status text where the joined loader passes an empty one, and hands this
			// loader to the response handler.
			HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "投票数据查询中", true, RequestType.GET,
					voteFragment.queryUrl, params, SessionUtil.getProgressDialog((Context) voteFragment.getActivity()),
					new UnjoinedVoteCallback(this));
			HttpRequestUtil.execute(voteFragment.getActivity(), options);
		}
	}
