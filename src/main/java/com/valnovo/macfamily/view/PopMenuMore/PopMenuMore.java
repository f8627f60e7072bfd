/*
 * Builds a white, focusable popup that holds a vertical column of text rows, one per
 * PopMenuMoreItem added. addItems creates each row, and that row's click handler closes the window
 * and then calls the current listener with the row view, the item and its position. The listener
 * is read at click time, so setOnItemSelectedListener may be called before or after the items are
 * added. showAsDropDown then opens the window below an anchor view.
 */
package com.valnovo.macfamily.view.PopMenuMore;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of text items; a tap reports the item to the listener and closes the menu.
 */
public class PopMenuMore {

    public interface OnItemSelectedListener {
        void selected(View view, PopMenuMoreItem item, int position);
    }

    private final Context context;
    private final float textSize;
    /**
     * Keeps every item added so far in order; its size supplies the position of the next row.
     */
    private final List<PopMenuMoreItem> items = new ArrayList<>();
    private final LinearLayout content;
    private final PopupWindow window;
    private OnItemSelectedListener listener;

    public PopMenuMore(Context context, int textSize) {
        this.context = context;
        this.textSize = textSize;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // The last argument makes the window focusable, so it takes key and touch focus while it
        // is shown.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background together with setOutsideTouchable lets a touch outside the menu
        // close it.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setOutsideTouchable(true);
    }

    public void addItems(List<PopMenuMoreItem> newItems) {
        for (final PopMenuMoreItem item : newItems) {
            // The position is read before the add, so numbering carries on across calls: if three
            // items are already present, the first item of the next list gets position 3.
            final int position = items.size();
            items.add(item);
            TextView view = new TextView(context);
            view.setText(item.text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // These padding values are raw pixels and do not scale with screen density.
            view.setPadding(32, 20, 32, 20);
            // A resId of 0 means the row has no icon; any other value is drawn to the left of the
            // text.
            if (item.resId != 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the listener runs, so the listener may open another
                    // window without this one still showing.
                    window.dismiss();
                    if (listener != null) {
                        listener.selected(v, item, position);
                    }
                }
            });
            content.addView(view);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View anchor) {
        window.showAsDropDown(anchor);
    }
}
