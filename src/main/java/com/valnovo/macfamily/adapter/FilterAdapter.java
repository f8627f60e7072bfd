/*
 * Fixes BaseListAdapter to FilterEntity items and leaves row binding to subclasses.
 */
package com.valnovo.macfamily.adapter;

import com.valnovo.macfamily.model.FilterEntity;

public abstract class FilterAdapter extends BaseListAdapter<FilterEntity> {

    protected FilterAdapter() {
        super(null, null);
    }

}
