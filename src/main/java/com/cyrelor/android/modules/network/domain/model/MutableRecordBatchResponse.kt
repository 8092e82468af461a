package com.cyrelor.android.modules.network.domain.model

import Sb.g_2
import Sb.i_2

/**
 * Each subtype overrides code and passes the same value up, so code reads alike through the base
 * type or through the subtype.
 */
public sealed class MutableRecordBatchResponse(
    public open val code: Int,
) {
    @i_2(generateAdapter = true)
    public data class Success(
        @g_2(name = "code")
        override val code: Int,
        @g_2(name = "body")
        public val body: NetworkMutableRecord,
    ) : MutableRecordBatchResponse(code = code)

    @i_2(generateAdapter = true)
    public data class Conflict(
        @g_2(name = "code")
        override val code: Int,
        @g_2(name = "body")
        public val body: Body,
    ) : MutableRecordBatchResponse(code = code) {
        @i_2(generateAdapter = true)
        public data class Body(
            @g_2(name = "description")
            public val description: String?,
            @g_2(name = "message")
            public val message: String?,
        )
    }

    public companion object
}
