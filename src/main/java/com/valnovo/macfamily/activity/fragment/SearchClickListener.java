/*
 * Opens LibrarySearchActivity from the fragment's activity with a fade transition when the search
 * bar is tapped; fragment must be set before the first click.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.activity.LibrarySearchActivity;

class SearchClickListener implements View.OnClickListener {
    /**
     * Package-private and assigned directly by LibraryFirstFragment right after construction.
     */
    LibraryFirstFragment fragment;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), LibrarySearchActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
