/*
 * Collects the settings of one HTTP request through chained setters and turns them into a
 * RestClient in build(). With isEncryption true, the default, the body comes from
 * encryptionParams. There the parameters are AES-encrypted with a KeyUrl's key number (default 5)
 * or an aesKey string, then wrapped in a JSON object with optional base64 image data. With
 * isEncryption false, the body is whatever raw set, and plain parameters go in PARAMS. build does
 * not reset any field.
 */
package com.zentaria.iportal.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.valnovo.macfamily.util.FileUtil;

import app.rest.client.ConnectTypeHandler;
import app.rest.client.RestClient;

import com.zentaria.iportal.api.AppUtil;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.net.callback.IError;
import com.zentaria.iportal.net.callback.IFailure;
import com.zentaria.iportal.net.callback.IRequest;
import com.zentaria.iportal.net.callback.ISuccess;
import com.zentaria.iportal.net.callback.ISuccessByte;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class RestClientBuilder {
    /**
     * Plain parameters, passed to RestClient in both modes. params(...) fills this map only while
     * isEncryption is false, and paramsIWX replaces it entirely.
     */
    private WeakHashMap<String, Object> PARAMS = null;
    /**
     * Parameters to be encrypted into the body; params(...) fills this map only while isEncryption
     * is true. Because both maps are WeakHashMaps, an entry may be dropped once its key string has
     * no other strong reference.
     */
    private WeakHashMap<String, Object> mParams = null;
    /**
     * A ready-made parameter string, used as the plaintext only when mParams is null or empty.
     */
    private String mParam = null;
    private String mUrl = null;
    private IRequest mIRequest = null;
    private ISuccess mISuccess = null;
    private ISuccessByte mISuccessByte = null;
    private IFailure mIFailure = null;
    private IError mIError = null;
    private RequestBody mBody = null;
    private Context mContext = null;
    private File mFile = null;
    private String mDownloadDir = null;
    private String mExtension = null;
    private String mName = null;
    private Bitmap bitmap = null;
    private String base64 = null;
    private KeyUrl mKeyUrl = null;
    private String token = null;
    /**
     * Read at each params(...) call and again in build. isEncryption(false) must therefore come
     * before any params(...) call for the values to land in PARAMS.
     */
    private boolean isEncryption = true;
    private String mapiId = null;
    private String mUserKey = null;
    private String viewdata = null;
    private String bitmaps = null;
    private String mAesKey = null;
    private int mTimeOut = 0;
    private Map<String, String> mHeaders = null;
    /**
     * getmUrl appends this only when the chosen URL carries URL_TAG or QUERY_TAG; it starts empty.
     */
    private String urlParams = "";

    /**
     * Returns null when neither mParams nor mParam was set, so RestClient then gets a null body.
     * Otherwise the JSON holds "s" (the encrypted parameters), "o" and "u" from AppUtil's AES
     * helpers, and "d" with base64 data when an image source was given.
     */
    private RequestBody encryptionParams() {
        if (mParams == null && mParam == null)
            return null;
        JSONObject params = new JSONObject();
        // default key when no KeyUrl is set
        int key = 5;
        if (mKeyUrl != null)
            key = mKeyUrl.getKey();
        try {
            JSONObject jsonObject = null;
            // A non-empty map wins over mParam. For example, params("a", 1) together with
            // param("x") encrypts {"a":1} and ignores "x".
            if (mParams != null && mParams.size() > 0) {
                jsonObject = new JSONObject(mParams);
                Log.d("======== urlParams:", urlParams);
            } else if (!TextUtils.isEmpty(mParam) && mParam.contains("Func")) {
                // only checks that mParam is valid JSON; mParam itself is sent
                new JSONObject(mParam);
                Log.d("======== urlParams:", urlParams);
            }
            // Whether aesKey was called decides between the int and String overloads of AppUtil's
            // AES helpers. The "u" entry always encrypts the same fixed string.
            if (null == mAesKey) {
                params.put("s", AppUtil.getStrByAES(jsonObject == null ? mParam : jsonObject.toString(), key));
                params.put("o", AppUtil.getOByAES(key));
                params.put("u", AppUtil.getStrByAES("5746038", key));
            } else {
                params.put("s", jsonObject == null ? AppUtil.getStrByAES(mParam, mAesKey) : AppUtil.getStrByAES(jsonObject.toString(), mAesKey));
                params.put("o", AppUtil.getOByAES(mAesKey));
                params.put("u", AppUtil.getStrByAES("5746038", mAesKey));
            }
            String base64 = null;
            // Image sources are tried in this order: bitmap (as JPEG), then the bytes of the file
            // at path viewdata, then the already-encoded bitmaps string. Only the first one
            // present is used.
            if (bitmap != null) {
                base64 = AppUtil.enCodeBase64BitmapByJPEG(bitmap);
                params.put("d", base64);
            } else if (viewdata != null && !viewdata.equals("")) {
                base64 = Base64.encodeToString(FileUtil.readBytes(viewdata), Base64.DEFAULT);
                params.put("d", base64);
            } else if (bitmaps != null) {
                base64 = bitmaps;
                params.put("d", base64);
            }
            // base64Pic overrides any "d" set above, because put replaces the earlier value.
            if (this.base64 != null) {
                params.put("d", this.base64);
            }
        } catch (JSONException e) {
            // A JSON or file-read error is only printed. The body is still built from whatever
            // entries were put before the failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString());
    }

    private String getmUrl() {
        // Picks the URL in this order: the KeyUrl's post URL, then mUrl, then URL_TAG plus
        // urlParams. urlParams is appended to the first two only when they contain URL_TAG or
        // QUERY_TAG, compared case-insensitively; otherwise the URL is returned unchanged.
        if (mUrl == null && mKeyUrl == null) {
            return ConnectTypeHandler.URL_TAG + urlParams;
        }
        if (mKeyUrl != null) {
            if (mKeyUrl.getPostUrl().toLowerCase().contains(ConnectTypeHandler.URL_TAG.toLowerCase()) ||
                    mKeyUrl.getPostUrl().toLowerCase().contains(ConnectTypeHandler.QUERY_TAG.toLowerCase()))
                return mKeyUrl.getPostUrl() + urlParams;
            else
                return mKeyUrl.getPostUrl();
        }
        if (mUrl != null) {
            if (mUrl.toLowerCase().contains(ConnectTypeHandler.URL_TAG.toLowerCase()) ||
                    mUrl.toLowerCase().contains(ConnectTypeHandler.QUERY_TAG.toLowerCase()))
                return mUrl + urlParams;
            else
                return mUrl;
        }
        return ConnectTypeHandler.URL_TAG + urlParams;
    }


    public final RestClientBuilder aesKey(String aesKey) {
        this.mAesKey = aesKey;
        return this;
    }

    public final RestClientBuilder apiid(String apiid) {
        this.mapiId = apiid;
        return this;
    }

    public final RestClientBuilder base64Pic(String base64) {
        this.base64 = base64;
        return this;
    }

    public final RestClientBuilder bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public final RestClientBuilder bitmaps(String bitmap) {
        this.bitmaps = bitmap;
        return this;
    }

    /**
     * Only the body differs between the two modes. Encrypting uses encryptionParams() and ignores
     * mBody; not encrypting uses mBody and ignores mParams and mParam.
     */
    public final RestClient build() {
        if (isEncryption)
            return new RestClient(encryptionParams(), PARAMS, mDownloadDir, mExtension, mName,
                    mIRequest, mISuccess, mISuccessByte, mIFailure, mIError, getmUrl(), mFile, mContext, token, mapiId, mUserKey, mTimeOut, mHeaders);
        else
            return new RestClient(mBody, PARAMS, mDownloadDir, mExtension, mName,
                    mIRequest, mISuccess, mISuccessByte, mIFailure, mIError, getmUrl(), mFile, mContext, token, mapiId, mUserKey, mTimeOut, mHeaders);
    }

    public final RestClientBuilder dir(String dir) {
        this.mDownloadDir = dir;
        return this;
    }

    public final RestClientBuilder error(IError iError) {
        this.mIError = iError;
        return this;
    }

    public final RestClientBuilder extension(String extension) {
        this.mExtension = extension;
        return this;
    }

    public final RestClientBuilder failure(IFailure iFailure) {
        this.mIFailure = iFailure;
        return this;
    }

    public final RestClientBuilder file(File file) {
        this.mFile = file;
        return this;
    }

    public final RestClientBuilder file(String file) {
        this.mFile = new File(file);
        return this;
    }

    public final RestClientBuilder headers(Map<String, String> headers) {
        this.mHeaders = headers;
        return this;
    }

    public final RestClientBuilder isEncryption(boolean isEncryption) {
        this.isEncryption = isEncryption;
        return this;
    }

    public final RestClientBuilder keyUrl(KeyUrl mKeyUrl) {
        this.mKeyUrl = mKeyUrl;
        return this;
    }

    public final RestClientBuilder name(String name) {
        this.mName = name;
        return this;
    }

    public final RestClientBuilder onRequest(IRequest iRequest) {
        this.mIRequest = iRequest;
        return this;
    }

    public final RestClientBuilder param(String str) {
        this.mParam = str;
        return this;
    }

    /**
     * Adds one entry to mParams or PARAMS, chosen by the isEncryption value at the time of this
     * call.
     */
    public final RestClientBuilder params(String key, Object value) {
        if (isEncryption) {
            if (mParams == null)
                mParams = new WeakHashMap<>();
            mParams.put(key, value);
        } else {
            if (PARAMS == null)
                PARAMS = new WeakHashMap<>();
            PARAMS.put(key, value);
        }
        return this;
    }

    /**
     * Replaces rather than merges: the target map is cleared first, so a null argument leaves it
     * empty.
     */
    public final RestClientBuilder params(WeakHashMap<String, Object> params) {
        if (isEncryption) {
            if (mParams == null)
                mParams = new WeakHashMap<>();
            mParams.clear();
            if (params == null)
                return this;
            mParams.putAll(params);
        } else {
            if (PARAMS == null)
                PARAMS = new WeakHashMap<>();
            PARAMS.clear();
            if (params == null)
                return this;
            PARAMS.putAll(params);
        }
        return this;
    }

    /**
     * Joins the entries into one key=value&... string, adds an empty lang entry, and stores the
     * result as PARAMS' only entry, "inputString", whatever isEncryption is. For example,
     * {a="x=1"} gives "a=x%3D1&lang=". Entry order follows the ConcurrentHashMap's iteration, not
     * insertion.
     */
    public final RestClientBuilder paramsIWX(ConcurrentHashMap<String, String> contentValues) {
        StringBuffer content = new StringBuffer("");

        for (Map.Entry<String, String> entry : contentValues.entrySet()) {
            String value = entry.getValue();
            // Only '=' and '&' in values are escaped, so a value cannot split the string; keys go
            // in unchanged. ConcurrentHashMap rejects null values, so value is never null here.
            value = value.replaceAll("=", "%3D");
            value = value.replaceAll("&", "%26");
            content.append(entry.getKey()).append("=").append(value).append("&");
        }
        content.append("lang").append("=").append("").append("&");

        if (PARAMS == null)
            PARAMS = new WeakHashMap<>();
        PARAMS.clear();
        String tmp = content.toString();
        // Drops the trailing '&' left by the last append; the lang entry means the string is never
        // empty at this point.
        PARAMS.put("inputString", tmp.substring(0, tmp.length() - 1));
        return this;
    }

    public final RestClientBuilder raw(String raw) {
        // A null raw leaves any earlier body in place. build uses this body only when isEncryption
        // is false.
        if (raw != null) {
            mBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), raw);
        }
        return this;
    }

    public final RestClientBuilder raw(String type, String raw) {
        mBody = RequestBody.create(MediaType.parse(type), raw);
        return this;
    }

    public final RestClientBuilder success(ISuccess iSuccess) {
        this.mISuccess = iSuccess;
        return this;
    }

    public final RestClientBuilder successByte(ISuccessByte iSuccess) {
        this.mISuccessByte = iSuccess;
        return this;
    }

    public final RestClientBuilder timeOut(int timeOut) {
        this.mTimeOut = timeOut;
        return this;
    }

    public final RestClientBuilder token(String token) {
        this.token = token;
        return this;
    }

    public final RestClientBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    public final RestClientBuilder userKey(String userKey) {
        this.mUserKey = userKey;
        return this;
    }

    public final RestClientBuilder viewdata(String viewdata) {
        this.viewdata = viewdata;
        return this;
    }
}
