/*
 * Helpers the votes-party tests use on a live activity's view tree. They find text, tap the list
 * row that shows a text, catch the next screen a tap starts, drive a PullToRefreshListView as a
 * finger would, and read private fields by reflection. Text checks and waits go through
 * StartSupport, and actions that start UI work end with StartSupport.settle so the caller's next
 * assertion sees their effect. The reflection helper is also the path from a chart view down to
 * its first data set's entries.
 */
package com.valnovo.macfamily;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.List;

/** What the votes-party tests share: finding rows by their text, and reading a chart stand-in. */
final class VotesSupport {

    private VotesSupport() {
    }

    static boolean shows(Activity activity, String text) {
        // Compares whole strings from the collection StartSupport.visibleTexts returns for the
        // decor view, so text that is only part of a longer label does not match.
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    static void waitShows(Activity activity, String text) {
        // Polls shows through StartSupport.waitUntil, with the text itself as the wait's label.
        StartSupport.waitUntil(text, () -> shows(activity, text));
    }

    /** Taps the list or grid row (AdapterView or RecyclerView) that shows the text. */
    static void tapRow(Activity activity, String text) {
        // The search starts at the decor view, so a row in any list on screen can match, including
        // lists inside fragments; the first match in depth-first order is the one tapped.
        if (!tapRow(activity.getWindow().getDecorView(), text)) {
            throw new AssertionError("no row " + text);
        }
        // Lets the click's listeners run before the caller asserts on their effect.
        StartSupport.settle();
    }

    /**
     * Depth-first search that returns true as soon as it has clicked a row, and false when no list
     * under this view has a child whose visible texts include the text.
     */
    private static boolean tapRow(View view, String text) {
        if (view instanceof AdapterView || view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            // Only attached children are scanned, so a row scrolled out of view is never found.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (StartSupport.visibleTexts(row).contains(text)) {
                    if (view instanceof AdapterView) {
                        AdapterView<?> adapterView = (AdapterView<?>) view;
                        // Child indexes count from the first visible row, so the adapter position
                        // adds getFirstVisiblePosition: with rows from 4 onward on screen, child 2
                        // is position 6.
                        int position = adapterView.getFirstVisiblePosition() + i;
                        // performItemClick reaches the list's OnItemClickListener, which a plain
                        // click on the row view would not.
                        adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
                    } else {
                        // RecyclerView has no item-click callback of its own, so the row's own
                        // click listener is fired instead.
                        row.performClick();
                    }
                    return true;
                }
            }
        }
        // A list with no matching row falls through to here as well, so lists nested inside its
        // rows are still searched.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapRow(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen the activity (or one of its fragments) opened next. */
    static Intent started(Activity activity) {
        // A one-element array lets the lambda hand the Intent back, because captured locals must
        // be effectively final.
        Intent[] intent = new Intent[1];
        // The assignment inside the condition keeps the first non-null result of nextStarted.
        StartSupport.waitUntil("a screen to open", () -> (intent[0] = StartSupport.nextStarted(activity)) != null);
        return intent[0];
    }

    /** Scrolls the list to its end and drags it up past the loading footer, as a finger would. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Scrolls by half the list's height at most 50 times, stopping once the adapter's last
        // position is on screen.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        list.scrollListBy(list.getHeight() / 2); // the last row fully in view
        StartSupport.settle();
        // The drag starts 10 pixels above the bottom edge of the pull view.
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Each of the ten moves rises by y/12, so the last one sits at y - 10y/12 = y/6, where the
        // finger lifts. With y = 600 the moves go 550, 500 … 100 and the UP is at 100.
        for (int step = 1; step <= 10; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, 50,
                    y - step * y / 12, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 50, y / 6, 0));
        // Gives the refresh or load the drag starts a chance to run before the caller checks it.
        StartSupport.settle();
    }

    /** The first view of the type under the view, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order: the view itself is tested before its children, and the first child subtree
        // that yields a match wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A field of the chart stand-in, which keeps what it is given and draws nothing. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // Walks from the runtime class up through its superclasses, so inherited private
            // fields are found. A field declared lower in the hierarchy hides one of the same name
            // above it.
            for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        // Needed to read private fields.
                        field.setAccessible(true);
                        // The cast is unchecked, so a wrong T fails only later, with a
                        // ClassCastException where the caller uses the value.
                        return (T) field.get(owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
        // Reached only when no class up to Object declares the name.
        throw new AssertionError("no field " + name);
    }

    /** The entries of the chart's first data set. */
    static List<Object> entries(View chart) {
        // Follows chart.data.dataSets, then item 0's yVals; an empty dataSets list throws
        // IndexOutOfBoundsException.
        List<Object> sets = field(field(chart, "data"), "dataSets");
        return field(sets.get(0), "yVals");
    }
}
