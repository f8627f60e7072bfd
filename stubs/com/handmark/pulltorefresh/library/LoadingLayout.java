// Stand-in for Android-PullToRefresh's loading layout (com.handmark.pulltorefresh.library),
// which Maven Central does not serve: the header or footer of a pull-to-refresh view, an image or
// a spinner with a label and a last-updated line, whose height follows the pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final LinearLayout content;
    private final ImageView image;
    private final ProgressBar progress;
    private final TextView label;
    private final TextView subLabel;
    private final String pullLabel;
    private final String releaseLabel;
    private final String refreshingLabel;

    LoadingLayout(Context context, boolean atStart) {
        super(context);
        pullLabel = atStart ? "下拉刷新" : "上拉加载更多";
        releaseLabel = atStart ? "松开刷新" : "松开加载更多";
        refreshingLabel = atStart ? "正在刷新..." : "正在加载...";
        int pad = dp(10);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        image = new ImageView(context);
        content.addView(image, new LinearLayout.LayoutParams(dp(30), dp(30)));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        content.addView(progress, new LinearLayout.LayoutParams(dp(30), dp(30)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        label = new TextView(context);
        label.setText(pullLabel);
        texts.addView(label);
        subLabel = new TextView(context);
        subLabel.setVisibility(View.GONE);
        texts.addView(subLabel);
        content.addView(texts);
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, atStart ? Gravity.BOTTOM : Gravity.TOP));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Height at which a release starts the refresh. */
    int getContentSize() {
        // The stub measures the content here when it is still unmeasured, so the size is known
        // before layout. The library just reads the inner layout's height.
        if (content.getMeasuredHeight() == 0) {
            content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return content.getMeasuredHeight();
    }

    void setShownHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The stub shows the pull by changing this view's height. The library keeps the layout's
        // size and scrolls the pull-to-refresh view instead.
        lp.height = height;
        setLayoutParams(lp);
    }

    void pullToRefresh() {
        label.setText(pullLabel);
    }

    void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    void refreshing() {
        label.setText(refreshingLabel);
        // With an image set, the stub leaves it still and shows no spinner. The library's layouts
        // animate the image or swap it for a spinner.
        if (image.getDrawable() == null) {
            progress.setVisibility(View.VISIBLE);
        }
        setShownHeight(getContentSize());
    }

    void reset() {
        label.setText(pullLabel);
        progress.setVisibility(View.GONE);
        setShownHeight(0);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    void setLoadingImageResource(int resId) {
        image.setImageResource(resId);
    }
}
