package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.Urls;

/**
 * One tab of the dating "find" lists; the list endpoint is chosen from the position passed to
 * newInstance.
 */
public class DatingFindConcernsListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private int page = 1;
    private int pageSize = 20;

    private String url;

    /**
     * The position is kept in the arguments bundle so it survives when the fragment is recreated.
     */
    public static DatingFindConcernsListFragment newInstance(int position) {

        Bundle args = new Bundle();
        args.putInt("FindPosition", position);

        DatingFindConcernsListFragment fragment = new DatingFindConcernsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dating_conner_list, container, false);

    }

    @Override
    protected void initData() {
        setHasOptionsMenu(true);
    }


    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        throw null;
    }

    @Override
    protected void initViews() {

        // Positions 0 to 3 map to four query endpoints; any other value leaves url null.
        int index = getArguments().getInt("FindPosition");


        switch (index) {
            case 0:
                url = Urls.queryMemberForLookedMe.getValue();

                break;
            case 1:
                url = Urls.queryMemberForInterestedMe.getValue();

                break;
            case 2:
                url = Urls.queryMemberForMeInterested.getValue();

                break;
            case 3:
                url = Urls.queryInterestList.getValue();

                break;
            default:
                break;
        }
        throw null;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only request code 0 with RESULT_OK leads to further handling; other results are ignored.
        if (requestCode == 0) {
            throw null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Page numbers start at 1; refresh resets to 1 and load-more advances one step.
        page++;
        throw null;
    }

    @Override
    public void onRefresh() {
        page = 1;
        throw null;
    }
}
