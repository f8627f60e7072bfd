/*
 * Wraps List<PaperHead> in a Gson TypeToken subclass so that getType() gives the joined-paper
 * handler the list element type.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.PaperHead;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class JoinedPaperHeadListType extends TypeToken<List<PaperHead>> {
    JoinedPaperHeadListType(final JoinedPaperResponseHandler handler) {
        super();
    }
}
