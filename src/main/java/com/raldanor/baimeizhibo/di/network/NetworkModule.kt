/*
 * Builds the networking stack: provideOkHttpClient configures the HTTP client, and
 * provideGsonConverterFactory makes a lenient JSON converter. provideRetrofit combines both with
 * the configured server URL and an RxJava2 call adapter. provideApiService then creates the
 * ApiService from that Retrofit. The providers must be called in that order, since each later one
 * takes earlier results as arguments.
 */
package com.raldanor.baimeizhibo.di.network

import com.google.gson.GsonBuilder
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CookieInterceptor
import com.raldanor.baimeizhibo.api.interceptor.TokenInterceptor
import com.raldanor.baimeizhibo.utils.UserAgentInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {
    fun provideRetrofit(okhttp: OkHttpClient, gson: GsonConverterFactory): Retrofit {
        return Retrofit.Builder()
                .baseUrl(AppConfig.serverUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(gson)
                .client(okhttp)
                .build()
    }

    fun provideOkHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()

        // With level NONE the logging interceptor is installed but records nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)//设置日志级别

        // The client retries on connection failure and allows up to 60 seconds each for connect,
        // read and write.
        val builder = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)

        // 按原请求方法和请求体重建每个请求
        builder.interceptors().add(Interceptor { chain ->
            val request = chain.request()
            chain.proceed(
                    request.newBuilder()
                            .method(request.method(), request.body())
                            .build()
            )
        })
        // Network interceptors run after all application interceptors, closest to the wire, so the
        // user agent and logging see the final request.
        builder.addNetworkInterceptor(UserAgentInterceptor())
        builder.addNetworkInterceptor(logging)
        // Application interceptors run in the order added: first the rebuild lambda, then cookies,
        // then the token.
        builder.addInterceptor(CookieInterceptor())
        builder.addInterceptor(TokenInterceptor())
        return builder.build()
    }

    fun provideGsonConverterFactory(): GsonConverterFactory {
        // Lenient mode lets Gson accept malformed JSON that strict parsing would reject.
        val gson = GsonBuilder().setLenient().create()
        return GsonConverterFactory.create(gson)
    }

    /**
     * Retrofit returns a proxy, so every ApiService call uses the client and converter configured
     * above.
     */
    fun provideApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }
}
