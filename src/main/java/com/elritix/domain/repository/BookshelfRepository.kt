package com.elritix.domain.repository

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Account sign-in, registration and password calls; none of them touches the shelf.
 */
interface BookshelfRepository {
    /**
     * Resets the account's password with an SMS code; the stored user is cleared on success.
     */
    fun resetPassword(mobile: String, password: String, smsCode: String): Completable
    fun sendSmsCode(mobile: String): Completable
    fun wechatLogin(code: String): Single<Boolean>
    fun login(mobile: String, password: String): Single<Boolean>
    /**
     * Needs the SMS code and a nick as well as the mobile number and password.
     */
    fun register(mobile: String, password: String, smsCode: String, nick: String): Single<Boolean>
    fun qqLogin(unionId: String, accessToken: String): Single<Boolean>
    fun checkMobile(mobile: String): Single<Boolean>
}
