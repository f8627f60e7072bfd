/*
 * Generic BaseQuickAdapter created with null data; convert throws AbstractMethodError, so
 * subclasses must override it before any item is bound.
 */
package com.valnovo.macfamily.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GenericQuickAdapter<T> extends BaseQuickAdapter<T> {

    protected GenericQuickAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        throw new AbstractMethodError();
    }
}
