package com.elritix.data.cache

class CachePrefs(val store: MmkvStore) {
  companion object {
    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
      return MmkvStore.defaultStore().decodeString(key, defaultValue)
    }

    @JvmStatic
    fun putString(key: String, value: String) {
      MmkvStore.defaultStore().encode(key, value)
    }

    @JvmStatic
    fun getLong(key: String): Long {
      return MmkvStore.defaultStore().decodeLong(key)
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
      MmkvStore.defaultStore().encode(key, value)
    }

    @JvmStatic
    fun getInt(key: String): Int {
      return MmkvStore.defaultStore().decodeInt(key)
    }

    @JvmStatic
    fun containsKey(key: String): Boolean {
      return MmkvStore.defaultStore().containsKey(key)
    }

    @JvmStatic
    fun remove(key: String) {
      MmkvStore.defaultStore().removeValueForKey(key)
    }

    @JvmStatic
    fun isInWhiteList(id: Int): Boolean {
      return MmkvStore.defaultStore().decodeStringSet("white_list", mutableSetOf<String>()).contains(id.toString())
    }
  }
}
