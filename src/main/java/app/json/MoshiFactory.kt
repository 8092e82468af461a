/*
 * Builds one shared Moshi instance on first use through SuspendLazy. It decodes the sealed Dag and
 * MidDescription types by their "Type" field and registers the project's collection, string, list,
 * map and record-batch adapters.
 */
package app.json

import app.lazy.SuspendLazy
import app.network.moshi.CollectionJsonAdapter
import app.network.moshi.MutableRecordBatchResponseAdapterFactory
import com.cyrelor.android.modules.network.domain.model.gob.Dag
import com.cyrelor.android.modules.network.domain.model.gob.MidDescription
import com.cyrelor.android.modules.network.domain.model.json.adapter.ForceToBooleanJsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import json.adapter.JsonStringAdapterFactory
import json.adapter.LenientListAdapterFactory
import json.adapter.LenientMapAdapterFactory

object MoshiFactory {
    // The Moshi instance is built on first use.
    val moshi = SuspendLazy.of {
        Moshi.Builder()
            .add(
                PolymorphicJsonAdapterFactory.of(Dag::class.java, "Type")
                    .withSubtype(Dag.FileDag::class.java, "File")
                    .withSubtype(Dag.DirectoryDag::class.java, "Directory")
                    .withSubtype(Dag.TrashDag::class.java, "Trash")
                    .withSubtype(Dag.VolumeDag::class.java, "Volume")
                    .withSubtype(Dag.WorkspaceDag::class.java, "Workspace")
            )
            .add(
                PolymorphicJsonAdapterFactory.of(MidDescription::class.java, "Type")
                    .withSubtype(MidDescription.FileMidDescription::class.java, "File")
                    .withSubtype(MidDescription.DirectoryMidDescription::class.java, "Directory")
                    .withSubtype(MidDescription.TrashItem::class.java, "Trash")
                    .withSubtype(MidDescription.VolumeMidDescription::class.java, "Volume")
            )
            .add(CollectionJsonAdapter.FACTORY)
            .add(ForceToBooleanJsonAdapter())
            .add(JsonStringAdapterFactory())
            .add(LenientListAdapterFactory())
            .add(LenientMapAdapterFactory())
            .add(MutableRecordBatchResponseAdapterFactory())
            .build()
    }
}
