package com.elritix.data

import com.elritix.data.cache.CachePrefs
import com.elritix.data.cache.MmkvStore
import com.elritix.data.mapper.toDomainUser
import com.elritix.data.mapper.toEntity
import com.elritix.data.network.request.MobileModel
import com.elritix.data.network.request.PasswordModel
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.Balance
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.UserInfo
import com.elritix.domain.repository.AccountRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.File

/**
 * Account operations built on the network API, the local user database and key-value prefs, all
 * reached through store.
 */
class UserRepository(private val store: DataStore) : AccountRepository {

    /**
     * Binds the QQ identity through the shared SNS bind endpoint, sending openId as
     * "unionid".
     */
    override fun bindQq(openId: String, accessToken: String): Completable {
        val map = mapOf(
            "sns_platform" to "qq",
            "unionid" to openId,
            "access_token" to accessToken
        )
        // The response body is discarded; callers see only completion or the transformed error.
        return store.network.api.api2.bindSns(map)
            .ignoreElement()
            .compose(ErrorTransformer.completableErrorTransformer())
    }

    /**
     * Only the presence of "section_choice" counts; its value is never read.
     */
    override fun hasSectionChoice(): Boolean {
        return CachePrefs.containsKey("section_choice")
    }

    /**
     * Removes only that key, leaving the stored user row and other prefs in place.
     */
    override fun clearSectionChoice() {
        CachePrefs.remove("section_choice")
    }


    override fun setSection(section: Int) {
        MmkvStore.defaultStore().putInt("section", section)
    }

    override fun uploadAvatar(file: File): Completable {
        TODO("上传头像")
    }

    override fun updateNickname(nick: String): Completable {
        return store.network.api.api2
            .updateNickname(nick)
            .ignoreElement()
            .doOnComplete {
                // The local nick changes only after the server call completes, so a failed request
                // leaves the database untouched.
                store.database.updateUserNick(nick)
            }
            .compose(ErrorTransformer.completableErrorTransformer())
    }

    override fun getSection(): Int {
        return CachePrefs.getInt("section")
    }

    override fun loadCoins(): Single<Balance> {
        return store.network.fetchBalance()
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(BalanceMapper)
    }

    override fun loadWallet(): Single<Balance> {
        return store.network.fetchBalance()
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(BalanceSummaryMapper)
    }

    override fun checkMobileExists(mobile: String): Single<Boolean> {
        return store.network.checkMobileExists(mobile)
            .compose(ErrorTransformer.singleErrorTransformer())
    }

    override fun currentUser(): UserInfo? {
        return store.database.loadUser()?.toDomainUser()
    }

    override fun setPassword(mobile: String, password: String): Completable {
        return store.network.api.api2
            .setPassword(PasswordModel(mobile, password))
            .doOnSuccess { store.database.saveUser(it.toEntity()) }
            .compose(ErrorTransformer.singleErrorTransformer())
            .ignoreElement()
    }

    override fun loadUser(): Single<UserInfo> {
        return store.network.api.api2
            .getUserInfo()
            .doOnSuccess { store.database.updateUser(it) }
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(UserMapper)
    }

    /**
     * Reads only the local database and emits again whenever the stored user changes; with no
     * signed-in user it emits one with id 0.
     */
    override fun observeUser(): Flowable<UserInfo> {
        return store.database.observeUser()
            .map(LoginMapper)
    }

    override fun bindPhone(mobile: String, smsCode: String): Completable {
        return store.network.api.api2
            .bindMobile(MobileModel(mobile, smsCode))
            .ignoreElement()
            .compose(ErrorTransformer.completableErrorTransformer())
    }

    override fun isBindCodeEnabled(userId: String): Boolean {
        // True only while a bind-code flag is cached for this userId; WalletRepository.clearBindCodeFlag
        // removes it.
        return CachePrefs.containsKey("bind_code_enable$userId")
    }

    /**
     * Same bind endpoint as bindQq, but for WeChat, with an authorization code instead of a token.
     */
    override fun bindWechat(code: String): Completable {
        val map = mapOf(
            "sns_platform" to "weixin",
            "code" to code
        )
        return store.network.api.api2
            .bindSns(map)
            .ignoreElement()
            .compose(ErrorTransformer.completableErrorTransformer())
    }

    /**
     * Logs the user out: the stored user goes, and with it the token sent on later calls.
     */
    override fun clearUser(): Completable {
        return Completable.fromAction { store.database.clearUser() }
    }

    override fun loadAccountInfo(): Single<BindMessage> {
        return store.network.api.api2
            .getBindMessage()
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(BindMessageMapper)
    }
}
