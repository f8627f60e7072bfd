/*
 * Declares the binding for the food-consumption list footer layout. It holds a reference to the
 * footer's FlexboxLayout and inflates that layout through the data binding library, which builds
 * the concrete subclass mapped to the layout.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;
import com.google.android.flexbox.FlexboxLayout;

public abstract class FoodConsumptionFooterBinding extends ViewDataBinding {
    @NonNull
    public final FlexboxLayout contentLayout;

    /**
     * Takes the already-located content view as an argument and passes localFieldCount straight
     * through to ViewDataBinding.
     */
    protected FoodConsumptionFooterBinding(Object bindingComponent, View root, int localFieldCount,
            FlexboxLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
    }

    /**
     * Inflates list_item_food_consumption_footer with the default binding component. The cast
     * holds because the library returns the binding class registered for that layout, and the view
     * is added to root only when attachToRoot is true.
     */
    @NonNull
    public static FoodConsumptionFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return (FoodConsumptionFooterBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.list_item_food_consumption_footer, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
