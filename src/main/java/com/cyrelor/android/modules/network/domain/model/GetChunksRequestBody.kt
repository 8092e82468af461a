package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body for retrieving multiple item chunks from the API
 *
 * @param contentIds Set of Content IDs of chunks to be retrieved
 */
@JsonClass(generateAdapter = true)
data class GetChunksRequestBody(
    @Json(name = "cids") val contentIds: Set<String>
)
