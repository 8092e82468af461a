/*
 * Moshi factory that wraps the adapter resolved for a JsonString-annotated type in a
 * JsonStringAdapter.
 */
package json.adapter

import com.cyrelor.android.modules.network.domain.model.json.adapter.JsonString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * See also [JsonStringAdapter].
 */
class JsonStringAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val jsonAnnotation = annotations.find { it is JsonString } as? JsonString ?: return null

        val nextAnnotations = annotations.toMutableSet()
        // Without removing JsonString, the lookup below would resolve back to this factory instead
        // of the plain adapter for the type.
        nextAnnotations.remove(jsonAnnotation)

        val delegate = moshi.adapter<Any>(type, nextAnnotations)!!

        return JsonStringAdapter(delegate)
    }

}
