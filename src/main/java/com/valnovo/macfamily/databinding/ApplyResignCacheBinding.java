/*
 * View binding for the activity_apply_resign_cache layout. inflate builds the view tree and looks
 * up four FlexboxLayout children by id. Only when all four are found does it wrap them, with the
 * LinearLayout root, in an immutable holder. Callers then reach the views through the public final
 * fields and getRoot.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valnovo.macfamily.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ApplyResignCacheBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FlexboxLayout applyCertificate1;

    @NonNull
    public final FlexboxLayout applyMineMenu;

    @NonNull
    public final FlexboxLayout applyResign;

    @NonNull
    public final FlexboxLayout applyResignHandover;

    private ApplyResignCacheBinding(
            @NonNull LinearLayout rootView,
            @NonNull FlexboxLayout applyCertificate1,
            @NonNull FlexboxLayout applyMineMenu,
            @NonNull FlexboxLayout applyResign,
            @NonNull FlexboxLayout applyResignHandover ) {
        this.rootView = rootView;
        this.applyCertificate1 = applyCertificate1;
        this.applyMineMenu = applyMineMenu;
        this.applyResign = applyResign;
        this.applyResignHandover = applyResignHandover;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ApplyResignCacheBinding inflate(@NonNull LayoutInflater inflater ) {
        // The layout is inflated with no parent, so the returned root is unattached and the caller
        // must add it somewhere. The later cast requires the layout's root element to be a
        // LinearLayout, or a ClassCastException is thrown.
        View root = inflater.inflate( R.layout.activity_apply_resign_cache, null, false );
        
        // name of the first required view that is missing
        String missingName;
        // In this labeled block, each step first records a field name and then breaks out if its
        // lookup is null. The name left in missingName is therefore the first absent view, and the
        // lookups after it are skipped.
        missingId: {
            missingName = "applyCertificate1";
            FlexboxLayout applyCertificate1 = root.findViewById( R.id.apply_certificate_1 );
            if ( applyCertificate1 == null ) {
                break missingId;
            }

            missingName = "applyMineMenu";
            FlexboxLayout applyMineMenu = root.findViewById( R.id.apply_mine_menu );
            if ( applyMineMenu == null ) {
                break missingId;
            }

            missingName = "applyResign";
            FlexboxLayout applyResign = root.findViewById( R.id.apply_resign );
            if ( applyResign == null ) {
                break missingId;
            }

            missingName = "applyResignHandover";
            FlexboxLayout applyResignHandover = root.findViewById( R.id.apply_resign_handover );
            if ( applyResignHandover == null ) {
                break missingId;
            }

            return new ApplyResignCacheBinding( (LinearLayout) root, applyCertificate1, applyMineMenu, applyResign, applyResignHandover );
        }

        // Reached only through a break. For example, if apply_mine_menu is absent, the message
        // ends with "applyMineMenu".
        throw new NullPointerException( "Missing required view with ID: ".concat( missingName ) );
    }
}
