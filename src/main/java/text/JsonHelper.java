/*
 * Stateless static helpers the screens call; there are no fields, so calls can come in any order.
 * Most methods are thin variants: many start or extend a StringBuilder, and those taking one
 * append to the caller's builder, so its prior content leads the result and it keeps the added
 * text. The map, Gson, JSON, Glide loading, drawable and dialog groups each route through one base
 * method (mapOf, createGson, getChildObject, applyOptions or loadInto, loadDrawable, showMessage),
 * so editing that method changes every alias that forwards to it. View and dialog methods belong
 * on the main thread.
 */
package text;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valnovo.macfamily.bean.Urls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Small steps the screens share: building strings and parameter maps, Gson with a date format,
 * text checks on views, Glide options, intents and message dialogs.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    // ---- strings ----

    public static StringBuilder builder(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder builder(int first, String second) {
        // The int is appended in decimal before the string: 12 and "px" give a builder holding
        // "12px".
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builderOf(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder builderOf(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builderOfNumber(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder buildUrl(String base) {
        return new StringBuilder().append(base);
    }

    public static StringBuilder buildText(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder newBuilder(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newStringBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder startBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder startWithInt(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder startWithString(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder stringBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder joinBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder joinToBuilder(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder joinWith(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String concat(Object first, Object second) {
        // Takes Object, so each part goes through String.valueOf: concat(3, null) gives "3null".
        return new StringBuilder().append(first).append(second).toString();
    }

    public static String concat(Object first, Object second, Object third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }

    public static String concatNumber(String first, int number, String last) {
        // The number sits between the strings: "p", 2, "q" gives "p2q".
        return new StringBuilder().append(first).append(number).append(last).toString();
    }

    public static String concatText(String first, String second) {
        return new StringBuilder().append(first).append(second).toString();
    }

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }

    public static String concatTwo(String first, String second) {
        return new StringBuilder().append(first).append(second).toString();
    }

    public static String join(String first, String second) {
        return new StringBuilder().append(first).append(second).toString();
    }

    public static String join(String first, int number, String last) {
        // Same layout as concatNumber: "page", 2, ".html" gives "page2.html".
        return new StringBuilder().append(first).append(number).append(last).toString();
    }

    public static String joinStrings(String first, String second) {
        return new StringBuilder().append(first).append(second).toString();
    }

    public static String joinWithInt(String first, int number, String last) {
        return new StringBuilder().append(first).append(number).append(last).toString();
    }

    public static String resolvePath(String dir, String name) {
        // Plain concatenation with no separator added, so dir needs its own trailing "/".
        return new StringBuilder().append(dir).append(name).toString();
    }

    public static String appendAll(StringBuilder builder, Object part, String last) {
        // part is appended via String.valueOf, so a null part adds "null"; the caller's builder
        // keeps the result.
        return builder.append(part).append(last).toString();
    }

    public static String appendAndBuild(StringBuilder builder, String part, String last) {
        return builder.append(part).append(last).toString();
    }

    public static String appendNumber(StringBuilder builder, int number, String last) {
        // Mutates the caller's builder: builder "x" with 5 and "y" returns "x5y" and leaves the
        // builder holding "x5y".
        return builder.append(number).append(last).toString();
    }

    public static String appendWithInt(StringBuilder builder, int number, String last) {
        return builder.append(number).append(last).toString();
    }

    public static void appendParts(StringBuilder builder, String a, String b, String c, String d) {
        // Returns nothing; the four parts stay in the caller's builder for it to read or extend.
        builder.append(a).append(b).append(c).append(d);
    }

    /** The external storage root followed by the given path. */
    public static String appendPath(StringBuilder builder, String path) {
        // The storage root is appended before path with no separator, so path should begin with
        // "/"; the returned text is also left in the builder.
        return builder.append(Environment.getExternalStorageDirectory().getPath()).append(path).toString();
    }

    public static void appendBasePath(StringBuilder builder) {
        // Only appends; the caller adds the rest and calls toString.
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static void appendStorageRoot(StringBuilder builder) {
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** The value rounded to scale places (roundingMode as in BigDecimal.ROUND_*), then the unit. */
    public static String formatWithUnit(BigDecimal value, int scale, int roundingMode, StringBuilder builder, String unit) {
        // RoundingMode.valueOf maps the BigDecimal.ROUND_* ints 0 to 7 and throws
        // IllegalArgumentException for any other value. Value 2.345, scale 2 and mode 4 (HALF_UP)
        // give "2.35" before the unit; value 1234 with scale -2 gives "1200" through
        // toPlainString, where toString would print "1.2E+3". Mode 7 (UNNECESSARY) throws
        // ArithmeticException if digits would be dropped.
        return builder.append(value.setScale(scale, RoundingMode.valueOf(roundingMode)).toPlainString()).append(unit).toString();
    }

    // ---- text on views ----

    public static void appendAndSet(StringBuilder builder, int number, String last, TextView view) {
        // The view gets the builder's entire text after number and last are appended.
        view.setText(builder.append(number).append(last).toString());
    }

    public static void appendAndSetText(StringBuilder builder, String part, TextView view) {
        view.setText(builder.append(part).toString());
    }

    public static void appendAndSetText(StringBuilder builder, int number, String last, TextView view) {
        view.setText(builder.append(number).append(last).toString());
    }

    public static void appendCountAndSetText(StringBuilder builder, int count, String last, TextView view) {
        // count is appended in decimal: builder "Items: " with 3 and an empty last shows "Items:
        // 3".
        view.setText(builder.append(count).append(last).toString());
    }

    public static void appendText(StringBuilder builder, String part, String last, TextView view) {
        // Both parts go after the builder's current text, and the builder keeps the result.
        view.setText(builder.append(part).append(last).toString());
    }

    public static void setJoinedText(StringBuilder builder, String part, TextView view) {
        view.setText(builder.append(part).toString());
    }

    public static void setTextParts(StringBuilder builder, int number, String last, TextView view) {
        view.setText(builder.append(number).append(last).toString());
    }

    /** Sets up a text view placed in a LinearLayout: size, text size and text. */
    public static void setupTextView(int width, int height, TextView view, float textSize, String text) {
        // Replaces any earlier layout params; width and height are pixels or MATCH_PARENT and
        // WRAP_CONTENT.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The float overload takes scaled pixels (sp).
        view.setTextSize(textSize);
        view.setText(text);
    }

    public static void configureTextView(int width, int height, TextView view, float textSize, String text) {
        // Forwards to setupTextView, as do styleText and styleTextView, so all share the same
        // steps.
        setupTextView(width, height, view, textSize, text);
    }

    public static void styleText(int width, int height, TextView view, float textSize, String text) {
        setupTextView(width, height, view, textSize, text);
    }

    public static void styleTextView(int width, int height, TextView view, float textSize, String text) {
        setupTextView(width, height, view, textSize, text);
    }

    public static boolean textEquals(TextView view, String text) {
        // Exact, case-sensitive, untrimmed comparison; a null text gives false.
        return view.getText().toString().equals(text);
    }

    public static boolean isButtonTextEqual(TextView view, String text) {
        return view.getText().toString().equals(text);
    }

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    public static String getText(TextView view) {
        // Trims surrounding whitespace, unlike textOf.
        return view.getText().toString().trim();
    }

    public static boolean buttonTextEquals(String buttonText, String text) {
        // buttonText must not be null or equals throws NullPointerException, while a null text
        // only gives false; the label checks below behave the same.
        return buttonText.equals(text);
    }

    public static boolean isButtonText(String buttonText, String text) {
        return buttonText.equals(text);
    }

    public static boolean isLabel(String label, String text) {
        return label.equals(text);
    }

    public static boolean labelEquals(String label, String text) {
        return label.equals(text);
    }

    public static boolean textOneEquals(String label, String text) {
        return label.equals(text);
    }

    // ---- maps ----

    public static <V> HashMap<String, V> mapOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        // A fresh mutable map per call; HashMap accepts a null key or value.
        map.put(key, value);
        return map;
    }

    public static <V> HashMap<String, V> mapOf(String key1, V value1, String key2, V value2) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key1, value1);
        // With equal keys the second put wins: mapOf("a", 1, "a", 2) has the single entry a=2.
        map.put(key2, value2);
        return map;
    }

    public static <V> HashMap<String, V> createParamMap(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> longParamMap(String key, V value) {
        return mapOf(key, value);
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

    public static <V> HashMap<String, V> newParamMap(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> newStringMap(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> singleEntryMap(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> stringParamMap(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> toMap(String key, V value) {
        return mapOf(key, value);
    }

    public static <V> HashMap<String, V> hashMapOf(String key1, V value1, String key2, V value2) {
        return mapOf(key1, value1, key2, value2);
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

    public static <V> HashMap<String, V> twoEntryMap(String key1, V value1, String key2, V value2) {
        return mapOf(key1, value1, key2, value2);
    }

    /** Puts the entry into the given (header) map and returns a new, empty parameter map. */
    public static <K, V> HashMap<K, V> putAndCreateMap(Map<String, String> headers, String key, String value) {
        // Any earlier header with this key is replaced; the returned empty map is not linked to
        // headers and takes its types from the caller's assignment.
        headers.put(key, value);
        return new HashMap<>();
    }

    public static <K, V> HashMap<K, V> putEntry(Map<String, String> headers, String key, String value) {
        return putAndCreateMap(headers, key, value);
    }

    public static <K, V> HashMap<K, V> putParam(Map<String, String> headers, String key, String value) {
        return putAndCreateMap(headers, key, value);
    }

    // ---- JSON ----

    public static Gson createGson(String datePattern) {
        // A new Gson per call, used for java.util.Date in both directions; Gson is immutable and
        // thread-safe, so one instance per pattern can be kept.
        return new GsonBuilder().setDateFormat(datePattern).create();
    }

    public static Gson gsonWithDateFormat(String datePattern) {
        return createGson(datePattern);
    }

    public static Gson gsonWithDatePattern(String datePattern) {
        return createGson(datePattern);
    }

    public static Gson newGson(String datePattern) {
        return createGson(datePattern);
    }

    /** Parses the JSON text and returns its object under key. */
    public static JSONObject getChildObject(String json, String key) {
        // The whole text is parsed on each call, so reading several keys from one response parses
        // it once per key.
        return JSON.parseObject(json).getJSONObject(key);
    }

    public static JSONObject getJSONObject(String json, String key) {
        return getChildObject(json, key);
    }

    public static JSONObject getJsonObject(String json, String key) {
        return getChildObject(json, key);
    }

    public static JSONObject getObject(String json, String key) {
        return getChildObject(json, key);
    }

    public static JSONObject parseChildObject(String json, String key) {
        return getChildObject(json, key);
    }

    public static JSONObject parseJsonObject(String json, String key) {
        return getChildObject(json, key);
    }

    public static JSONObject parseObject(String json, String key) {
        return getChildObject(json, key);
    }

    // ---- Glide ----

    /** The options with the given drawable shown while loading. */
    public static RequestOptions applyPlaceholder(int placeholder, RequestOptions options) {
        // The options Glide returns are handed back, ready for applyOptions or loadInto to add the
        // error drawable.
        return options.placeholder(placeholder);
    }

    public static RequestOptions optionsWith(int placeholder, RequestOptions options) {
        return options.placeholder(placeholder);
    }

    public static RequestOptions optionsWithDrawable(int placeholder, RequestOptions options) {
        return options.placeholder(placeholder);
    }

    public static RequestOptions placeholderOptions(int placeholder, RequestOptions options) {
        return options.placeholder(placeholder);
    }

    public static RequestOptions withError(int placeholder, RequestOptions options) {
        return options.placeholder(placeholder);
    }

    public static RequestOptions withPlaceholder(int placeholder, RequestOptions options) {
        return options.placeholder(placeholder);
    }

    /** Applies the options to the request, with the given drawable shown when loading fails. */
    public static <T> RequestBuilder<T> applyOptions(int error, RequestOptions options, RequestBuilder<T> request) {
        // Returns the request without starting it, so the caller still picks the target with into.
        return request.apply(options.error(error));
    }

    public static <T> RequestBuilder<T> applyImageOptions(int error, RequestOptions options, RequestBuilder<T> request) {
        return applyOptions(error, options, request);
    }

    public static <T> RequestBuilder<T> applyWithDrawable(int error, RequestOptions options, RequestBuilder<T> request) {
        return applyOptions(error, options, request);
    }

    /** Loads the request into the view, with the given drawable shown when loading fails. */
    public static void loadInto(int error, RequestOptions options, RequestBuilder<?> request, ImageView view) {
        // Starts the asynchronous load; into binds the request to the view, so a later load into
        // it replaces this one.
        request.apply(options.error(error)).into(view);
    }

    public static void loadImage(int error, RequestOptions options, RequestBuilder<?> request, ImageView view) {
        loadInto(error, options, request, view);
    }

    public static void loadDrawable(Context context, int drawable, ImageView view) {
        // Glide.with ties the load to the context's lifecycle; drawable is a resource id, shown
        // once loaded.
        Glide.with(context).load(drawable).into(view);
    }

    public static void setDrawable(Context context, int drawable, ImageView view) {
        loadDrawable(context, drawable, view);
    }

    public static void setImageResource(Context context, int drawable, ImageView view) {
        loadDrawable(context, drawable, view);
    }

    // ---- intents ----

    public static Intent intentOf(String action) {
        // An implicit intent with only the action set; the system resolves which component handles
        // it.
        return new Intent(action);
    }

    public static Intent newIntent(String action) {
        return new Intent(action);
    }

    /**
     * Puts the page URL (the base URL of urls followed by path) into the intent under key and
     * returns a new builder for the next value.
     */
    public static StringBuilder putUrlExtra(Urls urls, StringBuilder builder, String path, Intent intent, String key) {
        // The passed builder is left holding the URL, so a fresh one is returned for the next
        // value: an empty builder with base "a" and path "b" stores "ab".
        intent.putExtra(key, builder.append(urls.getValue()).append(path).toString());
        return new StringBuilder();
    }

    /** An intent that opens the page (the base URL of urls followed by path) in the web page screen. */
    public static Intent createUrlIntent(Urls urls, StringBuilder builder, String path, Context context) {
        // Named, not referenced, so this helper does not depend on the screens.
        Intent intent = new Intent().setClassName(context, "com.valnovo.macfamily.pubModel.activity.WebPageActivity");
        // Appends onto the caller's builder, so any earlier text precedes the base URL; the
        // context only supplies the package name for the explicit component.
        intent.putExtra("url", builder.append(urls.getValue()).append(path).toString());
        return intent;
    }

    // ---- messages ----

    public static void showMessage(AlertDialog.Builder builder, String message) {
        // Mutates the caller's builder first, so later dialogs built from it keep this title and
        // button; the button has no listener, so a tap only dismisses the dialog.
        builder.setTitle("温馨提示").setMessage(message).setPositiveButton("确定", null).create().show();
    }

    public static void showAlert(AlertDialog.Builder builder, String message) {
        showMessage(builder, message);
    }

    public static void showErrorDialog(AlertDialog.Builder builder, String message) {
        showMessage(builder, message);
    }

    public static void showMessageDialog(AlertDialog.Builder builder, String message) {
        showMessage(builder, message);
    }

    public static void showToast(Fragment fragment, String message, int duration) {
        // The context comes from getActivity, so call this while the fragment is attached;
        // duration should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(fragment.getActivity(), message, duration).show();
    }
}
