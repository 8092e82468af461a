/*
 * Moshi factory that builds a LenientMapAdapter for Map types annotated with LenientMap from
 * separate key and value adapters; other types yield null so Moshi moves on.
 */
package json.adapter

import com.cyrelor.android.modules.network.domain.model.json.adapter.LenientMap
import com.cyrelor.android.modules.network.domain.model.json.adapter.LenientMapAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Factory creating a [LenientMapAdapter] for [Map] types annotated with [LenientMap].
 */
class LenientMapAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Yields the annotations with LenientMap removed, or null when it is missing.
        val lenientMapAnnotation = Types.nextAnnotations(annotations, LenientMap::class.java) ?: return null

        if (!Map::class.java.isAssignableFrom(Types.getRawType(type))) {
            return null
        }

        val parameterizedType = type as ParameterizedType
        val keyType = parameterizedType.actualTypeArguments[0]
        val valueType = parameterizedType.actualTypeArguments[1]

        val keyAdapter = moshi.adapter<Any>(keyType)
        // Only the value adapter receives the leftover annotations; the key adapter is looked up
        // with none.
        val valueAdapter = moshi.adapter<Any>(valueType, lenientMapAnnotation)
        return LenientMapAdapter(keyAdapter!!, valueAdapter!!)
    }
}
