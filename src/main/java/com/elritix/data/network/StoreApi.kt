package com.elritix.data.network

import com.elritix.data.network.model.AppVersionModel
import com.elritix.data.network.model.BannerModel
import com.elritix.data.network.model.BookCatalogModel
import com.elritix.data.network.model.BookModel
import com.elritix.data.network.model.ChapterContentModel
import com.elritix.data.network.model.CommentModel
import com.elritix.data.network.model.GenreModel
import com.elritix.data.network.model.PaginationModel
import com.elritix.data.network.model.RankBookModel
import com.elritix.data.network.model.RankNameModel
import com.elritix.data.network.model.RecommendModel
import com.elritix.data.network.model.SearchBookModel
import com.elritix.data.network.model.SelectedModel
import com.elritix.data.network.model.StoreNavigationModel
import com.elritix.data.network.model.StoreRecommendModel

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Declares the Retrofit GET endpoints for catalogue content: banners, recommendations, navigation,
 * genres, rankings, book details, chapter lists and content, comments, search keywords and version
 * checks. Each method returns an RxJava Single that emits one parsed body or an error. When built
 * through ApiClient, requests run on the io scheduler and carry AuthInterceptor's headers. Every
 * argument becomes a query parameter on the relative path, which is resolved against the client's
 * base URL.
 */
interface StoreApi {

    @GET("banner.index")
    fun getBanners(
        @Query("section") section: Int
    ): Single<List<BannerModel>>

    @GET("recommend.get")
    fun getRecommend(
        @Query("app_page") appPage: String,
        @Query("section") section: Int
    ): Single<RecommendModel>

    @GET("recommend.index_new")
    fun getStoreRecommends(
        @Query("section") section: Int
    ): Single<List<StoreRecommendModel>>

    @GET("recommend.rand_banner")
    fun getRandomBanners(
        @Query("hidden_book") hiddenBook: Int,
        @Query("section") section: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<List<SelectedModel>>

    @GET("index.guessyoulike")
    fun getGuessYouLike(
        @Query("section") section: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<List<BookModel>>

    @GET("index.navigation")
    fun getStoreNavigation(
        @Query("section") section: Int
    ): Single<List<StoreNavigationModel>>

    /**
     * Returns a PaginationModel wrapper rather than a bare list, unlike the other offset/limit
     * calls in this interface.
     */
    @GET("book.list")
    fun getBookList(
        @Query("class_type") classType: Int,
        @Query("target_class_id") targetClassId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<PaginationModel<SearchBookModel>>

    @GET("rank.list")
    fun getRankBooks(
        @Query("type") type: String,
        @Query("section") section: Int
    ): Single<List<RankBookModel>>

    /**
     * spread_shield is nullable, and Retrofit leaves out a query parameter whose value is null, so
     * passing null sends no spread_shield at all.
     */
    @GET("book.show")
    fun getBook(
        @Query("book_id") bookId: Int,
        @Query("spread_shield") spreadShield: Boolean?
    ): Single<BookModel>

    /**
     * Takes no parameters; when built through ApiClient, the installed version reaches the server
     * only through headers such as X-App-Version.
     */
    @GET("version.check")
    fun getAppVersion(): Single<AppVersionModel>

    @GET("book.classlist")
    fun getGenres(
        @Query("section_id") sectionId: Int
    ): Single<List<GenreModel>>

    @GET("rank.name")
    fun getRankNames(): Single<List<RankNameModel>>

    /**
     * Paging uses limit and offset, but here limit comes before offset in the parameter list,
     * unlike the other paged calls, so positional callers must mind the order.
     */
    @GET("book.chapters")
    fun getBookChapters(
        @Query("book_id") bookId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("sort") sort: Int,
        @Query("spread_shield") spreadShield: Boolean?
    ): Single<BookCatalogModel>

    @GET("chapter.encrypted")
    fun getEncryptedChapter(
        @Query("book_id") bookId: Int,
        @Query("chapter_id") chapterId: Int,
        @Query("spread_shield") spreadShield: Boolean?
    ): Single<ChapterContentModel>

    /**
     * A null commentType leaves comment_type out of the query, the same way spread_shield is
     * handled.
     */
    @GET("comment.list")
    fun getComments(
        @Query("comment_target") commentTarget: Int,
        @Query("comment_type") commentType: Int?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<List<CommentModel>>

    /**
     * Hot keywords arrive as a plain JSON array of strings.
     */
    @GET("search.hot_keyword")
    fun getHotKeywords(
        @Query("section") section: Int
    ): Single<Array<String>>

    @GET("search.same_author")
    fun getSameAuthorBooks(
        @Query("book_id") bookId: Int
    ): Single<List<SearchBookModel>>
}
