package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are nullable, so a missing key yields null instead of an error.
 */
@JsonClass(generateAdapter = true)
data class GetChunksResponseBody(
    /**
     * Bytes of the requested chunk
     */
    @Json(name = "chunk") val bytes: String?,

    /**
     * Content ID of the requested chunk
     */
    @Json(name = "cid") val contentId: String?
)
