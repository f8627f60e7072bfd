/*
 * Builds a borderless, undimmed success dialog that plays an animated GIF once. Touches outside it
 * are ignored, so something else must dismiss it.
 */
package com.ixletra.mylibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.example.mylibrary.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifSucceedDialog extends Dialog {

   public GifSucceedDialog(Context context) {
      super(context);
      // The transparent background and zero dim amount leave only the GIF visible over the
      // caller's window.
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      getWindow().setDimAmount(0.0F);
      setContentView(R.layout.dialog_succeed_gif);
      setCanceledOnTouchOutside(false);
      GifImageView gifImageView = (GifImageView)this.findViewById(R.id.gif_succeed);
      String language = context.getResources().getConfiguration().locale.getLanguage();
      if("en".equals(language)) {
         gifImageView.setImageResource(R.mipmap.succeed_en);
      } else if("vi".equals(language)) {
         gifImageView.setImageResource(R.mipmap.succeed_en);
      } else {
         gifImageView.setImageResource(R.mipmap.succeed_en);
      }

      // The cast requires the chosen mipmap to decode as a GIF, and setLoopCount(1) makes it play
      // one pass and then stop.
      GifDrawable gifDrawable = (GifDrawable)gifImageView.getDrawable();
      gifDrawable.setLoopCount(1);
   }
}
