package com.cyrelor.android.modules.network.domain.model

import Sb.h_2
import Sb.k_2
import Sb.q_2
import Sb.t_2

import bd.Y_2

public class MutableRecordBatchResponse_Conflict_BodyJsonAdapter(
    moshi: t_2,
) : h_2<MutableRecordBatchResponse.Conflict.Body>() {
    private val options: k_2.a_2 = k_2.a_2.a("description", "message")

    /**
     * One adapter serves both keys and is never null-checked. An explicit null and a missing key
     * both leave the field null.
     */
    private val nullableStringAdapter: h_2<String> = moshi.f(String::class.java, Y_2.d(), "description")

    override fun i(writer: q_2, `value_`: MutableRecordBatchResponse.Conflict.Body?) {
        write(writer, `value_`)
    }

    override fun a(reader: k_2): MutableRecordBatchResponse.Conflict.Body {
        var description: String? = null
        var message: String? = null
        reader.c()
        while (reader.h()) {
            when (reader.d0(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.j0()
                    reader.B0()
                }
                0 -> description = nullableStringAdapter.a(reader)
                1 -> message = nullableStringAdapter.a(reader)
            }
        }
        reader.e()
        // No key is required, so an empty object yields a Body with both fields null.
        return MutableRecordBatchResponse.Conflict.Body(description = description, message = message)
    }

    public fun write(writer: q_2, `value_`: MutableRecordBatchResponse.Conflict.Body?): Unit {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written on every call, in this order, whatever their values.
        writer.d()
        writer.m("description")
        nullableStringAdapter.i(writer, `value_`.description)
        writer.m("message")
        nullableStringAdapter.i(writer, `value_`.message)
        writer.l()
    }

    override public fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchResponse.Conflict.Body").append(')')
    }
}
