/*
 * ListView header that ignores its String argument, inflates a fixed layout and adds it as a
 * header of the given list.
 */
package com.valnovo.macfamily.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valnovo.macfamily.R;

public class HeaderNoBannerView extends AbsHeaderView<String> {

    public HeaderNoBannerView(Activity activity) {
        super(activity);
    }

    @Override
    protected void getView(String s, ListView listView) {
        View view = inflater.inflate(R.layout.header_no_banner_layout, listView, false);
        listView.addHeaderView(view);
    }
}
