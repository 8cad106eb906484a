/*
 * Rewrites the headers of each outgoing request, setting fixed Accept and version values and
 * replacing the user agent.
 */
package com.elritix.xm.analysis

import android.os.Build
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val ua: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/vnd.api.v1.0+json; charset: utf-8")
                .header("X-APP-VERSION", "99")
                .removeHeader("User-Agent").header(
                    "User-Agent", ua + " " + URLEncoder.encode(
                        Build.MODEL,
                        "utf-8"
                    )
                )
                .build()
        )
    }
}
