package com.valnovo.macfamily.activity.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment shown as a screen or a page of one.
 */
public abstract class NavigableFragment extends Fragment {

    /** Called when the user navigates up from the screen; screens that report a result override it. */
    public void onNavigateUp() {
    }
}
