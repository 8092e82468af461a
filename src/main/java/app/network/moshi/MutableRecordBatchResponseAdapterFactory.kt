/*
 * Lets Moshi build MutableRecordBatchResponse values, and values of any subtype, by wrapping the
 * adapter for GenericMutableRecordBatchResponse in MutableRecordBatchResponseJsonAdapter.
 * Returning null for any other type tells Moshi to try the next factory.
 */
package app.network.moshi

import com.cyrelor.android.modules.moshi.MutableRecordBatchResponseJsonAdapter
import com.cyrelor.android.modules.network.domain.model.GenericMutableRecordBatchResponse
import com.cyrelor.android.modules.network.domain.model.MutableRecordBatchResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class  MutableRecordBatchResponseAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ) : JsonAdapter<*>?{
        // Annotations are not checked, so annotated uses of these types also get this adapter.
        if (!MutableRecordBatchResponse::class.java.isAssignableFrom(Types.getRawType(type))) return null

        val delegateAdapter = moshi.adapter(GenericMutableRecordBatchResponse::class.java)

        return MutableRecordBatchResponseJsonAdapter(delegateAdapter)
    }
}
