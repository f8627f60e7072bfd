/*
 * Concrete binding for the language-choice layout. The public constructor maps the root's views
 * into a four-slot array, passes slots 1 to 3 to the parent's fields and keeps slot 0 for itself.
 * It binds no variables.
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

public class ChoiceLanguageBindingImpl extends ChoiceLanguageBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 has no entry, and the 4 given to
     * mapBindings must exceed the largest slot, 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.list, 2);
        sViewsWithIds.put(R.id.sure, 3);
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll sets it to 1 and executeBindings
     * sets it to 0; any nonzero value means a pass is pending.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ChoiceLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sViewsWithIds));
    }
    private ChoiceLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes views in its own parameter order, so slot 2 becomes list, slot 3
        // becomes sure, and slot 1, the titleBar id, is stored as titleBar2.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (com.valnovo.macfamily.view.TitleBarView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
