/*
 * Wraps MMKV setup and the Moshi serializer. Constructing it initializes MMKV, which must happen
 * before any companion accessor is used, and the serializer is built on first access.
 */
package com.elritix.data.cache

import android.content.Context
import com.squareup.moshi.Moshi
import com.tencent.mmkv.MMKV

class MmkvStore(context: Context) {
  init {
    MMKV.initialize(context)
  }

  val serializer: Moshi by lazy {
    Moshi.Builder().build()
  }

  companion object {
    @JvmStatic
    fun defaultStore(): MMKV {
      return MMKV.defaultMMKV()
    }

    @JvmStatic
    fun bookStore(bookId: Int): MMKV {
      return MMKV.mmkvWithID("book:$bookId:content")
    }

    @JvmStatic
    fun catalogStore(): MMKV {
      return MMKV.mmkvWithID("book:catalog")
    }
  }
}
