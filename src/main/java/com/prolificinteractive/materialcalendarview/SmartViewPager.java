/*
 * A ViewPager that tells its parent to stop intercepting touches once a gesture turns out to be
 * mainly horizontal, keeping the swipe for the pager until the finger lifts.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SmartViewPager
    extends ViewPager
{
    private GestureDetector gestureDetector;
    private boolean horizontalScrollLocked = false;
    
    public SmartViewPager(final Context context, final AttributeSet set) {
        super(context, set);
        this.gestureDetector = new GestureDetector(context, new HorizontalScrollListener());
    }
    
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (!this.horizontalScrollLocked) {
            // Once locked, the detector is not fed again until ACTION_UP clears the lock; it
            // reports true here when onScroll does.
            this.horizontalScrollLocked = this.gestureDetector.onTouchEvent(motionEvent);
        }
        // Lifting the finger clears the lock for the next gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.horizontalScrollLocked = false;
        }
        // Sent on every event, so the false after ACTION_UP hands touches back to the parent.
        this.getParent().requestDisallowInterceptTouchEvent(this.horizontalScrollLocked);
        return super.onTouchEvent(motionEvent);
    }
    
    private class HorizontalScrollListener extends GestureDetector.SimpleOnGestureListener
    {
        public boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
            // The distances are measured since the last scroll event: 12 across and 5 down locks,
            // while 3 across and 10 down does not.
            return Math.abs(n) > Math.abs(n2);
        }
    }
}
