/*
 * Wraps two API clients as RxJava Singles: account, comment, mobile-check and batch-book calls go
 * through api, and recommendations go through apiCdn. Only the mobile check changes its response,
 * narrowing it to the exists flag. ChapterDecryptor is a separate Function for mapping chapter
 * content: it builds a character-to-byte table from two keys and two alphabets, then translates
 * the content one character at a time.
 */
package com.elritix.data.network

import com.elritix.data.base64.Base64Tables
import com.elritix.data.network.model.BalanceModel
import com.elritix.data.network.model.BookModel
import com.elritix.data.network.model.ChapterContentModel
import com.elritix.data.network.model.CheckerModel
import com.elritix.data.network.model.MessageModel
import com.elritix.data.network.model.RecommendModel
import com.elritix.data.network.request.BookBatchModel
import com.elritix.data.network.request.CommentPostModel
import io.reactivex.functions.Function
import io.reactivex.Single

class NetworkRepository(val api: ApiClient<UserApi>, val apiCdn: ApiClient<StoreApi>) {
    fun fetchBalance(): Single<BalanceModel> {
        return api.api2.getBalance()
    }

    fun postComment(quoteId: Int, content: String, bookId: Int, uid: Int): Single<MessageModel> {
        return api.api2.postComment(CommentPostModel(quoteId, content, bookId, uid))
    }

    fun checkMobileExists(mobile: String): Single<Boolean> {
        return api.api2.checkMobile(mobile)
                .map(ExistsMapper)
    }

    private object ExistsMapper : Function<CheckerModel, Boolean> {
        override fun apply(model: CheckerModel): Boolean {
            return model.exists
        }
    }

    fun fetchRecommend(type: String, limit: Int): Single<RecommendModel> {
        return apiCdn.api2.getRecommend(type, limit)
    }

    fun fetchBooks(bookIds: IntArray, primary: Boolean?): Single<List<BookModel>> {
        return api.api2.getBatchBooks(BookBatchModel(bookIds, primary))
    }

    /**
     * Builds a substitution table between the two alphabets, ordered by blocks of
     * a key-derived size, and maps each character of the content back to a byte.
     */
    class ChapterDecryptor(private val firstKey: Int, private val secondKey: Int) : Function<ChapterContentModel, ByteArray> {
        override fun apply(model: ChapterContentModel): ByteArray {
            val content = model.content
            // For a non-negative key sum this is 1 to 65; keys 10 and 20 give 30 % 65 + 1 = 31.
            val offset = (firstKey + secondKey) % 65 + 1
            var index = Base64Tables.baseAlphabet.size
            val mapper = mutableMapOf<Byte, Byte>()
            val output = ByteArray(content.length)
            // Block starts are multiples of offset up to the table size; a 10-entry table with
            // offset 4 gives 0, 4, 8.
            val blocks = index / offset
            val block = IntArray(blocks + 1)
            for (i in 0 until blocks + 1) {
                block[i] = i * offset
            }
            run {
                var i = block.size - 1
                var j = 0
                // Walks the blocks from last to first, assigning altAlphabet[start until index] to
                // successive baseAlphabet entries; with 10 and 4, alt 8-9 become base 0-1, alt 4-7
                // become base 2-5, and alt 0-3 become base 6-9.
                while (i >= 0) {
                    val medial = block[i]
                    var op = 0
                    while (op + medial < index) {
                        mapper[Base64Tables.altAlphabet[op + medial]] = Base64Tables.baseAlphabet[j]
                        j++
                        op++
                    }
                    i--
                    index = medial
                }
            }
            var current = 0
            var i = 0
            while (i < content.length) {
                val b = content[i]
                // Each character is cut to a byte with toByte; characters absent from the table
                // become 0, so output length equals content length.
                output[current++] = mapper[b.toByte()] ?: 0
                i++
            }
            return output
        }
    }
}
