/*
 * Subclass of the androidx divider that takes the same name here; the context and orientation are
 * passed straight through.
 */
package com.valnovo.macfamily.view.RecycyerView;

import android.content.Context;

/**
 * A divider line between RecyclerView items, drawn by the androidx DividerItemDecoration.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
