/*
 * Alias so code written against Message2 uses the Message type.
 */
package com.elritix.domain.model

typealias Message2 = Message
