/*
 * Immutable value of two strings, a type and a name, compared by value.
 */
package com.elritix.domain.model

data class RankName(val type: String, val name: String)
