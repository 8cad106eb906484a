/*
 * Opens the system picker only on a fresh create, so a recreated activity does not launch it
 * twice. A returned content Uri is turned into a file path through the DATA column, falling back
 * to the Uri's own path. On cancel or no data it finishes without a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.evbetor.app.ui.accountcenter.userinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import com.bilibili.boxing.Boxing

/**
 * The album picker: asks the system for one image and answers with its path under
 * Boxing.EXTRA_RESULT, where Boxing.getResult reads it.
 */
class ImageBoxingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            val path = contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.path
            setResult(RESULT_OK, Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, arrayListOf(path)))
        }
        finish()
    }
}
