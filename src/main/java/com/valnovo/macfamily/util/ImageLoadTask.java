package com.valnovo.macfamily.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

final class ImageLoadTask implements Runnable {
	final String url;
	final Activity activity;
	final ImageView imageView;

	ImageLoadTask(String url, Activity activity, ImageView imageView) {
		this.url = url;
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		okhttp3.c0 client = new okhttp3.c0();
	    final okhttp3.d0.a requestBuilder = new okhttp3.d0.a();
	    requestBuilder.a("GET", (okhttp3.f0) null);
	    requestBuilder.b(url);
	    client.a(requestBuilder.a()).a(new okhttp3.g_2() {
	        //失败回调
	        @Override
	        public void a(final okhttp3.f_2 call, IOException e) {
	            new Throwable();
	        }

	        // 成功回调
	        @Override
	        public void a(okhttp3.f_2 call, okhttp3.g0 response) throws IOException {
	            //获取ResponseBody
	            if (response.m()) {
	                final InputStream is = response.a().d().w();
	                int status = response.e();
	                switch (status) {
	                    case 200:
		                    final Bitmap bitmap = BitmapFactory.decodeStream(is);// 把流转化为Bitmap图片
		                    activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									imageView.setImageBitmap(bitmap);
								}
							});
	                        break;
	                    default:
	                        break;
	                }
	            } else {
	                new Throwable();
	            }
	        }
	    });
	}
}
