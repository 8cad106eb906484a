package com.elritix.data.cache

class CachePrefs(val store: MmkvStore) {
  companion object {
    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
      return MmkvStore.defaultStore().decodeString(key, defaultValue)
    }

    @JvmStatic
    fun putString(key: String, value: String) {
      MmkvStore.defaultStore().a(key, value)
    }

    @JvmStatic
    fun getLong(key: String): Long {
      return MmkvStore.defaultStore().e(key)
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
      MmkvStore.defaultStore().a(key, value)
    }

    @JvmStatic
    fun getInt(key: String): Int {
      return MmkvStore.defaultStore().d(key)
    }

    @JvmStatic
    fun containsKey(key: String): Boolean {
      return MmkvStore.defaultStore().c(key)
    }

    @JvmStatic
    fun remove(key: String) {
      MmkvStore.defaultStore().b(key)
    }

    @JvmStatic
    fun isInWhiteList(id: Int): Boolean {
      return MmkvStore.defaultStore().decodeStringSet("white_list", mutableSetOf<String>()).contains(id.toString())
    }
  }
}
