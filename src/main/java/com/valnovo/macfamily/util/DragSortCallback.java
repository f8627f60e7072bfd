/*
 * Lets a RecyclerView grid be reordered by dragging. Swiping is off, and dragging starts on long
 * press only while enabled. Each move is forwarded to the adapter, treated as a MenuGridAdapter. A
 * held item shrinks to 80% and returns to full size when released.
 */
package com.valnovo.macfamily.util;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovo.macfamily.adapter.AdapterMarkerInterface;
import com.valnovo.macfamily.adapter.MenuGridAdapter;

public class DragSortCallback extends ItemTouchHelper.Callback {
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    private boolean dragEnabled;

    /**
     * Dragging starts disabled until this is called; the method returns the value it was given.
     */
    public boolean setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        return dragEnabled;
    }

    public DragSortCallback(AdapterMarkerInterface adapter) {
        this.adapter = adapter;
    }

    private AdapterMarkerInterface adapter;

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // With swiping disabled, any non-idle state here is a drag, so the item shrinks as soon as
        // it is picked up.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            //实现长按放大
            viewHolder.itemView.setScaleX(0.8F);
            viewHolder.itemView.setScaleY(0.8F);
        }
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions let a grid item move to cells beside it as well as above or below.
        // Swipe flags stay 0, which together with isItemViewSwipeEnabled means onSwiped is never
        // reached.
        final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, final RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //当前的position
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        ((MenuGridAdapter) this.adapter).moveItem(source, fromPosition, toPosition);
        return true;
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Scale is reset only when no layout pass is running; if one is, the item keeps its 0.8
        // scale.
        if (!recyclerView.isComputingLayout()) {
            //还原
            viewHolder.itemView.setScaleX(1.0F);
            viewHolder.itemView.setScaleY(1.0F);
        }

    }
}
