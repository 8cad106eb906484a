/*
 * Shows one genre's book list. start() packs the genre id, class id and title into the intent, and
 * onCreate reads them back under the same keys. They are passed to a GenreListFragment shown as
 * the whole content. Umeng analytics records the screen as page ranking_list while it is in the
 * foreground.
 */
package com.sellano.xssc.app.ui.genre.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class GenreListActivity : AppCompatActivity() {

    companion object {

        /**
         * The extra keys here must match those read in onCreate. GenreFragment passes a genre's
         * classType as genreId.
         */
        fun start(context: Context, genreId: Int, classId: String, title: String) {
            val i = Intent(context, GenreListActivity::class.java)
            i.putExtra("id", genreId)
            i.putExtra("title", title)
            i.putExtra("class_id", classId)
            context.startActivity(i)
        }
    }

    private var genreId = 0

    private var classId = ""

    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.genre_list_act_xssc)

        if (intent != null) {
            // A missing id falls back to 0, the field's initial value.
            genreId = intent.getIntExtra("id", 0)
            title = intent.getStringExtra("title")
            classId = intent.getStringExtra("class_id")
        }

        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, GenreListFragment.newInstance(genreId, classId, title))
                .commit()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("ranking_list")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("ranking_list")
    }
}
