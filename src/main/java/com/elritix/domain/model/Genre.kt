/*
 * Immutable genre record of a name, class id, class type and image URL.
 */
package com.elritix.domain.model

data class Genre(
    val name: String,
    val targetClassId: String,
    val classType: Int,
    val imageUrl: String
)
