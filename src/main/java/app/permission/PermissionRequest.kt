package app.permission

/**
 * A runtime permission the screen can ask for (requestPermission): whether it is granted, and a
 * request that ends in [request]'s callback with the outcome (at once when already granted and no
 * rationale is asked for).
 */
interface PermissionRequest {
    val isGranted: Boolean

    fun request(showRational: Boolean = false, callback: (Boolean) -> Unit)
}
