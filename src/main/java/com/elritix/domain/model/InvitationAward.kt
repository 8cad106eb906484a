/*
 * Alias: an invitation award is represented by the domain Money type.
 */
package com.elritix.domain.model

typealias InvitationAward = Money
