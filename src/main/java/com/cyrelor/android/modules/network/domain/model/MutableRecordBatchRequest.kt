/*
 * Models request entries as a sealed hierarchy in which each subclass pairs a method string with a
 * body and passes that string up to the base.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class MutableRecordBatchRequest(open val method: String) {
    /**
     * Get defaults method to GET, and its body carries only the mutableId.
     */
    @JsonClass(generateAdapter = true)
    data class Get(
        @Json(name = "method") override val method: String = "GET",

        @Json(name = "body") val body: Body
    ) : MutableRecordBatchRequest(method) {

        @JsonClass(generateAdapter = true)
        data class Body(
            @Json(name = "mutableId") val mutableRecordId: String
        )
    }

    /**
     * Post and Put share the NetworkMutableRecord body type and differ only in their default
     * method.
     */
    @JsonClass(generateAdapter = true)
    data class Post(
        @Json(name = "method") override val method: String = "POST",

        @Json(name = "body") val body: NetworkMutableRecord
    ) : MutableRecordBatchRequest(method)

    @JsonClass(generateAdapter = true)
    data class Put(
        @Json(name = "method") override val method: String = "PUT",

        @Json(name = "body") val body: NetworkMutableRecord
    ) : MutableRecordBatchRequest(method)
}
