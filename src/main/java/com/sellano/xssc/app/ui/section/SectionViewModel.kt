package com.sellano.xssc.app.ui.section

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.repository.AccountRepository

class SectionViewModel(private val repository: AccountRepository) : BaseViewModel() {

  /**
   * Submitting a selection only logs the account out through the repository.
   */
  fun submitSelection() {
    repository.logout()
  }

  fun saveSection(gender: Int) {
    repository.setGender(gender)
  }
}
