/*
 * Captures the generic type List<PaperHead> so Gson can build typed lists from JSON.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.PaperHead;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UnjoinedVoteTypeToken extends TypeToken<List<PaperHead>> {
}
