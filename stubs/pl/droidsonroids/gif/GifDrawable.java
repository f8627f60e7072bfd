// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): a plain drawable that
// holds the GIF's first frame (decoded by BitmapFactory) and does not animate, so a loop count changes nothing.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * The bitmap is decoded once, in the constructor, and stays fixed afterwards.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    public void setLoopCount(int loopCount) {
    }
}
