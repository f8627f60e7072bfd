/*
 * Displays the image file whose path was passed in the fragment arguments, scaled down so it
 * roughly fits the screen. A bounds-only decode reads the image size first. From that a sample
 * factor is computed, and the real decode is drawn onto a fresh ARGB_8888 bitmap that the
 * ImageView shows. The cancel button finishes the host activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.util.DisplayUtil;

public class PhotoCutFragment extends NavigableFragment {
    private static final String PHOTO_PATH = "com.valnovo.fujinfamily.activity.PhotoCutFragment.photo_path";

    private ImageView imageView;
    private String photoPath;
    private View cancelButton;
    private View okButton;

    /**
     * Instances must come from this factory, because onCreate reads the path from the arguments
     * and would fail with no arguments set.
     */
    public static PhotoCutFragment newInstance(String photoPath) {
        Bundle args = new Bundle();
        args.putString(PHOTO_PATH, photoPath);
        PhotoCutFragment fragment = new PhotoCutFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This literal matches PHOTO_PATH, so the value stored by newInstance is found.
        photoPath = getArguments().getString("com.valnovo.fujinfamily.activity.PhotoCutFragment.photo_path");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_cut, container, false);

        imageView = view.findViewById(R.id.imgview);
        cancelButton = view.findViewById(R.id.cancelBtn);
        okButton = view.findViewById(R.id.okBtn);

        final Activity activity = getActivity();
        final String path = photoPath;

        final int[] screenSize = DisplayUtil.getScreenSize(activity);
        final float xScreenSize = screenSize[0];
        final float yScreenSize = screenSize[1];

        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        final float xOutSize = options.outWidth;
        final float yOutSize = options.outHeight;
        int inSampleSize = 1;

        // Sampling happens only when the image exceeds the screen in some dimension, and the ratio
        // uses the image's shorter side. For a 4000x3000 image on a 1080x1920 screen,
        // round(3000/1920) gives 2, so the decode is 2000x1500. Rounding can yield 0, which
        // BitmapFactory treats the same as 1.
        if (yOutSize > yScreenSize || xOutSize > xScreenSize) {
            if (xOutSize > yOutSize) {
                inSampleSize = Math.round(yOutSize / yScreenSize);
            } else {
                inSampleSize = Math.round(xOutSize / xScreenSize);
            }
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // decodeFile returns null for an unreadable file. The ImageView then stays empty, but the
        // buttons are still wired.
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);

            bitmap = ((BitmapDrawable) drawable).getBitmap();

            // The copy keeps the sampled bitmap's width and height; only the pixel format is fixed
            // at ARGB_8888.
            final Bitmap output = Bitmap.createBitmap(
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawBitmap(bitmap, 0, 0, paint);
            imageView.setImageBitmap(output);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        return view;
    }

}
