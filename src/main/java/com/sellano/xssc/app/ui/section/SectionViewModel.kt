package com.sellano.xssc.app.ui.section

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.repository.AccountRepository

class SectionViewModel(private val repository: AccountRepository) : BaseViewModel() {

  /**
   * Submitting a selection only clears the stored section choice through the repository.
   */
  fun submitSelection() {
    repository.clearSectionChoice()
  }

  fun saveSection(gender: Int) {
    repository.setSection(gender)
  }
}
