/*
 * Gson type token for List<PaperHead>, used to decode not-joined paperHeads arrays.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.PaperHead;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PaperHeadListToken extends TypeToken<List<PaperHead>> {
}
