package app.filesystem

import android.content.Context
import app.account2.RemoteCleaner
import app.account2.RemoteKeyStore
import app.account2.RemoteWorkStore
import app.crypto.BytesTransformer
import app.dag.DagRepository
import app.filesystem.RecordSelector.RecordTarget
import app.filesystem3.MutableRecord2
import app.filesystem3.encryptRecord
import app.filesystem3.withName
import app.logging.api.withTrace
import app.storage.KeyProvider
import app.sync2.MutableRecordSource
import app.sync2.runWithRetry
import com.cyrelor.android.modules.logger.di.Log
import java.io.File
import time.stamp.TimestampProvider

/**
 * Deletes from the trash for good: one entry, or every entry when the target is all records. The
 * entries leave the trash DAG, so nothing can restore them. The parameter names are the ones
 * ProvidersModule passes: the first is the accounting (refreshed afterwards, as the space frees),
 * scope the cryptography, tertiaryStore the DAG repository, authModule the trash and profileModule
 * the volumes.
 */
class RemoveFromTrashUseCaseImpl(
    private val contentModule: suspend () -> RemoteCleaner,
    private val scope: suspend () -> BytesTransformer,
    private val tertiaryStore: suspend () -> DagRepository,
    private val syncModule: suspend () -> MutableRecordSource,
    private val offlineState: suspend () -> KeyProvider,
    private val statsigProvider: suspend () -> TimestampProvider,
    private val authModule: suspend () -> RemoteKeyStore,
    private val profileModule: suspend () -> RemoteWorkStore,
) : RecordSelector {

    /** Always null: removing hands no file back. */
    override suspend fun select(context: Context, target: RecordTarget): File? {
        withTrace(
            operationMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Starting Remove from Trash operation for $target",
            successMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Completed Remove from Trash operation for $target",
            errorMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Remove from Trash operation failed for $target"
        ) {
            syncModule().runWithRetry(invocation = { removeFromTrash(target) }, readKey = offlineState().readKey())
            authModule().refreshTrash(context)
            contentModule().refreshAccount()
        }
        return null
    }

    private suspend fun removeFromTrash(target: RecordTarget): List<MutableRecord2> {
        val trashRecord = syncModule().getTrashRecord(authModule().getTrash().remoteId)
        val trashDag = tertiaryStore().fetchBlock(trashRecord.contentId, trashRecord.blockKey)
        val children = when (target) {
            is RecordTarget.AllRecordsTarget -> emptyList()
            is RecordTarget.Single -> trashDag.children.filterNot { it.mutableRecordId == target.mutableRecordId }
        }
        if (children.size == trashDag.children.size) {
            Log.w("[FILE_OR_DIRECTORY_OPERATIONS] Aborting remove from trash because nothing to remove is in the trash.")
            return emptyList()
        }
        val volume = syncModule().getVolumeRecord(profileModule().getVolumeIds().remoteId)
        val trashBlockRef = processItem(trashDag.copy(children = children), tertiaryStore(), volume)
        return listOf(withName(encryptRecord(trashRecord, trashBlockRef, scope()), statsigProvider().timestampSeconds()))
    }
}
