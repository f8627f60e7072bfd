/*
 * Binds the view_title_bar layout. inflate creates its LinearLayout root using an optional parent,
 * optionally adds it to that parent, then finds the insideBar, titleBarLeft and titleBarName
 * views. It returns them in an immutable holder, or throws a NullPointerException naming the first
 * one missing.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnovo.macfamily.R;

public final class ViewTitleBarBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout insideBar;

    @NonNull
    public final LinearLayout titleBarLeft;

    @NonNull
    public final TextView titleBarName;

    private ViewTitleBarBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout insideBar,
            @NonNull LinearLayout titleBarLeft,
            @NonNull TextView titleBarName ) {
        this.rootView = rootView;
        this.insideBar = insideBar;
        this.titleBarLeft = titleBarLeft;
        this.titleBarName = titleBarName;
    }

    @NonNull
    public static ViewTitleBarBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // false is passed here and attachment is done on the next lines, so the parent only
        // supplies layout params. With attachToParent true, parent must not be null, or
        // parent.addView throws NullPointerException.
        View root = inflater.inflate( R.layout.view_title_bar, parent, false );
        if ( attachToParent ) {
            // The root is attached before the lookups run, so if a lookup fails and throws, the
            // root stays added to the parent.
            parent.addView( root );
        }

        // name of the first required view that is missing
        String missingName;
        missingId: {
            missingName = "insideBar";
            LinearLayout insideBar = root.findViewById( R.id.insideBar );
            if ( insideBar == null ) {
                break missingId;
            }

            missingName = "titleBarLeft";
            LinearLayout titleBarLeft = root.findViewById( R.id.titleBarLeft );
            if ( titleBarLeft == null ) {
                break missingId;
            }

            missingName = "titleBarName";
            TextView titleBarName = root.findViewById( R.id.titleBarName );
            if ( titleBarName == null ) {
                break missingId;
            }

            return new ViewTitleBarBinding( (LinearLayout) root, insideBar, titleBarLeft, titleBarName );
        }

        throw new NullPointerException( "Missing required view with ID: ".concat( missingName ) );
    }
}
