/*
 * Declares account operations: QQ, WeChat and phone binding, profile edits, balances, section
 * choice and the current user. Remote calls return RxJava types, with Completable when only
 * success matters, Single for one result and Flowable for the observeUser stream. Section choice,
 * currentUser and isBindCodeEnabled return plain values at once.
 */
package com.elritix.domain.repository

import com.elritix.domain.model.Balance
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.UserInfo

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import java.io.File

interface AccountRepository {
    fun bindQq(openId: String, accessToken: String): Completable
    fun hasSectionChoice(): Boolean
    fun clearSectionChoice()
    fun setSection(section: Int)
    fun uploadAvatar(file: File): Completable
    fun updateNickname(nick: String): Completable
    fun getSection(): Int
    fun loadCoins(): Single<Balance>
    fun loadWallet(): Single<Balance>
    fun checkMobileExists(mobile: String): Single<Boolean>
    /**
     * Returns at once and may be null, unlike loadUser, which fetches through a Single.
     */
    fun currentUser(): UserInfo?
    fun setPassword(mobile: String, password: String): Completable
    fun loadUser(): Single<UserInfo>
    fun observeUser(): Flowable<UserInfo>
    fun bindPhone(mobile: String, smsCode: String): Completable
    fun isBindCodeEnabled(userId: String): Boolean
    fun bindWechat(code: String): Completable
    fun loadAccountInfo(): Single<BindMessage>
    fun clearUser(): Completable
    /**
     * Returns a Flowable stream, unlike loadAccount's Single result.
     */

}
