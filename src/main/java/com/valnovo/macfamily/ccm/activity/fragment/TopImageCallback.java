/*
 * Connects the banner view's tap events to the course detail screen, using the fragment both as
 * the Intent's context and to start it.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Intent;

import com.valnovo.macfamily.ccm.activity.DetailActivity;
import com.valnovo.macfamily.ccm.view.MainTopHorizontalScrollView;

import java.util.List;

/**
 * A tap on a banner image opens the course it names; the names are in the images' order.
 */
class TopImageCallback implements MainTopHorizontalScrollView.OnScrollItemClickListener {
    final CcmMainFragment fragment;
    final List<String> courseNos;

    TopImageCallback(CcmMainFragment fragment, List<String> courseNos) {
        this.fragment = fragment;
        this.courseNos = courseNos;
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        // position indexes courseNos directly; a list shorter than the banner throws
        // IndexOutOfBoundsException when a tap lands past its end.
        intent.putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", courseNos.get(position));
        fragment.startActivity(intent);
    }
}
