/*
 * Fixes BaseListAdapter to FilterTwoEntity items and leaves row binding to subclasses.
 */
package com.valnovo.macfamily.adapter;

import com.valnovo.macfamily.model.FilterTwoEntity;

public abstract class FilterTwoAdapter extends BaseListAdapter<FilterTwoEntity> {

    protected FilterTwoAdapter() {
        super(null, null);
    }

}
