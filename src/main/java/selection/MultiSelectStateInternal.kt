package selection

import androidx.compose.runtime.saveable.Saver

/** Whether the trash screen is in multi-select mode, and the item it started from (if any). */
sealed class MultiSelectStateInternal {
    data object Inactive : MultiSelectStateInternal()
    data class Active(val id: String?) : MultiSelectStateInternal()
}

/** Saves Inactive as null and Active as its id ("" for none). */
fun multiSelectStateSaver(): Saver<MultiSelectStateInternal, String> = Saver(
    save = { (it as? MultiSelectStateInternal.Active)?.let { active -> active.id ?: "" } },
    restore = { id -> MultiSelectStateInternal.Active(id.ifEmpty { null }) },
)
