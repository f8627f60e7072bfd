/*
 * Tracks the wheel's position as a current item index plus a pixel offset smaller than one item
 * height. Drags go through the gesture detector to scrollBy, which turns each whole item height of
 * offset into a step of the index. Flings and settles drive a Scroller, and computeScroll feeds
 * its positions into scrollBy as deltas. When a fling ends, or a touch is released while nothing
 * is animating, settle animates the offset to zero or on into the next item. onDraw draws the
 * items around the current one at that offset, fading them with distance.
 */
package com.valnovo.macfamily.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A vertical wheel of text items: dragging or flinging turns it, it settles on the item in the
 * middle, which is the current item. It can wrap around (cyclic). Subclasses supply other items by
 * overriding getItemsCount, measureItemWidth and drawItem, and hear of changes in
 * onCurrentItemChanged.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * The length of the settle animation, in milliseconds.
     */
    private static final int SETTLE_DURATION = 300;

    private StrericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /** How far the items are moved down from their resting place, in pixels, below one item height. */
    private float offset;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * The Scroller's y on the previous frame. It is reset to 0 before every fling and settle,
     * because both start at y 0.
     */
    private int lastScrollerY;
    /**
     * True while the Scroller runs a settle rather than a fling, so computeScroll doesn't start
     * another settle when it ends.
     */
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or settle in progress, so the finger takes over at
                // once.
                scroller.forceFinished(true);
                settling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so it is negated to
                // move the items along with the finger.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // Flings from y 0 with huge bounds, so only the velocity limits how far the wheel
                // travels; computeScroll applies the movement frame by frame.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        // Long press is off, so holding still before a drag still produces scroll events.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(StrericWheelAdapter adapter) {
        this.adapter = adapter;
        // Resets the offset and clamps the index to the last item, or to 0 for an empty adapter,
        // before layout is redone for the new item widths.
        offset = 0;
        int count = getItemsCount();
        if (currentItem >= count) {
            changeCurrentItem(Math.max(0, count - 1));
        }
        onItemsChanged();
    }

    /** The current item's text, or null when there is none. */
    public String getCurrentItemValue() {
        return getItemText(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indices are ignored unless the wheel is cyclic; then they wrap. With 5
        // items, -1 becomes ((-1 % 5) + 5) % 5 = 4, and 7 becomes 2.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Any running animation is stopped first, so computeScroll doesn't move the wheel away
        // from the new item.
        scroller.forceFinished(true);
        offset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The interpolator of the wheel's fling and settle movements. */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // The interpolator is given at construction, so a new Scroller replaces the old one;
        // stopping the old one first ends any fling or settle.
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setVisibleItems(int count) {
        // The measured height is this many item heights plus padding.
        visibleItems = count;
        requestLayout();
    }

    protected int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    protected String getItemText(int index) {
        return adapter == null ? null : adapter.getItem(index);
    }

    /** Called after the current item changed from oldValue to newValue. */
    protected void onCurrentItemChanged(int oldValue, int newValue) {
    }

    /** Lays the wheel out again after its items changed. */
    protected void onItemsChanged() {
        requestLayout();
        invalidate();
    }

    private void changeCurrentItem(int index) {
        // Listeners are told only of real changes; setting the same index does nothing.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        onCurrentItemChanged(old, index);
    }

    protected float itemHeight() {
        // Each item is 2.2 text sizes tall, so with the 18sp text set in the constructor an item
        // is 39.6sp high.
        return textPaint.getTextSize() * 2.2f;
    }

    /** Moves the items by delta pixels (down when positive), stepping the current item as they pass. */
    private void scrollBy(float delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        offset += delta;
        // Whole item heights of offset become index steps and are removed from the offset. The
        // cast truncates toward zero, so the remainder keeps its sign. For example, with h 40, an
        // offset of 95 gives 2 steps: the current item moves back two and the offset keeps 15.
        int steps = (int) (offset / h);
        int target = currentItem - steps;
        offset -= steps * h;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else if (target <= 0) {
            target = 0;
            if (offset > 0) offset = 0;
        } else if (target >= count - 1) {
            target = count - 1;
            if (offset < 0) offset = 0;
        }
        changeCurrentItem(target);
        invalidate();
    }

    private void settle() {
        float h = itemHeight();
        float distance;
        // Picks the nearest resting place: past half an item the wheel finishes into the
        // neighbouring item, otherwise it returns to zero. With h 40, an offset of 25 moves 15
        // more, so scrollBy steps one item; an offset of 10 moves back by 10.
        if (offset > h / 2) {
            distance = h - offset;
        } else if (offset < -h / 2) {
            distance = -h - offset;
        } else {
            distance = -offset;
        }
        // Under one pixel, the offset is just zeroed, because Math.round would give an empty
        // animation.
        if (Math.abs(distance) < 1) {
            offset = 0;
            invalidate();
            return;
        }
        settling = true;
        lastScrollerY = 0;
        // The Scroller counts from 0 to the distance, and computeScroll passes the change on each
        // frame to scrollBy.
        scroller.startScroll(0, 0, 0, Math.round(distance), SETTLE_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // On the frame that reaches the end, computeScrollOffset still returns true with the final
        // position and isFinished becomes true, so the last step is applied before the wheel
        // settles.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the change since the last frame is passed on, because scrollBy adds to the
            // offset.
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                if (settling) {
                    settling = false;
                    // A leftover of under one pixel is cleared; a larger one is kept as it is.
                    offset = Math.abs(offset) < 1 ? 0 : offset;
                } else {
                    // A finished fling is followed by a settle, so the wheel always comes to rest
                    // on an item.
                    settle();
                }
            }
            // Asks for another frame, which calls computeScroll again until the animation ends.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (getParent() != null) {
            // Stops a scrolling parent from taking over vertical drags on the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // If the finger lifts with nothing animating, the wheel settles now; after a fling,
        // computeScroll settles once the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getItemsCount();
        float maxWidth = 0;
        for (int i = 0; i < count; i++) {
            maxWidth = Math.max(maxWidth, measureItemWidth(i));
        }
        // The width is the widest item plus one text size of margin on each side, plus padding.
        int width = (int) maxWidth + (int) (textPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float h = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The two lines frame the middle slot where the current item rests at offset 0; they are
        // drawn even when there are no items.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        if (count == 0) {
            return;
        }
        // One extra item above and below the visible ones is drawn, so items slide in from the
        // edge instead of popping in. With 5 visible items, half is 3, so the 7 items from -3 to 3
        // are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * h + offset;
            // Opacity falls linearly with distance from the centre, down to 0.3 at half item
            // heights away. With half 3 and h 40, an item 60 px off gets a distance of 0.5 and an
            // opacity of 0.65.
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * half));
            // i == 0 marks the current item even while it is shifted away from the centre.
            drawItem(canvas, index, centerX, y, 1f - 0.7f * distance, i == 0);
        }
    }

    /** The width the item at index needs. */
    protected float measureItemWidth(int index) {
        String text = getItemText(index);
        return text == null ? 0 : textPaint.measureText(text);
    }

    /** Draws the item at index centred on (centerX, centerY), with the given opacity (0..1). */
    protected void drawItem(Canvas canvas, int index, float centerX, float centerY, float opacity, boolean current) {
        String text = getItemText(index);
        if (text == null) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The colour is set before the alpha, because setColor also replaces the alpha.
        textPaint.setColor(current ? Color.BLACK : Color.DKGRAY);
        textPaint.setAlpha((int) (255 * opacity));
        // Moves the baseline by half of ascent plus descent, so the text's height is centred on
        // centerY.
        canvas.drawText(text, centerX, centerY - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
