/*
 * Plain, non-data class, so equality is by identity. Every field but hash can be reassigned.
 */
package com.elritix.domain.model

class UpdateInfo(
        var note: String,
        var versionCode: Int,
        var versionName: String,
        var url: String,
        hash: String
) {
    /**
     * Holds -1 until a progress value is assigned.
     */
    var progress = -1
    val hash = hash
}
