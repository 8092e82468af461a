package permission.state

/**
 * Each state is a data object, so states carry no data and compare equal by type.
 */
sealed class PermissionState {
	/**
	 * Hidden State
	 */
	data object HiddenState : PermissionState()

	/**
	 * Permission should be requested
	 */
	data object RequestPermissionState : PermissionState()

	/**
	 * Request in progress
	 */
	data object RequestingPermissionState : PermissionState()

	/**
	 * Settings are presented
	 */
	data object ShowingSettingsState : PermissionState()

	/**
	 * Permission request has been denied
	 */
	data object PermissionDeniedState : PermissionState()
}
