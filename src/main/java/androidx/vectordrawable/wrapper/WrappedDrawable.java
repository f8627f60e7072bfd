/*
 * Lets a subclass stand in front of another Drawable. Each override copies the delegate field into
 * a local; when that is non-null it passes the call on and returns the delegate's answer,
 * otherwise it runs the Drawable base behaviour. While a delegate is set, size, padding, state,
 * level, transparency and color-filter calls therefore act on the wrapped drawable. draw, which
 * Drawable leaves abstract, must still come from a subclass.
 */
package androidx.vectordrawable.wrapper;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

// Forwards calls to the wrapped drawable when one is set, else to the base Drawable.
abstract class WrappedDrawable extends Drawable implements TintAwareDrawable {
    /**
     * Null means there is no wrapped drawable, and every override here then falls back to the base
     * class; the field is not final, so the target can be replaced.
     */
    Drawable delegate;

    @Override
    public void clearColorFilter() {
        // Reading the field once keeps the null check and the call on the same object even if the
        // field is reassigned in between.
        Drawable drawable = this.delegate;
        if (drawable != null) {
            drawable.clearColorFilter();
        } else {
            super.clearColorFilter();
        }
    }

    @Override
    public Drawable getCurrent() {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            // Returns the delegate's own current drawable, so callers see the inner one rather
            // than this wrapper.
            return drawable.getCurrent();
        }
        return super.getCurrent();
    }

    @Override
    public int getMinimumHeight() {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            return drawable.getMinimumHeight();
        }
        return super.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            return drawable.getMinimumWidth();
        }
        return super.getMinimumWidth();
    }

    @Override
    public boolean getPadding(Rect rect) {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            return drawable.getPadding(rect);
        }
        return super.getPadding(rect);
    }

    @Override
    public int[] getState() {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            return drawable.getState();
        }
        return super.getState();
    }

    @Override
    public Region getTransparentRegion() {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            return drawable.getTransparentRegion();
        }
        return super.getTransparentRegion();
    }

    @Override
    protected boolean onLevelChange(int level) {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            // onLevelChange is protected on the delegate, so setLevel is used instead; it stores
            // the level there and returns true only when the level differed and the delegate's
            // onLevelChange returned true.
            return drawable.setLevel(level);
        }
        return super.onLevelChange(level);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            drawable.setChangingConfigurations(configs);
        } else {
            super.setChangingConfigurations(configs);
        }
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            drawable.setColorFilter(color, mode);
        } else {
            super.setColorFilter(color, mode);
        }
    }

    @Override
    public boolean setState(int[] stateSet) {
        Drawable drawable = this.delegate;
        if (drawable != null) {
            return drawable.setState(stateSet);
        }
        return super.setState(stateSet);
    }
}
