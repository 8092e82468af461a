/*
 * Reads and writes JSON arrays through an adapter for the element type, and subclasses choose
 * which collection to fill. FACTORY gives Moshi such an adapter only for unannotated types whose
 * raw class is exactly ArrayList. It builds the element delegate from the type's generic argument
 * and wraps the result in nullSafe.
 */
package app.network.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal abstract class CollectionJsonAdapter<T : Any>(
    private val delegate: JsonAdapter<T>
) : JsonAdapter<MutableCollection<T>>() {

    override fun fromJson(reader: JsonReader): MutableCollection<T>? {
        val result: MutableCollection<T>? = newCollection()
        reader.beginArray()
        while (reader.hasNext()) {
            // Each element goes through the delegate, and a JSON null element makes !! throw
            // NullPointerException.
            result?.add(delegate.fromJson(reader)!!)
        }
        reader.endArray()
        return result
    }

    override fun toJson(writer: JsonWriter, value: MutableCollection<T>?) {
        writer.beginArray()
        // When the adapter comes from FACTORY, a null collection never reaches this point, because
        // nullSafe writes the null itself.
        value!!.forEach { delegate.toJson(writer, it) }
        writer.endArray()
    }

    override fun toString(): String {
        return "$delegate.collection()"
    }

    abstract fun newCollection(): MutableCollection<T>

    companion object {

        val FACTORY = JsonAdapter.Factory { type, annotations, moshi ->
            val rawType = Types.getRawType(type)
            if (annotations.isNotEmpty()) {
                return@Factory null
            }

            // Subclasses of ArrayList and other collection types fall through to Moshi's other
            // factories.
            if (rawType != ArrayList::class.java) {
                return@Factory null
            }
            createAdapter(type, moshi).nullSafe()
        }

        private fun createAdapter(type: Type, moshi: Moshi): JsonAdapter<*> {
            val elementType: Type = Types.collectionElementType(
                type,
                MutableCollection::class.java
            )
            val delegate = moshi.adapter<Any>(elementType)
            return ArrayListJsonAdapter(delegate)
        }

    }

}
