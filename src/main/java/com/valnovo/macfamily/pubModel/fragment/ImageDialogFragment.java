/*
 * newInstance stores the URL in the arguments bundle so it survives recreation. onCreateDialog
 * then builds a full-screen dialog whose only content is an ImageView. Glide loads the URL into
 * that view, and a tap anywhere on the image dismisses the dialog.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

/**
 * Shows the image at a URL full size in a dialog; a tap closes it.
 */
public class ImageDialogFragment extends DialogFragment {

    private static final String IMG_URL = "imgUrl";

    public static ImageDialogFragment newInstance(String imgUrl) {
        ImageDialogFragment fragment = new ImageDialogFragment();
        Bundle args = new Bundle();
        args.putString(IMG_URL, imgUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fullscreen no-title theme hides the title and status bars, and FIT_CENTER keeps the
        // whole image visible at its own aspect ratio.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Glide.with(this) ties the load to this fragment's lifecycle, so a pending load stops
        // when the fragment goes away.
        Glide.with(this).load(getArguments().getString(IMG_URL)).into(imageView);
        dialog.setContentView(imageView);
        return dialog;
    }
}
