package com.elritix.domain.repository

import com.elritix.domain.model.Balance
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.UserInfo

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import java.io.File

interface AccountRepository {
    fun login(openId: String, accessToken: String): Completable
    fun isLoggedIn(): Boolean
    fun logout()
    fun setGender(gender: Int)
    fun uploadAvatar(file: File): Completable
    fun changePassword(nick: String): Completable
    fun getStatus(): Int
    fun loadCoins(): Single<Balance>
    fun loadWallet(): Single<Balance>
    fun checkNick(mobile: String): Single<Boolean>
    fun currentUser(): UserInfo?
    fun register(mobile: String, password: String): Completable
    fun loadUser(): Single<UserInfo>
    fun observeUser(): Flowable<UserInfo>
    fun bindPhone(mobile: String, smsCode: String): Completable
    fun isValidPhone(userId: String): Boolean
    fun sendCode(code: String): Completable
    fun loadAccountInfo(): Single<BindMessage>
    fun clearUser(): Completable
    /**
     * Nullable: callers must handle the case where no account is stored.
     */
    /**
     * The account argument may be null.
     */
    /**
     * Answers synchronously, with no network stream.
     */
    /**
     * Returns a Flowable stream, unlike loadAccount's Single result.
     */

}
