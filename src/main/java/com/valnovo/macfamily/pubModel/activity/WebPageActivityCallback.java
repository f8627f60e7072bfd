/*
 * Non-null keywords are ignored, so only the close request acts, and it ends the activity held
 * since construction.
 */
package com.valnovo.macfamily.pubModel.activity;

import com.valnovo.macfamily.pubModel.fragment.WebPageFragment;

/**
 * The page's close request (closePage hands it a null keyword) finishes the hosting activity.
 */
class WebPageActivityCallback implements WebPageFragment.SearchCallback {
    final WebPageActivity activity;

    WebPageActivityCallback(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String keyword) {
        // Only null acts; any real search text passes through with no effect.
        if (keyword == null) {
            activity.finish();
        }
    }
}
