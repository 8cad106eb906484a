package com.elritix.domain.repository

import com.elritix.domain.model.Balance
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.UserInfo

import io.reactivex.Completable
import io.reactivex.h
import io.reactivex.v

import java.io.File

interface AccountRepository {
    fun getIsLogged(): Boolean
    fun getAccountStatus(): Int
    /**
     * Nullable: callers must handle the case where no account is stored.
     */
    fun getCurrentAccount(): UserInfo?
    fun loadAccount(): v<UserInfo>
    fun uploadAvatar(file: File): Completable
    fun setAccountStatus(status: Int)
    fun signOut()
    /**
     * The account argument may be null.
     */
    fun login(account: String?): Completable
    fun loadCoins(): v<Balance>
    fun loadWallet(): v<Balance>
    fun loadAccountMessage(): v<BindMessage>
    /**
     * Answers synchronously, with no network stream.
     */
    fun getIsMobile(mobile: String): Boolean
    fun sendSmsCode(message: String): Completable
    fun bindMobile(mobile: String, code: String): Completable
    fun changePassword(mobile: String, password: String): Completable
    fun register(mobile: String, code: String): Completable
    fun checkNick(message: String): v<Boolean>
    /**
     * Returns an h stream, unlike loadAccount's single v result.
     */
    fun account(): h<UserInfo>

}
