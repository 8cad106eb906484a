/*
 * One store navigation entry: title, web URL, icon and app link.
 */
package com.elritix.domain.model

data class StoreNavigation(val title: String,
                           val url: String,
                           val icon: String,
                           val appLink: String)
