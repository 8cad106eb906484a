/*
 * Sealed result states: loading, error with code and message, success with data, or empty.
 */
package com.evbetor.app.domain

sealed class Outcome {
    object Loading : Outcome()
    class Error(@JvmField val code: Int, @JvmField val message: String) : Outcome()
    class Success<out T>(@JvmField val data: T) : Outcome()
    object Empty : Outcome()
}
