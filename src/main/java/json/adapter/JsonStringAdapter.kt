package json.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Expects underlying value to be a [String] (or literals) and transforms it into [Any].
 *
 * For example, would convert `"3"` into 3.
 */
class JsonStringAdapter(val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {

    /**
     * The value must be a JSON null or a JSON string, whose content the delegate parses as JSON.
     */
    override fun fromJson(reader: JsonReader): Any? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull<Any>()
        val serialized = reader.nextString()

        return delegate.fromJson(serialized)
    }

    /**
     * Null stays a JSON null; otherwise the delegate's JSON text is written as a string.
     */
    override fun toJson(writer: JsonWriter, value: Any?) {
        when (value) {
            null -> writer.nullValue()
            else -> writer.value(delegate.toJson(value))
        }
    }

}
