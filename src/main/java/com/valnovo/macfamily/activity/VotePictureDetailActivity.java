/*
 * Shows one image full screen in a ZoomImageView, loaded with Glide from the URL passed as an
 * Intent extra, with emptyimage_m requested as the error image. The view is built in onStart
 * rather than onCreate, so each return to the foreground builds a new view and loads the image
 * again.
 */
package com.valnovo.macfamily.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.view.ZoomImageView;

/**
 * 投票管理 - 大图
 */
public class VotePictureDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle bundle = getIntent().getExtras();
		String imageUrl = bundle.getString("com.valnovo.fujinfamily.activity.votepicturedetailactivity.image_url");
		ZoomImageView imageView = new ZoomImageView(getApplication());
		RequestBuilder<Drawable> imageRequest = Glide.with(this).load(Uri.parse(imageUrl));
		RequestOptions requestOptions = new RequestOptions().error(R.drawable.emptyimage_m);
		imageRequest.apply(requestOptions);
		imageRequest.into(imageView);
		setContentView(imageView);
	}

}
