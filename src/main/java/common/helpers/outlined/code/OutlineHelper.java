/*
 * Static one-line helpers with no shared state, several of them pairs that do the same thing under
 * two names. The string helpers either return a fresh StringBuilder or append to one passed in and
 * finish it. The map helpers return mutable HashMaps. The Glide helpers add placeholder or error
 * drawables to the options before applying them. appendUrl writes a page URL into an intent extra
 * and hands back an empty builder.
 */
package common.helpers.outlined.code;

import android.content.Intent;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.view.wheel.WheelView;

import java.util.HashMap;

/**
 * Small steps the screens share: building strings and parameter maps, Gson with a date format,
 * text checks on views, Glide options, wheels and page intents.
 */
public final class OutlineHelper {

    private OutlineHelper() {
    }

    // ---- strings ----

    public static StringBuilder builderOf(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder builderFrom(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilder(String first) {
        // Gives the same result as builderOf and newStringBuilder.
        return new StringBuilder().append(first);
    }

    public static StringBuilder newStringBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static String appendAndBuild(StringBuilder builder, int number, String last) {
        // Appends to the caller's builder, so its earlier text leads: "Page " with 2 and "/5"
        // gives "Page 2/5".
        return builder.append(number).append(last).toString();
    }

    /** The builder's text followed by the index, e.g. "marid" and 1 give "marid1". */
    public static String indexedKey(int index, StringBuilder builder) {
        // The builder itself is changed, so a reused builder keeps growing: a second call with 2
        // gives "marid12".
        return builder.append(index).toString();
    }

    // ---- views ----

    public static void appendAndSetText(StringBuilder builder, String part, TextView view) {
        // The builder keeps the appended part after the call.
        view.setText(builder.append(part).toString());
    }

    public static boolean textEquals(TextView view, String text) {
        // Compares exactly, including case and spaces.
        return view.getText().toString().equals(text);
    }

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    public static void bindWheel(WheelView wheel) {
        // Gives the wheel's flings and settles an anticipate-overshoot motion: each moves briefly
        // backward, passes its end point and then comes back to it. Any animation running at the
        // time is stopped.
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    // ---- maps and JSON ----

    public static <V> HashMap<String, V> mapOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <V> HashMap<String, V> mapOf(String key1, V value1, String key2, V value2) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key1, value1);
        // If both keys are the same, only value2 is kept, because the second put replaces the
        // first.
        map.put(key2, value2);
        return map;
    }

    public static <V> HashMap<String, V> newMap(String key, V value) {
        // Gives the same result as the one-entry mapOf.
        return mapOf(key, value);
    }

    public static Gson gsonWithDateFormat(String datePattern) {
        return new GsonBuilder().setDateFormat(datePattern).create();
    }

    public static Gson gsonOf(String datePattern) {
        // Gives the same result as gsonWithDateFormat.
        return gsonWithDateFormat(datePattern);
    }

    /** Parses the JSON text and returns its object under key. */
    public static JSONObject parseResult(String json, String key) {
        // Fastjson parses the whole text; the object under the key is returned as is, or null when
        // the key is missing.
        return JSON.parseObject(json).getJSONObject(key);
    }

    // ---- Glide ----

    /** The options with the given drawable shown while loading. */
    public static RequestOptions withPlaceholder(int placeholder, RequestOptions options) {
        // Use the returned options, which carry the placeholder.
        return options.placeholder(placeholder);
    }

    /** Applies the options to the request, with the given drawable shown when loading fails. */
    public static <T> RequestBuilder<T> applyImageOptions(int error, RequestOptions options, RequestBuilder<T> request) {
        // The error drawable is set on the options before apply, so it counts for this request.
        return request.apply(options.error(error));
    }

    /** Loads the request into the view, with the given drawable shown when loading fails. */
    public static void loadWithError(int error, RequestOptions options, RequestBuilder<?> request, ImageView view) {
        // into(view) starts the load and ties it to the view.
        request.apply(options.error(error)).into(view);
    }

    // ---- intents ----

    /**
     * Puts the page URL (the base URL of urls followed by path) into the intent under key and
     * returns a new builder for the next value.
     */
    public static StringBuilder appendUrl(Urls urls, StringBuilder builder, String path, Intent intent, String key) {
        // Appends to the caller's builder, so any text already in it comes before the base URL.
        // Only an empty builder yields exactly the base URL followed by the path.
        intent.putExtra(key, builder.append(urls.getValue()).append(path).toString());
        // The old builder keeps its text; the fresh one returned lets the caller build the next
        // extra from empty.
        return new StringBuilder();
    }
}
