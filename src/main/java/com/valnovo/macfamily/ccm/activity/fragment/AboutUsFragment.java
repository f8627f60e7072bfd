/*
 * Shows an "about us" screen that fills in the app's version name and code, and closes the hosting
 * activity when the toolbar home item is tapped.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.util.AppVersionUtil;

public class AboutUsFragment extends CcmFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enabling the options menu is what lets onOptionsItemSelected receive the home (up) item
        // below.
        setHasOptionsMenu(true);
        getActivity().setTitle("关于我们");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        // 设置版本描述

        TextView versionDescText = (TextView) view.findViewById(R.id.versionDescTxt);
        // versionDesc is a format string filled with the version name first and the version code
        // second, both read from the activity through AppVersionUtil.
        versionDescText.setText(getString(R.string.versionDesc, AppVersionUtil.getVersionName(getActivity()), AppVersionUtil.getVersionCode(getActivity())));

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home finishes the whole hosting activity rather than popping a back stack; every
            // other item is left to the base class.
            getActivity().finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }


}
