/*
 * Concrete subclass that lets the abstract SalaryTemporaryBinding be built by the data-binding
 * runtime. With no expressions to evaluate, its binding hooks have nothing to do.
 */
package com.valnovo.macfamily.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding that DataBinderMapperImpl makes for the activity_salary_temporary layout; the layout declares no variables,
 * and SalaryTemporaryBinding finds its views.
 */
public class ActivitySalaryTemporaryBinding extends SalaryTemporaryBinding {

    public ActivitySalaryTemporaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // The layout tag has served its purpose once the mapper has matched it.
        root.setTag(null);
    }

    /**
     * No variables or expressions exist, so a binding pass has no work.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because executeBindings never has work, so no rebinding is ever pending.
        return false;
    }
}
