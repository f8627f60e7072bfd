/*
 * Opens the theme screen for a tapped row of the contribution list, passing that row's
 * ContributeInfo as a Parcelable together with its position.
 */
package com.valnovo.macfamily.main.employeService.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ContributeItemClickListener implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    final ContributeActivity activity;

    ContributeItemClickListener(ContributeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(activity, ContributeThemeActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes activity.contributeInfos directly, so that list must match the
        // adapter's rows; the list callback gives both the same list object.
        bundle.putParcelable("ContributeThemeFragment.subjectInfo", activity.contributeInfos.get(position));
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
