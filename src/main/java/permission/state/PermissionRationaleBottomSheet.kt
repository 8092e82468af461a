/*
 * Shows a bottom sheet asking the user to grant a permission, choosing icon, title and message by
 * permission type. Unlike the denied sheet, it builds no intent: confirm and dismiss go straight
 * to the caller's callbacks, so what happens next is left to the caller.
 */
package permission.state

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.permission2.PermissionType
import app.typography.Drawables
import bottomsheet.BottomSheet
import permission.resources.PermissionIcons
import permission.resources.PermissionStrings

/**
 * Shows a bottom sheet asking the user to grant a permission.
 */
@Composable
fun showPermissionRationaleBottomSheet(
	permission: PermissionType,
	onAccept: () -> Unit,
	onDismiss: () -> Unit
) {
	// Both branches share the rationale confirm label and differ only in icon and texts.
	when (permission) {
		PermissionType.NOTIFICATION -> {
			BottomSheet(
				image = ImageVector.vectorResource(PermissionIcons.notification),
				title = stringResource(PermissionStrings.notificationRationaleTitle),
				message = stringResource(PermissionStrings.notificationRationaleMessage),
				confirmText = stringResource(PermissionStrings.rationaleConfirm),
				onConfirm = onAccept,
				onDismiss = onDismiss
			)
		}

		// This branch takes its icon from the shared Drawables set, not from PermissionIcons.
		PermissionType.READ_EXTERNAL_MEDIA -> {
			BottomSheet(
				image = ImageVector.vectorResource(Drawables.media),
				title = stringResource(PermissionStrings.mediaRationaleTitle),
				message = stringResource(PermissionStrings.mediaRationaleMessage),
				confirmText = stringResource(PermissionStrings.rationaleConfirm),
				onConfirm = onAccept,
				onDismiss = onDismiss
			)
		}
	}
}
