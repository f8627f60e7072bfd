/*
 * Holds the URL, file or files, extra parameters, multipart field name, token and result callback
 * for one upload, which FileUploadTask reads while building its request. Every constructor wraps
 * or stores the files and sets the callback; only one of them sets fieldName.
 */
package com.valnovo.macfamily.util;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Map;

public class FileUploadOptions {

	private Map<String, Object> params;

	private String url;

	private File[] files;

	/**
	 * Stays "files" unless the constructor taking a field name replaces it.
	 */
	private String fieldName = "files";

	private String token;

	private String message = "上传中...";

	public UploadCallback getCallback() {
		return callback;
	}

	/**
	 * Returns the first file; throws if the array is empty, or null as the three-array constructor
	 * allows.
	 */
	public File getFile(){
		return files[0];
	}
	
	private UploadCallback callback;
	
	public FileUploadOptions(String url, File file, String uploadToken,
			UploadCallback callback) {
		this.url = url;
		this.files = new File[]{file};
		this.token = uploadToken;
		this.callback = callback;
	}

	public FileUploadOptions(String url, File file,
			Map<String, Object> params, String fieldName,
			String uploadToken, UploadCallback callback) {
		this.params = params;
		this.url = url;
		this.files = new File[]{file};
		this.fieldName = fieldName;
		this.token = uploadToken;
		this.callback = callback;
	}

	public FileUploadOptions(String url, File[] files,
			Map<String, Object> params,
			String uploadToken, UploadCallback callback) {
		this.params = params;
		this.url = url;
		this.files = files;
		this.token = uploadToken;
		this.callback = callback;
	}

	public File[] getFiles() {
		return files;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getMessage() {
		return message;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public String getToken() {
		return token;
	}

	public String getUrl() {
		return url;
	}
	
	/**
	 * Both body getters return null, so FileUploadTask never adds a "body" header from these
	 * options.
	 */
	public JSONObject getJsonBody(){
		return null;
	}
	
	public String getBodyString(){
		return null;
	}
	
	/**
	 * Called back with a flag, the response or error text and the same options object, so one
	 * callback can serve several uploads.
	 */
	public interface UploadCallback {
		
		public void onResult(boolean flag, String responseText, FileUploadOptions options);
	}
}
