/*
 * Decodes standard Base64 text into bytes with Android's DEFAULT flags.
 */
package com.elritix.data.base64

import android.util.Base64

object Base64Codec {
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
}
