/*
 * Immutable pair of a banner link string and its image string.
 */
package com.elritix.domain.model

data class BenefitsBanner(
    val url: String,
    val image: String
)
