/*
 * Converts between JSON objects and StoreNavigationModel for Moshi, using one shared String
 * delegate for all four properties. fromJson reads the keys in any order, skips unknown ones and
 * rejects explicit nulls. It then fills every absent key from a default instance, so no key is
 * required. toJson always writes all four keys, with appLink written under "app_link".
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StoreNavigationModelJsonAdapter(moshi: Moshi) : JsonAdapter<StoreNavigationModel>() {
    /**
     * The positions here match the when branches in fromJson; "app_link" is index 3 and feeds
     * appLink.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "url", "icon", "app_link")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): StoreNavigationModel {
        var title: String? = null
        var url: String? = null
        var icon: String? = null
        var appLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are skipped to stay aligned on the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = this.stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'title' was null at " + reader.path)
                1 -> url = this.stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'url' was null at " + reader.path)
                2 -> icon = this.stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'icon' was null at " + reader.path)
                // This message names the property appLink rather than the JSON key app_link.
                3 -> appLink = this.stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'appLink' was null at " + reader.path)
            }
        }
        reader.endObject()
        // Every property has a default, so an empty object {} decodes to four empty strings;
        // calling copy on the default instance gives the same result as calling the constructor
        // with the merged values.
        val default = StoreNavigationModel()
        return default.copy(
            title = title ?: default.title,
            url = url ?: default.url,
            icon = icon ?: default.icon,
            appLink = appLink ?: default.appLink
        )
    }

    override fun toJson(writer: JsonWriter, value: StoreNavigationModel?) {
        // This adapter only writes non-null values; callers that need to write null must wrap it
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.name("icon")
        this.stringAdapter.toJson(writer, value.icon)
        writer.name("app_link")
        this.stringAdapter.toJson(writer, value.appLink)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(47)
        sb.append("GeneratedJsonAdapter(").append("StoreNavigationModel").append(')')
        return sb.toString()
    }
}
