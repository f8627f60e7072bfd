package com.valnovo.macfamily.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.l.c_2;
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
		c_2 requestOptions = new c_2().a(R.drawable.emptyimage_m);
		imageRequest.apply(requestOptions);
		imageRequest.into(imageView);
		setContentView(imageView);
	}

}
