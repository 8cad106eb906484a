/*
 * Single-field value wrapper around a string, with value-based equality.
 */
package com.elritix.domain.model

data class Image(
    val vert: String
)
