package com.elritix.domain.repository

import com.elritix.domain.model.Benefits
import com.elritix.domain.model.Message2

import io.reactivex.Single

/**
 * The daily benefits and the claiming of one of them return different model types.
 */
interface UserRepository {
    fun loadBenefits(): Single<Benefits>

    /**
     * Claims one benefit by its numeric welfare id, unlike loadBenefits, which takes no argument.
     */
    fun receiveWelfare(welfareId: Int): Single<Message2>
}
