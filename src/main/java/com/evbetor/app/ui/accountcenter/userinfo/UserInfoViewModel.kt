package com.evbetor.app.ui.accountcenter.userinfo

/**
 * The profile screens' view model is the presenter beside them.
 */
typealias UserInfoViewModel = UserInfoPresenter
