/*
 * Declares the binding for one food-consumption list row. It exposes twelve non-null views: the
 * row's bar, card and layout containers, the type icon and label, and the week, price, restaurant
 * and time texts. A subclass locates these views and passes them into the constructor, and inflate
 * builds the row through the data binding library with the default component.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;
import com.google.android.flexbox.FlexboxLayout;

public abstract class FoodConsumptionItemBinding extends ViewDataBinding {
    @NonNull
    public final FlexboxLayout barLayout;
    @NonNull
    public final FlexboxLayout consumptionTopLayout;
    @NonNull
    public final LinearLayout cardLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView restaurantText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final FlexboxLayout topLayout;
    @NonNull
    public final FlexboxLayout topLeftLayout;
    @NonNull
    public final FlexboxLayout typeLayout;
    @NonNull
    public final ImageView typeImage;
    @NonNull
    public final TextView typeText;
    @NonNull
    public final TextView weekText;

    /**
     * Views arrive positionally and are stored under the field named like each parameter. Because
     * six arguments share the TextView or FlexboxLayout type, a subclass that swaps two of them
     * still compiles but wires the wrong view.
     */
    protected FoodConsumptionItemBinding(Object bindingComponent, View root, int localFieldCount,
            FlexboxLayout barLayout, FlexboxLayout consumptionTopLayout, LinearLayout cardLayout,
            TextView priceText, TextView restaurantText, TextView timeText, FlexboxLayout topLayout,
            FlexboxLayout topLeftLayout, FlexboxLayout typeLayout, ImageView typeImage,
            TextView typeText, TextView weekText) {
        // The base class must be initialised first. localFieldCount goes straight to it, and the
        // views are only stored here, never changed.
        super(bindingComponent, root, localFieldCount);
        this.barLayout = barLayout;
        this.consumptionTopLayout = consumptionTopLayout;
        this.cardLayout = cardLayout;
        this.priceText = priceText;
        this.restaurantText = restaurantText;
        this.timeText = timeText;
        this.topLayout = topLayout;
        this.topLeftLayout = topLeftLayout;
        this.typeLayout = typeLayout;
        this.typeImage = typeImage;
        this.typeText = typeText;
        this.weekText = weekText;
    }

    /**
     * Inflates list_item_food_consumption with the default component. If a root is given, its
     * layout parameters apply to the row even when attachToRoot is false, and the row is added to
     * root only when attachToRoot is true.
     */
    @NonNull
    public static FoodConsumptionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return (FoodConsumptionItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.list_item_food_consumption, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
