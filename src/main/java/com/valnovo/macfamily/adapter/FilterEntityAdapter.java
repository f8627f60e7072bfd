/*
 * Abstract list adapter for FilterEntity items that passes null for both BaseListAdapter
 * constructor arguments.
 */
package com.valnovo.macfamily.adapter;

import com.valnovo.macfamily.model.FilterEntity;

public abstract class FilterEntityAdapter extends BaseListAdapter<FilterEntity> {

    protected FilterEntityAdapter() {
        super(null, null);
    }
}
