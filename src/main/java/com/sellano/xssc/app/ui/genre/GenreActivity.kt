/*
 * Hosts a GenreFragment as the whole content of the screen and reports the screen to Umeng
 * analytics as page genre_list while it is in the foreground, ending the page before pausing the
 * session in the reverse of onResume's order.
 */
package com.sellano.xssc.app.ui.genre

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class GenreActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.genre_act_xssc)

        // The call uses replace rather than add, so a fragment restored after recreation is
        // swapped for a fresh one instead of being stacked under it.
        supportFragmentManager
            .beginTransaction()
            .replace(android.R.id.content, GenreFragment.newInstance())
            .commit()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("genre_list")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("genre_list")
    }

    companion object
}
