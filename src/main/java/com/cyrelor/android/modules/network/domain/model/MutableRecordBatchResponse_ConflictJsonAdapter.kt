package com.cyrelor.android.modules.network.domain.model

import Sb.h_2
import Sb.k_2
import Sb.q_2
import Sb.t_2

import bd.Y_2

import com.squareup.moshi.internal.Util

public class MutableRecordBatchResponse_ConflictJsonAdapter(
    moshi: t_2,
) : h_2<MutableRecordBatchResponse.Conflict>() {
    private val options: k_2.a_2 = k_2.a_2.a("code", "body")

    private val codeAdapter: h_2<Int> = moshi.f(Int::class.javaPrimitiveType, Y_2.d(), "code")

    private val bodyAdapter: h_2<MutableRecordBatchResponse.Conflict.Body> =
        moshi.f(MutableRecordBatchResponse.Conflict.Body::class.java, Y_2.d(), "body")

    override fun i(writer: q_2, `value_`: MutableRecordBatchResponse.Conflict?) {
        write(writer, `value_`)
    }

    override fun a(reader: k_2): MutableRecordBatchResponse.Conflict {
        // Held as Int? so that a missing "code" key can be told apart from a zero value.
        var code: Int? = null
        var body: MutableRecordBatchResponse.Conflict.Body? = null
        reader.c()
        while (reader.h()) {
            when (reader.d0(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.j0()
                    reader.B0()
                }
                0 -> {
                    // An explicit null for either key throws at once. A repeated key keeps the
                    // last value.
                    val value_ = codeAdapter.a(reader) ?: throw Util.w("code", "code", reader)
                    code = value_
                }
                1 -> {
                    val value_ = bodyAdapter.a(reader) ?: throw Util.w("body", "body", reader)
                    body = value_
                }
            }
        }
        reader.e()
        // A missing key throws here, after the object has been consumed. code is checked before
        // body, so when both are absent the error names code.
        return MutableRecordBatchResponse.Conflict(code = code ?: throw Util.o("code", "code", reader),
                body = body ?: throw Util.o("body", "body", reader))
    }

    public fun write(writer: q_2, `value_`: MutableRecordBatchResponse.Conflict?): Unit {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.m("code")
        codeAdapter.i(writer, `value_`.code)
        writer.m("body")
        bodyAdapter.i(writer, `value_`.body)
        writer.l()
    }

    /**
     * 57 is 21 + 35 + 1, the length of the built string.
     */
    override public fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchResponse.Conflict").append(')')
    }
}
