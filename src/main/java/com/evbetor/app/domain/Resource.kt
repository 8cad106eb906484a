/*
 * Holds a state, a message and optional data, with equality based on all three.
 */
package com.evbetor.app.domain

class Resource<T>(
    @JvmField val state: ResourceState,
    @JvmField val msg: String,
    private val data: T?
) {

    /**
     * A data-only result always has SUCCESS state and an empty message.
     */
    constructor(data: T) : this(ResourceState.SUCCESS, "", data)

    constructor(state: ResourceState, msg: String) : this(state, msg, null)

    override fun equals(other: Any?) =
        this === other || (other is Resource<*> && state == other.state && msg == other.msg && data == other.data)

    /**
     * Agrees with equals, and null data hashes as 0.
     */
    override fun hashCode() =
        (state.hashCode() * 31 + msg.hashCode()) * 31 + (data?.hashCode() ?: 0)

    override fun toString() = "Resource(state=$state, msg=$msg, data=$data)"


    fun getData(): T? {
        return data
    }
}
