/*
 * Maps an error code to display text: -2 uses the common string, -1 the network string, and any
 * other code returns errorMsg.
 */
package com.evbetor.app.exception

import android.content.Context
import com.evbetor.app.R

object ErrorMessageHelper {

    @JvmStatic
    fun resolveErrorHint(context: Context, code: Int, errorMsg: String): String {
        return when (code) {
            -2 -> context.getString(R.string.error_hint_text_common)
            -1 -> context.getString(R.string.error_hint_text_network)
            else -> errorMsg
        }
    }
}
