package com.elritix.data

import com.elritix.data.network.request.OrderModel
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.WechatPayInfo
import com.elritix.domain.repository.ReaderRepository
import io.reactivex.Single

internal class PaymentRepository(private val store: DataStore) : ReaderRepository {

    /**
     * Requests a WeChat payment order for the fee; the 2 in the order model is passed as the
     * server expects and is shared with the Alipay call.
     */
    override fun requestWechatPayOrder(fee: Int): Single<WechatPayInfo> = store.network.api.api2
            .payByWechat(OrderModel(fee, 2))
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(WechatPayMapper)

    /**
     * Same order request as above, but sent to the Alipay endpoint; the result is the order
     * string.
     */
    override fun requestAlipayOrder(fee: Int): Single<String> = store.network.api.api2
            .payByAlipay(OrderModel(fee, 2))
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(AliPayMapper)
}
