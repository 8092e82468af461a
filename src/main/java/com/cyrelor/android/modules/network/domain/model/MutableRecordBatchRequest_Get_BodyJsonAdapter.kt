package com.cyrelor.android.modules.network.domain.model

import Sb.h_2
import Sb.k_2
import Sb.q_2
import Sb.t_2

import bd.Y_2

import com.squareup.moshi.internal.Util

public class MutableRecordBatchRequest_Get_BodyJsonAdapter(
    moshi: t_2,
) : h_2<MutableRecordBatchRequest.Get.Body>() {
    /**
     * Index 0 in this list is the JSON key "mutableId", which fills the property mutableRecordId.
     * The when branches below depend on this order.
     */
    private val options: k_2.a_2 = k_2.a_2.a("mutableId")

    private val stringAdapter: h_2<String> = moshi.f(String::class.java, Y_2.d(), "mutableRecordId")

    override fun i(writer: q_2, `value_`: MutableRecordBatchRequest.Get.Body?) {
        write(writer, `value_`)
    }

    override fun a(reader: k_2): MutableRecordBatchRequest.Get.Body {
        var mutableRecordId: String? = null
        reader.c()
        while (reader.h()) {
            when (reader.d0(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.j0()
                    reader.B0()
                }
                0 -> {
                    // An explicit null throws at once. If the key repeats, the last value wins.
                    val value_ = stringAdapter.a(reader) ?: throw Util.w("mutableRecordId", "mutableId", reader)
                    mutableRecordId = value_
                }
            }
        }
        reader.e()
        // A body without "mutableId" throws here, only after the whole object has been consumed.
        if (mutableRecordId == null) {
            throw Util.o("mutableRecordId", "mutableId", reader)
        }
        return MutableRecordBatchRequest.Get.Body(mutableRecordId = mutableRecordId,)
    }

    public fun write(writer: q_2, `value_`: MutableRecordBatchRequest.Get.Body?): Unit {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.m("mutableId")
        stringAdapter.i(writer, `value_`.mutableRecordId)
        writer.l()
    }

    /**
     * The capacity 56 is 21 + 34 + 1, which is the exact length of the built string.
     */
    override public fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchRequest.Get.Body").append(')')
    }
}
