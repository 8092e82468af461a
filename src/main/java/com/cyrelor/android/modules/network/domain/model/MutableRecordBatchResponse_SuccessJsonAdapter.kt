package com.cyrelor.android.modules.network.domain.model

import Sb.h_2
import Sb.k_2
import Sb.q_2
import Sb.t_2

import bd.Y_2

import com.squareup.moshi.internal.Util

public class MutableRecordBatchResponse_SuccessJsonAdapter(
    moshi: t_2,
) : h_2<MutableRecordBatchResponse.Success>() {
    private val options: k_2.a_2 = k_2.a_2.a("code", "body")

    private val codeAdapter: h_2<Int> = moshi.f(Int::class.javaPrimitiveType, Y_2.d(), "code")

    private val bodyAdapter: h_2<NetworkMutableRecord> =
        moshi.f(NetworkMutableRecord::class.java, Y_2.d(), "body")

    override fun i(writer: q_2, `value_`: MutableRecordBatchResponse.Success?) {
        write(writer, `value_`)
    }

    override fun a(reader: k_2): MutableRecordBatchResponse.Success {
        // Held as Int? so that a missing "code" key is not mistaken for zero.
        var code: Int? = null
        var body: NetworkMutableRecord? = null
        reader.c()
        while (reader.h()) {
            when (reader.d0(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.j0()
                    reader.B0()
                }
                0 -> {
                    // An explicit null is rejected at once. If the key repeats, the last value
                    // wins.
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
        // Missing keys throw only after the object has been consumed, with code checked before
        // body.
        return MutableRecordBatchResponse.Success(code = code ?: throw Util.o("code", "code", reader),
                body = body ?: throw Util.o("body", "body", reader))
    }

    public fun write(writer: q_2, `value_`: MutableRecordBatchResponse.Success?): Unit {
        // A null argument throws NullPointerException before anything is written.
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
     * 56 is 21 + 34 + 1, the length of the built string.
     */
    override public fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchResponse.Success").append(')')
    }
}
