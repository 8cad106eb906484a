/*
 * A book as returned by search, with author, classification, word count, status and an optional
 * cover; sectionId is private but still counts in data class equality.
 */
package com.elritix.domain.model

data class SearchBook(val id: Int,
                      private val sectionId: Int,
                      val name: String,
                      val authorName: String,
                      val label: String,
                      val intro: String,
                      val wordCount: Int,
                      val status: Int,
                      val className: String,
                      val subclassName: String,
                      val cover: Image?)
