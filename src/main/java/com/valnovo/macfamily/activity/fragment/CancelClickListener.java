/*
 * Cancel handler for the image preview's save popup: it dismisses the popup held by the fragment
 * and clears any animation left on its layout.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

/**
 * Closes the preview's save popup.
 */
class CancelClickListener implements View.OnClickListener {
    final ImageZoomViewFragment fragment;

    CancelClickListener(ImageZoomViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.savePopup.dismiss();
        fragment.popupLayout.clearAnimation();
    }
}
