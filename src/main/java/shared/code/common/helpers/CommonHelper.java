/*
 * Stateless static helpers for strings, maps, Gson, view text and Glide. Methods taking a builder
 * append to the caller's one, which keeps the added text. The Glide methods combine:
 * withPlaceholder sets the loading drawable on options, which loadInto then extends with an error
 * drawable before applying them and starting the load.
 */
package shared.code.common.helpers;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

/**
 * Small steps the screens share: building strings and parameter maps, Gson with a date format,
 * text of views and Glide options.
 */
public final class CommonHelper {

    private CommonHelper() {
    }

    public static StringBuilder startUrl(String base) {
        return new StringBuilder().append(base);
    }

    public static String appendToString(StringBuilder builder, int number, String last) {
        // Appends onto the caller's builder: builder "No." with 7 and "!" gives "No.7!", and the
        // builder keeps that text.
        return builder.append(number).append(last).toString();
    }

    /** The sum of number and offset, then last. */
    public static String appendSumToString(int number, int offset, StringBuilder builder, String last) {
        // The sum is computed in int first: 9 and 1 with last "x" append "10x".
        return builder.append(number + offset).append(last).toString();
    }

    public static void appendYearText(StringBuilder builder, int year, String last, TextView view) {
        view.setText(builder.append(year).append(last).toString());
    }

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    public static <V> HashMap<String, V> mapOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        // A fresh mutable map holding only this entry.
        return map;
    }

    public static Gson createGson(String datePattern) {
        // A new Gson per call that formats and parses java.util.Date with the pattern.
        return new GsonBuilder().setDateFormat(datePattern).create();
    }

    public static Gson gsonWithDateFormat(String datePattern) {
        return createGson(datePattern);
    }

    /** The options with the given drawable shown while loading. */
    public static RequestOptions withPlaceholder(int placeholder, RequestOptions options) {
        return options.placeholder(placeholder);
    }

    /** Loads the request into the view, with the given drawable shown when loading fails. */
    public static void loadInto(int error, RequestOptions options, RequestBuilder<?> request, ImageView view) {
        // Loading runs asynchronously; into binds the request to the view, so a later load into it
        // replaces this one.
        request.apply(options.error(error)).into(view);
    }

    public static void showImage(int error, RequestOptions options, RequestBuilder<?> request, ImageView view) {
        loadInto(error, options, request, view);
    }
}
