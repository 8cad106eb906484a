/*
 * Groups the benefit task list with a banner that may be null.
 */
package com.elritix.domain.model

data class Benefits(
    val welfareList: List<BenefitsTask>,
    val banner: BenefitsBanner?
)
