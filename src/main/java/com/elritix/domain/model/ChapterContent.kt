/*
 * Immutable value pairing an integer id with its string content.
 */
package com.elritix.domain.model

data class ChapterContent(val id: Int, val content: String)
