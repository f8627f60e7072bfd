/*
 * Plugs a WheelAdapter into the base wheel through its hooks: getItemsCount, measureItemWidth and
 * drawItem pull views from the adapter and cache one per index, and onCurrentItemChanged fans out
 * to the listeners. A DataSetObserver registered on the adapter drops the cache and calls
 * onItemsChanged when its data changes.
 */
package com.valnovo.macfamily.ccm.view.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel of view.wheel.WheelView with items given as views by a WheelAdapter; it tells its
 * OnWheelChangedListeners when the current item changes.
 */
public class WheelView extends com.valnovo.macfamily.view.wheel.WheelView {

    private WheelAdapter viewAdapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private OnWheelChangedListener changedListener;
    /**
     * Views by index, handed back to the adapter as cachedView; cleared on adapter swap or data
     * change so views of old data are not passed back.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    /** Gives the adapter's views their layout params; it is never shown itself. */
    private final FrameLayout itemsParent;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemViews.clear();
            onItemsChanged();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled like a change: the cache is dropped and the items refreshed.
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsParent = new FrameLayout(context);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // Unregisters from the old adapter first so its later changes stop reaching this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        itemViews.clear();
        // Clamps the current item: with 5 items and current 7 it becomes 4; with a null or empty
        // adapter it becomes 0.
        if (getCurrentItem() >= getItemsCount()) {
            setCurrentItem(Math.max(0, getItemsCount() - 1));
        }
        onItemsChanged();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setOnChangedListener(OnWheelChangedListener listener) {
        changedListener = listener;
    }

    @Override
    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onCurrentItemChanged(int oldValue, int newValue) {
        // Iterates a copy so a listener can add listeners during the callback without a
        // ConcurrentModificationException; changedListener always runs after all of them.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
        if (changedListener != null) {
            changedListener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected float measureItemWidth(int index) {
        // A missing view counts as width 0; otherwise it is measured at its natural width with the
        // height fixed to one item.
        View view = itemView(index);
        if (view == null) {
            return 0;
        }
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec((int) itemHeight(), MeasureSpec.EXACTLY));
        return view.getMeasuredWidth();
    }

    @Override
    protected void drawItem(Canvas canvas, int index, float centerX, float centerY, float opacity, boolean current) {
        View view = itemView(index);
        if (view == null) {
            return;
        }
        // Each item gets the content width and one item height, is laid out at the origin and is
        // drawn through a translated canvas.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = (int) itemHeight();
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // The offscreen layer covers the item's rectangle centred on centerY at alpha 255 x
        // opacity; opacity 0.5 gives (int) 127.5 = 127.
        int save = canvas.saveLayerAlpha(getPaddingLeft(), centerY - height / 2f, getPaddingLeft() + width,
                centerY + height / 2f, (int) (255 * opacity));
        canvas.translate(getPaddingLeft(), centerY - height / 2f);
        view.draw(canvas);
        // Undoes both the layer and the translate before the next item is drawn.
        canvas.restoreToCount(save);
    }

    private View itemView(int index) {
        if (viewAdapter == null) {
            return null;
        }
        View cached = itemViews.get(index);
        // The adapter may reuse cachedView or return another view; whatever it returns replaces
        // the cache entry.
        View view = viewAdapter.getItemView(index, cached, itemsParent);
        if (view != null) {
            // Views built without a parent have no layout params; defaults are set once and kept
            // on the cached view.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemViews.put(index, view);
        }
        return view;
    }
}
