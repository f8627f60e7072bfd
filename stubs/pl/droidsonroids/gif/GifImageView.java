// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): a plain ImageView whose
// image resource is shown as a GifDrawable (the GIF's first frame).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Only setImageResource is routed through GifDrawable, so an android:src set in layout XML is
 * loaded as a plain ImageView drawable.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(new GifDrawable(getResources(), resId));
    }
}
