/*
 * Handles account access: WeChat and QQ sign-in, mobile login, registration, password reset, SMS
 * codes and a check for an existing mobile number. Each call sends its request, runs its local
 * side effect only on a successful raw response, and then wraps errors with ErrorTransformer.
 * Sign-ins and registration save the returned user through store.database, and a password reset
 * clears it. The private mappers turn any AuthModel into true, so a caller sees either true or an
 * error, never false.
 */
package com.elritix.data

import com.elritix.data.cache.CachePrefs
import com.elritix.data.network.model.AuthModel
import com.elritix.data.network.request.AuthMobileModel
import com.elritix.data.network.request.PasswordModel
import com.elritix.data.network.request.RegisterModel
import com.elritix.data.mapper.EntityMapper
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.repository.BookshelfRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Implementation of [BookshelfRepository]
 */
class BookshelfRepositoryImpl(private val store: DataStore) : BookshelfRepository {
    override fun wechatLogin(code: String): Single<Boolean> {
        // Shares getSnsInfo with qqLogin; the two differ only in the sns_platform value and the
        // keys sent with it.
        return store.network.api.api2.getSnsInfo(mapOf("sns_platform" to "weixin", "code" to code))
            .doOnSuccess { store.database.saveUser(EntityMapper.toUserEntity(it)) }
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(WeixinLoginMapper)
    }

    override fun login(mobile: String, password: String): Single<Boolean> {
        // doOnSuccess sits before the error transformer, so the user is saved only on success, and
        // an exception thrown by saveUser reaches the caller through the same transformer.
        return store.network.api.api2.login(AuthMobileModel(mobile, password))
            .doOnSuccess { store.database.saveUser(EntityMapper.toUserEntity(it)) }
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(MobileLoginMapper)
    }

    override fun resetPassword(mobile: String, password: String, smsCode: String): Completable {
        // ignoreElement drops the reply, and the stored user is cleared only on completion, so a
        // failed reset leaves the current user saved.
        return store.network.api.api2.resetPassword(PasswordModel(mobile, password, smsCode))
            .ignoreElement()
            .doOnComplete { store.database.clearUser() }
            .compose(ErrorTransformer.completableErrorTransformer())
    }

    /**
     * Registers a new account with the SMS code and nick, storing the returned user on success; a
     * new account may still bind an invitation code (the bind_code_enable flag of isBindCodeEnabled).
     */
    override fun register(
        mobile: String,
        password: String,
        smsCode: String,
        nick: String
    ): Single<Boolean> {
        // The two doOnSuccess steps run in order: first the flag is cached under a key built from
        // the new user's id (id 42 gives bind_code_enable42), then the user is saved.
        return store.network.api.api2
            .register(RegisterModel(mobile, password, smsCode, nick))
            .doOnSuccess { CachePrefs.putString("bind_code_enable${it.user.id}", "1") }
            .doOnSuccess { store.database.saveUser(EntityMapper.toUserEntity(it)) }
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(RegisterMapper)
    }

    override fun sendSmsCode(mobile: String): Completable {
        // Only completion or an error reaches the caller.
        return store.network.api.api2.sendSms(mobile)
            .ignoreElement()
            .compose(ErrorTransformer.completableErrorTransformer())
    }

    override fun qqLogin(unionId: String, accessToken: String): Single<Boolean> {
        // unionId is sent under the openid key, along with the access token.
        return store.network.api.api2
            .getSnsInfo(
                mapOf(
                    "sns_platform" to "qq",
                    "openid" to unionId,
                    "access_token" to accessToken
                )
            )
            .doOnSuccess { store.database.saveUser(EntityMapper.toUserEntity(it)) }
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(QqLoginMapper)
    }

    override fun checkMobile(mobile: String): Single<Boolean> {
        // This call goes through store.network directly and already yields a Boolean, so no mapper
        // is applied.
        return store.network.checkMobileExists(mobile)
            .compose(ErrorTransformer.singleErrorTransformer())
    }

    /**
     * Runs after the user was saved and ignores the model.
     */
    private object WeixinLoginMapper : Function<AuthModel, Boolean> {
        override fun apply(it: AuthModel): Boolean {
            return true
        }
    }

    private object MobileLoginMapper : Function<AuthModel, Boolean> {
        override fun apply(it: AuthModel): Boolean {
            return true
        }
    }

    private object RegisterMapper : Function<AuthModel, Boolean> {
        override fun apply(it: AuthModel): Boolean {
            return true
        }
    }

    private object QqLoginMapper : Function<AuthModel, Boolean> {
        override fun apply(it: AuthModel): Boolean {
            return true
        }
    }
}
