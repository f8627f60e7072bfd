/*
 * Stateless static helpers; the URL and path methods build text on StringBuilders and hand it to
 * intents, maps or views. Methods that take a builder append to it, so its earlier content
 * prefixes the result and it keeps the added text. putUrlExtraForParam forwards to putUrlExtra,
 * which returns a fresh builder because the one passed in is left holding the URL.
 */
package shared.util.strings.intents;

import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valnovo.macfamily.bean.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * Small steps the screens share: page URLs put into intents, building strings and paths, Gson
 * with a date format and text of views.
 */
public final class UrlIntentHelper {

    private UrlIntentHelper() {
    }

    /**
     * Puts the page URL (the base URL of urls followed by path) into the intent under key and
     * returns a new builder for the next value.
     */
    public static StringBuilder putUrlExtra(Urls urls, StringBuilder builder, String path, Intent intent, String key) {
        intent.putExtra(key, builder.append(urls.getValue()).append(path).toString());
        return new StringBuilder();
    }

    public static StringBuilder putUrlExtraForParam(Urls urls, StringBuilder builder, String path, Intent intent, String key) {
        return putUrlExtra(urls, builder, path, intent, key);
    }

    /** Puts the entry into the given (header) map and returns a new, empty parameter map. */
    public static <K, V> HashMap<K, V> putEntry(Map<String, String> headers, String key, String value) {
        // Replaces any earlier header with the same key; the returned empty map's types follow the
        // caller's assignment.
        headers.put(key, value);
        return new HashMap<>();
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static String append(String a, String b, String c, String d) {
        // Null parts are appended as the text "null".
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }

    public static String join(String first, String second) {
        return new StringBuilder().append(first).append(second).toString();
    }

    public static String buildPath(String dir, String name) {
        // No separator is inserted: dir "a/b" and name "c" give "a/bc", so dir must end with "/"
        // when a file inside it is meant.
        return new StringBuilder().append(dir).append(name).toString();
    }

    public static void appendStorageRoot(StringBuilder builder) {
        // The root path is appended without a trailing separator, so the next appended part should
        // start with "/".
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static void appendPercent(StringBuilder builder, int percent, String last, TextView view) {
        // The view shows the builder's whole text: builder "Done " with 45 and "%" shows "Done
        // 45%".
        view.setText(builder.append(percent).append(last).toString());
    }

    /** Sets up a text view placed in a LinearLayout: size, text size and text. */
    public static void setTextViewParams(int width, int height, TextView view, float textSize, String text) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Text size is in sp with this float overload.
        view.setTextSize(textSize);
        view.setText(text);
    }

    public static String getText(TextView view) {
        // Trims surrounding whitespace, unlike getValue.
        return view.getText().toString().trim();
    }

    public static String getValue(TextView view) {
        return view.getText().toString();
    }

    public static Gson createGson(String datePattern) {
        return new GsonBuilder().setDateFormat(datePattern).create();
    }
}
