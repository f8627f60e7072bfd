/*
 * Static helpers for one-off text: a builder started with a number, text set from a builder, an
 * exact text comparison, and a toast shown from a fragment.
 */
package shared.outline.common.util;

import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/** Building strings, text on views and toasts. */
public final class OutlineUtil {

    private OutlineUtil() {
    }

    public static StringBuilder startBuilder(int first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void appendAndSetText(StringBuilder builder, int number, String last, TextView view) {
        view.setText(builder.append(number).append(last).toString());
    }

    public static boolean isTextEqual(TextView view, String text) {
        return view.getText().toString().equals(text);
    }

    public static void showToast(Fragment fragment, String message, int duration) {
        // The context comes from getActivity, so call this while the fragment is attached;
        // duration should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(fragment.getActivity(), message, duration).show();
    }
}
