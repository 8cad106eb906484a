package com.evbetor.app

import com.elritix.data.database.entity.UserEntity
import com.evbetor.app.injection.RepositoryProvider
import com.evernote.android.job.JobManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class AppStartTest {

    @Test
    fun applicationStartsInTheMainProcess() {
        val app = RuntimeEnvironment.getApplication()
        println("Stub book server on " + ServerRunner.SERVER.baseUrl())
        println("Started " + app.javaClass.name + " (" + app.packageName + ") under Robolectric")
        assertTrue(app is EvbetorApp)
        assertNotNull(JobManager.instance())
        assertEquals(ErrorLogger, RxJavaPlugins.getErrorHandler())
        // Every repository the provider offers is built over the one store.
        listOf(RepositoryProvider.getBookRepository(), RepositoryProvider.getUserRepository(),
                RepositoryProvider.getMemberRepository(), RepositoryProvider.getReadRepository(),
                RepositoryProvider.getAccountRepository(), RepositoryProvider.getCategoryRepository(),
                RepositoryProvider.getCommentRepository(), RepositoryProvider.getOrderRepository(),
                RepositoryProvider.getRankRepository(), RepositoryProvider.getSearchRepository(),
                RepositoryProvider.getShelfRepository(), RepositoryProvider.getSettingRepository(),
                RepositoryProvider.getTagRepository(), RepositoryProvider.getTaskRepository(),
                RepositoryProvider.getWalletRepository()).forEach { assertNotNull(it) }
    }

    @Test
    fun roomDatabaseKeepsTheSignedInUser() {
        val store = com.elritix.data.DataStore(RuntimeEnvironment.getApplication(), com.elritix.data.StoreConfig(
                "http://127.0.0.1:1/", "http://127.0.0.1:1/", "ua", "ch", "id"))
        // Room refuses the main thread, as the app's callers run it on Rx's io scheduler.
        val nick = Single.fromCallable {
            store.database.saveUser(UserEntity(uid = 7, nick = "reader", token = "t", lastLoginTime = 1))
            store.database.loadUser()!!.nick
        }.subscribeOn(Schedulers.io()).blockingGet()
        assertEquals("reader", nick)
        val cleared = Completable.fromAction { store.database.clearUser() }.andThen(Single.fromCallable { store.database.loadUser() == null })
                .subscribeOn(Schedulers.io()).blockingGet()
        assertTrue(cleared)
    }
}
