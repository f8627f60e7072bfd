/*
 * Concrete binding for a layout with no views to reference and nothing to bind. It exists so the
 * data-binding runtime can still hand back a binding object for the layout.
 */
package com.valnovo.macfamily.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding that DataBinderMapperImpl makes for the activity_sign_eisp layout; the layout declares no variables
 * and names no views.
 */
public class ActivitySignEispBinding extends ViewDataBinding {

    public ActivitySignEispBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields, so the base tracks no observable objects for this layout.
        super(bindingComponent, root, 0);
        // The layout tag has served its purpose once the mapper has matched it.
        root.setTag(null);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because the empty executeBindings leaves nothing to apply.
        return false;
    }
}
