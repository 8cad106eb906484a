/*
 * All fields are private; outside code sees them only through toString.
 */
package com.elritix.domain.model

data class Topic(private val name: String,
                 private val desc: String,
                 private val link: String,
                 private val image: String
)
