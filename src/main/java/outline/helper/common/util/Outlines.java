/*
 * Three unrelated static helpers with no shared state: a Gson using a given date pattern, a
 * fastjson lookup of a nested object, and an explicit intent that carries a page URL to the web
 * page screen.
 */
package outline.helper.common.util;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valnovo.macfamily.bean.Urls;

/** Gson with a date format, a JSON child object, and the intent that opens a web page. */
public final class Outlines {

    private Outlines() {
    }

    public static Gson createGson(String datePattern) {
        return new GsonBuilder().setDateFormat(datePattern).create();
    }

    /** Parses the JSON text and returns its object under key. */
    public static JSONObject parseJsonObject(String json, String key) {
        // The whole text is parsed on every call, so reading several keys from one response parses
        // it once per key.
        return JSON.parseObject(json).getJSONObject(key);
    }

    /** An intent that opens the page (the base URL of urls followed by path) in the web page screen. */
    public static Intent buildUrlIntent(Urls urls, StringBuilder builder, String path, Fragment fragment) {
        // Named, not referenced, so this helper does not depend on the screens.
        Intent intent = new Intent().setClassName(fragment.getActivity(), "com.valnovo.macfamily.pubModel.activity.WebPageActivity");
        // Appends onto the caller's builder, so any earlier text comes first: a builder holding
        // "x", a base "a" and a path "b" give the extra "xab", and the builder keeps that text.
        intent.putExtra("url", builder.append(urls.getValue()).append(path).toString());
        return intent;
    }
}
