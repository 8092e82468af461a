/*
 * Maps the titles, messages and confirm labels of the permission sheets, and their icon, to R
 * resource ids.
 */
package permission.resources

import com.cyrelor.android.hivedisk.R

/** The texts of the permission rationale and denied sheets. */
object PermissionStrings {
    /**
     * Rationale texts come as title and message pairs for the notification and media permissions,
     * sharing one confirm label.
     */
    val notificationRationaleTitle = R.string.permission_notification_rationale_title
    val notificationRationaleMessage = R.string.permission_notification_rationale_message
    val mediaRationaleTitle = R.string.permission_media_rationale_title
    val mediaRationaleMessage = R.string.permission_media_rationale_message
    val rationaleConfirm = R.string.permission_rationale_confirm
    /**
     * The denied texts mirror the rationale set, with their own shared confirm label.
     */
    val notificationDeniedTitle = R.string.permission_notification_denied_title
    val notificationDeniedMessage = R.string.permission_notification_denied_message
    val mediaDeniedTitle = R.string.permission_media_denied_title
    val mediaDeniedMessage = R.string.permission_media_denied_message
    val deniedConfirm = R.string.permission_denied_confirm
}

/** The icons of the permission sheets. */
object PermissionIcons {
    val notification = R.drawable.ic_notification
}
