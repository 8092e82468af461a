package app.lookup

import app.provider.ProviderModule
import com.cyrelor.android.modules.network.domain.model.gob.Dag
import com.squareup.moshi.JsonAdapter

/**
 * Reads the JSON form of a gob DAG, as the gob decoder binding answers it, into the gob model
 * type its adapter reads.
 */
class DagLookup(private val adapter: JsonAdapter<out Dag>) {
    fun resolve(json: String): Dag = adapter.fromJson(json)!!
}

suspend fun ProviderModule<DagLookup>.getLookup(): DagLookup = get()
