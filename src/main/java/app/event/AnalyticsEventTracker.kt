package app.event

/**
 * One analytics service. The user and super properties are set once the user is known, reset on
 * sign-out, and every Event goes through track.
 */
interface AnalyticsEventTracker {

    suspend fun setUserProperties()

    suspend fun setSuperProperties()

    suspend fun resetUser()

    suspend fun resetSession()

    suspend fun track(event: Event)
}
