package com.cyrelor.android.modules.network.domain.model

import Sb.h_2
import Sb.k_2
import Sb.q_2
import Sb.t_2

import bd.Y_2

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class MutableRecordBatchRequest_PostJsonAdapter(
    moshi: t_2,
) : h_2<MutableRecordBatchRequest.Post>() {
    /**
     * Indices 0 and 1 here match the when branches. Reordering the names swaps which field each
     * value fills.
     */
    private val options: k_2.a_2 = k_2.a_2.a("method", "body")

    private val methodAdapter: h_2<String> = moshi.f(String::class.java, Y_2.d(), "method")

    private val bodyAdapter: h_2<NetworkMutableRecord> =
        moshi.f(NetworkMutableRecord::class.java, Y_2.d(), "body")

    @Volatile
    private var constructor: Constructor<MutableRecordBatchRequest.Post>? = null

    override fun i(writer: q_2, `value_`: MutableRecordBatchRequest.Post?) {
        write(writer, `value_`)
    }

    override fun a(reader: k_2): MutableRecordBatchRequest.Post {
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

                    // Clearing bit 0 records that method was read: -1 and 0xfffffffe gives
                    // 0xfffffffe, which is -2.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // body has no mask bit, so it is required in both branches. A missing key
                    // throws when the object is built.
                    val value_ = bodyAdapter.a(reader) ?: throw Util.w("body", "body", reader)
                    body = value_
                }
            }
        }
        reader.e()
        // Only bit 0 can change, so this is true exactly when method was read. In that case
        // method!! holds a value and the plain constructor is used.
        if (mask0 == 0xfffffffe.toInt()) {

            return MutableRecordBatchRequest.Post(method = method!!,
                    body = body ?: throw Util.o("body", "body", reader))
        } else {

            // Otherwise method takes its default through the constructor that also takes the mask
            // and a trailing argument, which is passed as null. Concurrent first calls may each
            // look it up, and either result is stored.
            val localConstructor: Constructor<MutableRecordBatchRequest.Post> =
                this.constructor ?: MutableRecordBatchRequest.Post::class.java.getDeclaredConstructor(String::class.java,
                        NetworkMutableRecord::class.java, Int::class.javaPrimitiveType, Util.c).also {
                    this.constructor = it
                }
            return localConstructor.newInstance(method,
                    body ?: throw Util.o("body", "body", reader), mask0, null)
        }
    }

    public fun write(writer: q_2, `value_`: MutableRecordBatchRequest.Post?): Unit {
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
     * 52 is 21 + 30 + 1, the length of the built string.
     */
    override public fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("MutableRecordBatchRequest.Post").append(')')
    }
}
