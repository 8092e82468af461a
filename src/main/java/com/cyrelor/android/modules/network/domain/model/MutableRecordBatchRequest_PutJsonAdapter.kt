package com.cyrelor.android.modules.network.domain.model

import Sb.h_2
import Sb.k_2
import Sb.q_2
import Sb.t_2

import bd.Y_2

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class MutableRecordBatchRequest_PutJsonAdapter(
    moshi: t_2,
) : h_2<MutableRecordBatchRequest.Put>() {
    /**
     * Indices 0 and 1 here match the when branches. Reordering the names swaps which field each
     * value fills.
     */
    private val options: k_2.a_2 = k_2.a_2.a("method", "body")

    private val methodAdapter: h_2<String> = moshi.f(String::class.java, Y_2.d(), "method")

    private val bodyAdapter: h_2<NetworkMutableRecord> =
        moshi.f(NetworkMutableRecord::class.java, Y_2.d(), "body")

    @Volatile
    private var constructor: Constructor<MutableRecordBatchRequest.Put>? = null

    override fun i(writer: q_2, `value_`: MutableRecordBatchRequest.Put?) {
        write(writer, `value_`)
    }

    override fun a(reader: k_2): MutableRecordBatchRequest.Put {
        var method: String? = null
        var body: NetworkMutableRecord? = null
        // Set bits mark parameters that were not read and take their default values
        var mask0 = -1
        reader.c()
        while (reader.h()) {
            when (reader.d0(options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.j0()
                    reader.B0()
                }
                0 -> {
                    val value_ = methodAdapter.a(reader) ?: throw Util.w("method", "method", reader)
                    method = value_

                    // Bit 0 is cleared only when method was read, so -1 becomes 0xfffffffe (-2).
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // body has no mask bit and is required on both paths. It must be present and
                    // non-null.
                    val value_ = bodyAdapter.a(reader) ?: throw Util.w("body", "body", reader)
                    body = value_
                }
            }
        }
        reader.e()
        // This is true exactly when method was read, which is why method!! cannot see null here.
        if (mask0 == 0xfffffffe.toInt()) {

            return MutableRecordBatchRequest.Put(method = method!!,
                    body = body ?: throw Util.o("body", "body", reader))
        } else {

            // When method is absent, the mask is passed with bit 0 still set so that its default
            // applies. The final argument is null. Racing first calls may look up the constructor
            // twice, and either result is kept.
            val localConstructor: Constructor<MutableRecordBatchRequest.Put> =
                this.constructor ?: MutableRecordBatchRequest.Put::class.java.getDeclaredConstructor(String::class.java,
                        NetworkMutableRecord::class.java, Int::class.javaPrimitiveType, Util.c).also {
                    this.constructor = it
                }
            return localConstructor.newInstance(method,
                    body ?: throw Util.o("body", "body", reader), mask0, null)
        }
    }

    public fun write(writer: q_2, `value_`: MutableRecordBatchRequest.Put?): Unit {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.m("method")
        methodAdapter.i(writer, `value_`.method)
        writer.m("body")
        bodyAdapter.i(writer, `value_`.body)
        writer.l()
    }

    /**
     * 51 is 21 + 29 + 1, the length of the built string.
     */
    override public fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchRequest.Put").append(')')
    }
}
