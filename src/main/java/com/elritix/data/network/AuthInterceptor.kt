package com.elritix.data.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Rewrites each outgoing request so it carries fixed Accept, client identity, language and
 * authorization headers before passing it on. header() replaces any existing value under the same
 * name.
 */
class AuthInterceptor : Interceptor {

    /**
     * Mutable and read on each request, so a change applies to every later call.
     */
    @JvmField
    var authorization: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/vnd.api.v1.0+json; charset: utf-8")
                .header("User-Agent", AppInfo.UA)
                .header("X-App-Version", AppInfo.APP_VERSION)
                .header("X-App-Fc", AppInfo.CHANNEL)
                .header("Authorization", authorization)
                .header("Device-Uuid", AppInfo.DEVICE_ID)
                .header("Accept-Language", AppInfo.getLanguage("zh_CN"))
                .build()
        )

    }

}
