package com.elritix.domain.repository

import com.elritix.domain.model.Benefits
import com.elritix.domain.model.Message2

import io.reactivex.Single

/**
 * Profile and user lookups return different model types.
 */
interface UserRepository {
    fun loadProfile(): Single<Benefits>

    /**
     * Looks up a user by numeric id, unlike loadProfile, which takes no argument.
     */
    fun loadUser(id: Int): Single<Message2>
}
