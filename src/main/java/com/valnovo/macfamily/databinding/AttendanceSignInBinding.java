/*
 * Inflates the attendance sign-in layout and holds direct references to its root and eleven of its
 * views, so callers reach them without their own lookups. The static inflate method is the only
 * way to get an instance. It inflates the layout, looks each view up by id in a fixed order, and
 * then either passes all of them to the private constructor or throws on the first one that is
 * absent. Instances keep no other state.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.MapView;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.TitleBarView;
import com.google.android.flexbox.FlexboxLayout;

public final class AttendanceSignInBinding {
  /**
   * Exposed only through getRoot; it is the inflated layout itself, cast to FlexboxLayout.
   */
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final FlexboxLayout checkIn;

  @NonNull
  public final TextView checkInText;

  @NonNull
  public final TextView far;

  @NonNull
  public final TextView hasCheckIn;

  @NonNull
  public final TextView latitude;

  @NonNull
  public final TextView longitude;

  @NonNull
  public final MapView map;

  @NonNull
  public final TextView title;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView toDetile;

  @NonNull
  public final TextView trust;

  /**
   * Private, so every instance comes from inflate, where each argument has already been checked
   * for null.
   */
  private AttendanceSignInBinding(@NonNull FlexboxLayout rootView, @NonNull FlexboxLayout checkIn,
      @NonNull TextView checkInText, @NonNull TextView far, @NonNull TextView hasCheckIn,
      @NonNull TextView latitude, @NonNull TextView longitude, @NonNull MapView map,
      @NonNull TextView title, @NonNull TitleBarView titleBar, @NonNull TextView toDetile,
      @NonNull TextView trust) {
    this.rootView = rootView;
    this.checkIn = checkIn;
    this.checkInText = checkInText;
    this.far = far;
    this.hasCheckIn = hasCheckIn;
    this.latitude = latitude;
    this.longitude = longitude;
    this.map = map;
    this.title = title;
    this.titleBar = titleBar;
    this.toDetile = toDetile;
    this.trust = trust;
  }

  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the inflater returns the layout's root
    // unattached, so the caller must add getRoot() to a window or parent itself.
    View root = inflater.inflate(R.layout.activity_attdnt_sign_in, null, false);

    String missingId;
    // Each lookup first stores its field name in missingId, then leaves this labeled block if
    // findViewById returns null. Leaving the block skips the return and reaches the throw, so the
    // message names the first missing view in this order. For example, an absent R.id.far gives
    // "Missing required view with ID: far", and the views after it are never looked up.
    missing_id: {
      missingId = "checkIn";
      FlexboxLayout checkIn = root.findViewById(R.id.check_in);
      if (checkIn == null) {
        break missing_id;
      }

      missingId = "checkInText";
      TextView checkInText = root.findViewById(R.id.check_in_text);
      if (checkInText == null) {
        break missing_id;
      }

      missingId = "far";
      TextView far = root.findViewById(R.id.far);
      if (far == null) {
        break missing_id;
      }

      missingId = "hasCheckIn";
      TextView hasCheckIn = root.findViewById(R.id.has_check_in);
      if (hasCheckIn == null) {
        break missing_id;
      }

      missingId = "latitude";
      TextView latitude = root.findViewById(R.id.latitude);
      if (latitude == null) {
        break missing_id;
      }

      missingId = "longitude";
      TextView longitude = root.findViewById(R.id.longitude);
      if (longitude == null) {
        break missing_id;
      }

      missingId = "map";
      MapView map = root.findViewById(R.id.map);
      if (map == null) {
        break missing_id;
      }

      missingId = "title";
      TextView title = root.findViewById(R.id.title);
      if (title == null) {
        break missing_id;
      }

      missingId = "titleBar";
      TitleBarView titleBar = root.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missing_id;
      }

      missingId = "toDetile";
      TextView toDetile = root.findViewById(R.id.to_detile);
      if (toDetile == null) {
        break missing_id;
      }

      missingId = "trust";
      TextView trust = root.findViewById(R.id.trust);
      if (trust == null) {
        break missing_id;
      }

      // Reached only when all eleven lookups succeeded. The cast expects the layout's root element
      // to be a FlexboxLayout and throws ClassCastException otherwise.
      return new AttendanceSignInBinding((FlexboxLayout) root, checkIn, checkInText, far,
          hasCheckIn, latitude, longitude, map, title, titleBar, toDetile, trust);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
