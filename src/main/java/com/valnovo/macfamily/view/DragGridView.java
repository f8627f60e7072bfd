/*
 * A long press on an item starts a drag: it records the position and dims that view, and from then
 * on onTouchEvent takes over from GridView's own handling. Each move over a new cell reports the
 * previously hovered cell and the new one; release reports the start and drop cells, and cancel
 * only ends the drag. The grid does not reorder anything itself; a callback may call swapItemsAnim
 * to move the item in its list. del is only stored and read back.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.List;

/**
 * GridView whose items can be dragged after a long press: moving over another cell reports
 * DRAG_MOVE, letting go over a cell reports DRAG_DOWN with the start and drop positions. It also
 * carries a delete-mode flag for its owner.
 */
public class DragGridView extends GridView {

    public enum DragAction {
        DRAG_MOVE, DRAG_DOWN
    }

    public interface OnDragItemCallback {
        void onDrag(DragAction dragAction, int oldPosition, int newPosition);
    }

    private OnDragItemCallback dragItemCallback;
    private boolean del;
    /**
     * True from a long press until the next up or cancel event; while true, every touch event is
     * consumed here.
     */
    private boolean dragging;
    private int dragStartPosition = INVALID_POSITION;
    /**
     * The cell last reported by DRAG_MOVE, so moving within one cell reports nothing new.
     */
    private int dragOverPosition = INVALID_POSITION;
    private View dragView;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragging = true;
                dragStartPosition = position;
                dragOverPosition = position;
                dragView = view;
                view.setAlpha(0.5f);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    public void setOnDragItemCallback(OnDragItemCallback callback) {
        this.dragItemCallback = callback;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    /** Moves the item at oldPosition of the adapter's list to newPosition and refreshes the grid. */
    public <T> void swapItemsAnim(List<T> items, int oldPosition, int newPosition) {
        if (oldPosition < 0 || newPosition < 0 || oldPosition >= items.size() || newPosition >= items.size()) {
            return;
        }
        T item = items.remove(oldPosition);
        // Remove-then-insert moves rather than swaps, e.g. [A,B,C,D] from 0 to 2 gives [B,C,A,D].
        items.add(newPosition, item);
        ListAdapter adapter = getAdapter();
        // Only an ArrayAdapter is notified; with any other adapter the list changes but this call
        // does not refresh the grid.
        if (adapter instanceof ArrayAdapter) {
            ((ArrayAdapter<?>) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // A point between or outside cells gives INVALID_POSITION, which both moves and drops
        // ignore.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (position != INVALID_POSITION && position != dragOverPosition) {
                    int previous = dragOverPosition;
                    dragOverPosition = position;
                    if (dragItemCallback != null) {
                        dragItemCallback.onDrag(DragAction.DRAG_MOVE, previous, position);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                endDrag();
                // Dropping back on the start cell, or outside any cell, ends the drag without
                // DRAG_DOWN.
                if (position != INVALID_POSITION && position != dragStartPosition && dragItemCallback != null) {
                    dragItemCallback.onDrag(DragAction.DRAG_DOWN, dragStartPosition, position);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        dragging = false;
        if (dragView != null) {
            dragView.setAlpha(1f);
            dragView = null;
        }
    }
}
