/*
 * Concrete settings binding. mapBindings walks the fragment layout once and fills a 30-slot array,
 * with the root at slot 0 and each id-mapped view at slots 1 to 29, and the private constructor
 * passes those views to the superclass in its parameter order. The layout has no bound variables,
 * so executeBindings only clears dirtyFlags. invalidateAll raises the flag to 1 and asks the base
 * class to schedule a rebind, and hasPendingBindings reads it under the same lock.
 */
package com.valnovo.macfamily.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.TitleBarView;
import com.google.android.flexbox.FlexboxLayout;

public class SettingFragmentBindingImpl extends SettingFragmentBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order the ids are registered here, which is not the
        // constructor's parameter order. For example, about is slot 26 but the first view
        // argument.
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.sign_message_setting, 2);
        sViewsWithIds.put(R.id.language_text_sign_message_setting, 3);
        sViewsWithIds.put(R.id.sign_email_setting, 4);
        sViewsWithIds.put(R.id.language_text_sign_email_setting, 5);
        sViewsWithIds.put(R.id.owner_form, 6);
        sViewsWithIds.put(R.id.language_text_owner_form, 7);
        sViewsWithIds.put(R.id.language_text_notice_setting_title, 8);
        sViewsWithIds.put(R.id.language_text_notice_setting_content, 9);
        sViewsWithIds.put(R.id.notification_open, 10);
        sViewsWithIds.put(R.id.language_text_no_image_title, 11);
        sViewsWithIds.put(R.id.language_text_no_image_content, 12);
        sViewsWithIds.put(R.id.no_image_open, 13);
        sViewsWithIds.put(R.id.language, 14);
        // Slot 15 holds the language_text_language_text view, which the constructor hands to the
        // languageTextLanguage field.
        sViewsWithIds.put(R.id.language_text_language_text, 15);
        sViewsWithIds.put(R.id.language_name, 16);
        sViewsWithIds.put(R.id.cache, 17);
        sViewsWithIds.put(R.id.language_text_cache_claer, 18);
        sViewsWithIds.put(R.id.cache_size, 19);
        sViewsWithIds.put(R.id.share, 20);
        sViewsWithIds.put(R.id.language_text_share, 21);
        sViewsWithIds.put(R.id.refresh, 22);
        sViewsWithIds.put(R.id.language_text_refresh, 23);
        sViewsWithIds.put(R.id.version, 24);
        sViewsWithIds.put(R.id.brand_new, 25);
        sViewsWithIds.put(R.id.about, 26);
        sViewsWithIds.put(R.id.language_text_about, 27);
        sViewsWithIds.put(R.id.exit, 28);
        sViewsWithIds.put(R.id.exit_text, 29);
    }

    @NonNull
    private final LinearLayout rootLayout;
    // Non-zero while bindings are pending.
    private long dirtyFlags = -1L;

    public SettingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The count 30 is the highest slot, 29 for exit_text, plus one for the root at slot 0.
        // Adding an id above means raising this count too.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 30, sViewsWithIds));
    }

    private SettingFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each cast must match the view's real class in the layout, or construction throws
        // ClassCastException. For example, bindings[13] and bindings[10], the no_image_open and
        // notification_open views, are cast to SwitchCompat and become noImageOpen and
        // notificationOpen.
        super(bindingComponent, view, 0, (FlexboxLayout) bindings[26], (LinearLayout) bindings[25],
                (FlexboxLayout) bindings[17], (TextView) bindings[19],
                (FlexboxLayout) bindings[28], (TextView) bindings[29],
                (FlexboxLayout) bindings[14], (TextView) bindings[16],
                (TextView) bindings[27], (TextView) bindings[18],
                (TextView) bindings[15], (TextView) bindings[12],
                (TextView) bindings[11], (TextView) bindings[9], (TextView) bindings[8],
                (TextView) bindings[7], (TextView) bindings[23],
                (TextView) bindings[21], (TextView) bindings[5], (TextView) bindings[3],
                (SwitchCompat) bindings[13], (SwitchCompat) bindings[10],
                (FlexboxLayout) bindings[6], (FlexboxLayout) bindings[22],
                (FlexboxLayout) bindings[20], (FlexboxLayout) bindings[4],
                (FlexboxLayout) bindings[2], (TitleBarView) bindings[1],
                (TextView) bindings[24]);
        // Slot 0 is the root view itself, so it must be a LinearLayout for this cast to succeed.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers this binding on the root under the dataBinding tag, the key the library uses
        // to find a view's binding again.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Runs when the scheduled rebind fires. Resetting the flag to 0 under the lock is the
            // only step, since there are no expressions to evaluate.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock pairs with the write in invalidateAll, so a reader on another thread sees
            // the whole long value, either the old flag or the new one.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        // The flag is set before requestRebind, so the scheduled executeBindings always finds it
        // raised and clears it.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

}
