/*
 * Keeps the local workspace, volume and trash records in step with the signed-in user's remote
 * profile and workspace record, and creates new workspace records. Every collaborator comes from a
 * suspend provider that is called at each use, not held. refreshWorkspace follows a fixed order:
 * store the read key if none is held, resolve the workspace record and its local id, fetch the
 * workspace DAG, then upsert volumes, prune stale ones and record the trash. The other methods are
 * lookups against the same local stores or the remote profile.
 */
package app.account2

import app.account.UserRemoteDataSource
import app.crypto.BytesTransformer
import app.dag.DagRepository
import app.encoding.decodeBase64
import app.filesystem3.BlockRef
import app.filesystem3.Dag2
import app.filesystem3.MutableRecord2
import app.model.VolumeFilter
import app.result.OperationResult
import app.result.flatMap
import app.result.mapResult
import app.result.unwrap
import authentication.AuthenticationManager
import app.storage.ReadKeyLocalDataSource
import app.storage.TrashLocalDataSource
import app.storage.UserKeyLocalDataSource
import app.storage.VolumeLocalDataSource
import app.storage.WorkspaceLocalDataSource
import app.sync2.MutableRecordRepository
import time.stamp.IsoDateTime
import app.volume.extractVolumes
import com.cyrelor.android.modules.logger.di.Log
import java.time.Clock

class WorkspaceRepositoryImpl(
    private val clock: Clock = IsoDateTime.clock(),
    private val authenticationLocalDataSource: suspend () -> AuthenticationManager,
    private val cryptography: suspend () -> BytesTransformer,
    private val dagRepository: suspend () -> DagRepository,
    private val mutableRecordRepository: suspend () -> MutableRecordRepository,
    private val readKeyLocalDataSource: suspend () -> ReadKeyLocalDataSource,
    private val trashLocalDataSource: suspend () -> TrashLocalDataSource,
    private val userKeyLocalDataSource: suspend () -> UserKeyLocalDataSource,
    private val userRemoteDataSource: suspend () -> UserRemoteDataSource,
    private val volumeLocalDataSource: suspend () -> VolumeLocalDataSource,
    private val workspaceLocalDataSource: suspend () -> WorkspaceLocalDataSource,
) : RemoteSyncStore {

    /**
     * A missing entry is an error here, not a null result.
     */
    override suspend fun getWorkspaceIdMapping(workspaceLocalId: Long): Pair<String, Long> {
        return workspaceLocalDataSource().findFirstEntry(workspaceLocalId)
            ?: throw IllegalStateException("Unable to get workspace ID mapping.")
    }

    override suspend fun refreshWorkspace() {
        Log.i("[WORKSPACE] Refreshing workspace...")
        val userId = authenticationLocalDataSource().getUserId()
        val userProfile = userRemoteDataSource().getUser(userId).unwrap()
        Log.v("[WORKSPACE] Retrieved user profile for user ID: $userId")
        // The read key is decrypted and stored only when none is held locally, so an existing key
        // is never replaced by a refresh.
        if (!readKeyLocalDataSource().hasKey()) {
            val encryptedReadKey = userProfile.encryptedReadKey
            if (encryptedReadKey != null) {
                val userKey = userKeyLocalDataSource().getUserKey()
                // The profile holds the read key as base64 text, so it is decoded to bytes before
                // being decrypted with the locally stored user key.
                val readKey = with(cryptography()) { encryptedReadKey.decodeBase64().decryptWithUserKey(userKey) }
                readKeyLocalDataSource().writeKey(readKey)
            } else {
                Log.e("[WORKSPACE] Cannot ingest read key because the user profile does not have a read key.")
            }
        }
        // Without a workspace record id the refresh stops after the read-key step, leaving local
        // workspace, volumes and trash unchanged.
        val workspaceId = userProfile.workspaceMutableRecordId ?: run {
            Log.e("[WORKSPACE] Cannot refresh workspace because the user profile does not have a workspace ID.")
            return
        }
        // The cast throws if the fetched record is not a workspace record.
        val mutableRecord = mutableRecordRepository().getMutableRecord(workspaceId).unwrap() as MutableRecord2.WorkspaceMutableRecord
        val workspaceIdMapping = workspaceLocalDataSource().findFirstByName(mutableRecord.mutableRecordId)
        // Passes the local id already mapped to this record id, or null when no mapping is found.
        val workspace = mutableRecord.toWorkspaceEntity(clock, workspaceIdMapping?.second)
        // The second element of the returned pair is the local workspace id that scopes the volume
        // and trash entities below.
        val workspaceLocalId = workspaceLocalDataSource().findIdForItem(workspace).second
        val workspaceDag = dagRepository().fetchBlockByFunction(mutableRecord.contentId, mutableRecord.blockKey)
        Log.v("[WORKSPACE] Retrieved workspace DAG.")
        val remoteVolumes = workspaceDag.extractVolumes()
        val volumes = remoteVolumes.toVolumeEntities(clock, workspaceLocalId)
        volumeLocalDataSource().insertAll(volumes)
        // Volumes are read back after the insert, so the result also holds the rows just written
        // from the DAG.
        val localVolumes = volumeLocalDataSource().find(VolumeFilter.ByWorkspace(workspaceLocalId))
        // Local volumes that are no longer part of the workspace DAG get removed.
        val removedVolumes = localVolumes
            .filterKeys { key -> remoteVolumes.none { it.mutableRecordId == key } }
            .keys
            .toList()
        // For example, local keys a, b and c against remote volumes a and c delete only b.
        volumeLocalDataSource().deleteAll(removedVolumes)
        val trash = workspaceDag.trash.toTrashEntity(clock, workspaceLocalId)
        // The returned id is not used here.
        trashLocalDataSource().findIdForItem(trash)
        Log.i("[WORKSPACE] Workspace refreshed successfully.")
    }

    override suspend fun createWorkspace(
        dag: Dag2.WorkspaceDag,
        key: ByteArray,
    ): Pair<Dag2.WorkspaceDag, MutableRecord2.WorkspaceMutableRecord> {
        Log.i("[WORKSPACE] Creating new workspace...")
        // A fresh random hash becomes the new record's id.
        val mutableRecordId = cryptography().generateRandomHash()
        val workspaceBlock = dagRepository().storeWorkspace(dag) as BlockRef
        Log.v("[WORKSPACE] Workspace block created with DAG.")
        val mutableRecord = MutableRecord2.WorkspaceMutableRecord(
            workspaceBlock.blockKey,
            workspaceBlock.contentId,
            with(cryptography()) { workspaceBlock.contentId.sha256Hex() },
            mutableRecordId,
            null,
        )
        mutableRecordRepository().createMutableRecord(mutableRecord, key)
        Log.i("[WORKSPACE] Workspace created successfully with mutable record ID: $mutableRecordId")
        // The DAG is returned as passed in, paired with the newly built record.
        return dag to mutableRecord
    }

    override suspend fun hasMutableRecords(): Boolean {
        // Only the first workspace entry is checked; with no entries the answer is false.
        val workspaceEntry = workspaceLocalDataSource().getAllIds().entries.firstOrNull()
            ?: return false
        val workspaceLocalId = workspaceEntry.value
        // True when that workspace has at least one local volume.
        return volumeLocalDataSource().find(VolumeFilter.ByWorkspace(workspaceLocalId)).isNotEmpty()
    }

    override suspend fun checkWorkspaceExists(): OperationResult<Boolean> {
        val userId = authenticationLocalDataSource().getUserId()
        // A profile without a workspace record id yields Success(false); otherwise the record is
        // synced and a successful sync maps to true.
        return userRemoteDataSource().getUser(userId).flatMap { userProfile ->
            userProfile.workspaceMutableRecordId?.let { workspaceId ->
                mutableRecordRepository().syncMutableRecord(workspaceId).mapResult { true }
            } ?: OperationResult.Success(false)
        }
    }
}
