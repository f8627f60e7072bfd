/*
 * Static helpers with no shared state, several doing the same thing under two names. Most build a
 * fresh object on each call: finished strings, mutable one-entry maps, and a Gson that formats
 * Date values with the given pattern. appendIntAndBuild changes the builder passed in instead,
 * setupTextView sizes a view with LinearLayout parameters, and loadImage starts a Glide load
 * straight into a view.
 */
package outline.code.common.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

/**
 * Small steps the screens share: building strings and parameter maps, Gson with a date format,
 * list footer text and image loading.
 */
public final class Outline {

    private Outline() {
    }

    public static StringBuilder builder(String first) {
        return new StringBuilder().append(first);
    }

    public static String appendInt(String first, int number, String last) {
        // For example, "Page ", 3 and " of 9" give "Page 3 of 9".
        return new StringBuilder().append(first).append(number).append(last).toString();
    }

    public static String appendIntAndBuild(StringBuilder builder, int number, String last) {
        // The caller's builder is changed and keeps the appended text.
        return builder.append(number).append(last).toString();
    }

    public static String concat(String first, String second) {
        return new StringBuilder().append(first).append(second).toString();
    }

    public static <V> HashMap<String, V> mapOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <V> HashMap<String, V> hashMapOf(String key, V value) {
        // Gives the same result as mapOf.
        return mapOf(key, value);
    }

    public static Gson createGson(String datePattern) {
        return new GsonBuilder().setDateFormat(datePattern).create();
    }

    public static Gson gsonWithDateFormat(String datePattern) {
        // Gives the same result as createGson.
        return createGson(datePattern);
    }

    /** Sets up a text view placed in a LinearLayout: size, text size and text. */
    public static void setupTextView(int width, int height, TextView view, float textSize, String text) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Given only a float, setTextSize takes the size in sp.
        view.setTextSize(textSize);
        view.setText(text);
    }

    /** Loads the URL into the view, with a drawable while loading and another when it fails. */
    public static void loadImage(String url, RequestManager glide, int placeholder, int error, ImageView view) {
        // New RequestOptions are made on each call, so the placeholder and error drawables apply
        // only to this load.
        glide.load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }
}
