/*
 * Captures List<PaperHead> as a Gson type, so a JSON array decodes into a list of PaperHead
 * objects.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.PaperHead;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class JoinedPaperHeadListToken extends TypeToken<List<PaperHead>> {
}
