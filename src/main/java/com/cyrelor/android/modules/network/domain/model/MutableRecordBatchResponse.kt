/*
 * Models a batch response as a sealed hierarchy with two data subclasses. Each carries the shared
 * code plus a body: a NetworkMutableRecord for Success, and a nullable description and message for
 * Conflict. The @Json names fix the keys that their JSON adapters read and write.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

public sealed class MutableRecordBatchResponse(
    public open val code: Int,
) {
    @JsonClass(generateAdapter = true)
    public data class Success(
        @Json(name = "code")
        override val code: Int,
        @Json(name = "body")
        public val body: NetworkMutableRecord,
    ) : MutableRecordBatchResponse(code = code)

    @JsonClass(generateAdapter = true)
    public data class Conflict(
        @Json(name = "code")
        override val code: Int,
        @Json(name = "body")
        public val body: Body,
    ) : MutableRecordBatchResponse(code = code) {
        @JsonClass(generateAdapter = true)
        public data class Body(
            @Json(name = "description")
            public val description: String?,
            @Json(name = "message")
            public val message: String?,
        )
    }

    public companion object
}
