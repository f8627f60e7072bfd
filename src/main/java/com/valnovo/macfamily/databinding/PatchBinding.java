/*
 * Inflates the activity_patch layout and keeps references to its root LinearLayout and three
 * buttons. Instances are built only through inflate, which looks each button up by id and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valnovo.macfamily.R;

public final class PatchBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button debug;

  @NonNull
  public final Button dispatchBug;

  @NonNull
  public final Button toMain;

  private PatchBinding(@NonNull LinearLayout rootView, @NonNull Button debug,
      @NonNull Button dispatchBug, @NonNull Button toMain) {
    this.rootView = rootView;
    this.debug = debug;
    this.dispatchBug = dispatchBug;
    this.toMain = toMain;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_patch, null, false);

    String missingId;
    // missingId is set before each lookup, so breaking out of the block leaves the failed view's
    // name for the message. For example, a layout without R.id.to_main throws "Missing required
    // view with ID: toMain", and the root is cast to LinearLayout only after all three lookups
    // succeed.
    missing_id: {
      missingId = "debug";
      Button debug = root.findViewById(R.id.debug);
      if (debug == null) {
        break missing_id;
      }

      missingId = "dispatchBug";
      Button dispatchBug = root.findViewById(R.id.dispatch_bug);
      if (dispatchBug == null) {
        break missing_id;
      }

      missingId = "toMain";
      Button toMain = root.findViewById(R.id.to_main);
      if (toMain == null) {
        break missing_id;
      }

      return new PatchBinding((LinearLayout) root, debug, dispatchBug, toMain);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
