/*
 * Holds one order string; a plain class, so equality is by identity.
 */
package com.elritix.domain.model

class Order(val order: String)
