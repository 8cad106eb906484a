package com.elritix.data.network

import com.elritix.data.network.model.AliPayModel
import com.elritix.data.network.model.AuthModel
import com.elritix.data.network.model.BalanceModel
import com.elritix.data.network.model.BenefitsModel
import com.elritix.data.network.model.BindMessageModel
import com.elritix.data.network.model.BookModel
import com.elritix.data.network.model.CheckerModel
import com.elritix.data.network.model.CloudShelfModel
import com.elritix.data.network.model.ExchangeCashLogDetailModel
import com.elritix.data.network.model.ExchangeCashLogModel
import com.elritix.data.network.model.InvitationAwardModel
import com.elritix.data.network.model.MessageModel
import com.elritix.data.network.model.PaginationModel
import com.elritix.data.network.model.PurchaseDetailModel
import com.elritix.data.network.model.ReadLogModel
import com.elritix.data.network.model.SearchBookModel
import com.elritix.data.network.model.UserModel
import com.elritix.data.network.model.WalletDetailsModel
import com.elritix.data.network.model.WechatPayModel
import com.elritix.data.network.request.AuthMobileModel
import com.elritix.data.network.request.BookBatchModel
import com.elritix.data.network.request.CommentPostModel
import com.elritix.data.network.request.MobileModel
import com.elritix.data.network.request.OrderModel
import com.elritix.data.network.request.PasswordModel
import com.elritix.data.network.request.RegisterModel
import com.elritix.data.network.request.SearchModel
import com.elritix.data.network.request.ShelfSyncModel

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface UserApi {

    @FormUrlEncoded
    @POST("user.checkmobile")
    fun checkMobile(
        @Field("mobile") mobile: String
    ): Single<CheckerModel>

    @FormUrlEncoded
    @POST("sms.send")
    fun sendSms(
        @Field("mobile") mobile: String
    ): Single<Any>

    /**
     * The RegisterModel is serialized as the JSON request body, not sent as form fields.
     */
    @POST("user.register")
    fun register(
        @Body model: RegisterModel
    ): Single<AuthModel>

    @POST("user.login")
    fun login(
        @Body model: AuthMobileModel
    ): Single<AuthModel>

    /**
     * Every entry in the map becomes one query parameter, so the caller decides which keys are
     * sent.
     */
    @GET("user.sns")
    fun getSnsInfo(
        @QueryMap model: Map<String, String>
    ): Single<AuthModel>

    @GET("user.bindsns")
    fun bindSns(
        @QueryMap model: Map<String, String>
    ): Single<Any>

    @POST("user.bindmobile")
    fun bindMobile(@Body model: MobileModel): Single<Any>

    @FormUrlEncoded
    @POST("user.nick")
    fun updateNickname(
        @Field("nickname") nickname: String
    ): Single<Any>

    /**
     * Returns an AuthModel, unlike resetPassword, even though both post the same PasswordModel.
     */
    @POST("user.setpass")
    fun setPassword(@Body model: PasswordModel): Single<AuthModel>

    @POST("user.resetpass")
    fun resetPassword(@Body model: PasswordModel): Single<Any>

    @GET("user.info")
    fun getUserInfo(): Single<UserModel>

    @GET("user.surplus")
    fun getBalance(): Single<BalanceModel>

    /**
     * The offset/limit pairs on these list calls are sent to the server unchanged as query
     * parameters.
     */
    @GET("user.incomeList")
    fun getIncomeList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<List<WalletDetailsModel>>

    @GET("user.goldlist")
    fun getGoldList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<List<WalletDetailsModel>>

    @GET("user.charge")
    fun getPurchaseDetails(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<List<PurchaseDetailModel>>

    @GET("user.cashlist")
    fun getCashList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<List<ExchangeCashLogModel>>

    @GET("user.cashinfo")
    fun getCashInfo(
        @Query("id") id: Int
    ): Single<ExchangeCashLogDetailModel>

    @GET("welfare.daily")
    fun getDailyBenefits(): Single<BenefitsModel>

    @GET("welfare.receive")
    fun receiveWelfare(
        @Query("id") id: Int
    ): Single<MessageModel>

    /**
     * Both payment calls post the same OrderModel and differ only in path and response type.
     */
    @POST("charge.alipay")
    fun payByAlipay(@Body model: OrderModel): Single<AliPayModel>

    @POST("charge.weixin")
    fun payByWechat(@Body model: OrderModel): Single<WechatPayModel>

    @GET("user.snsinfo ")
    fun getBindMessage(): Single<BindMessageModel>

    @POST("book.batch")
    fun getBatchBooks(
        @Body model: BookBatchModel
    ): Single<List<BookModel>>

    @POST("readlog.save")
    fun saveReadLog(@Body model: ReadLogModel): Single<Any>

    @FormUrlEncoded
    @POST("comment.vote")
    fun voteComment(@Field("comment_id") commentId: Int): Single<MessageModel>

    @POST("comment.post")
    fun postComment(@Body model: CommentPostModel): Single<MessageModel>

    /**
     * Both fields go in one form body, e.g. book_id=7&vote_num=3.
     */
    @FormUrlEncoded
    @POST("book.vote")
    fun voteBook(
        @Field("book_id") bookId: Int,
        @Field("vote_num") voteNum: Int
    ): Single<Any>

    /**
     * Search goes out as a POST JSON body but comes back paged in a PaginationModel, like
     * book.list in StoreApi.
     */
    @POST("search.multi")
    fun searchBooks(@Body model: SearchModel): Single<PaginationModel<SearchBookModel>>

    /**
     * The VIP withdrawal is sized in days and the gold one in cash, and both return a
     * MessageModel.
     */
    @FormUrlEncoded
    @POST("freewithdraw.vip")
    fun withdrawVip(@Field("days") days: Int): Single<MessageModel>

    @FormUrlEncoded
    @POST("freewithdraw.gold")
    fun withdrawGold(@Field("cash") cash: Int): Single<MessageModel>

    /**
     * Posts a ShelfSyncModel and receives the resulting list of CloudShelfModel entries.
     */
    @POST("shelf.sync")
    fun syncShelf(@Body model: ShelfSyncModel): Single<List<CloudShelfModel>>

    @FormUrlEncoded
    @POST("freetask.bind_introducer")
    fun bindIntroducer(@Field("invite_code") inviteCode: String): Single<InvitationAwardModel>

    /**
     * timestamp is typed Int, so only values within Int range can be sent; a millisecond clock
     * value would not fit.
     */
    @FormUrlEncoded
    @POST("freetask.get_read_gold")
    fun getReadGold(@Field("timestamp") timestamp: Int): Single<Any>

    @FormUrlEncoded
    @POST("freetask.dailyshare")
    fun shareDaily(@Field("timestamp") timestamp: Int): Single<Any>

    @FormUrlEncoded
    @POST("freetask.once")
    fun completeOnceTask(@Field("task_id") taskId: Int): Single<Any>
}
