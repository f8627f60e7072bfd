/*
 * Static helpers with no shared state, each of which either builds a fresh object or reads a view.
 * The builder helpers return an unfinished StringBuilder, so callers can keep appending. The map
 * and Gson helpers create a new instance on each call.
 */
package common.helper.text.util;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

/**
 * Small steps the screens share: building strings and parameter maps, Gson with a date format
 * and text checks on views.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static StringBuilder builderOf(String first) {
        return new StringBuilder().append(first);
    }

    /**
     * Gives the same result as builderOf.
     */
    public static StringBuilder newBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder intBuilder(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Gives the same result as intBuilder.
     */
    public static StringBuilder numberBuilder(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder joinBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String numberText(int number, String last) {
        return new StringBuilder().append(number).append(last).toString();
    }

    /** The sum of number and offset, then last. */
    public static String offsetNumberText(int number, int offset, StringBuilder builder, String last) {
        // Appends to the given builder, so its text comes first and the builder itself is changed.
        // A builder holding "No." with 4, 1 and "" gives "No.5".
        return builder.append(number + offset).append(last).toString();
    }

    public static void appendAndSetText(StringBuilder builder, String part, TextView view) {
        // The builder keeps the appended part after the call.
        view.setText(builder.append(part).toString());
    }

    public static boolean textEquals(TextView view, String text) {
        // Compares exactly, including case and surrounding spaces, unlike trimmedText.
        return view.getText().toString().equals(text);
    }

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    public static String trimmedText(TextView view) {
        return view.getText().toString().trim();
    }

    public static <V> HashMap<String, V> mapOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        // The map is mutable, so callers may add more entries.
        map.put(key, value);
        return map;
    }

    public static Gson gsonWithDateFormat(String datePattern) {
        // Makes a new Gson on each call; Date fields are read and written with the pattern.
        return new GsonBuilder().setDateFormat(datePattern).create();
    }
}
