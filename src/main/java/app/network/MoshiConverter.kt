package app.network

import com.squareup.moshi.Moshi
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.reifiedType
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import okio.buffer
import okio.source
import java.nio.charset.Charset

/**
 * Moshi-based content converter for Ktor.
 */
class MoshiConverter(private val moshi: Moshi) : ContentConverter {

    override suspend fun serialize(
        contentType: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any?
    ): OutgoingContent? {
        // Returning null tells Ktor this converter produced no content.
        if (value == null) return null
        // The adapter is picked from the declared type, so a List<Foo> is written through Foo's
        // adapter.
        val adapter = moshi.adapter<Any>(typeInfo.reifiedType)
        val json = adapter.toJson(value)
        return TextContent(json, contentType)
    }

    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        content: ByteReadChannel
    ): Any? {
        // The charset argument is ignored. Moshi reads the bytes as UTF-8 JSON.
        val buffer = content.toInputStream().source().buffer()
        // The full type is used, so for a List<Foo> the elements are read as Foo.
        val adapter = moshi.adapter<Any>(typeInfo.reifiedType)
        return adapter.fromJson(buffer)
    }
}
