/*
 * Groups nine colors for kinds of files, with fill and stroke pairs for attachments and folders.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class FileType(
  val attachmentFill: Color,
  val attachmentFill2: Color,
  val attachmentStroke: Color,
  val document: Color,
  val folderFill: Color,
  val folderStroke: Color,
  val image: Color,
  val other: Color,
  val video: Color,
)
