/*
 * An exception carrying a numeric error code and a description, with named constants for known
 * codes.
 */
package com.elritix.domain.exception

/**
 * desc is not passed to Exception(), so message stays null; callers read code and desc instead.
 */
class ResolvedErrorException constructor(val code: Int, val desc: String) : Exception() {
    companion object {
        const val ERROR_LOGIN_EXPIRED = 1
        const val ERROR_NOT_SUBSCRIBE = 4
        const val ERROR_NETWORK = -1
        const val ERROR_NO_COIN = 4
        const val ERROR_UNKNOWN = -2

        const val ERROR_LOGIN_REQUIRE = 2
    }
}
