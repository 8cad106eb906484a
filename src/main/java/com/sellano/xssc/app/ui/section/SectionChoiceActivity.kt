package com.sellano.xssc.app.ui.section

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class SectionChoiceActivity : AppCompatActivity() {

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // The choice fragment is added only on a fresh creation; after a configuration change the
      // restored copy is kept.
      if (savedInstanceState == null) this.supportFragmentManager.beginTransaction()
         .add(android.R.id.content, SectionChoiceFragment.newInstance())
         .commit()
   }

   companion object
}
