package app.filesystem

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.filesystem2.FileCache
import app.filesystem2.LogFile
import app.filesystem2.TailWriter
import app.filesystem2.ZipWriter
import app.session.session
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Report a problem: the recent text logs are zipped and handed out as a content Uri; past the cap
 * only the tail of a log goes in, after a notice.
 */
@RunWith(RobolectricTestRunner::class)
class RecentLogsZipperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun entries(input: java.io.InputStream): Map<String, String> = ZipInputStream(input).use { zip ->
        generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
    }

    @Test
    fun zipsTheRecentTextLogsOnly() = runBlocking {
        @Suppress("UNCHECKED_CAST")
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        val logs = FileCache.LogsFolder.getRootFolder(context).apply { mkdirs() }
        File(logs, "log.txt").writeText("line one\n")
        File(logs, "state.json").writeText("{}")

        val uri = RecentLogsZipper(session::get).unlock(context)

        // The zip is read from its file: closing a content stream trips Robolectric on Java 17.
        assertEquals("content", uri.scheme)
        assertEquals(mapOf("log.txt" to "line one\n"), entries(File(logs, uri.lastPathSegment!!).inputStream()))
    }

    @Test
    fun pastTheCapOnlyTheLastLinesGoIn() = runBlocking {
        val dir = context.cacheDir
        val log = File(dir, "big.txt").apply { writeText("old line\nnew line\n") }
        val zip = File(dir, "capped.zip")

        val written = ZipWriter(TailWriter()).createZip(zip, listOf(LogFile(log, 0L, log.length())), 10L)

        assertEquals(10L, written)
        val text = entries(zip.inputStream()).getValue("big.txt")
        assert(text.startsWith("----- TRUNCATED ENTRY -----")) { text }
        assert(text.endsWith("\nnew line\n") && !text.contains("old line")) { text }
    }
}
