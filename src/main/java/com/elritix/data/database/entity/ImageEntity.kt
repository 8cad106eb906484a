/*
 * Wraps a single image URL, which defaults to empty.
 */
package com.elritix.data.database.entity

data class ImageEntity(
        var url: String = ""
)
