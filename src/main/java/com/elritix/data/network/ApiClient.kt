/*
 * Builds a Retrofit implementation of the given API interface, wiring a Moshi converter, an
 * RxJava2 call adapter that subscribes on the io scheduler, and an OkHttp client with the header
 * interceptor and fixed timeouts. Every piece is lazy, so nothing is built until api2 is first
 * read, and each piece is then reused for later calls.
 */
package com.elritix.data.network

import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiClient<T>(private val url: String, clazz: Class<T>) {

    private val serializer by lazy {
        Moshi.Builder().build()
    }

    /**
     * Public so callers can set its authorization value, which is read again on every request sent
     * through this client.
     */
    val mHeaderInterceptor by lazy { AuthInterceptor() }

    private val httpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(mHeaderInterceptor)
            // Log messages are not written anywhere.
            .addInterceptor(HttpLoggingInterceptor { }
                .setLevel(if (false) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(MoshiConverterFactory.create(serializer))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
            .client(httpClient)
            .build()
    }

    val api2: T by lazy { retrofit.create(clazz) }
}
