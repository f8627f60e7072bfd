/*
 * Each loadNetImage call first checks GlideManager's failed list; for a listed URL the placeholder
 * is set directly and Glide is never called. Otherwise Glide loads the URL into this view, showing
 * the placeholder while loading and on error. A failure adds the URL to that list, so every later
 * call for it is skipped.
 */
package com.valnovo.macfamily.view.GildeImageView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * ImageView that loads a network image with Glide; a URL that failed before (GlideManager) is not
 * asked for again and the placeholder stays.
 */
public class GlideImageView extends AppCompatImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadNetImage(final String url, int placeholderResId) {
        if (GlideManager.getInstance().isFailedUrl(url)) {
            setImageResource(placeholderResId);
            return;
        }
        // The view's own context goes to Glide.with, so the request is tied to that context's
        // lifecycle.
        Glide.with(getContext()).load(url).placeholder(placeholderResId).error(placeholderResId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        GlideManager.getInstance().putFailedUrl(url);
                        // Returning false lets Glide go on to show the error drawable after the
                        // URL is recorded.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves it to Glide to set the loaded image on this view.
                        return false;
                    }
                }).into(this);
    }
}
