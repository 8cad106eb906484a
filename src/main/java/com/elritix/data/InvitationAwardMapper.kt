/*
 * Wraps toMoney as an Rx Function, so bindInviter can return the award as Money.
 */
package com.elritix.data

import com.elritix.data.network.model.InvitationAwardModel
import com.elritix.domain.model.Money
import io.reactivex.functions.Function

object InvitationAwardMapper : Function<InvitationAwardModel, Money> {
    override fun apply(t: InvitationAwardModel) = t.toMoney()
}
