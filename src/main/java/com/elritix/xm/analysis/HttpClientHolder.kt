/*
 * Lazily builds one shared OkHttp client on first use, so Analytics.mUA must already be set;
 * requests get rewritten headers and full body logging.
 */
package com.elritix.xm.analysis

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientHolder {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(Analytics.mUA))
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .build()
    }
}
