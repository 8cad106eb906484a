/*
 * Holds one DataStore built from the API base URLs, a user agent, the channel and the install id,
 * and hands out repository implementations that wrap it. init must run first, because every other
 * member reads the lateinit store and throws UninitializedPropertyAccessException before then.
 * addTask hooks a callback to the login-expired stream. Each getter builds a fresh repository
 * around the same store, so repositories share state only through that store.
 */
package com.evbetor.app.injection

import android.content.Context
import android.os.Build
import com.evbetor.app.common.config.AppConfig
import com.evbetor.app.common.config.Constant
import com.elritix.data.AccountRepositoryImpl
import com.elritix.data.AppVersionRepositoryImpl
import com.elritix.data.BannerRepositoryImpl
import com.elritix.data.BookRepositoryImpl
import com.elritix.data.BookshelfRepositoryImpl
import com.elritix.data.CategoryRepositoryImpl
import com.elritix.data.ChapterRepositoryImpl
import com.elritix.data.DataStore
import com.elritix.data.HistoryRepositoryImpl
import com.elritix.data.PaymentRepository
import com.elritix.data.ReadCoinRepositoryImpl
import com.elritix.data.RecommendRepository
import com.elritix.data.SearchRepositoryImpl
import com.elritix.data.StoreConfig
import com.elritix.data.StoreRepositoryImpl
import com.elritix.data.UserRepositoryImpl
import com.elritix.data.WalletRepository
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.BannerRepository
import com.elritix.domain.repository.BookRepository
import com.elritix.domain.repository.BookshelfRepository
import com.elritix.domain.repository.CategoryRepository
import com.elritix.domain.repository.ChapterRepository
import com.elritix.domain.repository.DownloadRepository
import com.elritix.domain.repository.HistoryRepository
import com.elritix.domain.repository.HomeRepository
import com.elritix.domain.repository.OrderRepository
import com.elritix.domain.repository.RankRepository
import com.elritix.domain.repository.ReaderRepository
import com.elritix.domain.repository.SearchRepository
import com.elritix.domain.repository.SettingsRepository
import com.elritix.domain.repository.UserRepository
import java.net.URLEncoder

object RepositoryProvider {
    /**
     * Guards init so that a second call keeps the first store and config.
     */
    private var initialized = false
    private lateinit var store: DataStore
    /**
     * Exposed as a static method for Java callers; the user id comes straight from the store.
     */
    @JvmStatic
    fun getUserId(): Int = store.userId

    fun init(context: Context) {
        if (initialized) {
            return
        }
        initialized = true
        val baseUrl = Constant.BASE_URL
        val baseUrlCdn = Constant.BASE_URL_CDN
        // The device model is URL-encoded, so a model named "ABC 12" gives "XsscApp/Android
        // ABC+12".
        val ua = "XsscApp/Android " + URLEncoder.encode(Build.MODEL, "utf-8")
        val channel = AppConfig.CHANNEL2
        val installId = AppConfig.getInstallId(context)
        val storeConfig = StoreConfig(baseUrl, baseUrlCdn, ua, channel, installId)
        store = DataStore(context, storeConfig)
    }

    fun addTask(action: kotlin.Function0<Unit>) {
        // The subscription's disposable goes into the store's disposable set, which then holds it;
        // each call adds another subscription.
        val disposable = ErrorTransformer.subscribeLoginExpired(action)
        store.disposables.add(disposable)
    }

    /**
     * Every getter returns a new instance on each call; only the store behind it is shared.
     */
    fun getBookshelfRepository(): BookshelfRepository = BookshelfRepositoryImpl(store)

    fun getAccountRepository(): AccountRepository = AccountRepositoryImpl(store)

    fun getHomeRepository(): HomeRepository = StoreRepositoryImpl(store)

    fun getBannerRepository(): BannerRepository = BannerRepositoryImpl(store)

    fun getCategoryRepository(): CategoryRepository = CategoryRepositoryImpl(store)

    fun getUserRepository(): UserRepository = UserRepositoryImpl(store)

    fun getBookRepository(): BookRepository = BookRepositoryImpl(store)

    fun getRankRepository(): RankRepository = RecommendRepository(store)

    fun getChapterRepository(): ChapterRepository = ChapterRepositoryImpl(store)

    fun getHistoryRepository(): HistoryRepository = HistoryRepositoryImpl(store)

    fun getSearchRepository(): SearchRepository = SearchRepositoryImpl(store)

    fun getOrderRepository(): OrderRepository = WalletRepository(store)

    fun getSettingsRepository(): SettingsRepository = AppVersionRepositoryImpl(store)

    fun getDownloadRepository(): DownloadRepository = ReadCoinRepositoryImpl(store)

    fun getReaderRepository(): ReaderRepository = PaymentRepository(store)
}
