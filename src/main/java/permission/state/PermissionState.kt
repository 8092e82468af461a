package permission.state

/**
 * Each state is a data object, so states carry no data and compare equal by type.
 */
sealed class PermissionState {
	/**
	 * Hidden State
	 */
	data object Hidden : PermissionState()

	/**
	 * Permission should be requested
	 */
	data object RequestPermission : PermissionState()

	/**
	 * Request in progress
	 */
	data object RequestingPermission : PermissionState()

	/**
	 * Settings are presented
	 */
	data object ShowingSettings : PermissionState()

	/**
	 * Permission request has been denied
	 */
	data object PermissionDenied : PermissionState()

	/** The names app.permission's requester gives the states. */
	companion object {
		val HiddenState: PermissionState = Hidden
		val RequestPermissionState: PermissionState = RequestPermission
		val RequestingPermissionState: PermissionState = RequestingPermission
		val ShowingSettingsState: PermissionState = ShowingSettings
		val PermissionDeniedState: PermissionState = PermissionDenied
	}
}
