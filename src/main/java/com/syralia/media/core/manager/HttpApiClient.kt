/*
 * Sends asynchronous form and query requests to one shared base URL through a single OkHttpClient
 * and turns each response into a typed value. Each request method builds a multipart body or query
 * string from a map, enqueues the call and returns it. Network errors go straight to onFailure,
 * while every response goes through handleResponse, which yields either the raw text or a
 * Gson-parsed instance of the reified type. baseUrl must be set before any request, since each
 * method reads it when it is called. Callbacks run on OkHttp's dispatcher threads, not the
 * caller's.
 */
package com.syralia.media.core.manager

import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.TlsVersion

class HttpApiClient {

    companion object {

        /**
         * Limits the disk cache in FilePaths.getCacheDir() to 100 * 1024 * 1024 = 104,857,600
         * bytes; the client built below does not use this cache.
         */
        fun createCache(): Cache {
            return Cache(File(FilePaths.getCacheDir()), 100L * 1024 * 1024)
        }

        /**
         * OkHttp tries these specs in list order. The first permits TLS 1.2 down to 1.0 with every
         * cipher suite, and the second allows plain http URLs.
         */
        fun createConnectionSpecs(): List<ConnectionSpec> {
            return listOf(
                ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .tlsVersions(
                        TlsVersion.TLS_1_2,
                        TlsVersion.TLS_1_1,
                        TlsVersion.TLS_1_0
                    )
                    .allEnabledCipherSuites()
                    .build(),
                ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)
                    .build()
            )
        }

    }

    /**
     * This one client is shared by every request, so its timeouts apply to all of them; it is
     * built without the companion's cache or connection specs.
     */
    val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)  // 设置连接超时
        .writeTimeout(20, TimeUnit.SECONDS)  // 设置写入超时
        .readTimeout(20, TimeUnit.SECONDS)  // 设置读取超时
        .build()
    val gson = Gson()
    /**
     * This must hold a full http or https URL before any request, because Request.Builder.url
     * throws IllegalArgumentException for this empty default.
     */
    var baseUrl = ""

    // 使用inline关键字，允许我们在回调中使用泛型T
    // requestType: 1 = PUT, 2 = DELETE, anything else = POST
    inline fun <reified T> request(
        requestType: Int = 0,
        map: Map<String, Any>? = null,
        noinline onFailure: (() -> Unit)? = null,
        noinline onSuccess: ((T) -> Unit)
    ): Call {
        // OkHttp throws when a multipart body has no parts, so a null or empty map sends an empty
        // form instead.
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        // File values become file parts named after the file, and all other values are sent as
        // toString(); for example, "id" to 7 becomes the field id=7.
        map?.onEach { p ->
            if (p.value is File) {
                val mediaType = "application/octet-stream".toMediaTypeOrNull()
                requestBody.addFormDataPart(
                    p.key,
                    (p.value as File).name,
                    (p.value as File).asRequestBody(mediaType)
                )
            } else {
                requestBody.addFormDataPart(p.key, p.value.toString())
            }
        }

        val requestBuilder = Request.Builder().url(baseUrl)
        // Keyed on the map itself, so the built multipart body is used only when at least one part
        // was added.
        val body = if (map.isNullOrEmpty()) FormBody.Builder().build() else requestBody.build()
        // Both 0 and unrecognised codes send POST.
        when (requestType) {
            0 -> requestBuilder.post(body)
            1 -> requestBuilder.put(body)
            2 -> requestBuilder.delete(body)
            else -> requestBuilder.post(body)
        }

        val call = client.newCall(requestBuilder.build())
        // The IOException is dropped here, so callers see only that the request failed and never
        // why.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onFailure?.invoke()
            }

            override fun onResponse(call: Call, response: Response) {
                handleResponse(response, onFailure, onSuccess)
            }
        })
        // The returned Call lets the caller cancel the request; cancelling it ends in onFailure.
        return call
    }

    /**
     * Same body building as request, but always sends POST.
     */
    inline fun <reified T> postMultipart(
        map: Map<String, Any>? = null,
        noinline onFailure: (() -> Unit)? = null,
        noinline onSuccess: ((T) -> Unit)
    ): Call {
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        map?.onEach { p ->
            if (p.value is File) {
                val mediaType = "application/octet-stream".toMediaTypeOrNull()
                requestBody.addFormDataPart(
                    p.key,
                    (p.value as File).name,
                    (p.value as File).asRequestBody(mediaType)
                )
            } else {
                requestBody.addFormDataPart(p.key, p.value.toString())
            }
        }

        val requestBuilder = Request.Builder().url(baseUrl)
        requestBuilder.post(if (map.isNullOrEmpty()) FormBody.Builder().build() else requestBody.build())

        val call = client.newCall(requestBuilder.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onFailure?.invoke()
            }

            override fun onResponse(call: Call, response: Response) {
                handleResponse(response, onFailure, onSuccess)
            }
        })
        return call
    }

    /**
     * Same body building as request, but always sends PUT.
     */
    inline fun <reified T> putMultipart(
        map: Map<String, Any>? = null,
        noinline onFailure: (() -> Unit)? = null,
        noinline onSuccess: ((T) -> Unit)
    ): Call {
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        map?.onEach { p ->
            if (p.value is File) {
                val mediaType = "application/octet-stream".toMediaTypeOrNull()
                requestBody.addFormDataPart(
                    p.key,
                    (p.value as File).name,
                    (p.value as File).asRequestBody(mediaType)
                )
            } else {
                requestBody.addFormDataPart(p.key, p.value.toString())
            }
        }

        val requestBuilder = Request.Builder().url(baseUrl)
        requestBuilder.put(if (map.isNullOrEmpty()) FormBody.Builder().build() else requestBody.build())

        val call = client.newCall(requestBuilder.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onFailure?.invoke()
            }

            override fun onResponse(call: Call, response: Response) {
                handleResponse(response, onFailure, onSuccess)
            }
        })
        return call
    }

    /**
     * Same body building as request, but always sends DELETE.
     */
    inline fun <reified T> deleteMultipart(
        map: Map<String, Any>? = null,
        noinline onFailure: (() -> Unit)? = null,
        noinline onSuccess: ((T) -> Unit)
    ): Call {
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        map?.onEach { p ->
            if (p.value is File) {
                val mediaType = "application/octet-stream".toMediaTypeOrNull()
                requestBody.addFormDataPart(
                    p.key,
                    (p.value as File).name,
                    (p.value as File).asRequestBody(mediaType)
                )
            } else {
                requestBody.addFormDataPart(p.key, p.value.toString())
            }
        }

        val requestBuilder = Request.Builder().url(baseUrl)
        requestBuilder.delete(if (map.isNullOrEmpty()) FormBody.Builder().build() else requestBody.build())

        val call = client.newCall(requestBuilder.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onFailure?.invoke()
            }

            override fun onResponse(call: Call, response: Response) {
                handleResponse(response, onFailure, onSuccess)
            }
        })
        return call
    }

    inline fun <reified T> getWithQuery(
        map: Map<String, String>? = null,
        noinline onFailure: (() -> Unit)? = null,
        noinline onSuccess: ((T) -> Unit)? = null
    ): Call {
        val queryBuilder = StringBuilder()
        queryBuilder.append(baseUrl)
        queryBuilder.append("?")
        map?.entries?.forEachIndexed { index, it ->
            if (index > 0) queryBuilder.append("&")
            queryBuilder.append(it.key).append("=").append(URLEncoder.encode(it.value, "UTF-8"))
        }

        val requestBuilder = Request.Builder()
            .url(queryBuilder.toString())
            .get()

        val call = client.newCall(requestBuilder.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onFailure?.invoke()
            }

            override fun onResponse(call: Call, response: Response) {
                handleResponse(response, onFailure, onSuccess)
            }
        })
        return call
    }

    /**
     * Shared by every request method. Any non-2xx status or missing body closes the response and
     * reports failure without reading the body.
     */
    inline fun <reified T> handleResponse(
        response: Response,
        noinline onFailure: (() -> Unit)?,
        noinline onSuccess: ((T) -> Unit)?
    ) {
        val responseBody = response.body

        if (responseBody == null || !response.isSuccessful) {
            response.close()
            onFailure?.invoke()
        } else {
            val result: T? = try {
                // Comparing class names lets a String target receive the body text unparsed,
                // because Gson would expect a quoted JSON string.
                if (T::class.java.name == String::class.java.name)
                    responseBody.string() as T
                else {
                    // Gson returns null for an empty body, which the null check below turns into
                    // onFailure.
                    gson.fromJson(responseBody.string(), T::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // responseBody.string() has already closed the body, so no further close is needed on
            // this path.
            if (result != null) onSuccess?.invoke(result) else onFailure?.invoke()
        }
    }

    inline fun <reified T> getValue(key: String): T {
        // Parses the argument itself as JSON, so the argument must be JSON text; it uses a new
        // Gson instance instead of the shared gson field.
        return Gson().fromJson(key, T::class.java)
    }

}
