/*
 * Two independent static helpers. One makes a new Gson on each call whose Date values use the
 * given pattern. The other gives a text view LinearLayout size, text size and text in one call.
 */
package common.shared.support.util;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Gson with a date format, and the "no more data" text view of list footers. */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static Gson createGson(String datePattern) {
        return new GsonBuilder().setDateFormat(datePattern).create();
    }

    /** Sets up a text view placed in a LinearLayout: size, text size and text. */
    public static void setupTextView(int width, int height, TextView view, float textSize, String text) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Given only a float, setTextSize takes the size in sp.
        view.setTextSize(textSize);
        view.setText(text);
    }
}
