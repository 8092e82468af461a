package app.filesystem

import app.account2.RemoteProfileStore
import app.logging.api.withTrace
import app.result.unwrap
import authentication.AuthenticationManager

/**
 * Updates the user profile with the photo backup directory ID.
 */
internal class PelriLorDirectoryIdSetter(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val userRepository: suspend () -> RemoteProfileStore
) : LookupTask {

    /**
     * The directoryId is stored unchanged as pelriLorMid.
     */
    override suspend fun lookup(
        directoryId: String
    ) = withTrace(
        logIntent = "[PHOTO_BACKUP] Setting photo backup directory mutable record ID in user profile",
        logSuccess = "[PHOTO_BACKUP] Successfully set photo backup directory mutable record ID in user profile",
        logFailure = "[PHOTO_BACKUP] Failed to set photo backup directory mutable record ID in user profile"
    ) {
        val userId = authenticationManager().getUserId()
        // This is a read-modify-write. It changes only pelriLorMid and saves every other field
        // as it was read. A profile change saved between this fetch and the save below is
        // overwritten.
        val profile = userRepository()
            .getUser(userId)
            .unwrap()

        userRepository().updateUser(
            profile.copy(pelriLorDirectoryMutableRecordId = directoryId)
        )
    }
}
