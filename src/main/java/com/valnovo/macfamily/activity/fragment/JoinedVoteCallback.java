/*
 * Handles the server reply for one page of joined votes. It first reports completion to the
 * refresh callback. It then parses the paperHeads array, turns it into PaperHead objects with Gson
 * and merges them into the fragment's joinedPapers. Last, it sets joinedList's pull-to-refresh
 * mode from how many items arrived and refreshes the adapter. The page number and refresh callback
 * come from the JoinedVoteLoader that built it.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.fragment.VoteFragment.RefreshDoneCallback;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperHead;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import outlined.helper.common.util.AndroidHelper;

import java.util.ArrayList;
import java.util.List;

class JoinedVoteCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
		final VoteFragment fragment;
		final JoinedVoteLoader loader;
		JoinedVoteCallback(JoinedVoteLoader loader) {
			this.loader = loader;
			this.fragment = loader.voteFragment;
		}

		@Override
		public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
			// onComplete runs before success is checked, so the refresh indicator is told to stop
			// even when the request failed.
			RefreshDoneCallback callback = loader.callback;
			if(callback != null)
				callback.onComplete();
			if (success) {
				// Starts empty so the size checks below see 0 when the array is missing or empty.
				List<PaperHead> tempList = new ArrayList<PaperHead>();
				
				JSONObject json = JSON.parseObject(result);
				Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
				JSONArray jsonArray = json.getJSONArray("paperHeads");
				// A first page replaces the list and later pages append. The clear only happens on
				// success, so a failed first-page reload keeps the old items.
				if (loader.page == 1) {
					loader.voteFragment.joinedPapers.clear();
				}

				if (jsonArray != null && !jsonArray.isEmpty()) {
					tempList = gson.fromJson(jsonArray.toJSONString(),
							new JoinedVoteTypeToken().getType());
					loader.voteFragment.joinedPapers.addAll(tempList);
				}

				PullToRefreshListView list = loader.voteFragment.joinedList;
				int footerViewsCount = list.getRefreshableView().getFooterViewsCount();

				// Example: page 3 returns no items while 20 papers are shown and one footer
				// exists. Pull-up is switched off and the tagged footer is added. After that the
				// footer count is 2, so later empty pages take the else branch and add no second
				// footer.
				if ((tempList == null || tempList.size() == 0) && fragment.joinedPapers.size() > 0 && footerViewsCount == 1) {
					list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					LinearLayout emptyView = new LinearLayout(fragment.getActivity());
					emptyView.setTag("footernomoremsg");
					emptyView.setBackgroundColor(fragment.getResources().getColor(R.color.light_grey));
					emptyView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					emptyView.setGravity(Gravity.CENTER);
					emptyView.setPadding(10, 10, 10, 10);
					TextView emptyTextView = new TextView(fragment.getActivity());
					AndroidHelper.setupTextView(LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
							emptyTextView, 16f, "");
					emptyView.addView(emptyTextView);
					list.getRefreshableView().addFooterView(emptyView, null, false);
				} else {
					if (fragment.joinedPapers != null && fragment.joinedPapers.size() > 0) {
						list.setMode(tempList != null && tempList.size() > 0
								? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						list.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}

				// The cast relies on the list view having footer or header views, which makes
				// ListView wrap its adapter in a HeaderViewListAdapter.
				HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) list.getRefreshableView()
						.getAdapter();
				((BaseAdapter) listAdapter.getWrappedAdapter()).notifyDataSetChanged();

			}
		}
	}
