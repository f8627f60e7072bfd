/*
 * Opens the party screen for a tapped row of the activity list. It takes the ActivityInfo at the
 * tapped position from the fragment's adapter, turns it into JSON text with fastjson, and puts
 * that text in an Intent extra. It then starts ActivityPartyActivity through the fragment with
 * request code 216, so the result comes back to the fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.activity.ActivityPartyActivity;
import com.valnovo.macfamily.bean.ActivityInfo;

class ActivityItemClickListener
  implements BaseQuickAdapter.OnRecyclerViewItemClickListener
{
  final ActivityListFragment fragment;

  ActivityItemClickListener(ActivityListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(View view, int position)
  {
    String activitystr = JSON.toJSONString((ActivityInfo)this.fragment.activityAdapter.getData().get(position));
    Intent intent = new Intent(this.fragment.getActivity(), ActivityPartyActivity.class);
    // The receiving screen must read the extra with this exact key to get the JSON text back.
    intent.putExtra("com.valnovo.macfamily.activity.fragment.ActivityPartyFragment.activitystr", activitystr);
    this.fragment.startActivityForResult(intent, 216);
  }
}
