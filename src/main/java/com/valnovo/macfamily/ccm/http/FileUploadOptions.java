/*
 * Holds the target URL, the file, any extra request headers and the completion callback for one
 * upload.
 */
package com.valnovo.macfamily.ccm.http;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileUploadOptions {

    private String url;
    private File file;
    private Map<String, String> headers;
    private UploadCallback callback;

    public FileUploadOptions(String url, File file, String token, UploadCallback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
        // With a null token, headers stays null; otherwise it holds one token header, which the
        // upload adds to the request.
        if (token != null) {
            headers = new HashMap<>();
            headers.put("token", token);
        }
    }

    public UploadCallback getCallback() {
        return callback;
    }

    public File getFile() {
        return file;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public interface UploadCallback {
        /**
         * success is true only when the upload returns its success literal; otherwise resultMsg
         * carries the error text.
         */
        void onComplete(boolean success, String resultMsg, FileUploadOptions options);
    }

}
