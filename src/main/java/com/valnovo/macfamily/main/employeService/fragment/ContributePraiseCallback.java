/*
 * Handles the reply to a like request on a ContributeMainTextFragment. On success it marks the
 * article as liked, adds one to the cached like count, switches to the filled icon, shows the new
 * count and calls returnMainText. On failure it shows a toast and changes nothing.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ContributePraiseCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final ContributeMainTextFragment fragment;

    ContributePraiseCallback(ContributeMainTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            fragment.contributeInfo.setIsPraise("Y");
            // The count is raised locally by one rather than read from the response.
            fragment.contributeInfo.setUserPraiseNum(fragment.contributeInfo.getUserPraiseNum() + 1);
            fragment.mArticlePraiseImage.setImageResource(R.drawable.link_zan_filled);
            fragment.mArticlePraiseCount.setText("" + fragment.contributeInfo.getUserPraiseNum());
            fragment.returnMainText();
        } else {
            Toast.makeText(fragment.getActivity(), "点赞数据异常!",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
