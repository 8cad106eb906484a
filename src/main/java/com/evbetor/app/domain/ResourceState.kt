/*
 * Four plain states for a resource request, with no attached data.
 */
package com.evbetor.app.domain

enum class ResourceState {
    SUCCESS, ERROR, LOADING, COMPLETE
}
