/*
 * Opens ImageZoomViewActivity for one image when a view is clicked. It passes a one-element URL
 * array and page index 0 under the ImageZoomViewFragment keys, and starts the activity from the
 * owning PaperQuestionAdapter's context.
 */
package com.valnovo.macfamily.adapter;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.activity.ImageZoomViewActivity;

import java.util.ArrayList;
import java.util.List;

class ImageZoomClickListener implements View.OnClickListener{
    final PaperQuestionAdapter owner;
    final String imageUrl;

    ImageZoomClickListener(PaperQuestionAdapter owner, String imageUrl) {
        this.owner = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // Every "/m/" in the URL is replaced by "/", so ".../m/a.jpg" becomes ".../a.jpg".
        String imageUrlBef = this.imageUrl.replace("/m/", "/");
        List<String> urls = new ArrayList<>();
        urls.add(imageUrlBef);
        Intent intent = new Intent(owner.getContext(), ImageZoomViewActivity.class);
        intent.putExtra("ImageZoomViewFragment.IMG_URLS", urls.toArray(new String[]{}));
        intent.putExtra("ImageZoomViewFragment.PAGE_IDX", 0);
        owner.getContext().startActivity(intent);

    }
}
