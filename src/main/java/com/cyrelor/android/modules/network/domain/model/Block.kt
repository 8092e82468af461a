package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A stored block, known by its content id.
 */
@JsonClass(generateAdapter = true)
data class Block(
    @Json(name = "cid") val contentId: String
)
