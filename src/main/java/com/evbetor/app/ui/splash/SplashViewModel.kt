/*
 * Holds only the account repository, exposed as a plain public field for Java callers.
 */
package com.evbetor.app.ui.splash

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.repository.AccountRepository

class SplashViewModel(@JvmField val repository: AccountRepository) : BaseViewModel()
