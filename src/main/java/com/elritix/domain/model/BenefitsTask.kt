/*
 * One benefit task: reward value with unit, status code, display text, progress against max, and
 * an action label with its action string.
 */
package com.elritix.domain.model

data class BenefitsTask(
    val id: Int,
    val unit: String,
    val rewardValue: Int,
    val statusCode: String,
    val taskName: String,
    val desc: String,
    val icon: String,
    val max: Int,
    val progress: Int,
    val progressUnit:String,
    val actionName: String,
    val action: String
)
