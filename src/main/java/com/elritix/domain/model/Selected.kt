/*
 * One selected entry with title, cover size, read count and ad link; its private fields, being
 * data class constructor properties, still count in equals, hashCode and toString.
 */
package com.elritix.domain.model

data class Selected(val type: String,
                    val bookId: String,
                    val desc: String,
                    val title: String,
                    private val sectionType: Int,
                    val cover: String,
                    val width: Int,
                    val height: Int,
                    private val subclassName: String,
                    private val adType: String,
                    val adLink: String,
                    val readNum: Int,
                    private val like: Int,
                    private val bookCover: Image?
)
