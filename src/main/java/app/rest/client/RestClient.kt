/*
 * Builds one HTTP call from the values given at construction and reports its outcome through the
 * caller's callbacks. request picks an HttpMethod from which of body, params, token, head and
 * headers are set, then dispatch does the rest. dispatch chooses a RestService, fires
 * onRequestStart, maps the method to one service call and enqueues it. Call<String> results go
 * through RequestCallbacks to successCallback, and Call<ResponseBody> results go through
 * RequestCallbacksByte to successByteCallback. The failure and error callbacks serve both paths.
 */
package app.rest.client

import android.content.Context
import android.util.Log
import com.zentaria.iportal.net.callback.IError
import com.zentaria.iportal.net.callback.IFailure
import com.zentaria.iportal.net.callback.IRequest
import com.zentaria.iportal.net.callback.ISuccess
import com.zentaria.iportal.net.callback.ISuccessByte
import com.zentaria.iportal.net.callback.RequestCallbacks
import com.zentaria.iportal.net.callback.RequestCallbacksByte
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.util.WeakHashMap

/**
 * 说明：万能的客户端
 */
class RestClient (
        private val body: RequestBody? = null,
        private val params:         WeakHashMap<String, Any>?,
        serviceUrl:     String?,
        downloadDir:    String?,
        extension:      String?,
        private val requestCallback:  IRequest?,
        private val successCallback:  ISuccess?,
        private val successByteCallback: ISuccessByte?,
        private val failureCallback:  IFailure?,
        private val errorCallback:    IError?,
        private val url:            String,
        private val file: File?,
        context: Context?,
        private val token: String?,
        private val head: String?,
        private val key: String? = null,
        private val serviceCode: Int = 0,
        private val headers: Map<String, String>? = null
) {

    /**
     * Logs the param names at construction, so every request's parameter keys reach logcat.
     */
    init {
        Log.d("7676", "RestClient:" + (params?.keys?.toString() ?: "null"))
    }

    fun request(){
        // With no body this is a form POST, which adds the apiId header only when head is set.
        // With a body, the header source picks the variant in the order token, head, headers, else
        // raw. For example, a body with head set and no token gives POST_MODULE.
        val type: HttpMethod = if (body == null) {
            if (head == null) HttpMethod.POST else HttpMethod.POST_APIID //POST请求若不传apiId,就是普通POST请求
        } else {
            // A body combined with non-empty params throws RuntimeException, so callers must send
            // one or the other.
            if (params != null && !params.isEmpty()) {
                Log.d("homeWorkPlace:PARAMS ", params.toString())
                throw RuntimeException("params must be null!")
            }
            if (token != null && token.isNotEmpty()) {
                if (token == null || token.isEmpty()) {
                    return
                } else HttpMethod.POST_TOKEN
            } else if (head != null) HttpMethod.POST_MODULE
            else if(headers != null) HttpMethod.POST_HEADERS
            else HttpMethod.POST_RAW
        }

        dispatch(type)
    }

    private fun dispatch(type: HttpMethod) {
        // A serviceCode of 0 uses the shared RetrofitCreator service, and any other value is
        // passed to ServiceFactory.withTimeout.
        val service: RestService = if(serviceCode == 0) RetrofitCreator.getService() else ServiceFactory().withTimeout(serviceCode)

        // 请求开始
        requestCallback?.onRequestStart()

        // Each branch of the when below assigns one of these two. call2 is used only by GETBYTE,
        // whose raw bytes go to successByteCallback.
        var call: Call<String>? = null
        var call2: Call<ResponseBody>? = null
        val defaultAppId = "YOUR_APP_ID"
        val defaultApiId = "ffff-1598340946520-10195227226-0081"
        when (type) {
            HttpMethod.GET -> call = service.getQuery(url, params ?: WeakHashMap())
            HttpMethod.POST -> call = service.postForm(url, params)
            HttpMethod.POST_APIID -> {
                // key falls back to defaultAppId when null, and head is passed unchanged.
                call = service.postFormWithHeaders(head, key ?: defaultAppId, url, params)
            }
            HttpMethod.POST_RAW -> call = service.postBody(url, body)
            HttpMethod.POST_TOKEN -> call = service.postAuthorized(token, url, body)
            HttpMethod.POST_MODULE -> call = service.postBodyRaw(head, key ?: defaultAppId, url, body)
            HttpMethod.POST_HEADERS -> call = service.postWithHeaderMap(headers, url, body)
            HttpMethod.PUT -> call = service.putForm(url, params)
            HttpMethod.PUT_RAW -> call = service.putBody(url, body)
            HttpMethod.DELETE -> call = service.deleteQuery(url, params)
            HttpMethod.UPLOAD -> {
                // The file is sent as a multipart part named "file" that carries the file's own
                // name.
                val requestBody = RequestBody.create(MultipartBody.FORM.toString().toMediaTypeOrNull(), file!!)
                val fileName = file.name
                val part = MultipartBody.Part.createFormData("file", fileName, requestBody)
                call = service.uploadMultipart(url, part)
            }
            // A present body is posted as JSON, and otherwise params are posted as a form. In both
            // cases head and key default to defaultApiId and defaultAppId.
            HttpMethod.GETBYTE -> if (body != null) {
                call2 = service.postJsonWithHeaders(head ?: defaultApiId,key ?: defaultAppId , url,body)
            } else {
                call2 = service.postFormRaw(head ?: defaultApiId, key ?: defaultAppId, url, params)
            }
        }
        // enqueue is asynchronous, so request returns before any callback runs.
        if (call != null)
            call.enqueue(RequestCallbacks(requestCallback, successCallback, failureCallback, errorCallback))
        else if (call2 != null)
            call2.enqueue(RequestCallbacksByte(requestCallback, successByteCallback, failureCallback, errorCallback))
    }
}
