/*
 * Sets up a two-column subject grid whose adapter is built on the contributeInfos list itself,
 * shows the spinner, and sends one POST to queryContributeSubject with the user's token. The list,
 * the adapter and showProgress are package-visible, and the response callback and item listener
 * both receive this screen, which is how they reach them.
 */
package com.valnovo.macfamily.main.employeService.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.contribute.ContributeSubjectAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContributeInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * List of article subjects; a tap opens ContributeThemeActivity.
 */
public class ContributeActivity extends BaseActivity {

	List<ContributeInfo> contributeInfos = new ArrayList<>();
	ContributeSubjectAdapter contributeAdapter;
	private SwipeRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recyclerview);
		setTitle(R.string.contrib_subject);
		// The swipe layout only shows the loading progress.
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.contribute_swipe);
		refreshLayout.setEnabled(false);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		// Two subjects per row.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		// The adapter writes the subjects in white.
		recyclerView.setBackgroundResource(R.color.blue);
		// Same list object as the field, so entries added to contributeInfos appear once the
		// adapter is notified.
		contributeAdapter = new ContributeSubjectAdapter(contributeInfos);
		contributeAdapter.setOnRecyclerViewItemClickListener(new ContributeItemClickListener(this));
		recyclerView.setAdapter(contributeAdapter);
		// Started before the request; nothing in this class turns it off.
		showProgress(true);
		HttpJsonTask.launch(this, new HttpJsonAsyncOptions(RequestType.POST, Urls.queryContributeSubject.getValue(),
				AppUtil2.getToken(this), new ContributeListCallback(this)));
	}

	void showProgress(boolean show) {
		refreshLayout.setRefreshing(show);
	}

}
