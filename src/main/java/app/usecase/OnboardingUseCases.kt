package app.usecase

import app.result.OperationResult

/** The current user's defaulted passphrase, or null when the user set their own (or none is known). */
fun interface DefaultedPassphraseUseCase {
    suspend operator fun invoke(): String?
}

/** Whether the user's remote workspace exists; a failure carries the backend error. */
fun interface CheckRemoteWorkspaceUseCase {
    suspend operator fun invoke(): OperationResult<Boolean>
}

/** Derives and stores the user key from the given passphrase; returns the plain key. */
fun interface ParseUserKeyUseCase {
    suspend operator fun invoke(passphrase: String): String
}

/** Whether the user's profile records a referrer; null when the profile cannot be read. */
fun interface HasReferrerUseCase {
    suspend operator fun invoke(): Boolean?
}
