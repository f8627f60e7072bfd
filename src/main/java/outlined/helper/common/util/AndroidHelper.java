/*
 * Static, stateless helpers called by the screens; nothing is kept between calls. Many methods
 * take a StringBuilder the caller started and append to it, so the result holds whatever the
 * builder already contained, and the builder keeps the appended text for later calls. Several
 * methods only forward to another one here (the map, Gson, text view and dialog groups), so a
 * change to the target changes all of them at once. View and dialog helpers belong on the main
 * thread, as Android views require.
 */
package outlined.helper.common.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Small steps the screens share: building strings and parameter maps, Gson with a date format,
 * text checks and styling of views, image loading, intents and message dialogs.
 */
public final class AndroidHelper {

    private AndroidHelper() {
    }

    // ---- strings ----

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder newBuilder(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderFromInt(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newStringBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder stringBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static String concat(String first, String second) {
        // A null argument is appended as the text "null", so concat(null, "a") gives "nulla".
        return new StringBuilder().append(first).append(second).toString();
    }

    public static String concat(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }

    public static String concatParts(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }

    public static String buildText(StringBuilder builder, int number, String last) {
        // Mutates the caller's builder: with builder "Age: ", number 30 and last " y" the result
        // is "Age: 30 y", and the builder now holds the same text, so reusing it would prefix the
        // next result.
        return builder.append(number).append(last).toString();
    }

    public static String formatYear(StringBuilder builder, int year, String last) {
        return builder.append(year).append(last).toString();
    }

    public static String formatMonth(int month, StringBuilder builder) {
        // Only the month number is appended, with no padding: month 5 adds "5", not "05".
        return builder.append(month).toString();
    }

    /** The sum of number and offset, then last. */
    public static String buildOffsetText(int number, int offset, StringBuilder builder, String last) {
        // The addition happens in int before appending: number 4, offset 1 and last "x" append
        // "5x"; Integer.MAX_VALUE plus 1 wraps to a negative number.
        return builder.append(number + offset).append(last).toString();
    }

    public static String formatDate(int number, int offset, StringBuilder builder, String last) {
        // Same arithmetic as buildOffsetText; no date formatting is applied, only the summed
        // number and last.
        return builder.append(number + offset).append(last).toString();
    }

    // ---- text on views ----

    public static void appendAndSetText(StringBuilder builder, String part, TextView view) {
        // The view shows the builder's whole content after appending, not only part.
        view.setText(builder.append(part).toString());
    }

    public static void setViewText(StringBuilder builder, int number, String last, TextView view) {
        view.setText(builder.append(number).append(last).toString());
    }

    public static void setYearText(StringBuilder builder, int year, String last, TextView view) {
        view.setText(builder.append(year).append(last).toString());
    }

    /** Sets the refresh label to the builder's text followed by the current time. */
    public static void setLabel(SimpleDateFormat format, StringBuilder builder, ILoadingLayout layout) {
        // The time is taken at the moment of the call and rendered in the format's pattern and
        // time zone; SimpleDateFormat is not thread-safe, so a shared instance should stay on one
        // thread.
        layout.setLastUpdatedLabel(builder.append(format.format(new Date())).toString());
    }

    /** Sets up a text view placed in a LinearLayout: size, text size and text. */
    public static void setupTextView(int width, int height, TextView view, float textSize, String text) {
        // Replaces any earlier layout params; width and height are pixels or the MATCH_PARENT and
        // WRAP_CONTENT constants.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The float overload of setTextSize takes scaled pixels (sp).
        view.setTextSize(textSize);
        view.setText(text);
    }

    public static void configureTextView(int width, int height, TextView view, float textSize, String text) {
        // Forwards to setupTextView so both keep the same steps.
        setupTextView(width, height, view, textSize, text);
    }

    public static void setPanelBackground(Fragment fragment, int drawable, View view) {
        // The resources come from the fragment, so it must be attached to a context when this
        // runs.
        view.setBackground(fragment.getResources().getDrawable(drawable));
    }

    public static void setTextColorRes(Fragment fragment, int color, TextView view) {
        view.setTextColor(fragment.getResources().getColor(color));
    }

    public static void styleWheel(WheelView wheel) {
        // With this interpolator the wheel's motion first swings back, then moves past its target
        // before settling on it.
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    public static boolean textEquals(TextView view, String text) {
        // Exact, case-sensitive comparison without trimming; a null text gives false.
        return view.getText().toString().equals(text);
    }

    public static boolean isTextEqual(TextView view, String text) {
        return view.getText().toString().equals(text);
    }

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    public static String textOrNull(TextView view) {
        return view.getText().toString();
    }

    public static String getText(TextView view) {
        // Trims leading and trailing whitespace, unlike textOf, so "  a " becomes "a".
        return view.getText().toString().trim();
    }

    // ---- maps ----

    public static <V> HashMap<String, V> mapOf(String key, V value) {
        // A new mutable map on each call; HashMap accepts a null key or value.
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <V> HashMap<String, V> mapOf(String key1, V value1, String key2, V value2) {
        HashMap<String, V> map = new HashMap<>();
        // Put order matters when the keys are equal: mapOf("a", 1, "a", 2) yields the single entry
        // a=2.
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static <V> HashMap<String, V> mapOfOne(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> newHashMap(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> newMap(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> singleMap(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> mapOfPairs(String key1, V value1, String key2, V value2) {
        return mapOf(key1, value1, key2, value2);
    }

    public static <V> HashMap<String, V> mapOfTwo(String key1, V value1, String key2, V value2) {
        return mapOf(key1, value1, key2, value2);
    }

    public static <V> HashMap<String, V> newHashMap(String key1, V value1, String key2, V value2) {
        return mapOf(key1, value1, key2, value2);
    }

    /** Puts the entry into the given (header) map and returns a new, empty parameter map. */
    public static <K, V> HashMap<K, V> putParam(Map<String, String> headers, String key, String value) {
        // The header entry replaces any earlier value under the same key; the returned map is
        // unrelated to the headers, and its key and value types follow the caller's assignment.
        headers.put(key, value);
        return new HashMap<>();
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // commit performs the write on the calling thread before returning, unlike apply.
        prefs.edit().putString(key, value).commit();
    }

    // ---- JSON ----

    public static Gson createGson(String datePattern) {
        // Each call builds a new Gson; Gson instances are immutable and thread-safe, so a caller
        // can keep one per pattern. The pattern is used for java.util.Date values in both
        // directions.
        return new GsonBuilder().setDateFormat(datePattern).create();
    }

    public static Gson createDateGson(String datePattern) {
        return createGson(datePattern);
    }

    public static Gson gsonWithDateFormat(String datePattern) {
        return createGson(datePattern);
    }

    public static Gson newGson(String datePattern) {
        return createGson(datePattern);
    }

    // ---- images ----

    /** Loads the URL into the view, with a drawable while loading and another when it fails. */
    public static void loadImage(String url, RequestManager glide, int placeholder, int error, ImageView view) {
        // Glide loads asynchronously and binds the request to the view, so a newer load into the
        // same view replaces this one.
        glide.load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    // ---- intents ----

    public static Intent createIntent(String action) {
        // An implicit intent holding only the action; the system picks the component that handles
        // it.
        return new Intent(action);
    }

    /**
     * Puts the page URL (the base URL of urls followed by path) into the intent under key and
     * returns a new builder for the next value.
     */
    public static StringBuilder putUrlExtra(Urls urls, StringBuilder builder, String path, Intent intent, String key) {
        intent.putExtra(key, builder.append(urls.getValue()).append(path).toString());
        // The passed builder keeps the URL text, so the caller takes the returned empty builder
        // for the next value; an empty builder with base "a" and path "b" puts "ab".
        return new StringBuilder();
    }

    public static StringBuilder appendUrl(Urls urls, StringBuilder builder, String path, Intent intent, String key) {
        return putUrlExtra(urls, builder, path, intent, key);
    }

    // ---- messages ----

    public static void showAlert(AlertDialog.Builder builder, String message) {
        // Changes the caller's builder before creating the dialog, so later dialogs from the same
        // builder keep this title and button. The positive button has no listener, so tapping it
        // only dismisses the dialog.
        builder.setTitle("温馨提示").setMessage(message).setPositiveButton("确定", null).create().show();
    }

    public static void showMessageDialog(AlertDialog.Builder builder, String message) {
        showAlert(builder, message);
    }
}
