/*
 * Turns any Throwable from a network call into a ResolvedErrorException with a code and message,
 * and offers Rx transformers that apply this to Single and Completable errors. IO failures become
 * code -1, HTTP errors take their code from the parsed error body, and anything else becomes -2.
 * While resolving an HTTP error, it also publishes whether that code means an expired login to a
 * shared subject, and subscribeLoginExpired runs an action on each true value.
 */
package com.elritix.data.transform

import com.squareup.moshi.Moshi
import com.elritix.data.exception.ErrorModelJsonAdapter
import com.elritix.domain.exception.ResolvedErrorException
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import java.io.IOException

object ErrorTransformer {
    fun resolve(e: Throwable): ResolvedErrorException = when (e) {
        is HttpException -> resolveHttpError(e)
        is IOException -> ResolvedErrorException(-1, "SERVER CONNECTION FAILED")
        else -> ResolvedErrorException(-2, e.localizedMessage)
    }

    /**
     * Any exception thrown while reading or parsing the body is caught and resolved to -2, and so
     * is a null error model.
     */
    private fun resolveHttpError(e: HttpException): ResolvedErrorException = try {
        val responseString = e.response()?.errorBody()?.string() ?: ""
        val errorModel = ErrorModelJsonAdapter(serializer).fromJson(responseString)
        // A value is emitted for every parsed HTTP error: code 401 emits false and 5003 emits
        // true.
        errorModel?.apply {
            // Server error codes 5001..5999 signal an expired login
            mLoginExpired.onNext(code in 5001..5999)
        }?.run { ResolvedErrorException(code, desc) } ?: ResolvedErrorException(
            -2,
            "UNKNOWN SYSTEM ERROR"
        )
    } catch (exception: Exception) {
        ResolvedErrorException(-2, "UNKNOWN SYSTEM ERROR")
    }

    /**
     * Built on first use, so Moshi is only created when an HTTP error is first resolved.
     */
    private val serializer: Moshi by lazy { Moshi.Builder().build() }
    /**
     * One subject is shared by all callers, and PublishSubject does not replay, so a subscriber
     * only sees expirations that happen after it subscribes.
     */
    private val mLoginExpired: PublishSubject<Boolean> = PublishSubject.create()

    fun subscribeLoginExpired(action: () -> Unit): Disposable =
        mLoginExpired.hide().doOnNext { if (it) action() }.subscribe()

    /**
     * One stateless instance serves every T; the cast in singleErrorTransformer works because
     * values pass through unchanged and only the error is replaced.
     */
    private object SingleErrorTransformer : SingleTransformer<Any, Any> {
        override fun apply(it: Single<Any>): SingleSource<Any> =
            it.onErrorResumeNext { e: Throwable -> Single.error(resolve(e)) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> singleErrorTransformer(): SingleTransformer<T, T> =
        SingleErrorTransformer as SingleTransformer<T, T>

    private object CompletableErrorTransformer : CompletableTransformer {
        override fun apply(it: Completable): CompletableSource =
            it.onErrorResumeNext { e -> Completable.error(resolve(e)) }
    }

    fun completableErrorTransformer(): CompletableTransformer = CompletableErrorTransformer
}
