/*
 * Remembers a snapshot state list across recomposition and saved-state restore. It saves the list
 * as a plain list and rebuilds a mutable state list on restore. The vararg elements seed it only
 * when nothing was restored.
 */
package ui.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.toMutableStateList

@Composable
fun <T : Any> rememberMutableStateListOf(
    vararg elements: T,
): SnapshotStateList<T> = rememberSaveable(
    *emptyArray(),
    saver = listSaver(
        save = {
            if (it.isNotEmpty()) {
                val firstItem = it.first()
                // Only the first element is checked with canBeSaved; an unsaveable one makes the
                // save throw IllegalStateException.
                if (firstItem != null && !canBeSaved(firstItem)) {
                    throw IllegalStateException("${firstItem!!::class} cannot be saved. By default only types which can be stored in the Bundle class can be saved.")
                }
            }
            it.toList()
        },
        restore = {
            it.toMutableStateList()
        }
    ),
    init = {
        elements.toList().toMutableStateList()
    }
)
