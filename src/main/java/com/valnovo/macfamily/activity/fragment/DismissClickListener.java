/*
 * Closes the image preview popup on click: dismisses the fragment's popup window, then clears any
 * animation running on its popup layout.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

        final ImagePreviewFragment popup;

        DismissClickListener(ImagePreviewFragment popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            popup.popupWindow.dismiss();
            popup.popupLayout.clearAnimation();
        }
    }
