/*
 * Maps the stored user entity to UserInfo; observeUser applies it to each database emission.
 */
package com.elritix.data

import com.elritix.data.database.entity.UserEntity
import com.elritix.data.mapper.toDomainUser
import com.elritix.domain.model.UserInfo
import io.reactivex.functions.Function

object LoginMapper : Function<UserEntity, UserInfo> {
    override fun apply(t: UserEntity) = t.toDomainUser()
}
