/*
 * Caches three store-page lists (navigation, recommendations and banners) as Moshi JSON in the
 * default MMKV instance, each with a save time. Each public getter and saver passes a fixed name
 * and element class to getList or saveList. Those two derive the real key by appending the current
 * "section" int, so each section keeps its own copies. The constructor's store only supplies the
 * Moshi serializer. The companion wraps plain reads and writes on the same default MMKV instance.
 */
package com.elritix.data.cache

import com.elritix.data.network.model.BannerModel
import com.elritix.data.network.model.StoreNavigationModel
import com.elritix.data.network.model.StoreRecommendModel
import com.squareup.moshi.Types

class CachePrefs(val store: MmkvStore) {
  fun getStoreNavigation() = getList("store_navigation", StoreNavigationModel::class.java)

  fun saveStoreNavigation(list: List<StoreNavigationModel>, time: Long) = saveList("store_navigation", list, StoreNavigationModel::class.java, time)

  fun getStoreRecommendList() = getList("store_recommend", StoreRecommendModel::class.java)

  fun saveStoreRecommendList(list: List<StoreRecommendModel>, time: Long) = saveList("store_recommend", list, StoreRecommendModel::class.java, time)

  fun getStoreBanner() = getList("store_banner", BannerModel::class.java)

  fun saveStoreBanner(list: List<BannerModel>, time: Long) = saveList("store_banner", list, BannerModel::class.java, time)

  /**
   * Returns the save time and the cached list; (0, empty) when nothing is cached yet.
   */
  private fun <T> getList(name: String, type: Class<T>, key: String = name + getInt("section")): Pair<Long, List<T>> {
    // The default key is evaluated on each call, so a change to "section" switches lists at once.
    // With section 2, the banner list is read from "store_banner2" and its time from
    // "store_banner2_time". With no stored section, MMKV's decodeInt yields 0, giving
    // "store_banner0".
    val json = MmkvStore.defaultStore().decodeString(key, "")
    // Moshi needs a parameterized List<T> type built at runtime because T is erased; the element
    // class passed in fills that role.
    val list = if (json.isNullOrEmpty()) null else store.serializer.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).fromJson(json)
    return Pair(MmkvStore.defaultStore().decodeLong(key + "_time"), list ?: emptyList())
  }

  /**
   * The key is built the same way as in getList, so data saved under one section is not found
   * after "section" changes.
   */
  private fun <T> saveList(name: String, list: List<T>, type: Class<T>, time: Long, key: String = name + getInt("section")) {
    MmkvStore.defaultStore().encode(key, store.serializer.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).toJson(list))
    // The time is written after the JSON, under the key plus "_time". It is whatever the caller
    // passes, and getList returns it unchanged.
    MmkvStore.defaultStore().encode(key + "_time", time)
  }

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
      // Ids are matched by their decimal text, so id 15 matches the entry "15". Without a stored
      // white_list, the empty default set gives false.
      return MmkvStore.defaultStore().decodeStringSet("white_list", mutableSetOf<String>()).contains(id.toString())
    }
  }
}
