/*
 * Converts PurchaseDetailModel to and from a JSON object with seven keys, using one delegate each
 * for Float, Int and String values. fromJson walks the object once, matching keys by their
 * position in options, storing each into a nullable local and skipping names it does not know.
 * After endObject it builds the model, using the no-argument defaults for keys that never
 * appeared. toJson writes all seven keys unconditionally, in the order listed in options.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PurchaseDetailModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PurchaseDetailModel>() {
  /**
   * Positions 0 to 6 here are the branch numbers in fromJson, so adding or reordering a key means
   * changing both places, and toJson as well for the written order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_fee", "order_coin",
      "order_premium", "order_modify", "product_name", "channel_name", "currency_code")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "orderFee")

  /**
   * Shared by orderCoin, orderPremium and orderModify; a number that does not fit an Int, such as
   * 2.5, makes the reader throw rather than round.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "orderCoin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productName")

  override fun fromJson(reader: JsonReader): PurchaseDetailModel {
    reader.beginObject()
    var orderFeeValue: Float? = null
    var orderCoinValue: Int? = null
    var orderPremiumValue: Int? = null
    var orderModifyValue: Int? = null
    var productNameValue: String? = null
    var channelNameValue: String? = null
    var currencyCodeValue: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null for any of the seven keys throws JsonDataException naming the
            // property and the reader's path, while an absent key is not an error.
            orderFeeValue = floatAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'orderFee' was null at ${reader.path}")
        }
        1 -> {
            orderCoinValue = intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'orderCoin' was null at ${reader.path}")
        }
        2 -> {
            orderPremiumValue = intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'orderPremium' was null at ${reader.path}")
        }
        3 -> {
            orderModifyValue = intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'orderModify' was null at ${reader.path}")
        }
        4 -> {
            productNameValue = stringAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'productName' was null at ${reader.path}")
        }
        5 -> {
            channelNameValue = stringAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'channelName' was null at ${reader.path}")
        }
        6 -> {
            currencyCodeValue = stringAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'currencyCode' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped too, or the next hasNext and selectName calls would land on
          // it instead of on a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Used only as a source of defaults: {"order_coin":3} yields orderCoin 3, orderFee 0.0, the
    // other Ints 0 and empty strings.
    val result = PurchaseDetailModel()
    return PurchaseDetailModel(
        orderFee = orderFeeValue ?: result.orderFee,
        orderCoin = orderCoinValue ?: result.orderCoin,
        orderPremium = orderPremiumValue ?: result.orderPremium,
        orderModify = orderModifyValue ?: result.orderModify,
        productName = productNameValue ?: result.productName,
        channelName = channelNameValue ?: result.channelName,
        currencyCode = currencyCodeValue ?: result.currencyCode
    )
  }

  override fun toJson(writer: JsonWriter, value: PurchaseDetailModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_fee")
    floatAdapter.toJson(writer, value.orderFee)
    writer.name("order_coin")
    intAdapter.toJson(writer, value.orderCoin)
    writer.name("order_premium")
    intAdapter.toJson(writer, value.orderPremium)
    writer.name("order_modify")
    intAdapter.toJson(writer, value.orderModify)
    writer.name("product_name")
    stringAdapter.toJson(writer, value.productName)
    writer.name("channel_name")
    stringAdapter.toJson(writer, value.channelName)
    writer.name("currency_code")
    stringAdapter.toJson(writer, value.currencyCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PurchaseDetailModel").append(")") }
}
