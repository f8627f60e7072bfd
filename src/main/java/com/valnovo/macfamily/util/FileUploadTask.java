/*
 * Uploads one file as a multipart POST on a background thread and hands the outcome text to the
 * options' callback. upload validates the options, keeps the default shared preferences in a
 * static field and starts the task, then shows a loading mask. doInBackground sends the session
 * cookie and token headers, streams the file and turns the reply into JSON text or an error
 * message. onPostExecute removes the mask and calls the callback on the main thread.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.view.CustomMask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

public class FileUploadTask extends AsyncTask {

	/**
	 * Static, so it holds the preferences of whichever activity last called upload, and every task
	 * reads them.
	 */
	private static SharedPreferences preferences;

	private FileUploadOptions options;

	private CustomMask loadingMask;

	/**
	 * Each failed check only logs and returns: no mask is shown and the callback is never called.
	 */
	public static void upload(Activity activity, FileUploadOptions options) {
		if (activity == null) {
			Log.e("FileUploadUtil", "Activity不能为空");
			return;
		}
		if (options == null) {
			Log.e("FileUploadUtil", "options不能为空");
			return;
		}
		if (options.getUrl() == null || options.getUrl().trim().length() == 0) {
			Log.e("FileUploadUtil", "请求URL不能为空");
			return;
		}
		if (options.getFile() == null || !options.getFile().exists()
				|| !options.getFile().isFile()) {
			Log.e("FileUploadUtil", "文件不存在");
			return;
		}

		if (!SystemUtil.isNetworkConnected(activity)) {
			Log.e("FileUploadUtil", "无可用的网络连接");
			return;
		}
		FileUploadTask task = new FileUploadTask();
		// Set before execute so the background thread can read the stored session id.
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		task.execute(new FileUploadOptions[]{options});
		// The mask is set after execute, but onPostExecute is posted to the main thread and runs
		// only after this call returns, so it is assigned before unmask is reached.
		task.loadingMask = CustomMask.mask(activity, "上传中...");
	}

	@Override
	protected Object doInBackground(Object[] args) {
		// Stored in the field so onPostExecute can reach the callback.
		options = ((FileUploadOptions[])args)[0];

		String result = "";
		// A random UUID serves as the multipart boundary, so file bytes are unlikely to contain
		// it.
		String BOUNDARY = UUID.randomUUID().toString();
		URL url = null;
		InputStream is = null;
		// A JSESSIONID saved in preferences is sent back as a cookie, keeping the server session.
		String session = preferences != null ? preferences.getString("JSESSIONID", null) : null;
		try {
			// 统一资源
			url = new URL(options.getUrl());
		} catch (MalformedURLException e) {
			Log.e("FileUploadUtil", "请求路径错误", e);
			result = "请求路径错误";
			return result;
		}

		HttpURLConnection conn = null;
		try {
			// 连接类的父类，抽象类
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			Log.e("FileUploadUtil", "获得连接异常", e);
			result = "获得连接异常";
			return result;
		}

		// 设置超时
		conn.setReadTimeout(100000000);
		// Both timeouts are 100,000,000 ms, about 27.8 hours.
		conn.setConnectTimeout(100000000);

		// 设置是否使用缓存
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);

		// 设置请求方式
		try {
			conn.setRequestMethod("POST");
		} catch (ProtocolException e) {
			Log.e("FileUploadUtil", "请求方法异常", e);
			result = "请求方法异常";
			return result;
		}

		// 设置HTTP请求头信息
		conn.setRequestProperty("Charset", "utf-8");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Content-Type", "multipart/form-data"
				+ ";boundary=" + BOUNDARY);

		if (options.getToken() != null) {
			conn.addRequestProperty("token", options.getToken());
		}
		if (options.getBodyString() != null) {
			conn.addRequestProperty("body", options.getBodyString());
		}
		if (session != null){
			conn.addRequestProperty("Cookie", "JSESSIONID=" + session);
		}
		
		// 获取上传的文件
		File file = options.getFile();
		// Checked again because the file may have been removed between upload and this background
		// run.
		if (file == null || !file.exists() || !file.isFile()) {
			Log.e("FileUploadUtil", "文件为空");
			result = "文件为空";
			return result;
		}

		// 上传给服务器的乱数据
		OutputStream os = null;
		try {
			os = conn.getOutputStream();
		} catch (IOException e) {
			Log.e("FileUploadUtil", "文件为空");
			result = "文件为空";
			return result;
		}
		DataOutputStream ds = new DataOutputStream(os);

		// One part is written, always named "fileInfo", with only getFile(); field name, params
		// and any further files are not read here.
		StringBuffer temp = new StringBuffer();
		// 分隔符
		temp.append("--").append(BOUNDARY).append("\r\n").append("Accept: ")
				.append("text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8").append("\r\n")
				.append("Content-Disposition: form-data; name=\"fileInfo\"; filename=\"" + file.getName() + "\"")
				.append("\r\n");
		String mimeType = MimeTypes.getMimeType(file.getName());
		if (mimeType == null) {
			mimeType = "application/octet-stream";
		}
		temp.append("Content-Type: " + mimeType).append("\r\n");
		temp.append("\r\n");

		try {
			// getBytes uses the platform default charset, so a non-ASCII file name is encoded that
			// way.
			ds.write(temp.toString().getBytes());
		} catch (IOException e) {
			Log.e("FileUploadUtil", "文件头部写入异常", e);
			try {
				ds.close();
			} catch (IOException e1) {
				Log.e("FileUploadUtil", "文件写入流关闭异常", e1);
			}
			result = "文件头部写入异常";
			return result;
		}

		FileInputStream fStream = null;
		try {
			fStream = new FileInputStream(file);

			byte[] buffer = new byte[1024];
			int length = -1;
			// 每次读1KB/
			while ((length = fStream.read(buffer)) != -1) {
				// 读取文件中的内容到ds流对象
				ds.write(buffer, 0, length);
			}
			// CRLF ends the file bytes, then "--boundary--" closes the multipart body.
			ds.write("\r\n".getBytes());
			ds.write(("--" + BOUNDARY + "--\r\n").getBytes());
			ds.flush();

			// 上传执行结束后，一边要关闭流
			ds.close();

			// Reading the status code completes the request, so it must follow closing the body
			// stream.
			Integer response = conn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				is = conn.getInputStream();
				if (is != null) {
					try {
						byte[] buff = new byte[1024];
						int len;
						while ((len = is.read(buff)) > 0) {
							bos.write(buff, 0, len);
						}
					} catch (Exception e) {
						Log.e("FileUploadUtil", "读取返回stream异常", e);
					} finally {
						bos.close();
					}
				}

				// 只保留JSON格式的返回内容，其他文本返回空字符串
				String text = new String(bos.toByteArray());
				text = text.trim();
				if (text.startsWith("{") && text.endsWith("}")) {
					result = text;
				} else if (text.startsWith("[") && text.endsWith("]")) {
					JSONArray array = JSON.parseArray(text);
					JSONObject obj = new JSONObject();
					obj.put("data", array);
					result = obj.toJSONString();
				} else if (text.length() == 0 || text.toLowerCase(Locale.CHINESE).equals("null")
						|| text.toLowerCase(Locale.CHINESE).equals("nan")) {
					result = "{}";
				}
			} else {
				// getErrorStream may return null, which yields an empty result and the fixed
				// empty-message text.
				try {
					InputStream errorStream = conn.getErrorStream();
					ByteArrayOutputStream tempByte = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int len = 0;
					while (errorStream != null && (len = errorStream.read(buff)) > 0) {
						tempByte.write(buff, 0, len);
					}
					tempByte.close();
					result = new String(tempByte.toByteArray());
					result = result.trim();
					if (result.length() == 0) {
						result = "服务器异常信息为空";
						Log.e("FileUploadUtil", "服务器异常信息为空");
					} else if (result.startsWith("{") && result.endsWith("}")) {
						try {
							JSONObject json = JSON.parseObject(result);
							// Only errortype "show" passes the server's errormessage on; other
							// JSON gets a fixed message, and JSON that fails to parse keeps its
							// raw text.
							if ("show".equals(json.get("errortype"))) {
								result = json.getString("errormessage");
								Log.e("FileUploadUtil", result);
							} else {
								result = "服务器内部异常";
								Log.e("FileUploadUtil", result);
							}
						} catch (Exception e) {
							Log.e("FileUploadUtil", result);
						}
					} else {
						Log.e("FileUploadUtil", result);
					}
				} catch (IOException e) {
					result = "服务器异常信息未知";
					Log.e("FileUploadUtil", result, e);
				}
			}
		} catch (FileNotFoundException e) {
			Log.e("FileUploadUtil", "文件找不到", e);
			result = "文件找不到";
		} catch (IOException e) {
			Log.e("FileUploadUtil", "文件写入异常", e);
			result = "文件写入异常";
		} finally {
			if (fStream != null) {
				try {
					fStream.close();
				} catch (IOException e) {
					Log.e("FileUploadUtil", "文件写入流关闭异常", e);
				}
			}
		}

		// The result is JSON text, an empty string or an error message; nothing else marks
		// failure.
		return result;
	}
	
	@Override
	protected void onPostExecute(Object o) {
		String result = (String) o;
		loadingMask.unmask();
		// The flag is always true, so the callback must tell success from error by the text
		// itself.
		if (options != null && options.getCallback() != null)
			options.getCallback().onResult(true, result, options);
	}
}
