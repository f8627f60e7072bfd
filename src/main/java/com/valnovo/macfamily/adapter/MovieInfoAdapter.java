/*
 * Declares a BaseQuickAdapter typed for MovieInfo items whose protected constructor passes null to
 * the base, so only subclasses or same-package code can create it.
 */
package com.valnovo.macfamily.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.bean.MovieInfo;

public class MovieInfoAdapter extends BaseQuickAdapter<MovieInfo> {
    protected void convert(BaseViewHolder helper, MovieInfo item) {
        throw new AbstractMethodError();
    }

    protected MovieInfoAdapter() {
        super(null);
    }
}
