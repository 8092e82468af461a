/*
 * Moshi factory that, for a List type annotated with LenientList, wraps an adapter for its element
 * type in a LenientListAdapter; any other type or annotation set yields null so Moshi tries other
 * factories.
 */
package json.adapter

import com.cyrelor.android.modules.network.domain.model.json.adapter.LenientList
import com.cyrelor.android.modules.network.domain.model.json.adapter.LenientListAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Factory creating a [LenientListAdapter] for [List] types annotated with [LenientList].
 */
class LenientListAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Yields the annotations with LenientList removed, or null when LenientList is absent.
        val lenientMapAnnotation = Types.nextAnnotations(annotations, LenientList::class.java) ?: return null

        if (!List::class.java.isAssignableFrom(Types.getRawType(type))) {
            return null
        }

        // The element adapter is looked up with the annotations left after LenientList is removed.
        val delegate = moshi.adapter<Any>((type as ParameterizedType).actualTypeArguments[0], lenientMapAnnotation)!!

        return LenientListAdapter(delegate)
    }

}
