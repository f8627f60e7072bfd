/*
 * Abstract BaseQuickAdapter base for UserMovies rows, which passes a null data list to the
 * superclass.
 */
package com.valnovo.macfamily.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.bean.UserMovies;

public abstract class UserMovieBaseAdapter extends BaseQuickAdapter<UserMovies> {

    protected UserMovieBaseAdapter() {
        super(null);
    }
}
