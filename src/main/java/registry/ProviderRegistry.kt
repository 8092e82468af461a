/*
 * Wraps Moshi adapters, each built from the shared MoshiFactory instance, in providers made
 * through ProviderModule.provide. The UserData adapter is exposed directly. Each of the five DAG
 * types gets its adapter inside a DagLookup.
 */
package registry

import app.json.MoshiFactory
import app.lookup.DagLookup
import app.provider.ProviderModule
import com.cyrelor.android.modules.network.domain.model.UserData
import com.cyrelor.android.modules.network.domain.model.gob.Dag

/**
 * Providers of the Moshi adapters the sign-in wrapper reads with, and of the gob DAG lookups
 * (app.gob.dag.DagDecoder), from the shared Moshi.
 */
object ProviderRegistry {
    val userDataJsonAdapter = ProviderModule.provide { MoshiFactory.moshi.get().adapter(UserData::class.java) }

    /**
     * The lookups stay private; callers reach each one through its accessor below.
     */
    private val directoryLookup = ProviderModule.provide { DagLookup(MoshiFactory.moshi.get().adapter(Dag.DirectoryDag::class.java)) }
    private val fileLookup = ProviderModule.provide { DagLookup(MoshiFactory.moshi.get().adapter(Dag.FileDag::class.java)) }
    private val trashLookup = ProviderModule.provide { DagLookup(MoshiFactory.moshi.get().adapter(Dag.TrashDag::class.java)) }
    private val volumeLookup = ProviderModule.provide { DagLookup(MoshiFactory.moshi.get().adapter(Dag.VolumeDag::class.java)) }
    private val workspaceLookup = ProviderModule.provide { DagLookup(MoshiFactory.moshi.get().adapter(Dag.WorkspaceDag::class.java)) }

    /**
     * Accessors hand back the provider, not the DagLookup it yields.
     */
    fun directoryProvider() = directoryLookup
    fun fileProvider() = fileLookup
    fun trashProvider() = trashLookup
    fun volumeProvider() = volumeLookup
    fun workspaceProvider() = workspaceLookup
}
