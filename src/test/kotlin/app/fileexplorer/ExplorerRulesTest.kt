/*
 * Tests three explorer pieces: name checks by doValidation, ordering and filtering by
 * ListStateBuilder.build, and UpdateScrollPosition restoring positions from a ScrollState. The
 * scroll test hosts a LazyColumn and UpdateScrollPosition in MainActivity through setContent. It
 * then changes the root and entries states to force a recomposition and reads the list state once
 * Compose is idle. The folder and file helpers wrap items in download states, with an id taken
 * from the name's hash code and a fixed time.
 */
package app.fileexplorer

import androidx.compose.foundation.lazy.LazyListState
import app.filesystem3.DownloadState
import app.filesystem3.FileSorting.SortingRule
import app.filesystem3.Item
import app.listing.ListStateBuilder
import app.pelrilor.dialog.NameValidationResult.InvalidNameResult
import app.pelrilor.dialog.NameValidationResult.ValidName
import app.pelrilor.dialog.doValidation
import app.scroll.ScrollState
import java.time.OffsetDateTime
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.cyrelor.android.hivedisk.MainActivity
import androidx.compose.ui.unit.dp
import app.filesystem3.EntryRoot
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the explorer's jobs rest on: name validation, list order, the scroll memory stack. */
@RunWith(RobolectricTestRunner::class)
class ExplorerRulesTest {

    @Test
    fun nameValidationRefusesEmptyBadAndTooLongNames() {
        assertEquals(InvalidNameResult.EmptyName, "".doValidation())
        assertEquals(InvalidNameResult.InvalidCharacters, ".hidden".doValidation())
        assertEquals(InvalidNameResult.InvalidCharacters, "a/b".doValidation())
        // Besides bad characters such as a leading dot or a slash, the reserved device name "CON"
        // is refused as InvalidCharacters.
        assertEquals(InvalidNameResult.InvalidCharacters, "CON".doValidation())
        // 200 characters is too long while 199 passes, so 199 is the longest name accepted.
        assertEquals(InvalidNameResult.NameTooLong, "a".repeat(200).doValidation())
        assertEquals(ValidName, "a".repeat(199).doValidation())
        // Spaces and several dots inside a name are accepted.
        assertEquals(ValidName, "Holiday photos.tar.gz".doValidation())
    }

    @Test
    fun foldersComeFirstThenNamesInTheRulesOrderIgnoringCase() {
        val list = listOf(file("beta.txt"), folder("Zeta"), file("Alpha.txt"), folder("alpha"))
        // Ascending puts folders first (alpha before Zeta), then files (Alpha.txt before
        // beta.txt), comparing names without regard to case.
        assertEquals(
            listOf("alpha", "Zeta", "Alpha.txt", "beta.txt"),
            ListStateBuilder.build(list, SortingRule.FILENAME_ASCENDING, null).map { it.entry.name },
        )
        // Descending reverses the names within each group but still keeps folders ahead of files.
        assertEquals(
            listOf("Zeta", "alpha", "beta.txt", "Alpha.txt"),
            ListStateBuilder.build(list, SortingRule.FILENAME_DESCENDING, null).map { it.entry.name },
        )
        // The query "ALPH" keeps only the names that match it regardless of case, with the folder
        // still first.
        assertEquals(listOf("alpha", "Alpha.txt"), ListStateBuilder.build(list, SortingRule.FILENAME_ASCENDING, "ALPH").map { it.entry.name })
    }

    /**
     * The empty rule launches no activity; the test launches MainActivity itself and uses the rule
     * only to wait for idle.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun scrollMemoryRestoresTheSavedPositionsInStackOrderWhenTheFolderChanges() {
        val memory = ScrollState()
        var root by mutableStateOf<EntryRoot>(EntryRoot.DirectoryRoot(folder("a").entry as Item.FolderItem))
        var entries by mutableStateOf(listOf<Any>(1))
        lateinit var list: LazyListState
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { it.setContent {
            list = rememberLazyListState()
            // 50 rows of 40dp in a 100dp column leave room to scroll row 7 or row 3 to the top.
            LazyColumn(Modifier.height(100.dp), state = list) { items(50) { Text("$it", Modifier.height(40.dp)) } }
            UpdateScrollPosition(entries, root, memory, list)
        } }
        // After 3 and 7 are pushed, one pop and a folder change leave the list at 7, and another
        // pop and change leave it at 3, so positions come back newest first.
        memory.addPosition(3)
        memory.addPosition(7)
        memory.popPosition()
        root = EntryRoot.DirectoryRoot(folder("b").entry as Item.FolderItem)
        entries = listOf(2)
        // Lets recomposition and the scroll effect finish before the list index is read.
        compose.waitForIdle()
        assertEquals(7, list.firstVisibleItemIndex)
        memory.popPosition()
        root = EntryRoot.DirectoryRoot(folder("c").entry as Item.FolderItem)
        entries = listOf(3)
        compose.waitForIdle()
        assertEquals(3, list.firstVisibleItemIndex)
        scenario.close()
    }

    private val now = OffsetDateTime.parse("2026-01-01T00:00:00Z")

    /**
     * A local folder that is not downloaded, with remote id "mr-" plus the name.
     */
    private fun folder(name: String): DownloadState = DownloadState.QueuedState.NotDownloadedState(
        Item.FolderItem.LocalFolderItem(name.hashCode().toLong(), "mr-$name", false, now, name, null, null),
    )

    /**
     * A remote 10-byte file, not downloaded and with no thumbnail.
     */
    private fun file(name: String): DownloadState = DownloadState.ThumbnailedState.NotDownloadedThumbnailState(
        Item.FileItem.SizedFileItem.RemoteSizedFileItem(name.hashCode().toLong(), "mr-$name", false, now, name, null, null, 10, null),
        null,
    )
}
