/*
 * Declares user-row access. replaceUser runs clearUser before insertUser, so whatever clearUser
 * removes is gone before the new user is written.
 */
package com.elritix.data.database.dao

import com.elritix.data.database.entity.UserEntity
import io.reactivex.Flowable

abstract class UserDao {
  abstract fun insertUser(user: UserEntity)

  abstract fun observeUser(): Flowable<UserEntity>

  abstract fun getUser(): UserEntity

  abstract fun updateUser(user: UserEntity)

  abstract fun clearUser()

  open fun replaceUser(user: UserEntity) {
    clearUser()
    insertUser(user)
  }
}
