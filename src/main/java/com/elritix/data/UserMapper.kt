/*
 * Maps the network user model to UserInfo after loadUser has stored it.
 */
package com.elritix.data

import com.elritix.data.network.model.UserModel
import com.elritix.domain.model.UserInfo
import io.reactivex.functions.Function

object UserMapper : Function<UserModel, UserInfo> {
    override fun apply(t: UserModel) = t.toDomainUser()
}
