/*
 * Turns a raw batch response into the typed MutableRecordBatchResponse. It first decodes the JSON
 * with the injected generic adapter, then branches on its status code. A 2xx code yields Success
 * with a NetworkMutableRecord, 409 yields Conflict with the body's description and message, and
 * any other code throws. toJson always throws, so the adapter only reads.
 */
package com.cyrelor.android.modules.moshi

import com.cyrelor.android.modules.network.domain.model.GenericMutableRecordBatchResponse
import com.cyrelor.android.modules.network.domain.model.MutableRecordBatchResponse
import com.cyrelor.android.modules.network.domain.model.NetworkMutableRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

internal class MutableRecordBatchResponseJsonAdapter(
  private val genericMutableRecordBatchResponseJsonAdapter: JsonAdapter<GenericMutableRecordBatchResponse>,
) : JsonAdapter<MutableRecordBatchResponse>() {
  // deserialize
  @FromJson
  override fun fromJson(reader: JsonReader): MutableRecordBatchResponse? {
    // A null decode, such as a JSON null, returns null before the code is inspected.
    val generic = genericMutableRecordBatchResponseJsonAdapter.fromJson(reader) ?: return null

    return when (generic.code) {
      in 200..299 -> {
        // Destructuring is positional, so each name binds by the order of the body type's
        // components, not by property name; reordering that type's properties would silently swap
        // values here.
        val (
          contentIdHash,
          creationTimestampEpochSeconds,
          encryptedBlockKey,
          encryptedContentId,
          encryptedDedupKey,
          expiryTimestampEpochSeconds,
          metadata,
          mutableRecordId,
          previousContentIdHash,
          sizeInBytes,
          type,
          updateTimestampEpochSeconds,
          indexedMetadata) =
          requireNotNull(generic.body)

        // Only encryptedBlockKey, encryptedContentId and mutableRecordId are required here;
        // requireNotNull throws IllegalArgumentException if any is null, while the other fields
        // pass through as they are.
        MutableRecordBatchResponse.Success(
          code = generic.code,
          body =
            NetworkMutableRecord(
              contentIdHash = contentIdHash,
              creationTimestampEpochSeconds = creationTimestampEpochSeconds,
              encryptedBlockKey = requireNotNull(encryptedBlockKey),
              encryptedContentId = requireNotNull(encryptedContentId),
              encryptedDedupKey = encryptedDedupKey,
              expiryTimestampEpochSeconds = expiryTimestampEpochSeconds,
              metadata = metadata,
              mutableRecordId = requireNotNull(mutableRecordId),
              previousContentIdHash = previousContentIdHash,
              sizeInBytes = sizeInBytes,
              type = type,
              updateTimestampEpochSeconds = updateTimestampEpochSeconds,
              indexedMetadata = indexedMetadata,
            ),
        )
      }
      // For example, code 201 takes the branch above, 409 comes here, and 404 falls to else and
      // throws.
      409 -> {
        val body = requireNotNull(generic.body)
        MutableRecordBatchResponse.Conflict(
          code = generic.code,
          body =
            MutableRecordBatchResponse.Conflict.Body(
              description = body.description,
              message = body.message,
            ),
        )
      }
      else -> {
        throw IllegalArgumentException(
          "MutableRecordBatchResponseJsonAdapter - Error code with value ${generic.code} " +
            "is not handled.",
        )
      }
    }
  }

  // serialize
  @ToJson
  override fun toJson(writer: JsonWriter, response: MutableRecordBatchResponse?) {
    throw NotImplementedError(
      "MutableRecordBatchResponseJsonAdapter - toJson() is not " +
        "implemented as it is not necessary.",
    )
  }
}
