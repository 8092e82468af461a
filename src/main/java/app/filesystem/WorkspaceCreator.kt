/*
 * Sets up a user's storage on first use: one new key encrypts a default volume, a trash and a
 * workspace that lists both, and the workspace id is then written into the user's profile.
 * `encode` runs every step in order inside `withTrace`. The volume must exist before the trash,
 * because the trash takes the volume's `dedupKey`. Both must exist before the workspace, which
 * refers to their record ids. The profile is created, if missing, before any of this so that the
 * final re-read can find it.
 */
package app.filesystem

import app.account2.RemoteBlobStore
import app.account2.RemoteKeyStore
import app.account2.RemoteProfileStore
import app.account2.RemoteSyncStore
import app.account2.RemoteWorkStore
import auth.model.KeyType
import app.crypto.BytesTransformer
import app.encoding.toBase64
import app.status.KeyMissingError
import app.filesystem3.Dag2
import app.filesystem3.RecordEntry
import app.filesystem3.MutableRecord2
import app.logging.api.withTrace
import app.result.OperationResult
import authentication.AuthenticationManager
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.network.domain.model.UserProfile

/**
 * Every dependency is a suspend factory, so each call such as `cryptography()` or
 * `userRepository()` runs the lambda again instead of reusing a stored instance.
 */
class WorkspaceCreator(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val cryptography: suspend () -> BytesTransformer,
    private val trashRepository: suspend () -> RemoteKeyStore,
    private val userKeyRepository: suspend () -> RemoteBlobStore,
    private val userRepository: suspend () -> RemoteProfileStore,
    private val volumeRepository: suspend () -> RemoteWorkStore,
    private val workspaceRepository: suspend () -> RemoteSyncStore,
) : EncodeTask {
    override suspend fun encode(userKey: String) {
        withTrace(
            start = "[WORKSPACE] Creating workspace...",
            success = "[WORKSPACE] Workspace created successfully.",
            failure = "[WORKSPACE] Failed to create workspace.",
        ) {

            // This one key is used for the volume, the trash, the workspace and `userSecret`, so
            // all four records depend on it.
            val destinationKey: ByteArray = cryptography().generateKey()
            // The `!!` throws NullPointerException when no user key is stored, which ends the call
            // before any remote record is created.
            val userSecret = with(cryptography()) { destinationKey.encrypt(userKeyRepository().getUserKey()!!) }
            val userId = authenticationManager().getUserId()

            val userResult = userRepository().getUser(userId)
            // Only a KeyMissingError failure leads to creating a profile; success and any other
            // failure both continue to volume creation.
            when (userResult) {
                is OperationResult.Failure -> {
                    // No profile stored yet: create one before building the workspace
                    if (userResult.error is KeyMissingError) {
                        // `workspaceMutableRecordId` stays null here because the workspace does
                        // not exist yet; the final `updateUser` fills it in.
                        val userProfile = UserProfile(
                            encryptedReadKey = userSecret.toBase64(),
                            workspaceMutableRecordId = null,
                            keyRoot = userKey,
                            passphraseType = KeyType.DEFAULTED.value,
                            userId = userId
                        )

                        userRepository().saveUser(userProfile)
                    }
                }

                is OperationResult.Success<*> -> {}
            }

            val volumeResult: Pair<Dag2.VersionedDag.VolumeDag, MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord> =
                volumeRepository().createVolumeWithKey(
                    Dag2.VersionedDag.VolumeDag(
                        version = 1,
                        name = "Default Volume"
                    ),
                    destinationKey
                )


            val volume = volumeResult.first
            val volumeRecord = volumeResult.second
            Log.v("[WORKSPACE] Created default volume with MutableRecord ID: ${volumeRecord.mutableRecordId}")

            // The trash is created with the same key and tied to the volume through
            // `volumeRecord.dedupKey`.
            val trashResult: Pair<Dag2.TrashDag, MutableRecord2> = trashRepository().createTrash(
                Dag2.TrashDag(
                    version = 1
                ),
                destinationKey,
                volumeRecord.dedupKey
            )
            // The cast throws ClassCastException if the repository returns any other
            // MutableRecord2 subtype.
            val trashMutableRecord: MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord =
                trashResult.second as MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord
            Log.v("[WORKSPACE] Created trash with MutableRecord ID: ${trashMutableRecord.mutableRecordId}")

            // The workspace has exactly one child, the default volume, whose id, name, size and
            // version are copied from the records just created.
            val workspaceResult: Pair<Dag2.WorkspaceDag, MutableRecord2.WorkspaceMutableRecord> =
                workspaceRepository().createWorkspace(
                    Dag2.WorkspaceDag(
                        children = listOf(
                            RecordEntry.Volume(
                                mutableRecordId = volumeRecord.mutableRecordId,
                                name = volume.name,
                                sizeInBytes = volumeRecord.sizeInBytes,
                                version = volume.version,
                            )
                        ),
                        version = 4,
                        trash = RecordEntry.Trash(
                            mutableRecordId = trashMutableRecord.mutableRecordId,
                            name = "",
                            sizeInBytes = trashMutableRecord.sizeInBytes,
                            version = 0,
                        ),
                    ),
                    destinationKey,
                )

            val workspaceMutableRecord =
                workspaceResult.second as MutableRecord2.WorkspaceMutableRecord
            Log.v("[WORKSPACE] Created workspace with MutableRecord ID: ${workspaceMutableRecord.mutableRecordId}")

            // The profile is read again so that `copy` keeps every stored field not listed below
            // and only overwrites the key and workspace fields.
            val userAfterResult = userRepository().getUser(userId)
            when (userAfterResult) {
                is OperationResult.Success<UserProfile> -> {
                    userRepository().updateUser(
                        userAfterResult.value.copy(
                            encryptedReadKey = userSecret.toBase64(),
                            workspaceMutableRecordId = workspaceMutableRecord.mutableRecordId,
                            keyRoot = userKey,
                            passphraseType = KeyType.DEFAULTED.value,
                        ),
                    )
                }

                is OperationResult.Failure -> {
                    // This is reached when the re-read fails, for example if the earlier save did
                    // not persist. The volume, trash and workspace already created are not removed
                    // by this method.
                    throw IllegalStateException("Unable to update user profile with workspace information")
                }
            }
        }
    }

    companion object
}
