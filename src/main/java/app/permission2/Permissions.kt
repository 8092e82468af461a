/*
 * Maps each permission type to the platform permissions for the running SDK and checks whether all
 * of them are granted.
 */
package app.permission2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * The platform permissions behind each [PermissionType] on the running Android version.
 */
object Permissions {
    fun permissionsFor(permissionType: PermissionType): Array<String> = when (permissionType) {
        // Below API 33 there is no notification permission, so the empty array makes isGranted
        // return true.
        PermissionType.NOTIFICATION ->
            if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()

        PermissionType.READ_EXTERNAL_MEDIA ->
            if (Build.VERSION.SDK_INT >= 33) {
                // From API 33, reading media needs both the images and the video permission.
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
    }

    /** True when every platform permission behind [permissionType] is granted. */
    fun isGranted(permission: PermissionType, context: Context): Boolean =
        permissionsFor(permission).all {
            // An empty permission list counts as granted, since all over no items is true.
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
}
