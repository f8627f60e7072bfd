/*
 * Sets the title text from the intent. When an image path is present, Glide loads the URL formed
 * by joining Urls.baseLoad's value and the path, straight into the image view.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.Urls;

/**
 * A blessing from the inbox: its text (the "title" extra) over its picture (the "imgUrl" extra, a
 * path under the download folder).
 */
public class BlessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bless);
        ((TextView) findViewById(R.id.bless_title)).setText(getIntent().getStringExtra("title"));
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // Without imgUrl no request is made, and the image view keeps whatever the layout gives
        // it.
        if (imgUrl != null) {
            // The two parts are joined with no separator, so the path and the base value must meet
            // correctly on their own.
            Glide.with(this).load(Urls.baseLoad.getValue() + imgUrl).into((ImageView) findViewById(R.id.bless_image));
        }
    }
}
