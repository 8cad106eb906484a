/*
 * Page load outcomes; only Error carries data, a code and a message.
 */
package com.evbetor.app.domain

sealed class PageState {
    object Loading : PageState()

    object Empty : PageState()

    class Error(val code: Int, val message: String) : PageState()
}
