/*
 * Hosts the boutique list screen by putting a BoutiqueFragment under a toolbar that has an up
 * arrow and a fixed title, and reports pause and resume to MobclickAgent.
 */
package com.sellano.xssc.app.ui.bookrecommend.boutique

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.evbetor.app.R as EvbetorR
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class BoutiqueActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.boutique_act_xssc)
        val toolbar = findViewById<Toolbar>(EvbetorR.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            show()
            setTitle("精选")
        }
        // replace() leaves only this fragment in the container, and it runs on every onCreate,
        // including when the activity is recreated.
        supportFragmentManager.beginTransaction().replace(R.id.container, BoutiqueFragment()).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow behaves like the back key, and the superclass result is still returned.
        if (item?.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
