/*
 * Reads and writes Account.StorageQuota as a three-key JSON object. fromJson collects amountInGB,
 * storageQuotaID and validUntil by selectName index and skips unknown keys. Because every field is
 * nullable, it never fails on a missing or null key. writeStorageQuota emits all three keys in
 * order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Account_StorageQuotaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Account.StorageQuota>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "amountInGB",
    "storageQuotaID",
    "validUntil",
  )

  /**
   * Decodes both Long fields, amountInGB and validUntil; the label argument does not tie it to one
   * field.
   */
  private val amountAdapter: JsonAdapter<Long?> = moshi.adapter(
    Long::class.javaObjectType,
    emptySet(),
    "amountInGibiBytes",
  )

  private val storageQuotaIdAdapter: JsonAdapter<String?> = moshi
    .adapter(String::class.java, emptySet(), "storageQuotaID")

  override fun toJson(writer: JsonWriter, value: Account.StorageQuota?) {
    writeStorageQuota(writer, value)
  }

  override fun fromJson(reader: JsonReader): Account.StorageQuota {
    var amountInGB: Long? = null
    var storageQuotaID: String? = null
    var validUntil: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amountInGB = amountAdapter.fromJson(reader)
        1 -> storageQuotaID = storageQuotaIdAdapter.fromJson(reader)
        2 -> validUntil = amountAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Account.StorageQuota(
      amountInGibiBytes = amountInGB,
      storageQuotaID = storageQuotaID,
      validUntil = validUntil,
    )
  }

  fun writeStorageQuota(writer: JsonWriter, StorageQuota: Account.StorageQuota?) {
    // Null input throws instead of being written as JSON null.
    StorageQuota ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("amountInGB")
    amountAdapter.toJson(writer, StorageQuota.amountInGibiBytes)
    writer.name("storageQuotaID")
    storageQuotaIdAdapter.toJson(writer, StorageQuota.storageQuotaID)
    writer.name("validUntil")
    amountAdapter.toJson(writer, StorageQuota.validUntil)
    writer.endObject()
  }

  /**
   * 42 is 21 for "GeneratedJsonAdapter(", plus 20 for "Account.StorageQuota", plus 1 for ")".
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("Account.StorageQuota").append(')')
  }
}
