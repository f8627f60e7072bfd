/*
 * Declares the binding for the settings screen layout fragment_setting_new. It exposes 29 non-null
 * views: mostly FlexboxLayout rows and TextView labels, plus two SwitchCompat toggles, a
 * LinearLayout, a TitleBarView, and the version and cache-size texts. A subclass locates these
 * views and passes them in positionally. inflate builds the screen detached from any parent with
 * the default binding component.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.TitleBarView;
import com.google.android.flexbox.FlexboxLayout;

public abstract class SettingFragmentBinding extends ViewDataBinding {
    /**
     * The FlexboxLayout rows about, cache, exit, language, ownerForm, refresh, share,
     * signEmailSetting and signMessageSetting are distinct from brandNew, which is declared as a
     * LinearLayout, so code that treats the rows alike must respect the declared types.
     */
    @NonNull
    public final FlexboxLayout about;
    @NonNull
    public final LinearLayout brandNew;
    @NonNull
    public final FlexboxLayout cache;
    @NonNull
    public final TextView cacheSize;
    @NonNull
    public final FlexboxLayout exit;
    @NonNull
    public final TextView exitText;
    @NonNull
    public final FlexboxLayout language;
    @NonNull
    public final TextView languageName;
    /**
     * Twelve languageText TextViews follow. Each is assigned from the constructor argument of the
     * same name, so their order here is free and only the argument order matters.
     */
    @NonNull
    public final TextView languageTextAbout;
    @NonNull
    public final TextView languageTextCacheClear;
    @NonNull
    public final TextView languageTextLanguage;
    @NonNull
    public final TextView languageTextNoImageContent;
    @NonNull
    public final TextView languageTextNoImageTitle;
    @NonNull
    public final TextView languageTextNoticeSettingContent;
    @NonNull
    public final TextView languageTextNoticeSettingTitle;
    @NonNull
    public final TextView languageTextOwnerForm;
    @NonNull
    public final TextView languageTextRefresh;
    @NonNull
    public final TextView languageTextShare;
    @NonNull
    public final TextView languageTextSignEmailSetting;
    @NonNull
    public final TextView languageTextSignMessageSetting;
    /**
     * These two SwitchCompat fields are the binding's only toggles. Nothing in the binding sets
     * their checked state, so that state comes from the layout or from whatever code holds the
     * binding.
     */
    @NonNull
    public final SwitchCompat noImageOpen;
    @NonNull
    public final SwitchCompat notificationOpen;
    @NonNull
    public final FlexboxLayout ownerForm;
    @NonNull
    public final FlexboxLayout refresh;
    @NonNull
    public final FlexboxLayout share;
    @NonNull
    public final FlexboxLayout signEmailSetting;
    @NonNull
    public final FlexboxLayout signMessageSetting;
    /**
     * titleBar is typed as the app's own TitleBarView, so the layout's view with that id must be
     * of that class.
     */
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final TextView version;

    /**
     * Takes 29 views positionally after the three base arguments. Twenty of them are TextViews or
     * FlexboxLayouts, so a misordered call still compiles but binds the wrong labels and rows.
     */
    protected SettingFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            FlexboxLayout about, LinearLayout brandNew, FlexboxLayout cache, TextView cacheSize,
            FlexboxLayout exit, TextView exitText, FlexboxLayout language, TextView languageName,
            TextView languageTextAbout, TextView languageTextCacheClear,
            TextView languageTextLanguage, TextView languageTextNoImageContent,
            TextView languageTextNoImageTitle, TextView languageTextNoticeSettingContent,
            TextView languageTextNoticeSettingTitle, TextView languageTextOwnerForm,
            TextView languageTextRefresh, TextView languageTextShare,
            TextView languageTextSignEmailSetting, TextView languageTextSignMessageSetting,
            SwitchCompat noImageOpen, SwitchCompat notificationOpen, FlexboxLayout ownerForm,
            FlexboxLayout refresh, FlexboxLayout share, FlexboxLayout signEmailSetting,
            FlexboxLayout signMessageSetting, TitleBarView titleBar, TextView version) {
        // The base constructor runs first with localFieldCount unchanged. The assignments below
        // only store references and never modify the views.
        super(bindingComponent, root, localFieldCount);
        this.about = about;
        this.brandNew = brandNew;
        this.cache = cache;
        this.cacheSize = cacheSize;
        this.exit = exit;
        this.exitText = exitText;
        this.language = language;
        this.languageName = languageName;
        this.languageTextAbout = languageTextAbout;
        this.languageTextCacheClear = languageTextCacheClear;
        this.languageTextLanguage = languageTextLanguage;
        this.languageTextNoImageContent = languageTextNoImageContent;
        this.languageTextNoImageTitle = languageTextNoImageTitle;
        this.languageTextNoticeSettingContent = languageTextNoticeSettingContent;
        this.languageTextNoticeSettingTitle = languageTextNoticeSettingTitle;
        this.languageTextOwnerForm = languageTextOwnerForm;
        this.languageTextRefresh = languageTextRefresh;
        this.languageTextShare = languageTextShare;
        this.languageTextSignEmailSetting = languageTextSignEmailSetting;
        this.languageTextSignMessageSetting = languageTextSignMessageSetting;
        this.noImageOpen = noImageOpen;
        this.notificationOpen = notificationOpen;
        this.ownerForm = ownerForm;
        this.refresh = refresh;
        this.share = share;
        this.signEmailSetting = signEmailSetting;
        this.signMessageSetting = signMessageSetting;
        this.titleBar = titleBar;
        this.version = version;
    }

    /**
     * Unlike the list-row bindings, this takes no parent: it passes null and false, so the
     * layout's root attributes get no parent layout parameters and the caller must attach the
     * returned root itself.
     */
    @NonNull
    public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return (SettingFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting_new,
                null, false, DataBindingUtil.getDefaultComponent());
    }
}
