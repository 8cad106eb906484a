/*
 * Loads the daily benefits and claims a single welfare reward. Both calls go through api2 and
 * ErrorTransformer, and then BenefitsMapper or MessageMapper turns the network model into its
 * domain type.
 */
package com.elritix.data

import com.elritix.data.mapper.DomainMapper
import com.elritix.data.network.model.BenefitsModel
import com.elritix.data.network.model.MessageModel
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.Benefits
import com.elritix.domain.model.BenefitsBanner
import com.elritix.domain.model.BenefitsTask
import com.elritix.domain.model.Message2
import com.elritix.domain.repository.UserRepository
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Keeps only the DataStore; no state is held between calls.
 */
class UserRepositoryImpl(private val store: DataStore) : UserRepository {

    override fun loadBenefits(): Single<Benefits> {
        return store.network.api.api2.getDailyBenefits()
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(BenefitsMapper)
    }

    /**
     * The welfare id is passed straight to the request.
     */
    override fun receiveWelfare(welfareId: Int): Single<Message2> {
        return store.network.api.api2.receiveWelfare(welfareId)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(MessageMapper)
    }

    object BenefitsMapper : Function<BenefitsModel, Benefits> {
        override fun apply(it: BenefitsModel): Benefits {
            // Each task's twelve fields are copied by position into BenefitsTask; a null banner
            // stays null, and a present one keeps only its url and image.
            return Benefits(
                welfareList = it.welfareList.map { task ->
                    BenefitsTask(
                        task.id, task.unit, task.rewardValue, task.statusCode,
                        task.taskName, task.desc,
                        task.icon, task.max, task.progress, task.progressUnit, task.actionName,
                        task.action
                    )
                },
                banner = it.banner?.let { banner -> BenefitsBanner(banner.url, banner.image) }
            )
        }
    }

    object MessageMapper : Function<MessageModel, Message2> {
        override fun apply(it: MessageModel): Message2 {
            // Uses the same DomainMapper.toMessage as the chapter repository's mappers, so a claim
            // result has the same shape as a comment or vote reply.
            return DomainMapper.toMessage(it)
        }
    }
}
