package com.sellano.xssc.app.ui.section

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class SectionChoiceActivity : AppCompatActivity() {

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // The choice fragment is added on every creation, including recreation after a configuration
      // change, when a restored copy may already exist.
      this.supportFragmentManager.beginTransaction()
         .add(android.R.id.content, SectionChoiceFragment.newInstance())
         .commit()
   }

   companion object
}
