/*
 * Defines a navigation route to a nested folder, keyed by its id.
 */
package app.backup

import app.filesystem3.Item

data class Nested(val directory: Item.FolderItem) : Route.FileExplorerRoute("photo_backup/nested/${directory.id}")
