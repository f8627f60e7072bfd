package com.valnovo.macfamily.activity.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment shown as a screen or a page of one.
 */
public abstract class NavigableFragment extends Fragment {
}
