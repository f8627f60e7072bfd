/*
 * Shows the courseware user's profile. The layout is inflated, views are looked up through a
 * ViewHolder, and the head image view is kept. A GET to the user-info address, carrying the stored
 * token, is then started with a progress display, and UserInfoCallback fills in the views.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.ViewHolder;

/**
 * The courseware user's information, filled by UserInfoCallback from the user-info reply.
 */
public class UserInfoFragment extends CcmFragment {
    View rootView;
    ViewHolder viewFinder;
    ImageView headImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_info, container, false);
        viewFinder = new ViewHolder(rootView);
        headImage = (ImageView) viewFinder.findView(R.id.userImg);
        // The request is sent on every view creation, so the profile is fetched again whenever the
        // fragment's view is rebuilt.
        HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET,
                getString(R.string.queryUserInfoUrl), null, null, AppUtil2.getToken(getActivity()), new UserInfoCallback(this)));
        return rootView;
    }
}
