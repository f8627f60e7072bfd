/*
 * Fetches an image over HTTP and shows it in an ImageView. run builds a new OkHttpClient and
 * enqueues a GET for url, so the network work happens on OkHttp's threads. On a successful 200
 * reply the body is decoded there and posted to activity's UI thread. Failures and other replies
 * leave the view unchanged.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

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
		okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
	    final okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
	    // A GET request must carry no body, hence the null.
	    requestBuilder.method("GET", (okhttp3.RequestBody) null);
	    requestBuilder.url(url);
	    client.newCall(requestBuilder.build()).enqueue(new okhttp3.Callback() {
	        //失败回调
	        @Override
	        public void onFailure(final okhttp3.Call call, IOException e) {
	            new Throwable();
	        }

	        // 成功回调
	        @Override
	        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
	            //获取ResponseBody
	            try {
	            if (response.isSuccessful()) {
	                final InputStream is = response.body().source().inputStream();
	                int status = response.code();
	                // isSuccessful already covers 200 to 299, yet only 200 is drawn; a 204 reply,
	                // for example, shows nothing.
	                switch (status) {
	                    case HttpURLConnection.HTTP_OK:
		                    // Decoding must finish inside the try because the finally block closes
		                    // the response and its stream. decodeStream gives null for unreadable
		                    // data, which then clears the image.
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
	            } finally {
	                response.close();
	            }
	        }
	    });
	}
}
