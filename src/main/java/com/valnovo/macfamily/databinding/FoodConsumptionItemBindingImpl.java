/*
 * Concrete row binding. One pass of mapBindings over the row's view tree fills a 13-slot array
 * with the root at slot 0 and the id-mapped views at slots 1 to 12, and the private constructor
 * hands those views to the superclass. No variables are bound, so executeBindings only clears the
 * dirty flag that invalidateAll sets.
 */
package com.valnovo.macfamily.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;
import com.google.android.flexbox.FlexboxLayout;

public class FoodConsumptionItemBindingImpl extends FoodConsumptionItemBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers are the array indices the private constructor casts from, so renumbering an
        // entry here requires changing the matching cast there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.type, 3);
        sViewsWithIds.put(R.id.type_image, 4);
        sViewsWithIds.put(R.id.type_text, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.top, 7);
        sViewsWithIds.put(R.id.top_left, 8);
        sViewsWithIds.put(R.id.week, 9);
        sViewsWithIds.put(R.id.price, 10);
        sViewsWithIds.put(R.id.restaurant, 11);
        sViewsWithIds.put(R.id.time, 12);
    }

    @NonNull
    private final LinearLayout rootLayout;
    // Non-zero while bindings are pending.
    private long dirtyFlags = -1L;

    public FoodConsumptionItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View view) {
        // The count 13 is the largest slot, 12, plus one for the root at slot 0.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sViewsWithIds));
    }

    private FoodConsumptionItemBindingImpl(DataBindingComponent bindingComponent, View view,
            Object[] bindings) {
        // Slots map to fields by argument position, not by id name. For example, slot 1 (the card
        // id) becomes barLayout, slot 2 (line) becomes cardLayout and slot 6 (content) becomes
        // consumptionTopLayout.
        super(bindingComponent, view, 0, (FlexboxLayout) bindings[1],
                (FlexboxLayout) bindings[6], (LinearLayout) bindings[2],
                (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[12],
                (FlexboxLayout) bindings[7], (FlexboxLayout) bindings[8],
                (FlexboxLayout) bindings[3], (ImageView) bindings[4],
                (TextView) bindings[5], (TextView) bindings[9]);
        // Slot 0 is the inflated root itself, so the layout's root must be a LinearLayout or this
        // cast throws.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Raises dirtyFlags from its initial -1 to 1 and schedules the first rebind through the
        // base class.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value counts as pending, including the initial -1 before invalidateAll
            // has run.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        // Writing 1 under the lock before requestRebind means a call to hasPendingBindings between
        // the two steps already reports true.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

}
