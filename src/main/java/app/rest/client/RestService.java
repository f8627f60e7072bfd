/*
 * Declares the HTTP calls that Retrofit implements from annotations. Each method receives its
 * target through @Url, so a relative path resolves against the Retrofit base URL while an absolute
 * URL replaces it. Call<String> results get the body as text through the scalars converter, while
 * ResponseBody results return the body for the caller to read and close.
 */
package app.rest.client;

import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RestService {

    /**
     * Map entries become query parameters; Retrofit rejects a null map, key or value.
     */
    @GET
    Call<String> getQuery(@Url String url, @QueryMap WeakHashMap<String, Object> data);

    @POST
    Call<String> postBody(@Url String url, @Body RequestBody body);

    /**
     * Each map entry is sent as a request header; null keys or values are rejected as in the query
     * map.
     */
    @POST
    Call<String> postWithHeaderMap(@HeaderMap Map<String,String> headers,@Url String url, @Body RequestBody body);

    /**
     * Map entries are sent as fields of a form-encoded body.
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap WeakHashMap<String, Object> data);

    //Get body raw without any Modifications
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFormRaw(@Header("apiID") String apiId, @Header("userKey") String userKey, @Url String url, @FieldMap WeakHashMap<String, Object> data);

    @FormUrlEncoded
    @POST
    Call<String> postFormWithHeaders(@Header("apiID") String apiId, @Header("userKey") String userKey, @Url String url, @FieldMap WeakHashMap<String, Object> data);

    //Get body raw without any Modifications
    @POST
    Call<ResponseBody> postJsonWithHeaders(@Header("apiID") String apiId, @Header("userKey") String userKey, @Url String url, @Body RequestBody body);

    @POST
    Call<String> postBodyRaw(@Header("apiID") String apiId, @Header("userKey") String userKey, @Url String url, @Body RequestBody body);

    /**
     * The value is sent as the Authorization header exactly as given, so any scheme prefix must
     * already be part of it.
     */
    @POST
    Call<String> postAuthorized(@Header("Authorization") String authorization, @Url String url, @Body RequestBody body);

    @Multipart
    @POST
    Call<String> uploadMultipart(@Url String url, @Part MultipartBody.Part file);

    @PUT
    Call<String> putBody(@Url String url, @Body RequestBody body);

    @DELETE
    Call<String> deleteQuery(@Url String url, @QueryMap WeakHashMap<String, Object> data);

    @FormUrlEncoded
    @PUT
    Call<String> putForm(@Url String url, @FieldMap WeakHashMap<String, Object> data);

}
