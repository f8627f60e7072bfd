package com.valnovo.macfamily.activity.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;

/**
 * Paged list of dating activities with pull-to-refresh and load-more; page starts at 1 and
 * pageSize is 10.
 */
public class DatingFindActiveAllListFragment extends BaseContextFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    private String keyword = "";
    private int page = 1;
    private int pageSize = 10;

    private Drawable closeIcon;


    @Override
    protected void initData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dating_find_activeall, container, false);

    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());


        Drawable closeIcon = getResources().getDrawable(R.drawable.common_icon_close);
        // A drawable has zero bounds until set, so it would draw nothing inside a compound
        // TextView; this sizes it to its intrinsic dimensions.
        closeIcon.setBounds(0,0,closeIcon.getIntrinsicWidth(),closeIcon.getIntrinsicHeight());
        this.closeIcon = closeIcon;

        Drawable searchsIcon = getContext().getResources().getDrawable(R.drawable.searchs);
        searchsIcon.setBounds(0,0,searchsIcon.getIntrinsicWidth(),searchsIcon.getIntrinsicHeight());

        throw null;
    }

    @Override
    protected void initViews() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so views from the destroyed layout are not kept alive.
        ButterKnife.unbind(this);
    }


    @Override
    public void onLoadMoreRequested() {
        // Load-more moves forward one page, and refresh below resets to the first page.
        page++;
    }

    @Override
    public void onRefresh() {
        page = 1;
    }
}
