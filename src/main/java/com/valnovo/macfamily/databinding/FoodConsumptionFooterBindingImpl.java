/*
 * Concrete footer binding. The public constructor has mapBindings walk the inflated tree once,
 * placing the root and the view with the card id into an array, and passes that view up as
 * contentLayout. No variables are bound, so executeBindings only clears dirtyFlags. invalidateAll
 * sets the flag and asks the base class to schedule that rebind.
 */
package com.valnovo.macfamily.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;
import com.google.android.flexbox.FlexboxLayout;

public class FoodConsumptionFooterBindingImpl extends FoodConsumptionFooterBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Puts the card view id at slot 1 of the bindings array, because slot 0 is always the root
        // view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    // Non-zero while bindings are pending.
    private long dirtyFlags = -1L;

    public FoodConsumptionFooterBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View view) {
        // The count 2 is the highest slot, 1, plus one for the root at slot 0, so bindings[1]
        // exists for the cast below.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sViewsWithIds));
    }

    private FoodConsumptionFooterBindingImpl(DataBindingComponent bindingComponent, View view,
            Object[] bindings) {
        super(bindingComponent, view, 0, (FlexboxLayout) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root view's tag before the binding is stored on it under the dataBinding key
        // on the next line.
        this.rootLayout.setTag(null);
        // Storing the binding under this key lets the library find this instance from its view
        // later, as DataBindingUtil.getBinding does.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Moves dirtyFlags from its initial -1 to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing bound there is nothing to apply, and clearing the flag under the lock
            // is what makes hasPendingBindings report false afterwards.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

}
