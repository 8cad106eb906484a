/*
 * Wraps the list of account strings in a bind message.
 */
package com.elritix.domain.model

data class BindMessage (
    val accounts:List<String>
)
