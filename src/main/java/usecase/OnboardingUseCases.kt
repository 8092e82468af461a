package usecase

/** Creates and stores the user key (a new one when none is given); returns the plain key. */
fun interface CreateUserKeyUseCase {
    suspend operator fun invoke(existingKey: String?): String
}

/** Creates the volume, trash and workspace records and the user profile, all under [userKey]. */
fun interface CreateWorkspaceUseCase {
    suspend operator fun invoke(userKey: String)
}

/** Subscribes an account that has no plan to the free plan. */
fun interface SubscribeToFreePlanUseCase {
    suspend operator fun invoke()
}
