package bottomsheet

/**
 * One row of a BottomSheet: its icon, its text, the action a tap runs after the sheet is dismissed,
 * and a test tag. A highlighted row draws icon and text in the highlight color.
 */
data class BottomSheetItem(
    val onClick: () -> Unit,
    val iconRes: Int,
    val isHighlighted: Boolean = false,
    val text: String,
    val testTag: String? = null,
) {
    val tag: String get() = testTag ?: ""
}

/**
 * The item as the explorer's entry sheet builds it (action, title, tag).
 */
fun BottomSheetItem(iconRes: Int, title: String, action: () -> Unit, tag: String? = null): BottomSheetItem =
    BottomSheetItem(onClick = action, iconRes = iconRes, text = title, testTag = tag)
