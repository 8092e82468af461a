package app.permission

/**
 * What [requestPermission] hands its screen: whether the permission is granted now, and a request
 * that walks the rationale sheet, the system dialog and, after a denial, the settings sheet.
 */
interface PermissionRequest {
    val isGranted: Boolean

    /** Calls [callback] with the outcome; at once with true when already granted (unless [showRational]). */
    fun request(showRational: Boolean = false, callback: (Boolean) -> Unit)
}
