/*
 * Opens a web page in a screen of its own. start builds an implicit navigation intent whose data
 * uri carries the page url as a query parameter. onCreate reads that parameter back and shows an
 * ActWebFragment filling the content area. The home item goes back like the system back button.
 */
package com.evbetor.app.ui.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.evbetor.app.ui.common.fragment.ActWebFragment

class ActWebActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, url: String) {
            // appendQueryParameter percent-encodes the url and getQueryParameter decodes it again,
            // so the url may itself contain ? and & characters.
            context.startActivity(
                Intent("elritix.intent.action.NAVIGATION")
                    .addCategory("android.intent.category.DEFAULT")
                    .setData(
                        Uri.Builder()
                            .authority("Navigator")
                            .scheme("xsscapp")
                            .path("act")
                            .appendQueryParameter("url", url)
                            .build()
                    )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch without a data uri, or without a url parameter, throws here because of the two
        // non-null assertions.
        val url = intent.data!!.getQueryParameter("url")!!
        // the fragment keeps its toolbar here, so only the url is passed
        val fragment = ActWebFragment()
        fragment.arguments = (Bundle().apply {
            putString("url", url)
        })
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Every item is reported as handled, whether or not it matched.
        return true
    }
}
