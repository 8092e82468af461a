/*
 * Shows a bottom sheet after a permission was denied, choosing icon, title and message by
 * permission type, and on confirm builds a settings intent for this app's package. The intent is
 * passed to onAccept instead of being started here, so the caller decides how to launch it, while
 * dismissal goes straight to onDismiss.
 */
package permission.state

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.permission2.PermissionType
import app.typography.Drawables
import bottomsheet.BottomSheet
import permission.resources.PermissionIcons
import permission.resources.PermissionStrings

/**
 * Shows a bottom sheet informing the user that a permission was denied, and prompting the user for change it manually from settings.
 */
@Composable
fun showPermissionDeniedBottomSheet(
	permission: PermissionType,
	onAccept: (Intent) -> Unit,
	onDismiss: () -> Unit
) {
	// The cast needs the composition's context to be an Activity, else it throws
	// ClassCastException; only its package name is read.
	val activity = LocalContext.current as Activity

	when (permission) {
		// Notifications lead to the app's notification settings page.
		PermissionType.NOTIFICATION -> {
			BottomSheet(
				image = ImageVector.vectorResource(PermissionIcons.notification),
				title = stringResource(PermissionStrings.notificationDeniedTitle),
				message = stringResource(PermissionStrings.notificationDeniedMessage),
				confirmText = stringResource(PermissionStrings.deniedConfirm),
				onConfirm = {
					openNotificationSettings(onAccept, activity)
				},
				onDismiss = onDismiss
			)
		}

		// Media access leads to the app details settings page instead.
		PermissionType.READ_EXTERNAL_MEDIA -> {
			BottomSheet(
				image = ImageVector.vectorResource(Drawables.media),
				title = stringResource(PermissionStrings.mediaDeniedTitle),
				message = stringResource(PermissionStrings.mediaDeniedMessage),
				confirmText = stringResource(PermissionStrings.deniedConfirm),
				onConfirm = {
					openAppDetailsSettings(onAccept, activity)
				},
				onDismiss = onDismiss
			)
		}
	}
}

private fun openNotificationSettings(onAccept: (Intent) -> Unit, activity: Activity) {
	val settingsIntent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").apply {
		// The package extra tells the notification settings screen which app to show.
		putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
	}
	onAccept(settingsIntent)
}

private fun openAppDetailsSettings(onAccept: (Intent) -> Unit, activity: Activity) {
	val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
		// Builds a URI such as package:com.example.app, and the null fragment adds nothing after
		// it.
		data = Uri.fromParts("package", activity.packageName, null)
	}
	onAccept(intent)
}
