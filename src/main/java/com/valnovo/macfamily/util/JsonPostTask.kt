/*
 * Runs as a Callable that posts a JSON object to LanguageTranslator.webserviceUrl and returns the
 * response text. call blocks on OkHttp's execute, so it must run off the main thread. An
 * IOException is printed and yields the empty string.
 */
package com.valnovo.macfamily.util

import com.alibaba.fastjson.JSONObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.concurrent.Callable

internal class JsonPostTask(private val json: JSONObject) : Callable<String> {

    @Throws(Exception::class)
    override fun call(): String {

        val client = OkHttpClient()
        val request = Request.Builder()
                .url(LanguageTranslator.webserviceUrl)
                .method("POST", RequestBody.create("application/json".toMediaTypeOrNull(), json.toString()))
                .build()

        try {
            val response = client.newCall(request).execute()
            // Only status codes 200 through 299 return the body, so a 404, for example, falls
            // through to the empty result.
            if (response.code in 200..299) {
                return response.body!!.string()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ""
    }
}
