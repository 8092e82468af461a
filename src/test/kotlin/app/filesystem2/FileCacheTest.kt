package app.filesystem2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileCacheTest {
    @Test
    fun downloadedFileIsSharedThroughTheFileProvider() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val file = File(FileCache.DownloadFolder.getRootFolder(context), "r1/a.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        val uri = FileCache.DownloadFolder.toContentUri(context, file)
        assertEquals("com.cyrelor.android.hivedisk.file.provider", uri.authority)
        assertEquals("x", context.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }
}
