/*
 * Holds two 65-byte character tables and a string decoder. The standard table lists A–Z, a–z, 0–9,
 * '+', '/' and then '=' as its last byte. The alternate table holds letters, digits, '+', '/' and
 * '=' in a different order. Both tables are reached only through getter properties. DECODER
 * returns blank input as an empty string and passes anything else to Base64Codec, then turns the
 * resulting bytes into text.
 */
package com.elritix.data.base64

/**
 * 提供base64标准码表和自定义码表，以及解码工具方法
 */
object Base64Tables {
    /**
     * base64码表
     */
    private val BASE64_ALPHABET = byteArrayOf(
        'A'.code.toByte(),
        'B'.code.toByte(),
        'C'.code.toByte(),
        'D'.code.toByte(),
        'E'.code.toByte(),
        'F'.code.toByte(),
        'G'.code.toByte(),
        'H'.code.toByte(),
        'I'.code.toByte(),
        'J'.code.toByte(),
        'K'.code.toByte(),
        'L'.code.toByte(),
        'M'.code.toByte(),
        'N'.code.toByte(),
        'O'.code.toByte(),
        'P'.code.toByte(),
        'Q'.code.toByte(),
        'R'.code.toByte(),
        'S'.code.toByte(),
        'T'.code.toByte(),
        'U'.code.toByte(),
        'V'.code.toByte(),
        'W'.code.toByte(),
        'X'.code.toByte(),
        'Y'.code.toByte(),
        'Z'.code.toByte(),
        'a'.code.toByte(),
        'b'.code.toByte(),
        'c'.code.toByte(),
        'd'.code.toByte(),
        'e'.code.toByte(),
        'f'.code.toByte(),
        'g'.code.toByte(),
        'h'.code.toByte(),
        'i'.code.toByte(),
        'j'.code.toByte(),
        'k'.code.toByte(),
        'l'.code.toByte(),
        'm'.code.toByte(),
        'n'.code.toByte(),
        'o'.code.toByte(),
        'p'.code.toByte(),
        'q'.code.toByte(),
        'r'.code.toByte(),
        's'.code.toByte(),
        't'.code.toByte(),
        'u'.code.toByte(),
        'v'.code.toByte(),
        'w'.code.toByte(),
        'x'.code.toByte(),
        'y'.code.toByte(),
        'z'.code.toByte(),
        '0'.code.toByte(),
        '1'.code.toByte(),
        '2'.code.toByte(),
        '3'.code.toByte(),
        '4'.code.toByte(),
        '5'.code.toByte(),
        '6'.code.toByte(),
        '7'.code.toByte(),
        '8'.code.toByte(),
        '9'.code.toByte(),
        '+'.code.toByte(),
        '/'.code.toByte(), '='.code.toByte()
    )

    /**
     * Returns the private array itself rather than a copy, so every caller shares one instance.
     * Indexes 0..64 follow the listed order, with '=' at index 64.
     */
    val baseAlphabet: ByteArray
        get() = BASE64_ALPHABET

    /**
     * Also holds 65 entries, but '=' sits at index 43 instead of 64. The order is fixed by this
     * listing, and changing it alters every value looked up through altAlphabet.
     */
    private val ALT_ALPHABET = byteArrayOf(
        'Q'.code.toByte(),
        'W'.code.toByte(),
        'i'.code.toByte(),
        'J'.code.toByte(),
        'o'.code.toByte(),
        's'.code.toByte(),
        'q'.code.toByte(),
        'B'.code.toByte(),
        'g'.code.toByte(),
        'r'.code.toByte(),
        '/'.code.toByte(),
        '5'.code.toByte(),
        'R'.code.toByte(),
        'H'.code.toByte(),
        'M'.code.toByte(),
        'l'.code.toByte(),
        '6'.code.toByte(),
        'X'.code.toByte(),
        'f'.code.toByte(),
        '+'.code.toByte(),
        'L'.code.toByte(),
        'C'.code.toByte(),
        'w'.code.toByte(),
        'c'.code.toByte(),
        'y'.code.toByte(),
        '2'.code.toByte(),
        'u'.code.toByte(),
        'I'.code.toByte(),
        'T'.code.toByte(),
        'b'.code.toByte(),
        'h'.code.toByte(),
        'a'.code.toByte(),
        'N'.code.toByte(),
        'A'.code.toByte(),
        'x'.code.toByte(),
        'F'.code.toByte(),
        '9'.code.toByte(),
        '1'.code.toByte(),
        'z'.code.toByte(),
        'e'.code.toByte(),
        'K'.code.toByte(),
        'U'.code.toByte(),
        'j'.code.toByte(),
        '='.code.toByte(),
        'Y'.code.toByte(),
        'v'.code.toByte(),
        '7'.code.toByte(),
        'k'.code.toByte(),
        'V'.code.toByte(),
        't'.code.toByte(),
        'S'.code.toByte(),
        '3'.code.toByte(),
        '0'.code.toByte(),
        'G'.code.toByte(),
        'n'.code.toByte(),
        'p'.code.toByte(),
        '4'.code.toByte(),
        'E'.code.toByte(),
        'Z'.code.toByte(),
        '8'.code.toByte(),
        'd'.code.toByte(),
        'P'.code.toByte(),
        'm'.code.toByte(),
        'O'.code.toByte(),
        'D'.code.toByte()
    )

    /**
     * Like baseAlphabet, returns the one shared array rather than a copy.
     */
    val altAlphabet: ByteArray
        get() = ALT_ALPHABET

    /**
     * A nested object with an invoke operator, so callers write Base64Tables.DECODER(text) as if
     * calling a function.
     */
    object DECODER {

        operator fun invoke(origin: String): String {
            // isBlank covers both the empty string and strings of only whitespace, so "" and "   "
            // both return "" without reaching Base64Codec.
            if (origin.isBlank()) return ""
            val decodedBytes = Base64Codec.decode(origin)
            // Kotlin's String(ByteArray) reads the bytes as UTF-8, so decoded bytes that are not
            // valid UTF-8 come out as replacement characters.
            return String(decodedBytes)
        }
    }

}
