package app.account2

import android.content.Context

import app.filesystem3.Dag2
import app.filesystem3.FileSystemLocator.VolumeLocator
import app.filesystem3.MutableRecord2
import app.filesystem3.FileEntryState
import kotlinx.coroutines.flow.Flow

/**
 * Suspending store calls: each returns a result or suspends until it has one.
 * Calls taking a Context need one from the caller.
 */
interface RemoteWorkStore {

    suspend fun getVolumeIdByLocalId(localId: VolumeLocalId): VolumeIdentifier

    suspend fun getVolumeIdByRemoteId(remoteId: VolumeRemoteId): VolumeIdentifier

    suspend fun listVolumes(): List<MutableRecord2>

    suspend fun registerVolume(context: Context, locator: VolumeLocator): Volume?

    suspend fun getVolumeRecords(): List<VolumeRecord>

    suspend fun createVolume(context: Context)

    suspend fun deleteVolume(remoteId: VolumeRemoteId)

    suspend fun refreshVolumeByRemoteId(context: Context, remoteId: VolumeRemoteId)

    suspend fun createVolumeWithKey(volumeDag: Dag2.VersionedDag.VolumeDag, bytes: ByteArray): Pair<Dag2.VersionedDag.VolumeDag, MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord>

    suspend fun refreshVolumeByLocalId(context: Context, localId: VolumeLocalId)

    suspend fun getVolumeIds(): VolumeRecord

    /** The entries stored under the volume, as a flow. */
    suspend fun getEntries(context: Context, locator: VolumeLocator): Flow<List<FileEntryState>>

    /** The local id of the root volume, on every change. */
    suspend fun volumeIds(): Flow<Long>
}
