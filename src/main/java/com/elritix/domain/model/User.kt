/*
 * Alias so code written against User uses UserInfo directly.
 */
package com.elritix.domain.model

typealias User = UserInfo
