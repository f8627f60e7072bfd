/*
 * Opens DetailActivity for a tapped item of the top horizontal scroll view. The tapped position
 * indexes courseNos, and that element goes to the detail screen as the courseware number extra.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.Intent;

import com.valnovo.macfamily.ccm.activity.DetailActivity;
import com.valnovo.macfamily.ccm.view.MainTopHorizontalScrollView;

import java.util.List;

class CoursewareClickListener implements MainTopHorizontalScrollView.OnScrollItemClickListener {

    final CoursewareListFragment fragment;
    final List courseNos;

    CoursewareClickListener(CoursewareListFragment fragment, List courseNos) {
        this.fragment = fragment;
        this.courseNos = courseNos;
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        // courseNos must hold a String at each clickable position; a shorter list throws
        // IndexOutOfBoundsException and another element type throws ClassCastException.
        intent.putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", (String) courseNos.get(position));
        fragment.startActivity(intent);
    }
}
