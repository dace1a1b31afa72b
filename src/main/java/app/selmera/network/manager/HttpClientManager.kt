/*
 * Builds the app's shared OkHttpClient and Retrofit instance and creates API services from it.
 * init must run before createService or any read of okHttpClient or retrofit, because both are
 * lateinit and throw until assigned; calling init again replaces both. The client uses a pooled
 * set of connections, 20-second limits on the whole call and on connect, read and write, and the
 * caller's interceptors in the order given. Retrofit gets the RxJava 2 call adapter, so service
 * methods can return Observables, and it uses the app's own Gson converter.
 */
package app.selmera.network.manager

import app.selmera.network.converter.GsonConverterFactory
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

object HttpClientManager {

    /**
     * 整个调用超时
     */
    private const val callTimeoutSeconds: Long = 20L

    /**
     * 建立链接超时时间
     */
    private const val connectTimeoutSeconds: Long = 20L

    /**
     * 读取超时时间
     */
    private const val readTimeoutSeconds: Long = 20L

    /**
     * 写入超时时间
     */
    private const val writeTimeoutSeconds: Long = 20L

    /**
     * 最大空闲连接数
     */
    private const val maxIdleConnections: Int = 10

    /**
     * 保活时间
     */
    private const val keepAliveMinutes: Long = 5L

    lateinit var okHttpClient: OkHttpClient

    lateinit var retrofit: Retrofit

    fun <T> createService(service: Class<T>): T {
        return retrofit.create(service)
    }

    fun init(baseUrl: String, ignoreHttps: Boolean = false, vararg interceptors: Interceptor) {
        val builder: OkHttpClient.Builder = OkHttpClient()
            .newBuilder()
            .connectionPool(ConnectionPool(maxIdleConnections, keepAliveMinutes, TimeUnit.MINUTES))
            .callTimeout(callTimeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)

        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }

        // When set, TLS uses the socket factory, trust manager and hostname verifier from
        // OkHttpClientFactory instead of the platform defaults.
        if (ignoreHttps) {
            builder.sslSocketFactory(
                OkHttpClientFactory.getSslSocketFactory(),
                OkHttpClientFactory.getTrustManager()
            )
                .hostnameVerifier(OkHttpClientFactory.getHostnameVerifier())
        }

        this.okHttpClient = builder.build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.createDefault())
            .build()

        this.retrofit = retrofit
    }
}
