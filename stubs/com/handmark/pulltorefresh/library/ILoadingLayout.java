// Stand-in for Android-PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library),
// which Maven Central does not serve: what a caller may set on the header or footer that shows
// while the list is pulled.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/**
 * The stub has only two setters. The library's interface also sets the labels and typeface.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);
}
