/*
 * Maps the inflated layout's views into a twelve-slot array through the id table. It passes the
 * eleven view slots to the parent in the parent's parameter order and keeps slot 0, a
 * LinearLayout, for itself. The dirty flag marks a pass pending after construction, and
 * executeBindings only clears it because no variables are bound.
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

/**
 * Binds the phone verification layout through PhoneVerifyBinding, which has eleven view
 * parameters filled from slots 1 to 11.
 */
public class PhoneVerifyBindingImpl extends PhoneVerifyBinding {

    /**
     * The slot numbers here must match the indexes cast in the constructor. The 12 given to
     * mapBindings is one more than the largest slot, 11.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.hasPhone, 2);
        sViewsWithIds.put(R.id.text1, 3);
        sViewsWithIds.put(R.id.text2, 4);
        sViewsWithIds.put(R.id.dfr, 5);
        sViewsWithIds.put(R.id.timer, 6);
        sViewsWithIds.put(R.id.nextButton, 7);
        sViewsWithIds.put(R.id.change_phone, 8);
        sViewsWithIds.put(R.id.has_been_change, 9);
        sViewsWithIds.put(R.id.noPhone, 10);
        sViewsWithIds.put(R.id.noPhoneText, 11);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public PhoneVerifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sViewsWithIds));
    }
    private PhoneVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's first parameter is slot 8 (change_phone, a FlexboxLayout) and its last is
        // slot 1 (titleBar). The Button, for example, comes from slot 7, the nextButton id.
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[8]
            , (com.valnovo.macfamily.view.MobileVerifyFourView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.valnovo.macfamily.view.TitleBarView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding in the root's tag under the library's dataBinding key, so the
        // library can find the binding already attached to this view.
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
